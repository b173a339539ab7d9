/*
 * Shows the user's fault receipts from the server as a list, with pull-down refresh and pull-up
 * paging, and opens a receipt's detail screen on tap. GetFeedEntity builds each request from the
 * current domain, the stored language, the user type, the project's department and the server URL.
 * It adds a page block whose cursor values come from the last response, held in backpage.
 * downFeedBackList posts the request, appends the returned rows to the shared data list the
 * adapter shows, and stores the last-page flag that the footer listener checks before asking for
 * more. initView must run before any request, since it creates gson.
 */
package com.talletia.rs.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talletia.rs.R;
import com.talletia.rs.adapter.FeedBackAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.common.SubmitFeedBackEntity;
import com.talletia.rs.entity.common.SubmitFeedEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.PmicFeedbackRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedBackListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Extra keys read by the detail screen; the values sent under them are the receipt id, title
     * and state of the tapped row.
     */
    private String ReceiptId = "ReceiptId";
    private String Title = "Title";
    private String STATE = "state";
    private PullToRefreshView view_feedlist_refresh;
    private ListView lv_feedlist;
    private FeedBackAdapter adapter;
    private int currentPage = 1;
    SubmitFeedBackEntity callBackEntity = new SubmitFeedBackEntity();
    private Gson gson;
    /**
     * Rows shown by the adapter; the same list object is handed to FeedBackAdapter, filled in
     * place, and cleared only when a refresh reply arrives.
     */
    private List<SubmitFeedBackEntity.Data> data = new ArrayList<>();
    /**
     * Page block of the latest successful response; its cursor fields seed the next request. It
     * starts empty, so the first request carries blank cursors.
     */
    SubmitFeedBackEntity.Page backpage = new SubmitFeedBackEntity.Page();
    /**
     * Last-page flag from the latest response; "Y" stops further pull-up loads. It stays empty
     * until the first reply, so an early pull-up still sends a request.
     */
    private String islastpage = "";

    /**
     * Builds the getFaultReceiptList request. When isrefresh is true, the TL and ENDTM cursors are
     * blanked to start from the top; otherwise they are copied from the last response. When
     * backpage is null, it finishes the activity and returns null.
     */
    private SubmitFeedEntity GetFeedEntity(boolean isrefresh) {
        SubmitFeedEntity entity = new SubmitFeedEntity();
        entity.setC("getFaultReceiptList");

        SubmitFeedEntity.Data data = new SubmitFeedEntity.Data();
        data.setRK("01");
        data.setTS("00");
        data.setCTY("02");
        entity.setLA(DaoProvider.getDomainRepo().getCurrentDomain().getDomain());
        // A saved language choice wins over the device locale; either one is passed through
        // languagetoCode.
        String strlanguage = SharedPrefsUtil.getString3(FeedBackListActivity.this, "selectLanguage");
        if (strlanguage != null) {
            entity.setL(languagetoCode(strlanguage));
        } else {
            entity.setL(languagetoCode(Locale.getDefault().getLanguage()));
        }
        mCurrentDomainInfo = DaoProvider.getDomainRepo().getCurrentDomain();

        // User type "0" sends UT "01" with the stored MOA_TOKEN and the account as user id. Any
        // other type sends UT "02" with the session id and the user id.
        if ("0".equals(mCurrentDomainInfo.getUserType())) {
            entity.setUT("01");
            entity.setT(SharedPrefsUtil.getString3(FeedBackListActivity.this, "MOA_TOKEN"));
            data.setUID(mCurrentDomainInfo.getUserAccount());
            entity.setEU(mCurrentDomainInfo.getUserAccount());
        } else {
            entity.setUT("02");
            entity.setT(DaoProvider.getSessionRepo().getSessionId());
            data.setUID(mCurrentDomainInfo.getUserId());
            entity.setEU(mCurrentDomainInfo.getUserId());
        }
        data.setUA(mCurrentDomainInfo.getUserAccount());

        String projectId = DaoProvider.getAppSettingRepo().getProjId();
        ProjectEntity projectEntity = DaoProvider.getProjectRepo().queryProjectById(
                projectId);
        data.setTY("001");
        data.setUN(mCurrentDomainInfo.getUserName());
        // The organisation name falls back from the project's own department name to the
        // department record loaded by id, and then to the literal "0".
        if (projectEntity.getDepartName() == null) {
            DepartmentEntity department = DaoProvider.getDepartmentRepo().load(projectEntity.getDepartId());
            if (department != null && department.getDepartName() != null) {
                data.setORGN(department.getDepartName());
            } else {
                data.setORGN("0");
            }
        } else {
            data.setORGN(projectEntity.getDepartName());
        }
        data.setOT("02");
        // LT is the saved server URL when it is set and not empty; otherwise it is the current
        // domain.
        if (SharedPrefsUtil.getString3(FeedBackListActivity.this, "CURRENT_SERVER_URL") != null
                && !SharedPrefsUtil.getString3(FeedBackListActivity.this, "CURRENT_SERVER_URL").equals("")) {
            data.setLT(SharedPrefsUtil.getString3(FeedBackListActivity.this, "CURRENT_SERVER_URL"));
        } else {
            data.setLT(DaoProvider.getDomainRepo().getCurrentDomain().getDomain());
        }
        // The data block goes out as a JSON string inside the entity, not as a nested object.
        entity.setD(gson.toJson(data).toString());
        SubmitFeedEntity.Page page = new SubmitFeedEntity.Page();
        if (backpage == null) {
            finish();
            entity = null;
            return entity;
        }
        // Example: after a reply whose page has TL "x" and ENDTM "y", a load-more sends those
        // values back, while a refresh sends both empty. LSTTM is carried over in both cases.
        if (isrefresh) {
            page.setTL("");
            page.setENDTM("");
        } else {
            page.setENDTM(backpage.getENDTM() == null ? "" : backpage.getENDTM());
            page.setTL(backpage.getTL() == null ? "" : backpage.getTL());
        }
        page.setLSTTM(backpage.getLSTTM() == null ? "" : backpage.getLSTTM());
        // The page number stays "1" with a size of 20, so later pages differ only by the cursor
        // values above.
        page.setPNO("1");
        page.setPSIZE("20");
        entity.setP(page);
        return entity;
    }

    /**
     * Sends one list request; isRefresh decides whether the reply replaces or extends the rows,
     * and which refresh indicator is stopped.
     */
    private void downFeedBackList(final boolean isRefresh) {
        SubmitFeedEntity bean = GetFeedEntity(isRefresh);
        new PmicFeedbackRequest(bean, new ApiCallback<Object>() {
            public String asString(String value) {
                return value;
            }

            @Override
            public void onBefore() {
                // The dialog shows only while the list is empty, so refreshes and load-mores over
                // existing rows run without it.
                if (data.size() == 0) {
                    showProgressDialog(getResources().getString(R.string.taskfragment_are_trying_to_load));
                }
            }

            @Override
            public void onSuccess(Object content) {
                if (isRefresh) {
                    // Rows are cleared here, after the reply arrives, so the old list stays
                    // visible while a refresh is in flight.
                    data.clear();
                    view_feedlist_refresh.onHeaderRefreshComplete();
                } else {
                    view_feedlist_refresh.onFooterRefreshComplete();
                }
                callBackEntity = gson.fromJson(content.toString(), SubmitFeedBackEntity.class);
                // An S of "T" marks success: the page block and BF flag are kept for the next call
                // and the new rows are appended. Any other value shows the server message M.
                if (callBackEntity.getS().equals("T")) {
                    islastpage = callBackEntity.getP().getBF();
                    backpage = callBackEntity.getP();
                    data.addAll(callBackEntity.getD());
                    adapter.setFeedbacks(data);
                    closeProgressDialog();
                } else {
                    closeProgressDialog();
                    prompt(callBackEntity.getM());
                }
            }

            @Override
            public void onError(Exception ex) {
                // On failure, the rows and paging state are left as they were; only the dialog and
                // the matching indicator are stopped.
                prompt(FeedBackListActivity.this.getResources().getString(R.string.dataasylistadapter_server_error));
                closeProgressDialog();
                if (isRefresh) {
                    view_feedlist_refresh.onHeaderRefreshComplete();
                } else {
                    view_feedlist_refresh.onFooterRefreshComplete();
                }
            }

            @Override
            public Object parseResponse(String response) {
                // The raw response text is passed on unchanged; onSuccess parses it with gson.
                return asString(response);
            }
        }
        ).postFeed();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feedlist_back;
    }

    @Override
    public void initData() {
        setTitle(R.string.feedBack_list);
        if (DaoProvider.getDomainRepo().isOnline()) {
            downFeedBackList(true);
        } else {
            ToastUtil.showToast(this, R.string.offline_toast);
            finish();
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        gson = new Gson();
        view_feedlist_refresh = (PullToRefreshView) findViewById(R.id.view_feedlist_refresh);
        lv_feedlist = (ListView) findViewById(R.id.lv_feedlist);
        lv_feedlist.setOnItemClickListener(this);
//		遍历展示数据
        adapter = new FeedBackAdapter(data, this);
        lv_feedlist.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row is passed on by its id, title and state only.
        SubmitFeedBackEntity.Data s = (SubmitFeedBackEntity.Data) adapter.getItem(position);
        Intent it = new Intent();
        it.putExtra(ReceiptId, s.getRID());
        it.putExtra(Title, s.getTT());
        it.putExtra(STATE, s.getTS());
        it.setClass(this, FeedBackInfoActivity.class);
        startActivity(it);
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        // 设置下拉刷新的监听器
        view_feedlist_refresh
                .setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Pull-down checks workModel rather than the domain's online state. When
                        // workModel is false, the header is stopped and the offline message is
                        // shown.
                        if (workModel) {
                            downFeedBackList(true);
                        } else {
                            view_feedlist_refresh.onHeaderRefreshComplete();
                            prompt(R.string.offline_toast);
                        }
                    }
                });

        // 设置上拉加载更多监听器
        view_feedlist_refresh
                .setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // After a one-second delay, stops at the last page when BF was "Y".
                        // Otherwise it asks for the next page and clears the footer indicator
                        // right away, without waiting for the reply.
                        view_feedlist_refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (islastpage.equals("Y")) {
                                    prompt(R.string.drop_down_list_footer_no_more_text);
                                    view_feedlist_refresh.onFooterRefreshComplete();
                                } else {
                                    downFeedBackList(false);
                                    view_feedlist_refresh.onFooterRefreshComplete();
                                }

                            }
                        }, 1000);
                    }

                });
    }
}
