/*
 * Shows the current user's site records for the current project as a paged list read from the
 * local database, with search, pull-to-refresh and load-more. Pulling down, when in work mode,
 * starts the download service for site data, and the broadcast receiver set up in registerEvent
 * reloads page zero when that download succeeds. Search text and footer refresh change the shared
 * query mode and page fields that querySiteDatasByType reads. Tapping a row opens
 * FillSiteProgressActivity with that entity, and the nested adapter formats rows and provides a
 * repository-backed filter.
 */
package com.talletia.rs.ui.site;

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
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SiteListProgressActivity extends BaseActivity {

	private PullToRefreshView refreshView;
	private ListView taskListView;
	private SiteListAdapter adapter;
	private View empty;
	/**
	 * Zero-based page index. Page 0 clears the adapter before filling it, while higher pages
	 * append to what is already shown.
	 */
	private int currentpage = 0;
	private static final int PAGESIZE = 20;

	private BroadcastReceiver mDownloadDataReciiver;
	private CommonSearchViewNew commonSearchViewNew;
	/**
	 * Selects the query in querySiteDatasByType: 3 is the paged text search on queryString, and -1
	 * or any other value not handled there is the plain paged listing. This class only ever
	 * assigns -1 and 3.
	 */
	private int QUERY_TYPE = -1;
	private String queryString = null;
	public RelativeLayout top_menu;
	private String projectId;
	private String userId;

	@Override
	public int getContentView() {
		return R.layout.activity_site_list_new;
	}

	@Override
	public void initData() {
		commonSearchViewNew.setListView(taskListView);
		adapter = new SiteListAdapter(SiteListProgressActivity.this);
		taskListView.setAdapter(adapter);
		// Loads page 0. This must follow setAdapter because the query runnable writes into
		// adapter.
		querySiteDatasByType(currentpage, PAGESIZE);
	}
	
	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		// The search icon swaps the top menu for the search bar, and onClear swaps them back.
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
		projectId = DaoProvider.getAppSettingRepo().getProjId();
		getIntent().getStringExtra("ActivityName");
		userId = DaoProvider.getDomainRepo().getCurrentUserId();
		// The count is formatted into the title string, so the title reflects every matching site
		// rather than only the loaded page.
		long siteCountOfuser = DaoProvider.getSiteInfoRepo().countByUser(projectId , userId );
		setTitle(String.format(getResources().getString(R.string.sitelistactivity_title) , siteCountOfuser));
		
		top_menu = (RelativeLayout)findViewById(R.id.top_menu);

		refreshView = (PullToRefreshView) findViewById(R.id.view_new_site_task_refresh);
		taskListView = (ListView) findViewById(R.id.lv_new_site_task_list);
		taskListView.setTextFilterEnabled(true);
		empty = findViewById(R.id.ll_empty);
		// The empty view appears whenever the adapter holds no rows, and registerEvent makes
		// tapping it start a header refresh.
		taskListView.setEmptyView(empty);

		commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
		commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
			
			@Override
			public void onClear() {
				commonSearchViewNew.setVisibility(View.GONE);
				top_menu.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onQueryChanged(String newText, boolean isDesc) {
				if (!StringUtils.isEmpty(newText)) {
					QUERY_TYPE = 3;
				} else {
					QUERY_TYPE = -1;
				}
				queryString = newText;
				currentpage = 0;
				querySiteDatasByType(0, PAGESIZE);
			}
		}, true);

	}

	@Override
	protected void onDestroy() {
		// Releases the download receiver assigned in registerEvent, and does nothing if it was
		// never assigned.
		if (mDownloadDataReciiver != null) {
			unregisterReceiver(mDownloadDataReciiver);
		}
		super.onDestroy();
	}

	public void querySiteDatasByType(final int currentpage, final int PAGESIZE) {
		// The database read runs on the UI thread. When the caller is already on that thread, it
		// runs immediately.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				List<SiteInfoEntity> siteInfoEntities = null;

				// Modes 1 and 2 return unpaged results, so later pages repeat the same rows.
				if (QUERY_TYPE == 1) {
					siteInfoEntities = DaoProvider.getSiteInfoRepo().getSiteInfosByLargeArea(queryString, projectId, userId);
				} else if (QUERY_TYPE == 2) {
					siteInfoEntities = DaoProvider.getSiteInfoRepo().getSiteInfosBySmallArea(queryString, projectId, userId);
				} else if (QUERY_TYPE == 3) {
					siteInfoEntities = DaoProvider.getSiteInfoRepo().searchPageByUser(queryString, projectId, userId, currentpage, PAGESIZE);
				} else {
					siteInfoEntities = DaoProvider.getSiteInfoRepo().listPageByUser(userId, currentpage, PAGESIZE , projectId);
				}

				if (SiteListProgressActivity.this.currentpage == 0) {
					adapter.clear();
				}

				// A null result leaves the adapter unchanged, which on page 0 means it stays empty
				// after the clear.
				if (siteInfoEntities != null) {
					adapter.getItems().addAll(siteInfoEntities);
					adapter.notifyDataSetChanged();
				}

			}
		});

	}
	
	/**
	 * Asks the download service for the SiteData list in download mode 1. The spinner is hidden
	 * after one second regardless of outcome, and the list itself reloads only when the success
	 * broadcast arrives.
	 */
	public void refreshTaskInfoList() {
		final Intent intent=new Intent(ctx,DowloadIntentService.class);
		intent.putExtra("serviceList", new String[]{"SiteData"});
		intent.putExtra("downloadMode",1);
		intent.setAction("com.talletia.rs.service.DowloadIntentService");
		intent.setPackage(ctx.getPackageName());
		startService(intent);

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
			public void onClick(View arg0) {
				refreshView.headerRefreshing();
			}
		});

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// workModel comes from BaseActivity. When offline, the refresh only stops the
				// spinner and shows a toast.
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
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Advances the shared page and appends the next page after a one-second
						// delay.
						currentpage++;
						querySiteDatasByType(currentpage, PAGESIZE);
						refreshView.onFooterRefreshComplete();
					}
				}, 1000);
			}
		});

		taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SiteInfoEntity siteInfoEntity = (SiteInfoEntity) parent.getItemAtPosition(position);
				Intent intent =new Intent();
				intent.setClass(ctx, FillSiteProgressActivity.class);
				// Passing the entity as an extra requires SiteInfoEntity to be Serializable or
				// Parcelable.
				intent.putExtra("siteInfo", siteInfoEntity);
				startActivity(intent);
			}
		});

		mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(ctx,new DownloadReceivers.ReceiverCallback() {

			@Override
			public void onSuccess(final Intent intent) {
				closeProgressDialog();
				// A successful download restarts at page 0 so the adapter is cleared and refilled
				// with fresh data.
				currentpage = 0;
				querySiteDatasByType(currentpage, PAGESIZE);
				refreshView.onHeaderRefreshComplete();
			}

			@Override
			public void onFailed() {
				closeProgressDialog();
				prompt(getResources().getString(R.string.issue_load_fail));
				refreshView.onHeaderRefreshComplete();
			}
		});

	}

	public static class SiteListAdapter extends FilterableListAdapter<SiteInfoEntity> {
		private final Object lock = new Object();
		/**
		 * Read once when the adapter is built. When true, every row hides its address block.
		 */
		private boolean isGeProject = SharedPrefsUtil.getBoolean3(RsApplicationLike.getContext(), ChangeProjectActivity.PREF_CURRENT_IS_GE_PRJ, false);
		public SiteListAdapter(Context context) {
			super(context, R.layout.item_site_list_new, new ArrayList<SiteInfoEntity>());
		}

		@Override
		public void convert(ViewHolder holder, SiteInfoEntity entity) {
			
			// A null entity blanks all four fields so that a recycled row shows no stale text.
			if (entity == null) {
				holder.setText(R.id.site_name, "");
				holder.setText(R.id.item_site_model, "");
				holder.setText(R.id.item_site_list_subcontractor, "");
				holder.setText(R.id.item_site_list_address, "");
			} else {
				
				// Shows the code alone when the name counts as empty, otherwise "code/name". For
				// example, code "S01" and name "Tower" give "S01/Tower", and a null code with name
				// "Tower" gives "/Tower".
				if (isEmptyText(entity.getName())) {
					holder.setText(R.id.site_name, "" + (entity.getCode() == null?"":entity.getCode()));
				} else {
					holder.setText(R.id.site_name, (entity.getCode() == null?"":entity.getCode()) + "/" + (entity.getName()));
				}
				holder.setText(R.id.item_site_model, entity.getScopeName());
				holder.setText(R.id.item_site_list_subcontractor, entity.getOperateSiteCode());

				// Builds city, then a space, then area with an optional "/subregion", then the
				// street address. For example, city "Lyon", area "East", no subregion and no
				// address give "Lyon  East" with two spaces.
				String addr = "";
				if (isEmptyText(entity.getCity())) {
					addr = "" + " "; 
				} else {
					addr = "" + entity.getCity() + " ";
				}
				
				if (isEmptyText(entity.getArea())) {
					addr = addr + " " + "" + (entity.getSubRegion() == null?"":entity.getSubRegion());
				} else {
					addr = addr + " " + entity.getArea() + (entity.getSubRegion() == null?"":("/" + entity.getSubRegion()));
				}
				if (isEmptyText(entity.getAddress())) {
					addr =  "" + addr;
				} else {
					addr =  addr + entity.getAddress();
				}

				holder.setText(R.id.item_site_list_address, addr);
				if(isGeProject){
					holder.findView(R.id.item_site_list_address_layout).setVisibility(View.GONE);
				}
				
			
			}
			
		}
		
		// Placeholder values such as "anyType{}" and "NA" count as empty
		public boolean isEmptyText(String text) {
			boolean isEmpty = false;
			if (text == null || TextUtils.isEmpty(text) || text.equals("anyType{}") || text.equals("NA")) {
				isEmpty = true;
			}
			return isEmpty;
		}


		@Override
		public Filter getFilter() {
			// Created on first request and reused for all later filtering.
			if (null == filter3) {
				filter3 = new SiteFilter();
			}
			return filter3;
		}

		private SiteFilter filter3;

		private List<SiteInfoEntity> allItems2;

		private class SiteFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				synchronized (lock) {
					// Snapshot of the rows at the first filtering. An empty prefix restores this
					// snapshot, so rows loaded after it are not included. Filter runs this method
					// off the UI thread, hence the lock.
					if (allItems2 == null) {
						allItems2 = new ArrayList<>(items);
					}
				}

				if (prefix == null || prefix.length() == 0) {
					synchronized (lock) {
						ArrayList<SiteInfoEntity> list2 = new ArrayList<SiteInfoEntity>(allItems2);
						results.values = list2;
						results.count = list2.size();
					}
				} else {
					String prefixString = prefix.toString().toLowerCase();
					
					String projectId = DaoProvider.getAppSettingRepo().getProjId();
					String userId = DaoProvider.getDomainRepo().getCurrentUserId();
					
					// A non-empty prefix ignores the snapshot and runs an unpaged, lowercased
					// search over the whole repository for this user and project. A null result
					// leaves count at 0.
					List<SiteInfoEntity> newItems = DaoProvider.getSiteInfoRepo().searchByUser(prefixString, projectId, userId);

					if (newItems != null) {
						results.values = newItems;
						results.count = newItems.size();
					}
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread and replaces the adapter's rows with the filter result. A
				// count of 0 invalidates the list instead of just notifying a change.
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
