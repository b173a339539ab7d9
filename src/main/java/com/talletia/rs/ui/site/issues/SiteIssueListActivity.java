/*
 * Shows a paged list of one site's issues, read from the local issue repository and narrowed by
 * creator, state and search keyword. initView binds the views and sets up the search bar.
 * initData, which needs the listView from initView, reads the site from the intent, builds the
 * adapters, loads the first page and registers the update receiver. registerEvent wires the two
 * filter tabs, pull refresh, row clicks and the download receiver. The shared state is
 * currentpage, createMan, issueStatus and keyword; every filter, search or reload path sets
 * currentpage to 0 and calls showList, while a pull-up increments it to append the next page.
 */
package com.talletia.rs.ui.site.issues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SiteIssueListActivity extends BaseActivity implements
		PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

	/**
	 * Broadcast actions handled by IssueUpdateReceiver: this one replaces a changed issue in
	 * place, _Add reloads from page 0, and _delete removes the issue from the list.
	 */
	public static final String DATAUPDATEACTION = "com.talletia.rs.ui.project.issues.SiteIssueListActivity";
	
	public static final String DATAUPDATEACTION_ADD = "com.talletia.rs.ui.project.issues.SiteIssueListActivity_Add";
	
	public static final String DATAUPDATEACTION_DELETE = "com.talletia.rs.ui.project.issues.SiteIssueListActivity_delete";
	
	public SearchView mSearchView;
	public RelativeLayout rel_search;
	public TextView tv_cancel;
	private RelativeLayout top_menu;
	
	/**
	 * Rows asked of queryIssues per call, together with currentpage.
	 */
	private static final int PAGESIZE=20;
	
	private SiteIssueAdapter siteIssueAdapter;

	private IssueFilterPopup popupWindowStatusFilter;

	private View view_top;
	private RelativeLayout rlLeft, rlRight;
	private ImageView ivLeft, ivRight;
	private TextView tvLeft, tvRight;
	private PullToRefreshView mPullToRefreshView; // 上下拉刷新view
	private ListView listView;
	private SiteInfoEntity siteInfoEntity;
	private View emptyView;
	/**
	 * Zero-based page index. At 0, showList clears the adapter before adding rows; any higher
	 * value appends to what is shown.
	 */
	private int currentpage = 0;

	private BroadcastReceiver mDownloadDataReciiver;

	/**
	 * Initial creator and state filter keys passed to queryIssues, later replaced by the key of
	 * the entry picked in the filter popup.
	 */
	private String createMan = "0";
	private String issueStatus = "-1";
	
	private String keyword="";
	
	/**
	 * Styles the SearchView's inner views through a runtime id lookup and reflection on its
	 * private fields. Any exception is printed and the remaining styling is skipped, and then the
	 * cancel and query listeners are attached.
	 */
	@SuppressWarnings("deprecation")
	private void initNewSearch(){
  		try {
  			
  			top_menu = (RelativeLayout)findViewById(R.id.top_menu);
  			rel_search = (RelativeLayout)findViewById(R.id.rel_search);
			tv_cancel=(TextView)findViewById(R.id.tv_cancel);
			mSearchView = (SearchView) findViewById(R.id.searchView);
			// The inner edit text has no public id, so it is resolved by name from the framework
			// resources.
			int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			TextView textView = (TextView) mSearchView.findViewById(id);
			textView.setTextSize(12);
			textView.setHeight(10);
			// MIUI devices get no top padding and all others 45px, to place the text inside the
			// shrunken field.
			if(DeviceInfoUtils.isMiui()){
				textView.setPadding(0, 0, 0, 0);
			}else{
				textView.setPadding(0, 45, 0, 0);
			}
			// mSearchPlate and mSearchHintIcon are private SearchView fields; if one is absent,
			// getDeclaredField throws and the catch below skips the rest of the styling.
			Class<?> argClass = mSearchView.getClass();
			Field ownField = argClass.getDeclaredField("mSearchPlate");
			ownField.setAccessible(true);
			View mView = (View)ownField.get(mSearchView);
			mView.setBackgroundColor(Color.TRANSPARENT);
			
			Class<?> ownerClass = mSearchView.getClass();
			Field searchIcon = ownerClass.getDeclaredField("mSearchHintIcon");
			searchIcon.setAccessible(true);
			ImageView mImg = (ImageView)searchIcon.get(mSearchView);
			mImg.setImageResource(R.drawable.search_icon1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	  		tv_cancel.setOnClickListener(new OnClickListener() {
  			//取消按钮 取消输入的内容，返回筛选列表
  			@Override
  			public void onClick(View v) {
  				rel_search.setVisibility(View.GONE);
  				top_menu.setVisibility(View.VISIBLE);
  				// Submitting the empty query goes through the listener below, which clears keyword
  				// and reloads page 0, so the list returns to the filter-only results.
  				mSearchView.setQuery("", true);
  			}
  		});
  		
  		// Both callbacks reload from page 0, so the list follows each keystroke as well as an
  		// explicit submit.
  		mSearchView.setOnQueryTextListener(new OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Stores the keyword, restarts paging and reloads the list with the new keyword.
				keyword=query;
				currentpage = 0;
				showList();
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Runs on every edit, including the clear done by the cancel button.
				keyword=newText;
				currentpage = 0;
				showList();
				return true;
			}
		});		
  	}

	@Override
	public int getContentView() {
		return R.layout.activity_site_issue;
	}

	@Override
	public void initData() {
		// showList reads the project id and site id from this entity, so the "siteInfo" extra must
		// be present before the first load below.
		siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
		popupWindowStatusFilter = new IssueFilterPopup(this);
		siteIssueAdapter = new SiteIssueAdapter(this);
		listView.setAdapter(siteIssueAdapter);
		showList();
		
        dataUpdateBrocastReceiver=new IssueUpdateReceiver();
		
		IntentFilter filter=new IntentFilter();
		filter.addAction(DATAUPDATEACTION);
		filter.addAction(DATAUPDATEACTION_ADD);
		filter.addAction(DATAUPDATEACTION_DELETE);
		// From Android 13 a dynamically registered receiver must declare whether it is exported;
		// NOT_EXPORTED keeps other apps from delivering these actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(dataUpdateBrocastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dataUpdateBrocastReceiver, filter);
		}
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(R.string.issue_site_problem);
		// With the ISSUE permission the toolbar gets a register-issue icon and a search icon;
		// without it, only search is offered.
		if(DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.ISSUE)){
			setRightSearchAndMenuIcon(R.drawable.attemtion, R.drawable.common_search_img, 
					  new OnClickListener() {
				   	@Override
				   	public void onClick(View v) {
						startActivity(new Intent(ctx, SiteIssueRegistActivity.class).putExtra("siteInfo", siteInfoEntity));
					}
				},new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Search and the filter menu share the top area, so one is hidden whenever
						// the other is shown.
						top_menu.setVisibility(View.GONE);
						rel_search.setVisibility(View.VISIBLE);
					}
				});
		}else{
			setRightIcon(R.drawable.search_icon, new OnClickListener() {
				@Override
				public void onClick(View view) {
	  				rel_search.setVisibility(View.VISIBLE);
	  				top_menu.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void initView() {
		// The left tab filters by creator and the right tab by state (see registerEvent); view_top
		// is the anchor below which the shared popup drops.
		view_top = findViewById(R.id.view_top);
		rlLeft = (RelativeLayout) findViewById(R.id.rl_site_issue_left);
		tvLeft = (TextView) findViewById(R.id.tv_site_issue_left);
		ivLeft = (ImageView) findViewById(R.id.iv_site_issue_left);
		rlRight = (RelativeLayout) findViewById(R.id.rl_site_issue_right);
		tvRight = (TextView) findViewById(R.id.tv_site_issue_right);
		ivRight = (ImageView) findViewById(R.id.iv_site_issue_right);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.view_pull_to_refresh);
		listView = (ListView) findViewById(R.id.lv_issue_list_new);
		emptyView = findViewById(R.id.empty);
		// The list shows emptyView when the adapter has no rows, and tapping it starts a header
		// refresh (see registerEvent).
		listView.setEmptyView(emptyView);
		initNewSearch();
	}
	
	
    private IssueUpdateReceiver dataUpdateBrocastReceiver;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null checks cover an activity destroyed before initData or registerEvent registered the receivers.
		if (dataUpdateBrocastReceiver != null) {
			unregisterReceiver(dataUpdateBrocastReceiver);
		}
		if (mDownloadDataReciiver != null) {
			unregisterReceiver(mDownloadDataReciiver);
		}
	}
	
	/**
	 * Keeps the shown list in step with issue changes broadcast while the list is open. The update
	 * and delete broadcasts must carry an "issueInfo" extra whose IssueID is set, because it is
	 * compared with each row's id.
	 */
	private class IssueUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DATAUPDATEACTION.equals(action)) {
				IssueInfoEntity issueInfoEntity = (IssueInfoEntity) intent.getSerializableExtra("issueInfo");

				//更新本地adapter list ,刷新listview
				final List<IssueInfoEntity> issues = siteIssueAdapter.getItems();
				// Each row whose id matches is swapped for the broadcast entity at the same
				// position. Example: rows [A, B, C] with an updated B' become [A, B', C].
				for(int i = 0; i < issues.size(); i++){
					if(issues.get(i).getIssueID().equals(issueInfoEntity.getIssueID())){
						issues.remove(i);
						issues.add(i, issueInfoEntity);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						siteIssueAdapter.replaceAll(issues);
					}
				});
				
			}else if(action.equals(DATAUPDATEACTION_ADD)){
				currentpage=0;
				showList();
			}else if(DATAUPDATEACTION_DELETE.equals(action)){
				IssueInfoEntity issueInfoEntity = (IssueInfoEntity) intent.getSerializableExtra("issueInfo");
				//更新本地adapter list ,刷新listview
				final List<IssueInfoEntity> issues = siteIssueAdapter.getItems();
				// Removes matching rows from the live list; the result is then pushed to the
				// adapter on the UI thread.
				for(int i = 0; i < issues.size(); i++){
					if(issues.get(i).getIssueID().equals(issueInfoEntity.getIssueID())){
						issues.remove(i);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						siteIssueAdapter.replaceAll(issues);
					}
				});
			}
		}
		
	}
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉刷新
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				++currentpage;
				showList();
				view.onFooterRefreshComplete(); // 刷新完成
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent serviceIntent = new Intent(ctx, DowloadIntentService.class);
				String[] serviceNamelist = { "SiteInfoData" };
				serviceIntent.putExtra("serviceList", serviceNamelist);
				serviceIntent.putExtra("downloadMode", 1);
				serviceIntent.setAction("com.talletia.rs.service.DowloadIntentService");
				serviceIntent.setPackage(ctx.getPackageName());
				startService(serviceIntent);
				view.onHeaderRefreshComplete(); // 刷新完成
			}
		}, 1000);
	}

	@Override
	protected void registerEvent() {
		super.registerEvent();

		rlLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tab is highlighted with an up arrow while its popup is open; the popup's
				// dismiss listener resets both tabs to the normal color and down arrow.
				tvLeft.setTextColor(ctx.getResources().getColor(
						R.color.task_status_approval));
				ivLeft.setBackgroundResource(R.drawable.top);
				List<KeyValueEntity> entities = IssueModel
						.getIssueFilterByCreator(ctx);
				// Passing the tab's current label lets the popup color the option that is already
				// selected.
				popupWindowStatusFilter.setFilterValue(tvLeft.getText()
						.toString().trim());
				popupWindowStatusFilter.showPopup(view_top, entities,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								popupWindowStatusFilter.dismissPopup();
								tvLeft.setTextColor(ctx.getResources().getColor(
										R.color.common_text_777));
								ivLeft.setBackgroundResource(R.drawable.buttom);
								KeyValueEntity en = (KeyValueEntity) parent
										.getItemAtPosition(position);
								// The label shows the option's value, while its key becomes the
								// filter passed to queryIssues, and the list restarts from page 0.
								tvLeft.setText(en.value);
								createMan = en.key;
								currentpage=0;
								showList();
							}
						});
			}
		});

		rlRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvRight.setTextColor(ctx.getResources().getColor(
						R.color.task_status_approval));
				ivRight.setBackgroundResource(R.drawable.top);
				List<KeyValueEntity> entities = IssueModel
						.getSiteIssueFilterByState(ctx);
				popupWindowStatusFilter.setFilterValue(tvRight.getText()
						.toString().trim());
				popupWindowStatusFilter.showPopup(view_top, entities,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								popupWindowStatusFilter.dismissPopup();
								tvRight.setTextColor(ctx.getResources().getColor(
										R.color.common_text_777));
								ivRight.setBackgroundResource(R.drawable.buttom);
								KeyValueEntity en = (KeyValueEntity) parent
										.getItemAtPosition(position);
								tvRight.setText(en.value);
								// Same flow as the left tab, but the chosen key becomes the state
								// filter.
								issueStatus = en.key;
								currentpage=0;
								showList();
							}
						});
			}
		});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		emptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPullToRefreshView.headerRefreshing();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked issue and the site are passed on so the detail screen has both.
				IssueInfoEntity issueInfoEntity = (IssueInfoEntity) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(ctx, SiteIssueDetailActivity.class)
						.putExtra("issueInfo", issueInfoEntity).putExtra(
								"siteInfo", siteInfoEntity);
				startActivity(intent);
			}
		});
		// Reloads page 0 when the download service reports success for "siteIssueInfoData"; other
		// services and failures leave the list alone. The receiver is released in onDestroy.
		mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(this, new DownloadReceivers.ReceiverCallback() {

			@Override
			public void onSuccess(Intent intent) {
				String serviceName = intent.getStringExtra("serviceName");
				if("siteIssueInfoData".equals(serviceName)){
					currentpage=0;
					showList();
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	/**
	 * Loads one page for the current filters, the site's project and id, keyword, PAGESIZE and
	 * currentpage. It runs on the UI thread because it changes the adapter. Example: after two
	 * footer refreshes currentpage is 2, and the rows for page 2 at size 20 are appended after the
	 * rows already shown.
	 */
	public void showList(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(currentpage==0){
					siteIssueAdapter.clear();
				}
				siteIssueAdapter.getItems().addAll(
						DaoProvider.getIssueInfoRepo().queryIssues(createMan,
								issueStatus, siteInfoEntity.getProjectId(),
								siteInfoEntity.getId(),keyword,PAGESIZE,currentpage));
				siteIssueAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Option rows for the filter popup; the row whose value equals filterValue is drawn in the
	 * approval color and all others in the complete color.
	 */
	private class FilterOptionAdapter extends
			FilterableListAdapter<KeyValueEntity> {

		private String filterValue;
		private Context context2;
		
		public FilterOptionAdapter(Context context) {
			super(context, R.layout.popup_item_task_list_new,
					new ArrayList<KeyValueEntity>());
			this.context2 = context;
		}

		@Override
		public void convert(ViewHolder holder, KeyValueEntity item) {
			TextView tv = (TextView) holder.findView(R.id.tv_item_task_list_popup_new);
			tv.setText(item.value);
			// A null or empty filterValue leaves every row in the normal color.
			if (!StringUtils.isEmpty(filterValue)
					&& filterValue.equals(item.value))
				tv.setTextColor(context2.getResources().getColor(
						R.color.task_status_approval));
			else
				tv.setTextColor(context2.getResources().getColor(
						R.color.task_status_complete));
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.value);
		}

		public void setFilterValue(String f) {
			this.filterValue = f;
		}
	}

	/**
	 * Holds an inner PopupWindow that renders the option list below an anchor view. The item-click
	 * listener is replaced on each showPopup, so one instance can serve both filter tabs.
	 */
	private class IssueFilterPopup extends PopupWindow {
		private PopupWindow popupWindow = null;
		private FilterOptionAdapter adapter;
		private final ListView listView;
		private Context context;

		public IssueFilterPopup(Context ctx) {
			this.context = ctx;
			LayoutInflater lInflater = LayoutInflater.from(this.context);
			View view = lInflater.inflate(R.layout.popup_task_list_new, null);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A focusable popup with a background drawable is dismissed by touches outside it;
			// touches on its root view that the list does not consume also dismiss it.
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));

			view.setFocusable(true);
			view.setFocusableInTouchMode(true);

			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return true;
				}
			});
			// Resets both tabs because the popup does not track which one opened it.
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					tvLeft.setTextColor(context.getResources().getColor(
							R.color.common_text_777));
					ivLeft.setBackgroundResource(R.drawable.buttom);
					tvRight.setTextColor(context.getResources().getColor(
							R.color.common_text_777));
					ivRight.setBackgroundResource(R.drawable.buttom);
				}
			});

			listView = (ListView) view
					.findViewById(R.id.lv_task_list_popup_new);
			adapter = new FilterOptionAdapter(ctx);
			listView.setAdapter(adapter);
		}

		public void dismissPopup() {
			if (popupWindow != null && popupWindow.isShowing())
				popupWindow.dismiss();
		}

		public void showPopup(View view, List<KeyValueEntity> entities,
				OnItemClickListener onItemClickListener) {
			// Showing only when hidden avoids a second showAsDropDown on an open window.
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(view);
			}

			// A null or empty option list keeps the options from the previous call instead of
			// blanking the popup.
			if (!ListUtils.isEmpty(entities)) {
				adapter.replaceAll(entities);
				adapter.notifyDataSetChanged();
			}

			if (onItemClickListener != null)
				listView.setOnItemClickListener(onItemClickListener);
		}

		public void setFilterValue(String the) {
			adapter.setFilterValue(the);
		}
	}

	/**
	 * Renders one issue row. Rows are recycled through ViewHolder, so each field is set on every
	 * call.
	 */
	public class SiteIssueAdapter extends
			FilterableListAdapter<IssueInfoEntity> {
		private final Context context;

		public SiteIssueAdapter(Context ctx) {
			super(ctx, R.layout.item_site_issue_list,
					new ArrayList<IssueInfoEntity>());
			this.context = ctx;
		}

		@Override
		public void convert(ViewHolder holder, IssueInfoEntity item) {
			TextView tvMainDesc = (TextView) holder.findView(R.id.tv_issue_main_issue_desc);
			TextView tvMainCode = (TextView) holder.findView(R.id.tv_issue_main_code);
			// A missing description is shown as empty and its view hidden below; a missing title
			// falls back to the no-data string.
			tvMainDesc.setText(item.getIssueDesc() == null ? "" : item.getIssueDesc());
			tvMainCode.setText(item.getIssueTitle() == null
					? SiteIssueListActivity.this.getResources().getString(R.string.sitelogsactivity_no_data)
					: item.getIssueTitle());
			if(item.getIssueDesc() == null){
				tvMainDesc.setVisibility(View.GONE);
			}else{
				tvMainDesc.setVisibility(View.VISIBLE);
			}
			holder.setText(R.id.tv_issue_main_expected_solution_day, DateUtils.formatDateZeroPadded(item.getPlanSolveDate()));

			TextView tv_status = (TextView) holder.findView(R.id.tv_issue_main_status);
			// Cleared first so a recycled row does not keep the previous issue's status when this
			// one is blank or unmatched.
			tv_status.setText("");
			if (!StringUtils.isBlank(item.getIssueState())){
				// Status is matched against fixed id strings. A blank or unmatched state leaves
				// tv_status empty.
				if(IssueInfoEntity.SiteIssueState.WAITING.equals(item.getIssueState())) {
					tv_status.setText(context.getResources().getString(R.string.siteissue_state_waiting));
					tv_status.setTextColor(context.getResources().getColor(R.color.common_text_blue));
				}else if (IssueInfoEntity.SiteIssueState.INPROCESS.equals(item.getIssueState())) {
					tv_status.setText(context.getResources().getString(R.string.siteissue_state_inprocess));
					tv_status.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
				}else if (IssueInfoEntity.SiteIssueState.REQUEST_CLOSE.equals(item.getIssueState())) {
					tv_status.setText(context.getResources().getString(R.string.siteissue_state_request_close));
					tv_status.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
				}else if (IssueInfoEntity.SiteIssueState.CLOSED.equals(item.getIssueState())) {
					tv_status.setText(context.getResources().getString(R.string.siteissue_state_closed));
					tv_status.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
				}else if (IssueInfoEntity.SiteIssueState.REJECTED.equals(item.getIssueState())) {
					tv_status.setText(context.getResources().getString(R.string.siteissue_state_rejected));
					tv_status.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
				}else if (IssueInfoEntity.SiteIssueState.UPGRADE.equals(item.getIssueState())) {
					tv_status.setText(context.getResources().getString(R.string.siteissue_state_upgrade));
					tv_status.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
				}
			}

			// 创建人显示为本地化名字+id
			ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(item.getCreateMan());
			// The creator is shown as "name(userId)". If no project user is found, the creator
			// view is cleared.
			if(projectUserEntity != null){
				holder.setText(R.id.tv_issue_main_creator, LocaleUtils.getLocalizedUserName(context,projectUserEntity)+"("+projectUserEntity.getUserID()+")");
			}else{
				holder.setText(R.id.tv_issue_main_creator, "");
			}
			
			// Creation date uses the same zero-padded format as the planned solve date above.
			holder.setText(R.id.tv_issue_main_creation_date, DateUtils.formatDateZeroPadded(item.getCreateDate()));
		}
	}

}
