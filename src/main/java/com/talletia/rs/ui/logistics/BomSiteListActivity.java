/*
 * Shows a paged, searchable list of the current user's sites in the current project, read from the
 * local repository, and opens a detail screen for a tapped site. initView caches the project and
 * user ids and wires the search view. initData creates the adapter and loads the first page.
 * registerEvent wires pull-to-refresh, paging, item clicks and a download receiver. A header
 * refresh starts the download service, and a success broadcast reloads the list from page 0.
 * currentpage, QUERY_TYPE and queryString are shared state that querySiteDatasByType reads to pick
 * a repository query and to decide whether to replace or append.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bom站点列表
 */
public class BomSiteListActivity extends BaseActivity {

    private String projectId;

    private String userId;
    /**
     * Number of rows requested per page from the repository.
     */
    private static final int PAGESIZE = 20;

    /**
     * Zero-based page index; querySiteDatasByType replaces the list when this field is 0 and
     * appends otherwise.
     */
    private int currentpage = 0;
    private ListView taskListView;
    private SiteListAdapter adapter;
    private PullToRefreshView refreshView;
    private View empty;

    private CommonSearchViewNew commonSearchViewNew;
    public RelativeLayout top_menu;

    /**
     * Selects the query in querySiteDatasByType; this class only ever sets -1 (full paged listing)
     * or 3 (paged keyword search).
     */
    private int QUERY_TYPE = -1;
    private String queryString = null;

    /**
     * Registered in registerEvent and unregistered in onDestroy.
     */
    private BroadcastReceiver mDownloadDataReciiver;

    @Override
    public int getContentView() {
        return R.layout.activity_bom_site_list;
    }

