/*
 * Lists the visits recorded for one site, twenty per page, from the local visit repository.
 * loadDatas reads the shared currentPage: a header refresh resets it to 0 and replaces the list,
 * and a footer refresh increments it and appends. A broadcast carrying ACTION_UPDATA and a tap on
 * the empty view both start the pull view's header refresh. The receiver is registered in initView
 * and unregistered in onDestroy. The add button opens AddSitePermissionActivity with the site ids
 * and today's picture folder, and tapping a visit opens VisitInfoDetailActivity.
 */
package com.talletia.rs.ui.site;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewSiteVisitListActivity extends BaseActivity implements PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    /**
     * Zero-based page of visits last loaded; 0 means the next load replaces the list.
     */
    private int currentPage = 0;
    private ListView listView;
    private Context mContext;
    private LinearLayout siteVisitAdd;
    private SiteVisitListAdapter adapter;
    private RefreshDataReceiver refreshDataBroadcastReceiver;
    private PullToRefreshView mPullToRefreshView;
    private View emptyView;
    private SiteInfoEntity siteInfoEntity;
    private String path;

    /**
     * Broadcasts carrying this action make the list refresh through RefreshDataReceiver.
     */
    public static final String ACTION_UPDATA = "com.talletia.rs.ui.site.NewSiteVisitListActivity.RefreshAction";

    @Override
    public int getContentView() {
        return R.layout.activity_site_visit;
    }

    @Override
    public void initData() {
        // loadDatas reads siteInfoEntity and the adapter, so it relies on initView having run
        // before initData.
        loadDatas();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.visit);
    }

    @Override
    public void initView() {
        mContext = this;
        // "siteInfo" must carry the site; its id keys both the visit query and the picture path.
        siteInfoEntity = (SiteInfoEntity)getIntent().getSerializableExtra("siteInfo");
        // Folder for today's pictures under the site's picture path, computed once here and passed
        // to the add screen.
        path = FileUtils2.getTodayPath(FileUtils2.getSitePicturePath(mContext, siteInfoEntity));
        siteVisitAdd = (LinearLayout)findViewById(R.id.ll_site_visit_add);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView)findViewById(R.id.lv_site_visit);
        emptyView = findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        adapter = new SiteVisitListAdapter(NewSiteVisitListActivity.this);
        listView.setAdapter(adapter);
        refreshDataBroadcastReceiver = new RefreshDataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATA);
        // The receiver stays registered until onDestroy, so it still gets broadcasts while another
        // screen is on top.
        registerReceiver(refreshDataBroadcastReceiver, intentFilter);
    }

    public void loadDatas() {
        NewSiteVisitListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<SiteVisitEntity> listView = DaoProvider.getSiteVisitRepo().findVisitsPage(
                        siteInfoEntity.getId(), currentPage, 20);
                // Page 0 clears the adapter before rows are added, so a header refresh replaces
                // the list.
                if (currentPage == 0) {
                    adapter.clear();
                }
                adapter.getItems().addAll(listView);
                adapter.notifyDataSetChanged();

                // The toast appears only when a later page comes back empty, e.g. page 3 with no
                // rows; an empty page 0 shows the empty view instead.
                if (currentPage > 0 && ListUtils.isEmpty(listView)) {
                    prompt(R.string.last_page_toast);
                }
            }
        });

    }

    private class RefreshDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATA)) {
                // Starts the pull view's header refresh rather than calling loadDatas directly.
                mPullToRefreshView.headerRefreshing();
            }

        }
    }

    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	if(refreshDataBroadcastReceiver !=null){
            unregisterReceiver(refreshDataBroadcastReceiver);
    	}
	}

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Both refresh handlers wait one second before loading and then mark their own indicator
        // complete.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advancing the page before loading means the new rows are appended after the
                // current ones.
                currentPage++;
                loadDatas();
                view.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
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
        siteVisitAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, AddSitePermissionActivity.class);
                // Passes the site and project ids together with the picture folder fixed in
                // initView.
                intent.putExtra("siteId", siteInfoEntity.getId());
                intent.putExtra("projectId", siteInfoEntity.getProjectId());
                intent.putExtra("SiteVisitPicPath", path);
                startActivity(intent);
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPullToRefreshView.headerRefreshing();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    SiteVisitEntity permission = (SiteVisitEntity)parent.getItemAtPosition(position);
                    Intent intent = new Intent(mContext, VisitInfoDetailActivity.class);
                    intent.putExtra("visitInfo", permission);
                    intent.putExtra("siteName", permission.getSiteName());
                    intent.putExtra("siteId", permission.getId());
                    startActivity(intent);
                }
        });
    }

    /**
     * Each row shows a visit's remark, the date part of its update date, and its creator.
     */
    private static class SiteVisitListAdapter extends FilterableListAdapter<SiteVisitEntity> {

        public SiteVisitListAdapter(Context context) {
            super(context, R.layout.item_site_visit_list, new ArrayList<SiteVisitEntity>());
        }

        @Override
        public void convert(ViewHolder viewHolder, SiteVisitEntity item) {
            viewHolder.setText2(R.id.permission_remarks, item.getRemark());
            // Keeps the first ten characters of the update date string; a value shorter than ten
            // characters makes substring throw.
            viewHolder.setText2(R.id.permission_createTime, item.getUpdateDate().substring(0, 10));
            viewHolder.setText2(R.id.permission_creater, item.getCreatedBy());
        }

    }
}
