/*
 * Lists the task's scan records so the user can pick one to return to the caller. initData reads
 * the task and the isStation flag, attaches the adapter and loads page 0. Each footer pull loads
 * the next page and appends it. Choosing a row finishes with RESULT_OK, the chosen record and its
 * control account name. The close and confirm buttons finish without a result.
 */
package com.talletia.rs.ui.logistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.logistics.SelectMatAdapter;
import com.talletia.rs.business.logistics.LgtSelMatModel;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择物资的页面
 */
public class SelectMaterialActivity extends BaseActivity {
    private ListView listView;
    private SelectMatAdapter adapter;
    private Button closeButton;
    private Button sureButton;
    private TaskInfoEntity taskInfoEntity;
    private boolean isStation = false;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Page index passed to LgtSelMatModel. It starts at 0, grows by one per footer refresh and is
     * never reset, so a pull-down does not reload from the first page.
     */
    private int currentPage = 0;
    private List<LgtDnScanEntity> dataList = new ArrayList<LgtDnScanEntity>();

    private void showLogisticsList() {
        // Posted to the UI thread because the adapter is modified and notified here; a caller
        // already on that thread behaves the same.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Page 0 replaces the list and later pages append: after two footer refreshes,
                // pages 0, 1 and 2 are shown in order.
                if (currentPage == 0) {
                    adapter.clear();
                }
                adapter.getItems().addAll(LgtSelMatModel.initListDate(taskInfoEntity, isStation, 0, currentPage));
                adapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getContentView() {
        return R.layout.activity_select_mat_list;
    }

    @Override
    public void initData() {
        taskInfoEntity = (TaskInfoEntity) this.getIntent().getSerializableExtra("TASK_INFO");
        isStation = this.getIntent().getBooleanExtra("isStation", false);
        adapter = new SelectMatAdapter(this);
        listView.setAdapter(adapter);

        showLogisticsList();

    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.mat_list);

        super.initToolBarDatas();

    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lv_selmat_list);

        closeButton = (Button) this.findViewById(R.id.btn_selmat_close);
        sureButton = (Button) this.findViewById(R.id.btn_selmat_sure);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.selmat_pull_refresh_view);

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm closes like cancel, without calling setResult, so the caller receives
                // RESULT_CANCELED and no data.
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The control account name is looked up from the chosen record's control account
                // id.
                String controlName = LgtSelMatModel.queryControlName(adapter.getItems().get(position).getControlAccountId());

                Intent intent = new Intent();
                // The entity goes under "scanDetail" and the name under "controlName"; these are
                // the two keys the caller must read.
                intent.putExtra("scanDetail", (Serializable) adapter.getItems().get(position));
                intent.putExtra("controlName", controlName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Waits one second, then advances the page, loads it and ends the footer
                // animation; the load itself is posted to the UI thread again.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage += 1;
                        showLogisticsList();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });

        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down only ends the header animation; the list and the page count stay as
                // they are.
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });

    }

}
