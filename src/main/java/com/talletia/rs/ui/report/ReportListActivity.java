/*
 * Lists the available reports and opens the chosen one in ReportWebViewActivity. When workModel is
 * set, initData attaches a ReportAdapter and queryList fetches the report rows. The success
 * callback puts the server rows into a new list, appends four fixed entries when the current
 * domain matches a given host, and replaces the adapter's contents. A click picks the report type
 * by comparing the row's name with the four fixed titles. A page-view record is started in
 * initData and then updated, finished or discarded from onResume, onPause and onDestroy.
 */
package com.talletia.rs.ui.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.ReportAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.ReportInfoEntity;
import com.talletia.rs.entity.ReportListDataRes;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.me.ReportEpmsPlayerDataTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 报表列表页面activity
 */
public class ReportListActivity extends BaseActivity {

    private ListView listView;
    private ReportAdapter adapter;
    /**
     * Id returned by startEvent; every lifecycle call on the page-view repository passes it back.
     */
    private String record_id;

    @Override
    public int getContentView() {
        return R.layout.activity_report_list;
    }

    @Override
    public void initData() {
        record_id = DaoProvider.getPVInfoRepo().startEvent(this, this.getClass().getSimpleName());
        // When workModel is false no adapter is created and no request is sent, so the list stays
        // empty.
        if (workModel) {
            adapter = new ReportAdapter(this);
            listView.setAdapter(adapter);
            queryList();
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.mine_report);
    }

    /**
     * Intent extra keys and values put on the ReportWebViewActivity intent; ReportMainActivity
     * writes the same keys as literal strings.
     */
    private static final String ITEM_ID = "id";
    private static final String ACTION = "action";
    private static final String TITLE = "title";
    private static final String PROJECT_REPORT = "project_report";
    private static final String SUPPORT_ZOOM = "supportZoom";
    /**
     * 昨日整体进度
     * */
    private static final String TOTAL_HOME_LAND = "TotalHomeLand";
    /**
     * 承载网进度
     * */
    private static final String BEARER_NETWORK = "BearerNetwork";
    /**
     * 核心网进度
     * */
    private static final String CORE_NETWORK = "CoreNetwork";
    /**
     * 昨日进度综述
     * */
    private static final String GENERAL_REPORT = "GeneralReport";
    /**
     * 报表是否需要展示翻页按钮
     * */
    private static final String IS_NEED_TURN_PAGE = "isNeedTurnPage";

    /**
     * Titles of the four fixed reports, in the order they are appended. The click handler matches
     * these same strings to choose TOTAL_HOME_LAND, BEARER_NETWORK, CORE_NETWORK or
     * GENERAL_REPORT.
     */
    private static final int[] ALL_REPORT = { R.string.schedule_daily_overall_progress_home,
                    R.string.schedule_daily_overall_bearer_network_home,
                    R.string.schedule_daily_overall_core_network_home,
                    R.string.schedule_daily_overall_general_home };

    /**
     * Builds an entry titled like the first fixed report; only its name is set.
     */
    private ReportInfoEntity initReportLocalData() {
        ReportInfoEntity entity = new ReportInfoEntity();
        entity.setPlayerName(getResources().getString(R.string.schedule_daily_overall_progress_home));
        return entity;
    }

    private void queryList() {
        RequestData reportRequestData = new RequestData();

        ReportEpmsPlayerDataTask task = new ReportEpmsPlayerDataTask(reportRequestData,
                new ApiCallback<Object>() {

                    @Override
                    public Object parseResponse(String response) {
                        return JsonUtils.parseObject(response, ReportListDataRes.class);
                    }

                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.issue_list_checking));
                    }

                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        closeProgressDialog();
                        List<ReportInfoEntity> list = new ArrayList<ReportInfoEntity>();
                        ReportInfoEntity entity = null;
                        list.clear();
                        // A false result skips the server rows but not the fixed entries below, so
                        // the list can still show just those four.
                        if (((ReportListDataRes) o).getResult()) {
                            list.addAll(((ReportListDataRes) o).getTableResult());
                        }
                        // The fixed entries are added only when a current domain is stored and its
                        // domain string contains this host. They go after the server rows, with
                        // only a name set.
                        if (DaoProvider.getDomainRepo().findCurrent() != null && DaoProvider.getDomainRepo()
                                        .findCurrent().getDomain().contains("sd3.reports.example")) {
                            for (int i = 0; i < ALL_REPORT.length; i++) {
                                entity = new ReportInfoEntity();
                                entity.setPlayerName(getResources().getString(ALL_REPORT[i]));
                                list.add(entity);
                            }
                        }

                        // The adapter's previous rows are dropped in favour of this list.
                        adapter.replaceAll(list);
                    }
                });
        task.postJson();

    }

    @Override
    public void initView() {
        // Pushed here and removed in onDestroy, so the stack holds this activity for its whole
        // life.
        ActivityStack.getInstance().push(this);
        listView = (ListView) findViewById(R.id.lv_report_list);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with updateStartTime in onResume, so the record is finished on every pause and
        // restarted on every return.
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type is chosen by the row's displayed name, so a server row whose name
                // equals one of the fixed titles opens that fixed report. For example, a row
                // titled like schedule_daily_overall_core_network_home gets action CoreNetwork.
                Intent intent = new Intent(ReportListActivity.this, ReportWebViewActivity.class);
                // 启动报表详情的页面
                if (adapter.getItem(position).getPlayerName()
                                .equals(getResources().getString(
                                                R.string.schedule_daily_overall_progress_home))) {
                    intent.putExtra(IS_NEED_TURN_PAGE, false);
                    intent.putExtra(ACTION, TOTAL_HOME_LAND);
                    intent.putExtra(ITEM_ID, adapter.getItems().get(position).getPlayerId());
                } else if (adapter.getItem(position).getPlayerName().equals(getResources()
                                .getString(R.string.schedule_daily_overall_bearer_network_home))) {
                    intent.putExtra(IS_NEED_TURN_PAGE, false);
                    intent.putExtra(ACTION, BEARER_NETWORK);
                    intent.putExtra(ITEM_ID, adapter.getItems().get(position).getPlayerId());
                } else if (adapter.getItem(position).getPlayerName().equals(getResources()
                                .getString(R.string.schedule_daily_overall_core_network_home))) {
                    intent.putExtra(IS_NEED_TURN_PAGE, false);
                    intent.putExtra(ACTION, CORE_NETWORK);
                    intent.putExtra(ITEM_ID, adapter.getItems().get(position).getPlayerId());
                } else if (adapter.getItem(position).getPlayerName()
                                .equals(getResources().getString(
                                                R.string.schedule_daily_overall_general_home))) {
                    intent.putExtra(IS_NEED_TURN_PAGE, false);
                    intent.putExtra(ACTION, GENERAL_REPORT);
                    intent.putExtra(ITEM_ID, adapter.getItems().get(position).getPlayerId());
                } else {
                    // Any other name opens a project report; this is the only branch that sets
                    // supportZoom.
                    intent.putExtra(ACTION, PROJECT_REPORT);
                    intent.putExtra(ITEM_ID, adapter.getItems().get(position).getPlayerId());
                    intent.putExtra(IS_NEED_TURN_PAGE, false);
                    intent.putExtra(SUPPORT_ZOOM, true);
                }
                // Every branch passes the row's name as the page title and its player id as the
                // item id.
                intent.putExtra(TITLE, adapter.getItems().get(position).getPlayerName());
                startActivity(intent);
            }
        });
    }

}
