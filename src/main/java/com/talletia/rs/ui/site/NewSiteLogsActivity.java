/*
 * Lists the site logs stored for one site, 20 per page, and lets the user open, edit or delete
 * them. loadDatas reads page currentPage from the database, replacing the list on page 0 and
 * appending otherwise. A header pull resets the page to 0 and a footer pull advances it, each
 * after a one-second delay. RefreshReceiver, registered from initView until onDestroy, starts a
 * header refresh whenever ACTION_UPDATA is broadcast. A tap opens a draft in the add/edit screen
 * and any other log in NewSiteLogDetailsActivity; a long press may delete a log either through the
 * server or directly from local storage.
 */
package com.talletia.rs.ui.site;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.site.SiteLogsModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.AppDeleteSiteLog;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewSiteLogsActivity extends BaseActivity implements PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    private SiteLogAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    private SiteInfoEntity siteInfoEntity;
    /**
     * Zero-based page index passed to pageBySite; 0 means the first page and a full reload.
     */
    private int currentPage = 0;
    private LinearLayout siteLogAdd;
    private ListView listView;
    private View emptyView;
    private Context mContext;
    /**
     * Broadcast action that makes this list reload from page 0.
     */
    public static final String ACTION_UPDATA = "com.talletia.rs.ui.site.NewSiteLogsActivity.RefreshAction";
    private RefreshReceiver refreshDataBroadcastReceiver;

    @Override
    public int getContentView() {
        return R.layout.activity_site_log_new;
    }

    @Override
    public void initData() {
        loadDatas();
    }

    @Override

    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.log);

    }

    @Override
    public void initView() {

        this.mContext = this;
        // The site whose logs are listed. loadDatas and item clicks dereference it without a null
        // check; only the add button checks it.
        siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        siteLogAdd = (LinearLayout) findViewById(R.id.ll_site_log_add);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_site_log);
        emptyView = findViewById(R.id.empty);
        // The empty view shows while the adapter has no rows, and tapping it starts a header
        // refresh (see registerEvent).
        listView.setEmptyView(emptyView);
        adapter = new SiteLogAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
        refreshDataBroadcastReceiver = new RefreshReceiver();

        // Registered here and released in onDestroy, so refresh broadcasts are received even while
        // the screen is paused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATA);
        registerReceiver(refreshDataBroadcastReceiver, intentFilter);
    }

    public void loadDatas() {

        // Runs the query and list update on the UI thread; when the caller is already on that
        // thread, runOnUiThread runs the block at once.
        NewSiteLogsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<SiteLogEntity> entities = DaoProvider.getSiteLogRepo().pageBySite(siteInfoEntity.getId(), currentPage, 20);
                // Page 0 replaces the rows; later pages append to what is already shown.
                if (currentPage == 0) {
                    adapter.clear();
                }
                adapter.getItems().addAll(entities);
                adapter.notifyDataSetChanged();
                // An empty later page only shows a toast; currentPage is not stepped back.
                if (currentPage > 0 && ListUtils.isEmpty(entities)) {
                    NewSiteLogsActivity.this.prompt(R.string.last_page_toast);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshDataBroadcastReceiver != null) {
            unregisterReceiver(refreshDataBroadcastReceiver);
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After one second the next page is loaded and the footer spinner is stopped;
        // View.postDelayed already runs this on the UI thread.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPage++;
                loadDatas();
                view.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to the first page so the list is rebuilt from scratch.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 0;
                loadDatas();
                view.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshView.headerRefreshing();
            }
        });
        siteLogAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the add screen only when the site is known, passing the site, its id and
                // its project id.
                Intent intent = new Intent(mContext, NewAddSiteLogActivity.class);
                if (siteInfoEntity != null) {
                    intent.putExtra("Site", siteInfoEntity);
                    intent.putExtra("siteId", siteInfoEntity.getId());
                    intent.putExtra("projectId", siteInfoEntity.getProjectId());
                    startActivity(intent);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SiteLogEntity site = (SiteLogEntity) parent.getItemAtPosition(position);
                //修改草稿进入修改界面
                Intent intent = new Intent();
                // A log with isEdit true is a draft and reopens in the add screen for editing.
                // Either screen gets the log, the site id, the site and the project id; "siteLog"
                // is the key NewSiteLogDetailsActivity reads.
                if (site.getIsEdit() != null && site.getIsEdit()) {
                    intent.setClass(mContext, NewAddSiteLogActivity.class);
                } else {
                    intent.setClass(mContext, NewSiteLogDetailsActivity.class);
                }

                intent.putExtra("siteLog", site);
                intent.putExtra("siteId", site.getSiteId());
                intent.putExtra("Site", siteInfoEntity);
                intent.putExtra("projectId", siteInfoEntity.getProjectId());

                startActivity(intent);
            }

        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final SiteLogEntity siteLog = (SiteLogEntity) parent.getItemAtPosition(position);
                // Only the creator, with user ids compared ignoring case, may delete, and only
                // while the review status is not started, in review or rejected. Any other long
                // press does nothing.
                if (siteLog.getCreatedUserId().equalsIgnoreCase(DaoProvider.getDomainRepo().getCurrentUserId())) {
                    if (siteLog.getReviewStatus().equals(Constants.SITE_LOG_STATUS.REVIEW_STATUS_NOT_STARTED) || siteLog.getReviewStatus().equals(Constants.SITE_LOG_STATUS.REVIEW_STATUS_IN_REVIEW) || siteLog.getReviewStatus().equals(Constants.SITE_LOG_STATUS.REVIEW_STATUS_REJECTED)) {
                        // When workModel is true, deletion is first confirmed in a dialog and then
                        // sent to the server.
                        if (workModel) {
                            DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteSiteLog(siteLog);
                                }
                            };
                            UiHelper.showOkDialog(mContext, R.string.alert_title, R.string.static_delete_this, deleteListener);
                        } else {
                            //离线模式

                            adapter.remove(siteLog);
                            // Otherwise, with no confirmation, the row leaves the list and the
                            // database at once, and an UploadInfoEntity built from the log by
                            // SiteLogsModel is stored.
                            DaoProvider.getSiteLogRepo().delete(siteLog);
                            UploadInfoEntity uploadInfo = SiteLogsModel.customEntityToUploadEntity(siteLog);
                            DaoProvider.getUploadInfoRepo().insert(uploadInfo);

                        }
                    }
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    private void deleteSiteLog(final SiteLogEntity siteLog) {
        // The dialog stays up until onSuccess or onError closes it.
        showProgressDialog(getString(R.string.static_deleting));
        AppDeleteSiteLog.DeleteSiteLogRequest dr = new AppDeleteSiteLog.DeleteSiteLogRequest();
        dr.setStrSiteLogID(siteLog.getId());
        // The list row and the stored log are removed only after the server call succeeds; on
        // error both stay and a failure toast is shown.
        new AppDeleteSiteLog(dr, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object o) {
                adapter.remove(siteLog);
                DaoProvider.getSiteLogRepo().delete(siteLog);
                prompt(R.string.taskfragment_delete_success);
                closeProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                prompt(R.string.taskfragment_delete_failture);
            }

            @Override
            public Object parseResponse(String responseStr) {
                return null;
            }
        }).execute();
    }

    /**
     * Row adapter for the log list; the review status names are read from resources once, in the
     * constructor.
     */
    public static class SiteLogAdapter extends FilterableListAdapter<SiteLogEntity> {
        private String[] reviewStatusNames;
        private Context context;

        public SiteLogAdapter(Context context, List<SiteLogEntity> entities) {
            super(context, R.layout.item_site_log_list, entities);
            reviewStatusNames = context.getResources().getStringArray(R.array.site_log_review_status);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder vh, SiteLogEntity m) {

            TextView logIfExtra = (TextView) vh.findView(R.id.log_if_extra);
            TextView logActivities = (TextView) vh.findView(R.id.log_activities);
            TextView logCreated = (TextView) vh.findView(R.id.log_created);
            TextView logCreatedBy = (TextView) vh.findView(R.id.log_created_by);
            TextView reviewStatusText = (TextView) vh.findView(R.id.review_status);
             TextView siteLogEditView = (TextView) vh.findView(R.id.tv_site_log_edit_state);

            // The draft/submitted label shows only for not-started logs: green "draft" when isEdit
            // is true, grey "submitted" otherwise. It is hidden for every other status.
            if (m.getReviewStatus().equals(Constants.SITE_LOG_STATUS.REVIEW_STATUS_NOT_STARTED)) {
                siteLogEditView.setVisibility(View.VISIBLE);
                if (m.getIsEdit() != null && m.getIsEdit()) {
                    siteLogEditView.setText(context.getResources().getString(R.string.sitelog_draft));
                    siteLogEditView.setTextColor(context.getResources().getColor(R.color.common_text_green));
                } else {
                    siteLogEditView.setText(context.getResources().getString(R.string.sitelog_submitted));
                    siteLogEditView.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
                }
            } else {
                siteLogEditView.setVisibility(View.GONE);
            }

            if (m.getIsExtraVisit()) {
                logIfExtra.setText(R.string.newsitelogsactivity_additional);
                logIfExtra.setTextColor(context.getResources().getColor(R.color.common_text_red));
                logIfExtra.setBackgroundResource(R.drawable.sitelog_additional_corner_bg);
            } else {
                logIfExtra.setText(R.string.newsitelogsactivity_routine);
                logIfExtra.setTextColor(context.getResources().getColor(R.color.common_text_blue));
                logIfExtra.setBackgroundResource(R.drawable.sitelog_routine_corner_bg);
            }

            if (m.getVisitDescription() != null)
                logActivities.setText(m.getVisitDescription());
            else
                logActivities.setText(m.getSubmitNotes());
            // Shows only the part before the T, so a value of the form date T time shows just the
            // date. Blank values, or values with no T, are shown unchanged.
            if (StringUtils.isBlank(m.getUpdateDate()) || !m.getUpdateDate().contains("T")) {
                logCreated.setText(m.getUpdateDate());
            } else {
                logCreated.setText(m.getUpdateDate().substring(0, m.getUpdateDate().indexOf("T")));
            }

            logCreatedBy.setText(m.getCreatedBy());
            // Uses the same rule as the details screen: the status string must parse to an index
            // within the name array. Colours are 0 grey, 1 blue, 2 red, 3 green, and any other
            // number grey.
            reviewStatusText.setText(reviewStatusNames[Integer.parseInt(m.getReviewStatus())]);
            int color = Integer.parseInt(m.getReviewStatus()) == 0 ? R.color.common_text_aaa :
                    (1 == Integer.parseInt(m.getReviewStatus())) ? R.color.common_text_blue :
                            (2 == Integer.parseInt(m.getReviewStatus())) ? R.color.common_text_red :
                                    (3 == Integer.parseInt(m.getReviewStatus())) ? R.color.common_text_green : R.color.common_text_aaa;
            reviewStatusText.setTextColor(context.getResources().getColor(color));

        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATA)) {
                // Asks the pull view to begin a header refresh, the same call that tapping the
                // empty view makes.
                mPullToRefreshView.headerRefreshing();
            }
        }
    }
}
