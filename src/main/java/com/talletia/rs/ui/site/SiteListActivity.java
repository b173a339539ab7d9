/*
 * Shows the current user's sites in the current project as a paged, searchable list, and either
 * hands the tapped site back to the screen that opened this one or opens the site's detail screen.
 * initView reads the project and user ids, sets the title and maps the "ActivityName" extra to
 * identity. initData builds the adapter and loads page 0; it uses views that initView assigns, so
 * initView must run first. querySiteDatasByType picks a repository query from QUERY_TYPE and
 * appends the rows, clearing the list first when currentpage is 0. Pulling down starts a download
 * service, and the broadcast receiver registered in registerEvent reloads page 0 when the download
 * succeeds.
 */
package com.talletia.rs.ui.site;

import android.app.Activity;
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
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.ui.project.issues.NewIssuesRegistActivity;
import com.talletia.rs.ui.site_scanner.ScanActivity;
import com.talletia.rs.ui.site_scanner.ScannerInfoActivity;
import com.talletia.rs.ui.task.AddTaskActivity;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SiteListActivity extends BaseActivity {

	/**
	 * Rows requested from the repository per page, for both the plain list and the paged search.
	 */
	private final static int PAGESIZE = 20;
	private CommonSearchViewNew commonSearchViewNew;
	private PullToRefreshView refreshView;
	private ListView taskListView;
	private SiteListAdapter adapter;
	/**
	 * Zero-based page index shared by all loads; while it is 0, querySiteDatasByType clears the
	 * adapter before adding rows, and each footer pull increments it.
	 */
	private int currentpage = 0;
	/**
	 * Chooses the repository query in querySiteDatasByType; onQueryChanged sets 3 for a non-empty
	 * query and -1 otherwise, and any value other than 1, 2 or 3 loads the unfiltered paged list.
	 */
	private int QUERY_TYPE = -1;
	private String queryString = null;
	private View empty;
	private String projectId;
	private String userId;
	/**
	 * Also 3 for NewIssuesRegistActivity, 4 for ScannerInfoActivity and 5 for ScanActivity; it
	 * stays 0 when the extra is missing or unknown, which makes a tap open the detail screen.
	 */
	private int identity; // 标识，为1时表示由AddTaskActivity启动，为2时表示由SignInOrOutActivity启动
	public RelativeLayout top_menu;
	
	/**
	 * Matched against the "ActivityName" extra in initView and mapped to SCAN_ACTIVITY_TYPE.
	 */
	private final String SCAN_ACTIVITY = "ScanActivity";
	private final int SCAN_ACTIVITY_TYPE = 5;

	@Override
	public int getContentView() {
		return R.layout.activity_site_list_new;
	}

	@Override
	public void initData() {
		commonSearchViewNew.setListView(taskListView);
		adapter = new SiteListAdapter(this);
		taskListView.setAdapter(adapter);
		// currentpage is still 0 here, so this first load starts from an empty adapter.
		querySiteDatasByType(currentpage, PAGESIZE);

	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		// Tapping the search icon swaps the top menu for the search view; onClear swaps them back.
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
		Intent intent = getIntent();
		String activityName = intent.getStringExtra("ActivityName");
		userId = DaoProvider.getDomainRepo().getCurrentUserId();

		// The count is read once here and is not updated after a refresh or download.
		setTitle(String.format(getResources().getString(R.string.sitelistactivity_title),
				DaoProvider.getSiteInfoRepo().countByUser(projectId,userId)));
		
		// Names that match none of the branches leave identity at its default of 0.
		if (activityName != null) {
			if (activityName.equals("AddTaskActivity")) {
				identity = 1;
			} else if (activityName.equals("SignInOrOutActivity")) {
				identity = 2;
			} else if (activityName.equals("NewIssuesRegistActivity")) {
				identity = 3;
			} else if (activityName.equals("ScannerInfoActivity")) {
				identity = 4;
			} else if(activityName.equals(SCAN_ACTIVITY)){
				identity = SCAN_ACTIVITY_TYPE;
			}
		}
		top_menu = (RelativeLayout)findViewById(R.id.top_menu);
		
		refreshView = (PullToRefreshView) findViewById(R.id.view_new_site_task_refresh);
		taskListView = (ListView) findViewById(R.id.lv_new_site_task_list);
		taskListView.setTextFilterEnabled(true);

		empty = findViewById(R.id.ll_empty);
		taskListView.setEmptyView(empty);
		commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
		commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {

			@Override
			public void onQueryChanged(String query, boolean queryImmediately) {
				// For example, typing "ab" sets type 3 and loads the first page of matches, while
				// clearing the text goes back to the plain paged list.
				if (!StringUtils.isEmpty(query)) {
					QUERY_TYPE = 3;
				} else {
					QUERY_TYPE = -1;
				}
				queryString = query;
				// a new query starts again from the first page
				currentpage = 0;
				querySiteDatasByType(0, PAGESIZE);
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
		// The receiver only exists once registerEvent has assigned it.
		if (mDownloadDataReciiver != null) {
			unregisterReceiver(mDownloadDataReciiver);
		}
		super.onDestroy();
	}

	/**
	 * Rows come from the inherited item list; the activity fills that list page by page, and
	 * SiteFilter can replace it with repository search results.
	 */
	public static class SiteListAdapter extends FilterableListAdapter<SiteInfoEntity> {

		private class SiteFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// The snapshot is taken from items the first time filtering runs and is never
				// refreshed afterwards, so later page loads are not part of it.
				synchronized (lock) {
					if (allSites == null)
						allSites = new ArrayList<SiteInfoEntity>(items);
				}

				// An empty constraint restores a copy of the snapshot instead of querying the
				// repository.
				if (constraint == null || constraint.length() == 0) {
					synchronized (lock) {// 同步块
						List<SiteInfoEntity> list = new ArrayList<SiteInfoEntity>(allSites);
						results.values = list;
						results.count = list.size();
					}
				} else {
					// The keyword is lowercased and searched with the project and user ids read
					// fresh from the repositories, not the activity's fields.
					String filterString = constraint.toString().toLowerCase();
					String projectId = DaoProvider.getAppSettingRepo().getProjId();
					String userId = DaoProvider.getDomainRepo().getCurrentUserId();
					List<SiteInfoEntity> matchValues = DaoProvider.getSiteInfoRepo().listByKeyword(filterString, projectId, userId);
					if (matchValues != null) {
						results.values = matchValues;
						results.count = matchValues.size();
					}

				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The results replace the adapter's list outright; with no rows the view is told
				// the data is invalid rather than changed.
				items = (List<SiteInfoEntity>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}

			}

		}

		private final Object lock = new Object();
		private List<SiteInfoEntity> allSites;
		private SiteFilter filter2;

		public SiteListAdapter(Context context) {
			super(context, R.layout.item_site_list_new, new ArrayList<SiteInfoEntity>());
		}

		/**
		 * Read once, when the adapter is constructed; when true, convert hides the address row.
		 */
		private boolean isGeProject = SharedPrefsUtil.getBoolean3(RsApplicationLike.getContext(), ChangeProjectActivity.PREF_CURRENT_IS_GE_PRJ, false);

		@Override
		public void convert(ViewHolder holder, SiteInfoEntity item) {
			// A null item blanks all four text fields.
			if (item == null) {
				holder.setText2(R.id.site_name, "");
				holder.setText2(R.id.item_site_model, "");
				holder.setText2(R.id.item_site_list_subcontractor, "");
				holder.setText2(R.id.item_site_list_address, "");

			} else {
				// For example, code "S01" with name "Tower" shows "S01/Tower", while the same code
				// with name "NA" shows just "S01".
				if (isEmptyText(item.getName())) {
					holder.setText2(R.id.site_name, "" + (item.getCode() == null ? "" : item.getCode()));
				} else {
					holder.setText2(R.id.site_name, (item.getCode() == null ? "" : item.getCode()) + "/" + item.getName());
				}
				holder.setText2(R.id.item_site_model, item.getScopeName());
				holder.setText2(R.id.item_site_list_subcontractor, item.getOperateSiteCode());

				// Worked example: city "Lyon", area "East" and sub-region "North" give "Lyon
				// East/North", and address "12 Rd" is then appended with no separator, giving
				// "Lyon  East/North12 Rd".
				String city = "";
				String area = "";
				if (isEmptyText(item.getCity())) {
					city = "" + " ";
				} else {
					city = item.getCity() + " ";
				}

				if (isEmptyText(item.getArea())) {
					area = city + " " + (item.getSubRegion() == null ? "" : item.getSubRegion());
				} else {
					area = city + " " + item.getArea()
							+ (item.getSubRegion() == null ? "" : ("/" + item.getSubRegion()));

				}

				if (isEmptyText(item.getAddress())) {
					area = "" + area;
				} else {
					area = area + item.getAddress();
				}

				holder.setText2(R.id.item_site_list_address, area);
				if(isGeProject){
					holder.findView(R.id.item_site_list_address_layout).setVisibility(View.GONE);
				}
			}

		}

		/**
		 * Treats null, "", "anyType{}" and "NA" all as blank text.
		 */
		public boolean isEmptyText(String text) {
			if (TextUtils.isEmpty(text)) {
				return true;
			} else if (text.equals("anyType{}")) {
				return true;
			} else if (text.equals("NA")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Filter getFilter() {
			// Created lazily, and one instance is reused for the adapter's lifetime.
			if (filter2 == null) {
				filter2 = new SiteFilter();
			}
			return filter2;
		}
	}

	public void querySiteDatasByType(final int pageindex, final int pageSize) {
		// The whole block, including the repository query, runs on the UI thread whichever
		// callback calls it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				List<SiteInfoEntity> list = null;
				if (QUERY_TYPE == 1) {
					list = DaoProvider.getSiteInfoRepo().searchByUser(queryString, projectId, userId);
				} else if (QUERY_TYPE == 2) {
					list = DaoProvider.getSiteInfoRepo().listByKeyword(queryString, projectId, userId);
				} else if (QUERY_TYPE == 3) {
					list = DaoProvider.getSiteInfoRepo().searchPageByUser(queryString, projectId, userId, pageindex,
							pageSize);
				} else {
					list = DaoProvider.getSiteInfoRepo().listPageByUser(userId, pageindex, pageSize, projectId);
				}

				// The check reads the currentpage field, so callers reset the field, not just the
				// argument, to replace the list.
				if (currentpage == 0) {
					adapter.clear();
				}
				if (list != null) {
					// Rows are appended straight onto the adapter's list, so page 1 follows page 0
					// in the same list.
					adapter.getItems().addAll(list);

					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	private BroadcastReceiver mDownloadDataReciiver;

	public void refreshTaskInfoList() {
		// Asks the download service for "SiteData" in download mode 1, with the package set so the
		// intent stays inside this app.
		Intent intent = new Intent(SiteListActivity.this.ctx, DowloadIntentService.class);
		intent.putExtra("serviceList", new String[] { "SiteData" });
		intent.putExtra("downloadMode", 1);
		intent.setAction("com.talletia.rs.service.DowloadIntentService");
		intent.setPackage(SiteListActivity.this.ctx.getPackageName());
		SiteListActivity.this.startService(intent);

		// The spinner is closed after one second whether or not the download has finished; the
		// receiver callbacks close it again when it ends.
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
				refreshView.headerRefreshing();
			}
		});

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// When workModel is false, nothing is downloaded; the spinner closes and the
				// offline message is shown.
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
				// After a one-second delay the next page is loaded and appended, using the current
				// QUERY_TYPE, so a paged search keeps paging its matches.
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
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
				SiteInfoEntity entity = (SiteInfoEntity) parent.getItemAtPosition(position);
				// Identities 1 to 5 return the site with RESULT_OK and close this screen, so the
				// caller gets it back as its activity result; any other identity keeps this list
				// open and starts NewSiteInfoActivity.
				if (identity == 1) {
					Intent intent = new Intent(ctx, AddTaskActivity.class);
					intent.putExtra("siteInfo", entity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}  else if (identity == 2) {
					Intent intent = new Intent(ctx, SignInOrOutActivity.class);
					intent.putExtra("siteInfo", entity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if (identity == 3) {
					Intent intent = new Intent(ctx, NewIssuesRegistActivity.class);
					intent.putExtra("siteInfo", entity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if (identity == 4) {
					Intent intent = new Intent(ctx, ScannerInfoActivity.class);
					intent.putExtra("siteInfo", entity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if(identity == SCAN_ACTIVITY_TYPE){
					Intent intent = new Intent(ctx, ScanActivity.class);
					intent.putExtra("siteInfo", entity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(ctx , NewSiteInfoActivity.class);
					intent.putExtra("siteInfo", entity);
					startActivity(intent);
				}
			}

		});

		// On success the list reloads from page 0 so the new data replaces it; on failure the
		// current rows stay and an error message is shown.
		mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(ctx, new DownloadReceivers.ReceiverCallback() {

			@Override
			public void onSuccess(Intent intent) {
				closeProgressDialog();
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
}