    @Override
    public void initData() {
        commonSearchViewNew.setListView(taskListView);
        adapter = new SiteListAdapter(this);
        taskListView.setAdapter(adapter);
        // QUERY_TYPE is still -1 here, so the first load is page 0 of the full listing.
        querySiteDatasByType(currentpage, PAGESIZE);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        // The search icon swaps the top menu for the search view; onClear swaps them back.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonSearchViewNew.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initView() {
        // The ids are read once, and every query in querySiteDatasByType uses these cached values.
        projectId = DaoProvider.getAppSettingRepo().getProjId();
        userId = DaoProvider.getDomainRepo().getCurrentUserId();

        setTitle(getResources().getString(R.string.select_site_title));

        top_menu = (RelativeLayout) findViewById(R.id.bom_top_menu);
        refreshView = (PullToRefreshView) findViewById(R.id.bom_view_new_site_task_refresh);
        taskListView = (ListView) findViewById(R.id.bom_lv_new_site_task_list);
        taskListView.setTextFilterEnabled(true);

        empty = findViewById(R.id.bom_ll_empty);
        // The empty view doubles as a tap target that starts a header refresh (see registerEvent).
        taskListView.setEmptyView(empty);

        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.bom_line_search);
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String s, boolean b) {
                // Non-empty text switches to the paged keyword search, and empty text returns to
                // the full listing.
                if (!StringUtils.isEmpty(s)) {
                    QUERY_TYPE = 3;
                } else {
                    QUERY_TYPE = -1;
                }
                queryString = s;
                // The page is reset so that the new query replaces the list instead of appending
                // to it.
                currentpage = 0;
                querySiteDatasByType(0, PAGESIZE);
            }
        },true);
    }

    @Override
    protected void onDestroy() {
        // Null when registerEvent never ran, so unregistering is skipped.
        if(mDownloadDataReciiver!= null){
            unregisterReceiver(mDownloadDataReciiver  );
        }
        super.onDestroy();
    }

    /**
     * Runs on the UI thread and picks a repository query from QUERY_TYPE, using queryString,
     * projectId and userId. When currentpage is 0, it first empties both the visible items and the
     * filter snapshot, then appends the fetched rows to both. For example, a footer refresh that
     * sets currentpage to 1 appends the second page below the first.
     */
    public void querySiteDatasByType(final int startPage, final int pageSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<SiteInfoEntity> getSiteInfoList = null;
                if (QUERY_TYPE == 1) {
                    getSiteInfoList = DaoProvider.getSiteInfoRepo().searchByUser(
                            queryString, projectId, userId);
                } else if (QUERY_TYPE == 2) {
                    getSiteInfoList = DaoProvider.getSiteInfoRepo().searchByUser(
                            queryString, projectId, userId);
                } else if (QUERY_TYPE == 3) {
                    getSiteInfoList = DaoProvider.getSiteInfoRepo().searchPageByUser(
                            queryString, projectId, userId, startPage, pageSize);
                } else {
                    getSiteInfoList = DaoProvider.getSiteInfoRepo().listPageByUser(userId,
                            startPage, pageSize, projectId);
                }
                // Replacing depends on the currentpage field, not on startPage, so callers set
                // currentpage before calling.
                if (currentpage == 0) {
                    adapter.clear();
                }
                // originalItems is the snapshot the filter reads on its worker thread, so it is
                // changed under the same lock.
                synchronized (adapter.lock) {
                    // originalItems stays null until the filter first runs, and after that it is
                    // kept in step with the loaded pages.
                    if (adapter.originalItems != null) {
                        if (currentpage == 0) {
                            adapter.originalItems.clear();
                        }
                        if (getSiteInfoList != null) {
                            adapter.originalItems.addAll(getSiteInfoList);
                        }
                    }
                }
                if (getSiteInfoList != null) {
                    adapter.getItems().addAll(getSiteInfoList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void refreshTaskInfoList() {

        // Asks the download service for "SiteData" in mode 1, addressed to this app's own package.
        Intent intent = new Intent(ctx, DowloadIntentService.class);
        intent.putExtra("serviceList", new String[]{"SiteData"});
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(ctx.getPackageName());
        startService(intent);
        // The pull-down spinner is closed after one second, whether or not the download has
        // finished.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.startHeaderRefresh();
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // When workModel is false, no download starts; the spinner is closed and an
                // offline prompt is shown.
                if (workModel) {
                    refreshTaskInfoList();
                } else {
                    refreshView.onHeaderRefreshComplete();
                    prompt(R.string.offline_toast);
                }
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // After a one-second delay, it loads the next page with the current QUERY_TYPE and
                // query text and appends it.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentpage = currentpage + 1;
                        querySiteDatasByType(currentpage, PAGESIZE);
                        refreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });

        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // The tapped entity is passed whole as the "siteInfo" extra to the detail screen.
                SiteInfoEntity siteInfo = (SiteInfoEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(ctx, SiteBomDetailInfoActivity.class);
                intent.putExtra("siteInfo", siteInfo);
                startActivity(intent);
            }
        });

        // On success, the list reloads from page 0 so the downloaded data replaces it; on failure,
        // an error prompt is shown.
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(ctx, new DownloadReceivers.ReceiverCallback() {
            @Override
            public void onFailed() {
                closeProgressDialog();
                prompt(getResources().getString(R.string.issue_load_fail));
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onSuccess(Intent intent) {
                closeProgressDialog();
                currentpage = 0;
                querySiteDatasByType(currentpage, PAGESIZE);
                refreshView.onHeaderRefreshComplete();
            }
        });

    }

    /**
     * Binds site rows and keeps originalItems, a snapshot of the loaded rows that the filter
     * restores on an empty query.
     */
    public static class SiteListAdapter extends FilterableListAdapter<SiteInfoEntity> {
        private List<SiteInfoEntity> originalItems;
        private SiteListAdapter.SiteFilter filter;
        private final Object lock = new Object();

        public SiteListAdapter(Context context) {
            super(context, R.layout.item_site_list_new, new ArrayList());
        }

        /**
         * Returns true when the text counts as absent: empty, "anyType{}" or "NA".
         */
        public boolean isValidText(String text) {
            if (TextUtils.isEmpty(text) || text.equals("anyType{}") || text.equals("NA")) {
                return true;
            }
            return false;
        }

        @Override
        public void bindView(ViewHolder vh,
                             SiteInfoEntity siteInfo) {
            if (siteInfo == null) {
                vh.setText2(R.id.site_name, "");
                vh.setText2(R.id.item_site_model, "");
                vh.setText2(R.id.item_site_list_subcontractor, "");
                vh.setText2(R.id.item_site_list_address, "");
            } else {
                // An absent name shows only the code, otherwise "code/name"; code "S01" with name
                // "Tower" gives "S01/Tower", and a null code gives "/Tower".
                if (isValidText(siteInfo.getName())) {
                    vh.setText2(R.id.site_name, "" + (siteInfo.getCode() == null ? "" : siteInfo.getCode()));
                } else {
                    vh.setText2(R.id.site_name, (siteInfo.getCode() == null ? "" : siteInfo.getCode()) + "/" + siteInfo.getName());
                }

                vh.setText2(R.id.item_site_model, siteInfo.getScopeName());
                vh.setText2(R.id.item_site_list_subcontractor, siteInfo.getOperateSiteCode());
                // The address is built as city plus space, then space plus area and "/subRegion",
                // then the street address. City "X", area "Y", null subRegion and address "Z" give
                // "X  YZ".
                String address = "";
                if (isValidText(siteInfo.getCity())) {
                    address += "" + " ";
                } else {
                    address += siteInfo.getCity() + " ";
                }
                if (isValidText(siteInfo.getArea())) {
                    // With the area absent, only the sub-region follows the separating space, with
                    // no slash.
                    address += " " + (siteInfo.getSubRegion() == null ? "" : siteInfo.getSubRegion());
                } else {
                    address += " " + siteInfo.getArea() + (siteInfo.getSubRegion() == null ? "" : "/" + siteInfo.getSubRegion());
                }
                if (isValidText(siteInfo.getAddress())) {
                    address += "";
                } else {
                    address += siteInfo.getAddress();
                }
                vh.setText2(R.id.item_site_list_address, address);
            }
        }

        @Override
        public Filter getFilter() {
            // One filter is created lazily and reused on every call.
            if (filter == null) {
                filter = new SiteFilter();
            }
            return filter;
        }

        private class SiteFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The first filtering run copies the current items into originalItems. Later runs
                // reuse that snapshot, which querySiteDatasByType keeps up to date.
                synchronized (lock) {
                    if (originalItems == null) {
                        originalItems = new ArrayList<SiteInfoEntity>(items);
                    }
                }

                // An empty prefix returns a copy of the snapshot, which restores every loaded row.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<SiteInfoEntity> list;
                    synchronized (lock) {
                        list = new ArrayList<SiteInfoEntity>(originalItems);
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                    // A non-empty prefix is lowercased and searched in the repository, not in the
                    // loaded rows. The ids are read again here because the static adapter cannot
                    // reach the activity's fields.
                    String prefixString = prefix.toString().toLowerCase();

                    String projectId = DaoProvider.getAppSettingRepo().getProjId();
                    String userId = DaoProvider.getDomainRepo().getCurrentUserId();
                    List<SiteInfoEntity> queryList = DaoProvider.getSiteInfoRepo().listByKeyword(prefixString, projectId, userId);

                    // When the repository returns null, results keep their defaults, with a count
                    // of 0.
                    if (queryList != null) {
                        results.values = queryList;
                        results.count = queryList.size();
                    }
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The visible rows are replaced by the filter result; a count of 0 invalidates the
                // list instead of refreshing it.
                items = (List<SiteInfoEntity>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }

}
