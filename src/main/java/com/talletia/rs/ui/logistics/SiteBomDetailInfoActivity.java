/*
 * Shows the BOM rows of one site, read from the local database in pages of PAGESIZE, with a label
 * holding the total row count. The fields QUERY_TYPE, queryString, materialType and currentPage
 * decide which repository query querySiteBomDetailDatasByType runs. The search view and the
 * classification popup change those fields and reload from page 0, and pull-up appends the next
 * page. Pull-down starts the download service, and the broadcast receiver from registerEvent
 * reloads page 0 when the download succeeds. initData uses listView and commonSearchViewNew, so
 * initView must have run first.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.MaterialsClassificationAdapter;
import com.talletia.rs.callback.MaterialClassificationService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.MaterialsClassificationModelEntity;
import com.talletia.rs.entity.site.SiteBomInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.service.download.SbomSiteRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SiteBomDetailInfoActivity extends BaseActivity {
    private ListView listView;
    private PullToRefreshView refreshView;
    private View empty;
    /**
     * Set in registerEvent and unregistered in onDestroy; it stays null if registerEvent never
     * ran.
     */
    private BroadcastReceiver mDownloadDataReciiver;
    private BomDetailAdapter adapter;
    private static final int PAGESIZE = 20;
    /**
     * Page index handed to the repository. A value of 0 makes querySiteBomDetailDatasByType clear
     * the list before adding rows; any higher value appends.
     */
    private int currentPage = 0;
    private CommonSearchViewNew commonSearchViewNew;
    private TextView typeFilterTv, bomNumTv;
    private ImageView ivType;
    private LinearLayout typeFilterLy;
    private PopupWindow popup;
    private MaterialsClassificationAdapter popupAdapter;
    private ListView list_pop;
    private View view_top;
    private RelativeLayout top_menu;
    /**
     * Holds a classification name, not an id. The all_classify label counts as no filter, even
     * when QUERY_TYPE is 1.
     */
    private String materialType = "";
    private String projectId;
    /**
     * 2 means text search on queryString, 1 means filter by materialType, and any other value (-1
     * here) lists everything.
     */
    private int QUERY_TYPE = -1;
    private String queryString = null;
    public String siteId;
    private String userId;

    private void queryMaterialClassifyInfo() {
        new MaterialClassificationService(this, new ResultListener() {
            public String parse(String response) {
                return "ok";
            }

            public void handleResult(String result) {
            }

            @Override
            public void onError(Exception e) {
                e.toString();
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((String) o);
            }

            @Override
            public Object parseResponse(String response) {
                return parse(response);
            }
        }).execute();
    }

    /**
     * With fullUpdate false, only changes since the stored last update time are requested.
     */
    private void queryProjectSiteBoms(String projectId, String userId, boolean fullUpdate) {
        // 全量更新时从最早时间开始
        String lastUpdateDate = !fullUpdate ? DaoProvider.getDownloadInfoRepo().getLastUpdateTime() : "1900-01-01 00:00:00";
        new SbomSiteRequest(this, projectId, userId, lastUpdateDate, new ResultListener() {
            public String parse(String response) {
                return "ok";
            }

            public void handleResult(String result) {
            }

            @Override
            public void onError(Exception e) {
                e.toString();
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((String) o);
            }

            @Override
            public Object parseResponse(String response) {
                return parse(response);
            }
        }).send();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_bom_detail_list;
    }

    @Override
    public void initData() {
        projectId = DaoProvider.getProjectRepo().currentProjectId();
        userId = DaoProvider.getDomainRepo().getCurrentUserId();
        // Precondition: the starting Intent must carry a SiteInfoEntity under "siteInfo". Without
        // it, siteInfoEntity is null and the next line throws.
        SiteInfoEntity siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        siteId = siteInfoEntity.getId();
        // 设置搜索框关联的listView
        commonSearchViewNew.setListView(listView);
        adapter = new BomDetailAdapter(this);
        listView.setAdapter(adapter);

        // 根据类型查询数据库并显示
        querySiteBomDetailDatasByType(currentPage, PAGESIZE);

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        // The search icon swaps the top menu for the search view, and onClear swaps them back.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                commonSearchViewNew.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.bom_info));
        bomNumTv = (TextView) findViewById(R.id.tv_bom_detail_num);
        view_top = findViewById(R.id.bom_detail_view_top);
        top_menu = (RelativeLayout) findViewById(R.id.bom_detail_top_menu);
        listView = (ListView) findViewById(R.id.bom_detail_lv_list);
        refreshView = (PullToRefreshView) findViewById(R.id.bom_detail_view_refresh);
        empty = findViewById(R.id.bom_detail_ll_empty);
        listView.setEmptyView(empty);
        typeFilterLy = (LinearLayout) findViewById(R.id.ll_bom_detail_filter_type);
        typeFilterTv = (TextView) findViewById(R.id.tv_bom_detail_filter_type);
        ivType = (ImageView) findViewById(R.id.iv_bom_detail_filter_type);

        typeFilterLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new PopupWindow on every tap. The current label is passed in so the
                // adapter can mark the selected entry.
                popup(typeFilterTv.getText().toString(), 1);

                if (popup != null) {
                    popup.showAsDropDown(view_top);
                    // Highlights the filter while it is open. The dismiss listener set in popup()
                    // restores the colour and the arrow.
                    typeFilterTv.setTextColor(getResources().getColor(R.color.task_status_approval));
                    ivType.setBackgroundResource(R.drawable.top);
                }
            }
        });

        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.bom_detail_line_search);
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {

            @Override
            public void onQueryChanged(String query, boolean submitted) {
                // An empty query falls back to the unfiltered listing (-1), not to a chosen
                // classification.
                if (!StringUtils.isEmpty(query)) {
                    QUERY_TYPE = 2;
                } else {
                    QUERY_TYPE = -1;
                }
                queryString = query;
                // Resetting to page 0 makes the reload replace the list instead of appending to
                // the page already shown.
                currentPage = 0;
                querySiteBomDetailDatasByType(0, PAGESIZE);
            }

            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
            }
        }, true);

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, hence the null check.
        if (mDownloadDataReciiver != null) {
            unregisterReceiver(mDownloadDataReciiver);
        }
        super.onDestroy();
    }

    /**
     * Entries are a synthetic all_classify item (id "0", value 0) first, then every stored
     * classification.
     */
    public void popup(String matchType, int type) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View popupWindow = null;
        popupWindow = mLayoutInflater.inflate(R.layout.popup_task_list_new, null);

        popup = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setFocusable(true);
        // A transparent background drawable so only the inflated layout is visible.
        popup.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setFocusable(true);
        popupWindow.setFocusableInTouchMode(true);
        // A touch on the popup root that no child consumes, such as the shaded area around the
        // list, closes the popup.
        popupWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return true;
            }

        });

        List<MaterialsClassificationModelEntity> items = new ArrayList<MaterialsClassificationModelEntity>();
        MaterialsClassificationModelEntity mE = new MaterialsClassificationModelEntity();
        mE.setMaterialsClassificationId("0");
        mE.setMaterialsClassificationName(getResources().getString(R.string.all_classify));
        mE.setMaterialsClassificationValue(0);
        items.add(mE);

        List<MaterialsClassificationModelEntity> dtoList = DaoProvider.getMaterialsClassificationRepo().loadAll();
        if (dtoList != null && dtoList.size() > 0) {
            items.addAll(dtoList);
        }

        popupAdapter = new MaterialsClassificationAdapter(this, items);
        list_pop = (ListView) popupWindow.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);
        popupAdapter.setSelectedName(matchType);
        // Captured here, before the click handler swaps in the open arrow, so the dismiss listener
        // restores the closed-state arrow.
        final Drawable closedArrowBg = ivType.getBackground();
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                typeFilterTv.setTextColor(getResources().getColor(R.color.common_text_777));
                ivType.setBackgroundDrawable(closedArrowBg);
            }

        });

        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is both the label and materialType. Picking all_classify sets
                // mode 1, but the query treats it as unfiltered.
                typeFilterTv.setText(popupAdapter.getItems().get(position).getMaterialsClassificationName());
                materialType = popupAdapter.getItems().get(position).getMaterialsClassificationName();
                currentPage = 0;
                QUERY_TYPE = 1;
                querySiteBomDetailDatasByType(currentPage, PAGESIZE);
                popup.dismiss();
            }
        });

    }

    /**
     * Runs on the UI thread. It picks a page query and its matching count: searchPage/countSearch
     * for mode 2, pageByGroup/countByGroup for mode 1 with a real classification, otherwise
     * listPage/countByCodeAndKey. Example: mode 1 with materialType equal to the all_classify
     * string goes to listPage.
     */
    public void querySiteBomDetailDatasByType(final int current, final int pageSize) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                List<SiteBomInfoEntity> itemList;
                long totalCount = 0;
                if (QUERY_TYPE == 2) {
                    itemList = DaoProvider.getSiteBomInfoRepo().searchPage(queryString, projectId, userId, siteId,
                            current, pageSize);
                    totalCount = DaoProvider.getSiteBomInfoRepo().countSearch(queryString, projectId, userId, siteId);
                } else if (QUERY_TYPE == 1 && !materialType.equals(getResources().getString(R.string.all_classify))) {
                    itemList = DaoProvider.getSiteBomInfoRepo().pageByGroup(materialType, projectId, userId, siteId,
                            current, pageSize);
                    totalCount = DaoProvider.getSiteBomInfoRepo().countByGroup(materialType, projectId, userId, siteId);
                } else {
                    itemList = DaoProvider.getSiteBomInfoRepo().listPage(projectId, userId, siteId,
                            current, pageSize);
                    totalCount = DaoProvider.getSiteBomInfoRepo().countByCodeAndKey(projectId, userId, siteId);
                }
                if (current == 0) {
                    // Clears first so a new query or a refresh replaces the old rows.
                    adapter.clear();
                }
                // originalItems exists only after the adapter's filter has run once. From then on
                // it gets the same clears and appends under dataLock, because the filter reads it
                // on a worker thread.
                synchronized (adapter.dataLock) {
                    if (adapter.originalItems != null) {
                        if (current == 0) {
                            adapter.originalItems.clear();
                        }
                        if (null != itemList) {
                            adapter.originalItems.addAll(itemList);
                        }
                    }
                }
                // The count label and the redraw are updated only when the repository returned a
                // list.
                if (null != itemList) {
                    adapter.getItems().addAll(itemList);
                    adapter.notifyDataSetChanged();
                    bomNumTv.setText("" + totalCount);
                }
            }
        });
    }

    public void refreshTaskInfoList() {
        // Asks DowloadIntentService for the "getSbomDetailByProject" download in mode 1.
        // setPackage keeps the implicit action inside this app.
        Intent intent = new Intent(ctx, DowloadIntentService.class);

        // 将更新列表放进去
        String[] services = new String[] { "getSbomDetailByProject" };
        intent.putExtra("serviceList", services);
        // 将下载模式放进去
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(ctx.getPackageName());
        startService(intent);

        // The header spinner is stopped after one second whatever the download does. The list
        // itself reloads later, through the receiver's onSuccess.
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
        // Tapping the empty view starts the same header refresh as a pull-down.
        empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshView.startHeaderRefresh();
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // In online work mode it downloads; offline it ends the refresh at once and shows
                // a toast.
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
                // After a one-second delay, moves currentPage forward by one and appends that page
                // using the current query mode and text.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        querySiteBomDetailDatasByType(currentPage, PAGESIZE);
                        refreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });

        // 注册广播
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
                currentPage = 0;
                querySiteBomDetailDatasByType(currentPage, PAGESIZE);
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * Filtering goes through the database for any non-empty text. originalItems is captured on the
     * first filtering, follows every page loaded since, and is what an empty constraint restores.
     */
    public class BomDetailAdapter extends FilterableListAdapter<SiteBomInfoEntity> {
        /**
         * Guards originalItems between Filter.performFiltering, which runs on a worker thread, and
         * page loads on the UI thread.
         */
        private final Object dataLock = new Object();
        private BomSearchFilter searchFilter;
        private List<SiteBomInfoEntity> originalItems;

        public BomDetailAdapter(Context ctx) {
            super(ctx, R.layout.item_site_bom_detail_list, new ArrayList<SiteBomInfoEntity>());
        }

        @Override
        public void convert(ViewHolder holder, SiteBomInfoEntity item) {
            // Null fields show as empty text. The quantity is turned into a string as it is.
            holder.setText2(R.id.material_code, item.getSBOMCode() == null ? "" : ("" + item.getSBOMCode()));
            holder.setText2(R.id.material_name, item.getSBOMName() == null ? "" : ("" + item.getSBOMName()));
            holder.setText2(R.id.ebom_name,
                            item.getEBOMName() == null ? "" : ("" + item.getEBOMName()));

            holder.setText2(R.id.sbom_quantity, item.getTotalSBOMQuantity() + "");

            holder.setText2(R.id.sbom_unit, item.getSBOMUnit() == null ? "" : ("" + item.getSBOMUnit()));

        }

        @Override
        public Filter getFilter() {
            // Created lazily, and the one instance is reused for every filter call.
            if (searchFilter == null) {
                searchFilter = new BomSearchFilter();
            }
            return searchFilter;
        }

        private class BomSearchFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults result = new FilterResults();
                synchronized (dataLock) {
                    // The snapshot copies whatever items holds at the first filtering, including
                    // any pages already loaded.
                    if (originalItems == null) {
                        originalItems = new ArrayList<>(items);
                    }
                }

                if (constraint == null || constraint.length() == 0) {
                    synchronized (dataLock) {
                        ArrayList<SiteBomInfoEntity> list = new ArrayList<SiteBomInfoEntity>(originalItems);
                        result.values = list;
                        result.count = list.size();
                    }
                    return result;
                }

                // The text is lowercased and searched in the database for this site. Project and
                // user are read again on each call, so the result does not depend on the loaded
                // pages. If the repository returns null, the result keeps a null value and a count
                // of 0.
                String key = constraint.toString().toLowerCase();
                String projectId = DaoProvider.getProjectRepo().currentProjectId();
                String userId = DaoProvider.getDomainRepo().getCurrentUserId();

                List<SiteBomInfoEntity> results = DaoProvider.getSiteBomInfoRepo().searchList(key, projectId, userId, siteId);
                if (null != results) {
                    result.values = results;
                    result.count = results.size(); // 返回数据项个数
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The visible rows become the filter output. An empty result invalidates the list,
                // so the empty view shows instead.
                items = (List<SiteBomInfoEntity>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
