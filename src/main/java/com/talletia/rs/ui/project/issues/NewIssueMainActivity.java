/*
 * Shows a paged, filterable list of issues read from the local database, with three dropdown
 * filters (creator, category, status), a keyword search and pull-to-refresh. Every filter pick,
 * search change, add broadcast and finished issue download sets currentpage to 0 and calls
 * showList, which clears the adapter and loads the first page; a footer pull raises the page and
 * appends. A header pull only starts the download service, and the download receiver reloads the
 * list once "IssueData" arrives. DataUpdateReceiver swaps one edited row in place by its list
 * position. initView must run before initData and registerEvent, since both use the views it looks
 * up.
 */
package com.talletia.rs.ui.project.issues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewIssueMainActivity extends BaseActivity implements
		PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
	
	/**
	 * Action for an edited issue: the intent carries the new entity under "issueInfo" and its row
	 * position under "clickIndex", the same keys the item click passes to the detail screen.
	 */
	public static final String DATAUPDATEACTION = "com.talletia.rs.ui.project.issues.NewIssueMainActivity";

	/**
	 * Action that makes DataUpdateReceiver reload the list from page 0.
	 */
	public static final String DATAUPDATEACTION_ADD = "com.talletia.rs.ui.project.issues.NewIssueMainActivity_Add";
	
	private View view_top;
	// 创建人
	private RelativeLayout rlLeft;
	private TextView tvLeft;
	private ImageView ivLeft;

	// 问题类别
	private RelativeLayout rlMiddle;
	private TextView tvMiddle;
	private ImageView ivMiddle;

	// 问题状态
	private RelativeLayout rlRight;
	private TextView tvRight;
	private ImageView ivRight;
	//传递过来的值
	private String sourceActivity;
	// Status filter内容
	private StatusFilterPopup popupWindowStatusFilter;

	private RelativeLayout top_menu;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private View emptyView;
	private IssueMainAdapter issueMainAdapter;

	/**
	 * Filter values go unchanged into queryIssues; they keep these starting values until a popup
	 * item's key replaces them.
	 */
	private String createMan = "-1";// 创建人ID
	/**
	 * Replaced in initData by the "problemCategore" intent extra when that extra is not blank.
	 */
	private String problemCategore = "0";// 问题类别ID
	private String problemStatus = "-1";// 问题状态

	private String keyword = "";
	private String projectId = "";

	private String siteId = "";

	/**
	 * Returned by DownloadReceivers so onDestroy can unregister it.
	 */
	private BroadcastReceiver mDownloadDataReciiver;
	/**
	 * Page-view event id from startEvent, passed back to the repository in onResume, onPause and
	 * onDestroy.
	 */
	private String record_id;

	@Override
	public int getContentView() {
		return R.layout.activity_issue_main_new;
	}

	@Override
	public void initData() {
		// Starts the page-view event under this class's simple name; the returned id is kept for
		// the later lifecycle calls.
		record_id = DaoProvider.getPVInfoRepo().startEvent(this,
				this.getClass().getSimpleName());
		commonSearchViewNew.setListView(listView);
		if(StringUtils.isBlank(getIntent().getStringExtra("problemCategore"))){
			
		}else{
			problemCategore = getIntent().getStringExtra("problemCategore");
		}
		sourceActivity = getIntent().getStringExtra("sourceActivity");
		projectId = getIntent().getStringExtra("projectId");
		siteId = getIntent().getStringExtra("siteId");
		// Opened from the site info screen, the category bar is hidden, so the category filter
		// stays at its default or intent value for the life of the screen.
		if(!StringUtils.isBlank(sourceActivity)&&sourceActivity.equals("NewSiteInfoActivity")){
			rlMiddle.setVisibility(View.GONE);
		}
		// The adapter must exist before showList runs, because its posted runnable reads and fills
		// issueMainAdapter.
		issueMainAdapter = new IssueMainAdapter(this);
		listView.setAdapter(issueMainAdapter);
		showList();
		// Registered for both update actions here and unregistered in onDestroy.
		dataUpdateBrocastReceiver = new DataUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DATAUPDATEACTION);
		filter.addAction(DATAUPDATEACTION_ADD);
		registerReceiver(dataUpdateBrocastReceiver, filter);
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(R.string.issue_manager);
		// The first listener opens the registration screen with sourceActivity and siteId. The
		// second swaps the filter bar for the search view, and onClear in initView swaps them
		// back.
		setRightSearchAndMenuIcon(R.drawable.attemtion,
				R.drawable.common_search_img, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent localIntent = new Intent(ctx,
								NewIssuesRegistActivity.class);
						localIntent.putExtra("sourceActivity", sourceActivity);
						localIntent.putExtra("siteId", siteId);
						startActivity(localIntent);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commonSearchViewNew.setVisibility(View.VISIBLE);
						top_menu.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void initView() {
		// Pushed onto the shared ActivityStack here and removed in onDestroy.
		ActivityStack.getInstance().push(this);
		view_top = findViewById(R.id.view_top);
		// 创建人
		rlLeft = (RelativeLayout) findViewById(R.id.rl_new_issue_main_left);
		tvLeft = (TextView) findViewById(R.id.tv_new_issue_main_left);
		ivLeft = (ImageView) findViewById(R.id.iv_new_issue_main_left);

		// 问题类别
		rlMiddle = (RelativeLayout) findViewById(R.id.rl_new_issue_main_middle);
		tvMiddle = (TextView) findViewById(R.id.tv_new_issue_main_middle);
		ivMiddle = (ImageView) findViewById(R.id.iv_new_issue_main_middle);

		// 问题状态
		rlRight = (RelativeLayout) findViewById(R.id.rl_new_issue_main_right);
		tvRight = (TextView) findViewById(R.id.tv_new_issue_main_right);
		ivRight = (ImageView) findViewById(R.id.iv_new_issue_main_right);

		top_menu = (RelativeLayout) findViewById(R.id.top_menu);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.view_pull_to_refresh);
		listView = (ListView) findViewById(R.id.lv_issue_list_new);
		emptyView = findViewById(R.id.empty);
		// The ListView shows emptyView while the adapter has no rows; registerEvent makes a tap on
		// it start a header refresh.
		listView.setEmptyView(emptyView);
		commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
		commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {

			@Override
			public void onQueryChanged(String query, boolean isSubmit) {
				// A new query resets to page 0, so showList clears the rows and loads the first
				// page for the new keyword instead of appending.
				keyword = query;
				currentpage = 0;
				showList();
			}

			@Override
			public void onClear() {
				commonSearchViewNew.setVisibility(View.GONE);
				top_menu.setVisibility(View.VISIBLE);
			}
		}, true);
		// One popup serves all three filter bars; each bar sets its own options and item listener
		// before showing it.
		popupWindowStatusFilter = new StatusFilterPopup(this);
	}

	private CommonSearchViewNew commonSearchViewNew;
	private DataUpdateReceiver dataUpdateBrocastReceiver;
	/**
	 * Each query asks for at most PAGESIZE rows for page currentpage. Page 0 replaces the adapter
	 * contents, and any higher page is appended.
	 */
	private static final int PAGESIZE = 20;
	private int currentpage = 0;

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().remove(this);
		DaoProvider.getPVInfoRepo().discardIfShort(record_id);
		super.onDestroy();
		// Both receivers may be null if onDestroy comes before the code that registers them, so
		// each is checked first.
		if(dataUpdateBrocastReceiver!=null){
		    this.unregisterReceiver(dataUpdateBrocastReceiver);
    	}
		if (mDownloadDataReciiver != null) {
			this.unregisterReceiver(mDownloadDataReciiver);
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After a one second delay the page number goes up by one and the next page is appended.
		// Since the runnable runs on the UI thread, showList's work finishes before the footer
		// spinner is stopped.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentpage = currentpage + 1;
				showList();
				view.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Resets the page and starts the download service for "IssueData" only. The header spinner
		// stops right away, and the rows are reloaded later by the download receiver's onSuccess,
		// not here.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentpage = 0;
				Intent localIntent = new Intent(ctx, DowloadIntentService.class);
				localIntent.putExtra("serviceList", new String[] { "IssueData" });
				localIntent.putExtra("downloadMode", 1);
				localIntent
						.setAction("com.talletia.rs.service.DowloadIntentService");
				localIntent.setPackage(ctx.getPackageName());
				startService(localIntent);
				view.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume: pausing finishes the page-view event and resuming updates its
		// start time, so only visible time is counted.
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
		// 创建人
		rlLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvLeft.setTextColor(ctx.getResources().getColor(
						R.color.task_status_approval));
				ivLeft.setBackgroundResource(R.drawable.top);
				List<KeyValueEntity> list = IssueModel
						.getIssueFilterByCreator(ctx);
				// Matching is by display text, not by key: KeyValueAdapter highlights the option
				// whose value equals this label.
				popupWindowStatusFilter.setSelectedValue(tvLeft.getText().toString().trim());
				popupWindowStatusFilter.showPopup(view_top, list,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popupWindowStatusFilter.hidePopup();
								tvLeft.setTextColor(ctx.getResources()
										.getColor(R.color.common_text_777));
								ivLeft.setBackgroundResource(R.drawable.buttom);
								KeyValueEntity statusFilterItem = (KeyValueEntity) parent
										.getItemAtPosition(position);
								tvLeft.setText(statusFilterItem.value);
								// The key, not the shown value, becomes the creator filter passed
								// to queryIssues.
								createMan = statusFilterItem.key;
								currentpage=0;	
								showList();
							}
						});
			}
		});

		// 问题类别
		rlMiddle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvMiddle.setTextColor(ctx.getResources().getColor(
						R.color.task_status_approval));
				ivMiddle.setBackgroundResource(R.drawable.top);
				List<KeyValueEntity> list = IssueModel
						.getIssueFilterByCategore(ctx);
				popupWindowStatusFilter.setSelectedValue(tvMiddle.getText().toString().trim());
				popupWindowStatusFilter.showPopup(view_top, list,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popupWindowStatusFilter.hidePopup();
								tvMiddle.setTextColor(ctx.getResources()
										.getColor(R.color.common_text_777));
								ivMiddle.setBackgroundResource(R.drawable.buttom);
								KeyValueEntity statusFilterItem = (KeyValueEntity) parent
										.getItemAtPosition(position);
								tvMiddle.setText(statusFilterItem.value);
								// Replaces any category value that came in through the intent
								// extra.
								problemCategore = statusFilterItem.key;
								currentpage=0;	
								showList();
							}
						});
			}
		});

		// 问题状态
		rlRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvRight.setTextColor(ctx.getResources().getColor(
						R.color.task_status_approval));
				ivRight.setBackgroundResource(R.drawable.top);
				List<KeyValueEntity> list = IssueModel
						.getIssueFilterByStatuc(ctx);
				popupWindowStatusFilter.setSelectedValue(tvRight.getText().toString().trim());
				popupWindowStatusFilter.showPopup(view_top, list,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popupWindowStatusFilter.hidePopup();
								tvRight.setTextColor(ctx.getResources()
										.getColor(R.color.common_text_777));
								ivRight.setBackgroundResource(R.drawable.buttom);
								KeyValueEntity statusFilterItem = (KeyValueEntity) parent
										.getItemAtPosition(position);
								tvRight.setText(statusFilterItem.value);
								problemStatus = statusFilterItem.key;
								currentpage=0;	
								showList();
							}
						});
			}
		});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mPullToRefreshView.headerRefreshing();
			}
		});
		// Opens the detail screen with the entity and its position. That position comes back as
		// "clickIndex" in a DATAUPDATEACTION broadcast so the same row can be replaced.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view, int position,
					long id) {
				IssueInfoEntity entity = (IssueInfoEntity) parent
						.getItemAtPosition(position);
				Intent localIntent = new Intent(ctx, NewIssueDetailMainActivity.class);
				localIntent.putExtra("issueInfo", entity);
				localIntent.putExtra("clickIndex", (position));
				startActivityForResult(localIntent, 999);
			}
		});
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mPullToRefreshView.headerRefreshing();
			}
		});
		// On success, only a finished "IssueData" download reloads page 0; other service names
		// just close the progress dialog. On failure, the header spinner is also stopped.
		mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(this,
				new DownloadReceivers.ReceiverCallback() {
					@Override
					public void onSuccess(Intent data) {
						closeProgressDialog();
						String serviceName = data.getStringExtra("serviceName");
						if ("IssueData".equals(serviceName)) {
							currentpage = 0;
							showList();
						}
					}

					@Override
					public void onFailed() {
						closeProgressDialog();
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				});

	}

	private class DataUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Replaces the row in place only when the extra is an IssueInfoEntity and the index is
			// within the current list. A missing "clickIndex" falls back to 0, the first row.
			if(DATAUPDATEACTION.equals(action)){//修改当前的Item
				final Object extra = intent.getSerializableExtra("issueInfo");
				if (!(extra instanceof IssueInfoEntity)) {
					return;
				}
				final IssueInfoEntity issueInfo = (IssueInfoEntity) extra;
				int index = intent.getIntExtra("clickIndex", 0);
				final List<IssueInfoEntity> items = issueMainAdapter.getItems();
				// A stale index is ignored. For example, if the list was reloaded to 5 rows while
				// the detail screen was open, a clickIndex of 7 changes nothing.
				if (items == null || index < 0 || index >= items.size()) {
					return;
				}
				// Edits the adapter's own list, then hands it to replaceAll on the UI thread so
				// the views redraw.
				items.remove(index);
				items.add(index, issueInfo);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						issueMainAdapter.replaceAll(items);
					}
				});
			}else if(action.equals(DATAUPDATEACTION_ADD)){//刷新整个列表数据
				currentpage = 0;
				showList();
			}
			
		}
		
	}

	/**
	 * 显示Issue列表
	 */
	public void showList() {
		// The query runs on the UI thread. Page 0 clears the adapter first; any other page appends
		// the rows returned for the current filters, keyword, projectId and siteId.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(currentpage==0){
					issueMainAdapter.clear();
				}
				issueMainAdapter.getItems().addAll(
						DaoProvider.getIssueInfoRepo().queryIssues(createMan,
								problemCategore,
								problemStatus, projectId,siteId,keyword,PAGESIZE,currentpage));
				issueMainAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 状态过滤器
	 */
	private class StatusFilterPopup extends PopupWindow {
		/**
		 * Display goes through the inner popupWindow field, and every method below acts on it
		 * rather than on this PopupWindow object itself.
		 */
		private Context context;
		private PopupWindow popupWindow = null;
		private final ListView listView;
		private KeyValueAdapter adapter;

		public StatusFilterPopup(Context context) {
			this.context = context;
			View tempView = LayoutInflater.from(context).inflate(R.layout.popup_task_list_new, null);
			// Full width and content height, anchored below the filter bar by showAsDropDown. It
			// is focusable and has a transparent background drawable.
			popupWindow = new PopupWindow(tempView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			tempView.setFocusable(true);
			tempView.setFocusableInTouchMode(true);
			// A touch handled by the root view itself dismisses the popup and is consumed.
			tempView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return true;
				}
			});
			// The popup does not record which bar opened it, so any dismissal, whether by pick or
			// touch, resets all three labels and arrows to the normal look.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tvLeft.setTextColor(StatusFilterPopup.this.context.getResources().getColor(R.color.common_text_777));
					ivLeft.setBackgroundResource(R.drawable.buttom);	
					tvMiddle.setTextColor(StatusFilterPopup.this.context.getResources().getColor(R.color.common_text_777));
					ivMiddle.setBackgroundResource(R.drawable.buttom);	
					tvRight.setTextColor(StatusFilterPopup.this.context.getResources().getColor(R.color.common_text_777));
					ivRight.setBackgroundResource(R.drawable.buttom);	
				}
			});
			listView = (ListView) tempView.findViewById(R.id.lv_task_list_popup_new);
			adapter = new KeyValueAdapter(context);
			listView.setAdapter(adapter);
		}

		public void hidePopup() {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}

		public void showPopup(View anchor, List<KeyValueEntity> items,
				AdapterView.OnItemClickListener listener) {
			// Shown only if not already showing. A null or empty option list leaves the previous
			// options in place, and the listener is replaced so a click reaches the bar that
			// opened the popup most recently.
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(anchor);
			}

			if (!ListUtils.isEmpty(items)) {
				adapter.replaceAll(items);
				adapter.notifyDataSetChanged();
			}
			if (listener != null) {
				listView.setOnItemClickListener(listener);
			}
		}

		public void setSelectedValue(String selectedValue) {
			adapter.setSelectedValue(selectedValue);
		}
	}

	private class KeyValueAdapter extends
			FilterableListAdapter<KeyValueEntity> {

		private String selectedValue;
		private Context context;

		public KeyValueAdapter(Context context) {
			super(context, R.layout.popup_item_task_list_new,
					new ArrayList<KeyValueEntity>());
			this.context = context;
		}

		@Override
		public void convert(ViewHolder viewHolder, KeyValueEntity StatusFilterItem) {
			TextView textView = (TextView) viewHolder
					.findView(R.id.tv_item_task_list_popup_new);
			textView.setText(StatusFilterItem.value);
			// The row whose text equals selectedValue gets the highlight colour and all others the
			// normal colour; a null or empty selectedValue highlights nothing.
			if (!StringUtils.isEmpty(selectedValue)
					&& selectedValue.equals(StatusFilterItem.value)) {
				textView.setTextColor(context.getResources().getColor(R.color.task_status_approval));
			} else {
				textView.setTextColor(context.getResources().getColor(R.color.task_status_complete));
			}
			textView.setGravity(Gravity.CENTER);
			textView.setText(StatusFilterItem.value);
		}

		public void setSelectedValue(String selectedValue) {
			this.selectedValue = selectedValue;
		}
	}

	public class IssueMainAdapter extends FilterableListAdapter<IssueInfoEntity> {


		private final Context context2;

		public IssueMainAdapter(Context cxt) {
			super(cxt, R.layout.item_issue_main_list, new ArrayList<IssueInfoEntity>());
			context2 = cxt;
		}

		/**
		 * Colours the title by level, and any other non-empty level is shown green. A null or
		 * empty level leaves the text colour as it already is.
		 */
		private void setLevelColor(TextView textView, String level) {
			if (!StringUtils.isEmpty(level)) {
				if (level.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_HINGE)) {
					textView.setTextColor(context2.getResources().getColor(R.color.common_orange));
				} else if (level.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_SEVERITY)) {
					textView.setTextColor(context2.getResources().getColor(R.color.common_text_red));
				} else if (level.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_NOTMAL)) {
					textView.setTextColor(context2.getResources().getColor(R.color.green));
				} else {
					textView.setTextColor(context2.getResources().getColor(R.color.green));
				}
			}
		}

		@Override
		public void convert(ViewHolder viewHolder, IssueInfoEntity item) {

			// Relation type 0 shows the manage label and 1 the site label; null or any other value
			// leaves the type text untouched.
			if (item.getIssueRelationType() != null) {
				if (item.getIssueRelationType() == 0) {

					viewHolder.setText2(R.id.tv_issue_main_type, context2.getResources().getString(R.string.newissuemainactivity_manage));
				} else if (1 == item.getIssueRelationType()) {

					viewHolder.setText2(R.id.tv_issue_main_type, context2.getResources().getString(R.string.newissuemainactivity_site));
				}
			}
			TextView tvTitle = (TextView) viewHolder.findView(R.id.tv_issue_main_title);
			tvTitle.setText(item.getIssueTitle() == null ? "" : item.getIssueTitle());
			setLevelColor(tvTitle, item.getIssueLevel());

			TextView contentView = (TextView) viewHolder.findView(R.id.tv_issue_main_issue_desc);
			contentView.setText(item.getIssueDesc() == null ? "" : item.getIssueDesc());
			// Only a null description hides the view; an empty string stays visible with no text.
			if (item.getIssueDesc() == null) {
				contentView.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.VISIBLE);
			}
			viewHolder.setText2(R.id.tv_issue_main_expected_solution_day, DateUtils.formatDateZeroPadded(item.getPlanSolveDate()));

			TextView tvStatus = (TextView) viewHolder.findView(R.id.tv_issue_main_status);
			// State "10" shows the handling label in blue, "30" the closed label and "20" the
			// pending-closure label, both in grey. A blank or other state leaves the status view
			// unchanged.
			if (!StringUtils.isBlank(item.getIssueState())) {
				if("10".equals(item.getIssueState())) {
					tvStatus.setText(context2.getResources().getString(R.string.issue_statue_handlint));
					tvStatus.setTextColor(context2.getResources().getColor(R.color.common_text_blue));
				}else if("30".equals(item.getIssueState())){
					tvStatus.setText(context2.getResources().getString(R.string.issue_statue_close));
					tvStatus.setTextColor(context2.getResources().getColor(R.color.common_text_aaa));
				}else if("20".equals(item.getIssueState())){
					tvStatus.setText(context2.getResources().getString(R.string.newissuemainactivity_pending_closure));
					tvStatus.setTextColor(context2.getResources().getColor(R.color.common_text_aaa));
				}
			}
			// The creator is looked up by id for each bound row and shown as the localized name
			// followed by the user id in parentheses; the text is empty when no user is found.
			ProjectUserEntity projectUser = DaoProvider.getProjectUserRepo().load(item.getCreateMan());
			if (projectUser != null) {
				viewHolder.setText2(R.id.tv_issue_main_creator, LocaleUtils.getLocalizedUserName(context2, projectUser)+ "(" + projectUser.getUserID() + ")");
			} else {
				viewHolder.setText2(R.id.tv_issue_main_creator, "");
			}
			viewHolder.setText2(R.id.tv_issue_main_creation_date, DateUtils.formatDateZeroPadded(item.getCreateDate()));
		}
	}
}
