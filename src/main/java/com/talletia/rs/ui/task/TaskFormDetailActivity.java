/*
 * Shows one work item's forms one page at a time by swapping a new TaskFormDetailFragment into
 * fl_form_detail, and offers task actions through buttons and a swipeable bottom menu. The launch
 * extras supply the task, the work item, the task type and an album flag. initData builds the menu
 * from the task status and opens page 0. Previous/next taps post IntBox values on RxBus, while
 * actual page changes arrive as ACTION_SHOW_FORM_DETAIL broadcasts that ActionReceiver turns into
 * ShowFormDetail calls. The same receiver reports save and submit outcomes, and a popup lists the
 * item's forms under three filters and jumps to the page of the one picked.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskFormDetailAdapter2;
import com.talletia.rs.adapter.task.WorkItemFormAdapter;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.logistics.TouchListener;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.logistics.TaskProgressReplyActivity;
import com.talletia.rs.util.IntBox;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.pager.PagerMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * initData and registerEvent use the views bound in initView (the page labels, buttons, pager and
 * dot layout), so initView must run before either of them.
 */
public class TaskFormDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Result code handed back to the launching activity from onBackPressed.
	 */
	private static final int RESULT_CODE = 10010;
	/**
	 * Kept so onDestroy can unregister exactly the receiver that registerEvent registered.
	 */
	private ActionReceiver receiver;
	private TaskFormDetailFragment taskFormDetailFragment;
	private Button saveBtn;
	private Button progressBtn;
	private Button finishBtn;
	// 查看任务详情时传过来的对象
	private TaskInfoEntity taskInfoEntity;
	// 底部菜单 ViewPager
	private ViewPager viewPager;
	// 按钮小圆点 View
	private LinearLayout tipLayout;
	// ViewPager 信息对象
	private PagerMenu pagerMenu;
	private TextView tv_previoups_page;
	private TextView tv_next_page;
	private TextView tv_item;
	/**
	 * Index of the highlighted dot in the bottom menu pager, not the form page; ShowFormDetail's
	 * parameter of the same name shadows it and leaves it unchanged.
	 */
	private int currentPage = 0;
	/**
	 * Last totalpage extra carried by an ACTION_SHOW_FORM_DETAIL broadcast.
	 */
	private int total = 0;
	private TaskFormDetailAdapter2 adapter;
	private WorkItemEntity currentWorkItem;
	/**
	 * Form currently on screen, used to preselect a row when the filter popup opens.
	 */
	private WorkItemFormEntity currentWorkItemFormEntity;
	private int taskType;
	private ListView listView;
	/**
	 * All forms of the current work item, reloaded on every ShowFormDetail call; its order defines
	 * the page indexes.
	 */
	private List<WorkItemFormEntity> mForm;
	/**
	 * Page index in mForm of the form last picked from the popup.
	 */
	private int currentFormPage = 0;
	private int totalPage = 0;
	/**
	 * Labels of the bottom menu in display order; the menu click handler matches view tags against
	 * these same strings.
	 */
	private List<String> menuValueStrings;

	private TextView formTitleTv;
	private PopupWindow popup;
	/**
	 * view_top       ListView的顶部
	 * allFilterTv    表单项全部
	 * mustFilterTv   必选表单项
	 * unMustFilterTv 非必选表单项
	 */
	private View view_top;
	private TextView allFilterTv, mustFilterTv, unMustFilterTv;
	// 表单： 全部 / 必填选项 / 非必填选项 列表
	private ListView list_pop;
	/**
	 * Forwarded to each fragment as the AccessMobileAlbum argument.
	 */
	private Boolean isAccessMobileAlbum = false;

	/**
	 * Builds a fresh fragment for the requested page, refreshes the previous/next labels and
	 * commits a replace. isFirst skips the slide animation, and isPre picks the outgoing-left or
	 * incoming-right animation.
	 */
	private void ShowFormDetail(int currentPage, boolean isPre, boolean isFirst) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		taskFormDetailFragment = new TaskFormDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("taskInfo", taskInfoEntity);
		bundle.putSerializable("WorkItemEntity", currentWorkItem);
		bundle.putInt("currentPage", currentPage);
		bundle.putInt("taskType", taskType);
		bundle.putBoolean("AccessMobileAlbum", isAccessMobileAlbum);
		taskFormDetailFragment.setArguments(bundle);

		// Reloaded every time so the label logic below and the popup's index lookup see the forms
		// as currently stored.
		mForm = DaoProvider.getWorkItemFormRepo().listByItemId(currentWorkItem.getId());
		// When the page index is past the end of the list, currentWorkItemFormEntity keeps its
		// previous value.
		if (null != mForm && mForm.size() > currentPage) {
			currentWorkItemFormEntity = mForm.get(currentPage);
		}

		// With exactly one form, "previous" is greyed and "next" reads complete. With three forms,
		// index 2 shows complete, index 1 shows next page, and index 0 greys "previous" and shows
		// next page.
		if (null != mForm && mForm.size() == 1) {
			tv_previoups_page.setTextColor(getResources().getColor(R.color.common_text_aaa));
			tv_next_page.setTextColor(getResources().getColor(R.color.common_text_blue));
			tv_next_page.setText(getResources().getString(R.string.addAttachstositelogactivity_complete));
		} else {
			// With several forms, page 0 greys "previous"; a later page makes both labels blue and
			// shows "complete" only when currentPage + 1 equals the list size.
			if (currentPage == 0) {
				tv_previoups_page.setTextColor(getResources().getColor(R.color.common_text_aaa));
				tv_next_page.setTextColor(getResources().getColor(R.color.common_text_blue));
				tv_next_page.setText(getResources().getString(R.string.next_page));
			} else {
				if (null != mForm) {
					if (currentPage + 1 == mForm.size()) {
						tv_previoups_page.setTextColor(getResources().getColor(R.color.common_text_blue));
						tv_next_page.setTextColor(getResources().getColor(R.color.common_text_blue));
						tv_next_page.setText(getResources().getString(R.string.addAttachstositelogactivity_complete));
					} else {
						if (currentPage + 1 < mForm.size()) {
							tv_previoups_page.setTextColor(getResources().getColor(R.color.common_text_blue));
							tv_next_page.setTextColor(getResources().getColor(R.color.common_text_blue));
							tv_next_page.setText(getResources().getString(R.string.next_page));
						}
					}
				}
			}
		}

		// Only the initial page from initData is shown without an animation.
		if (!isFirst) {
			if (isPre) {
				fragmentTransaction.setCustomAnimations(R.anim.push_left_out, 0);
			} else {
				fragmentTransaction.setCustomAnimations(R.anim.push_right_in, 0);
			}
		}

		fragmentTransaction.replace(R.id.fl_form_detail, taskFormDetailFragment);
		// Pages are switched from broadcasts that can arrive after the activity saved its state;
		// committing with state loss avoids the exception a plain commit would throw then.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Rereads the task from the database and, for a task TaskModel no longer treats as editable,
	 * hides the three action buttons and the whole bottom bar.
	 */
	private void hideSaveButton() {
		if (taskInfoEntity != null && !taskInfoEntity.getTaskId().isEmpty()) {
			// The field is replaced by the stored copy, so every later action passes the reloaded
			// task.
			taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskInfoEntity.getTaskId());
			if (taskInfoEntity != null && !TaskModel.isEditingTask(taskInfoEntity))// 不是编辑类任务
			{
				saveBtn.setVisibility(View.GONE);
				progressBtn.setVisibility(View.GONE);
				finishBtn.setVisibility(View.GONE);
				findViewById(R.id.ll_formdetail_bottom).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs on each resume, so a status change made on another screen (for example completing
		// the task in TaskProgressReplyActivity) hides the controls on return.
		hideSaveButton();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Null when registerEvent never ran, in which case there is nothing to unregister.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Every touch first goes to each registered TouchListener; their results are ignored and
		// normal dispatch still happens afterwards.
		for (TouchListener.MyTouchListener listener : TouchListener.myTouchListeners) {

			listener.onTouchEvent(event);
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_form_detail;
	}

	@Override
	public void initData() {
		// The task must be present: initBottomMenuView reads its status unconditionally.
		taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfo");
		currentWorkItem = (WorkItemEntity) getIntent().getSerializableExtra("WorkItemEntity");
		taskType = getIntent().getIntExtra("taskType", TaskInfoEntity.TaskType.TASK_BASE);
		isAccessMobileAlbum = getIntent().getBooleanExtra("AccessMobileAlbum", false);
		// The work item must be present too, because the title and every form query use it.
		setTitle(currentWorkItem.getName());
		initBottomMenuView();
		// Page 0 with isFirst true, so the first form appears without an animation.
		ShowFormDetail(0, true, true);
		setRightText(R.string.static_screening, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is rebuilt on each tap so it reflects the stored forms and highlights
				// the form now shown, then is anchored below view_top.
				TaskFormDetailActivity.this.popup(currentWorkItemFormEntity);
				popup.showAsDropDown(findViewById(R.id.view_top));
			}
		});
	}

	@Override
	public void initView() {
		view_top = findViewById(R.id.view_top);
		saveBtn = (Button) findViewById(R.id.btn_task_form_save);
		progressBtn = (Button) findViewById(R.id.btn_task_form_progress);
		finishBtn = (Button) findViewById(R.id.btn_task_form_finish);
		viewPager = (ViewPager) findViewById(R.id.menu_formdetail_viewPager);
		tipLayout = (LinearLayout) findViewById(R.id.tipsBox_formdetail);
		pagerMenu = new PagerMenu(this, viewPager);
		tv_previoups_page = (TextView) findViewById(R.id.tv_previoups_page);
		tv_next_page = (TextView) findViewById(R.id.tv_next_page);
		tv_previoups_page.setOnClickListener(this);
		tv_next_page.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The same result code is returned however many pages were visited.
		setResult(RESULT_CODE);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_previoups_page: {
				// Only posts the request on RxBus; the visible page changes when an
				// ACTION_SHOW_FORM_DETAIL broadcast comes back to ActionReceiver.
				RxBus.getInstance().post(new IntBox(1));
			}
			break;
			case R.id.tv_next_page: {
				// The decision rests on the label ShowFormDetail set. With three forms on index 2
				// the label reads complete, so the tap closes the screen instead of posting
				// IntBox(2).
				if (tv_next_page.getText().toString().equals(getString(R.string.addAttachstositelogactivity_complete))) {
					finish();
				} else {
					RxBus.getInstance().post(new IntBox(2));
				}
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void registerEvent() {
		super.registerEvent();
		// A single receiver handles page requests from the fragment together with save, submit and
		// upload results.
		receiver = new ActionReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TaskFormDetailFragment.ACTION_SHOW_FORM_DETAIL);
		intentFilter.addAction(SubmintTaskModel.ACTION_SUBMIT_ERROR);
		intentFilter.addAction(SubmintTaskModel.ACTION_SUBMIT_SUCCESS);
		intentFilter.addAction(SubmintTaskModel.ACTION_TASK_ADD_QUEUE);
		intentFilter.addAction(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS);
		intentFilter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM);
		intentFilter.addAction("com.talletia.rs.ACTION_UPLOAD_FINISH");
		intentFilter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKDOC);
		intentFilter.addAction(SubmintTaskModel.ACTION_TASK_WORK_ERROR);
		registerReceiver(receiver, intentFilter);
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When workModel is true a progress dialog is shown; ActionReceiver closes it on
				// the next broadcast it receives.
				if (workModel) {
					showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));
				}
				SubmintTaskModel.saveTaskUnFinish(TaskFormDetailActivity.this, workModel, taskType, taskInfoEntity);
			}
		});

		progressBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskFormDetailActivity.this, TaskProgressReplyActivity.class);
				intent.putExtra("TASK_INFO", taskInfoEntity);
				intent.putExtra("isCompleteTask", false);
				startActivity(intent);

			}
		});

		/**
		 * 完成任务流程
		 */
		finishBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply screen opens in completion mode only when finishTask returns true.
				if (SubmintTaskModel.finishTask(TaskFormDetailActivity.this, taskType, taskInfoEntity)) {
					Intent intent = new Intent(TaskFormDetailActivity.this, TaskProgressReplyActivity.class);
					intent.putExtra("TASK_INFO", taskInfoEntity);
					intent.putExtra("isCompleteTask", true);
					intent.putExtra("taskType", taskType);
					startActivity(intent);
				}
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clears the dot of the page that was selected before, then records and marks the
				// new one; this keeps exactly one dot highlighted as long as currentPage starts in
				// range.
				pagerMenu.getDots()[currentPage].setBackgroundResource(R.drawable.circle_unstart);
				currentPage = position;
				pagerMenu.getDots()[position].setBackgroundResource(R.drawable.circle_starting);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});


		pagerMenu.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each menu entry is identified by comparing its tag with the label strings added
				// in initBottomMenuView, so a label change must be applied to both places.
				if (v.getTag().equals(getResources().getString(R.string.addtaskactivity_task_save))) {
					if (workModel) {
						showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));
					}
					SubmintTaskModel.saveTaskUnFinish(TaskFormDetailActivity.this, workModel, taskType, taskInfoEntity);
				} else if (v.getTag().equals(getResources().getString(R.string.taskdetailsactivity_save_task))) {
					// Same flow as progressBtn: the reply screen is opened without completing the
					// task.
					Intent intent = new Intent(TaskFormDetailActivity.this, TaskProgressReplyActivity.class);
					intent.putExtra("TASK_INFO", taskInfoEntity);
					intent.putExtra("isCompleteTask", false);
					startActivity(intent);
				} else if (v.getTag().equals(getResources().getString(R.string.taskdetailsactivity_submit_task))) {
					if (SubmintTaskModel.finishTask(TaskFormDetailActivity.this, taskType, taskInfoEntity)) {
						Intent intent = new Intent(TaskFormDetailActivity.this, TaskProgressReplyActivity.class);
						intent.putExtra("TASK_INFO", taskInfoEntity);
						intent.putExtra("isCompleteTask", true);
						intent.putExtra("taskType", taskType);
						startActivity(intent);
					}
				} else if (v.getTag().equals(getResources().getString(R.string.task_progress_pass_to))) {
					Intent intent = new Intent();
					intent.putExtra("TASK_INFO", taskInfoEntity);
					intent.setClass(TaskFormDetailActivity.this, TaskTurnOverActivity.class);
					startActivity(intent);
				} else if (v.getTag().equals(getResources().getString(R.string.task_progress_hang))) {
					Intent intent = new Intent(TaskFormDetailActivity.this, TaskDelayReasonActivity.class);
					intent.putExtra("TASK_INFO", taskInfoEntity);
					// The hang entry and the postpone entry below open the same screen and differ
					// only in the delayType extra.
					intent.putExtra("delayType", 1);
					startActivity(intent);
				} else if (v.getTag().equals(getResources().getString(R.string.workspace_sign_in))) {
					// Sign-in needs GPS enabled and a known location. When isGPSEnable() returns
					// false this branch does nothing further, and when no location is available a
					// prompt is shown.
					if (isGPSEnable()) {
						if (LocationManagerService.getInstance().getLocation() != null) {
							Intent intent = new Intent();
							intent.putExtra("taskInfo", taskInfoEntity);
							intent.putExtra("taskType", taskType);
							intent.putExtra("TASK_INFO", taskInfoEntity);
							intent.putExtra("SITE_ID", taskInfoEntity.getSiteId());
							intent.setClass(TaskFormDetailActivity.this, SignInOrOutActivity.class);
							startActivity(intent);
						} else {
							prompt(R.string.can_not_get_gps_info);
						}

					}


				} else if (v.getTag().equals(getResources().getString(R.string.task_postpone_reason))) {
					Intent intent = new Intent();
					intent.putExtra("TASK_INFO", taskInfoEntity);
					intent.setClass(TaskFormDetailActivity.this, TaskDelayReasonActivity.class);
					intent.putExtra("delayType", 0);
					startActivity(intent);

				}

			}
		});

	}

	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast ends a pending save dialog, whatever the outcome.
			closeProgressDialog();
			String action = intent.getAction();
			if (action.equals(TaskFormDetailFragment.ACTION_SHOW_FORM_DETAIL)) {
				// Missing extras fall back to page 0 and an isPre value of true, which gives the
				// push_left_out animation.
				int requestpage = intent.getIntExtra("requestpage", 0);
				boolean type = intent.getBooleanExtra("type", true);
				total = intent.getIntExtra("totalpage", 0);
				ShowFormDetail(requestpage, type, false);
			} else if (action.equals(SubmintTaskModel.ACTION_SUBMIT_SUCCESS)) {
				// 无需处理
			} else if (action.equals(SubmintTaskModel.ACTION_SUBMIT_ERROR)) {
				// An empty or absent message produces no prompt.
				String msg = intent.getExtras().getString("errorMsg");
				if (!StringUtils.isEmpty(msg)) {
					prompt(msg);
				}
			} else if (action.equals(SubmintTaskModel.ACTION_TASK_ADD_QUEUE)) {
				// 无需处理
			} else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS)) {
				// 无需处理
			} else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM)) {
				// Both extras are needed: the prompt joins the form title and the field name with
				// two spaces.
				WorkItemFormEntity fromInfoEntity = (WorkItemFormEntity) intent.getExtras().get("workItemForm");
				WorkItemFormFieldEntity workItemFormFieldEntity = (WorkItemFormFieldEntity) intent.getExtras().get("WorkItemFormFieldEntity");
				prompt(String.format(getString(R.string.taskdetailsactivity_validate_isComplete), fromInfoEntity.getTitle() + "  " + workItemFormFieldEntity.getName()));
			} else if (action.equals("com.talletia.rs.ACTION_UPLOAD_FINISH")) {
				// Upload completion can change the stored task, so button visibility is checked
				// again.
				hideSaveButton();
			} else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKDOC)) {
				prompt(R.string.task_finish_work_doc_toast);
			} else if (action.equals(SubmintTaskModel.ACTION_TASK_WORK_ERROR)) {
				prompt(R.string.task_work_doc_submit_error);
			}
		}
	}

	private void initBottomMenuView() {

		menuValueStrings = new ArrayList<String>();
		// APPROVAL, COMPLETE and HANG_UP tasks get no menu and the pager is never set up.
		// Otherwise the menu has four entries, or six for DELAY or EXECUTING: save, save progress,
		// submit, then postpone and hang when they apply, and pass-to last.
		if (taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.APPROVAL && taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.COMPLETE && taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.HANG_UP) {
			menuValueStrings.add(getResources().getString(R.string.addtaskactivity_task_save));
			menuValueStrings.add(getResources().getString(R.string.taskdetailsactivity_save_task));
			menuValueStrings.add(getResources().getString(R.string.taskdetailsactivity_submit_task));
			if (taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.DELAY || taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.EXECUTING)
			{
				menuValueStrings.add(getResources().getString(R.string.task_postpone_reason));
				menuValueStrings.add(getResources().getString(R.string.task_progress_hang));
			}
			menuValueStrings.add(getResources().getString(R.string.task_progress_pass_to));

			// The dot container and labels have to be set before setup() builds the pages.
			pagerMenu.setDotContainer(tipLayout);
			pagerMenu.setLabels(menuValueStrings);
			pagerMenu.setup();
		}
	}

	/**
	 * 弹出popupWindow 显示表单列表
	 */

	@SuppressWarnings("deprecation")
	public void popup(final WorkItemFormEntity workItemFormEntity) {
		// Builds the form-list popup with "all" preselected: white marks the active filter and
		// common_ui_bg the others.
		View view = LayoutInflater.from(ctx).inflate(R.layout.popup_task_form_new, null);
		List<WorkItemFormEntity> list = new ArrayList<WorkItemFormEntity>();
		allFilterTv = (TextView) view.findViewById(R.id.tv_popup_task_form_all);
		mustFilterTv = (TextView) view.findViewById(R.id.tv_popup_task_form_must);
		unMustFilterTv = (TextView) view.findViewById(R.id.tv_popup_task_form_not_must);
		list_pop = (ListView) view.findViewById(R.id.lv_popup_task_form);
		allFilterTv.setBackgroundColor(getResources().getColor(R.color.white));
		mustFilterTv.setBackgroundColor(getResources().getColor(R.color.common_ui_bg));
		unMustFilterTv.setBackgroundColor(getResources().getColor(R.color.common_ui_bg));

		list = DaoProvider.getWorkItemFormRepo().listByItemId(currentWorkItem.getId());
		final WorkItemFormAdapter formAdapter = new WorkItemFormAdapter(ctx, list);

		formAdapter.setLeftAligned(true);
		list_pop.setAdapter(formAdapter);

		// 创建一个PopuWidow对象
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 使其聚集
		popup.setFocusable(true);
		// 设置允许在外点击消失
		popup.setOutsideTouchable(true);

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Touches that reach the root view, rather than being consumed by the list, close the
		// popup.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popup.dismiss();
				return true;
			}
		});

		// Highlights the form on screen when the popup opens.
		formAdapter.setSelectedItem(workItemFormEntity);
		list_pop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentWorkItemFormEntity = formAdapter.getItems().get(position);
				// Row positions follow the filtered list, not the page order. If the second
				// flagged form is the fifth form overall, indexOf over mForm returns 4, which
				// becomes the page shown. indexOf relies on WorkItemFormEntity's equals.
				currentFormPage = mForm.indexOf(currentWorkItemFormEntity);
				// isPre is passed as true, so this jump uses the push_left_out animation.
				ShowFormDetail(currentFormPage, true, false);
				popup.dismiss();
			}
		});
		allFilterTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.white));
				unMustFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.common_ui_bg));
				mustFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.common_ui_bg));
				List<WorkItemFormEntity> newList = DaoProvider.getWorkItemFormRepo().listByItemId(currentWorkItem.getId());
				// The adapter's own list is cleared and refilled in place, so notifyDataSetChanged
				// is enough to redraw it.
				formAdapter.getItems().clear();
				// An empty result hides the list instead of showing an empty one.
				if (!ListUtils.isEmpty(newList)) {
					list_pop.setVisibility(View.VISIBLE);
					formAdapter.getItems().addAll(newList);
				} else {
					list_pop.setVisibility(View.GONE);
				}
				formAdapter.notifyDataSetChanged();
			}
		});

		mustFilterTv.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				allFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.common_ui_bg));
				mustFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.white));
				unMustFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.common_ui_bg));
				// Only forms matched by listByItemAndFieldFlag with flag value 1 are kept.
				List<WorkItemFormEntity> oldList = DaoProvider.getWorkItemFormRepo().listByItemAndFieldFlag(currentWorkItem.getId(), 1);
				formAdapter.getItems().clear();
				if (!ListUtils.isEmpty(oldList)) {
					list_pop.setVisibility(View.VISIBLE);
					formAdapter.getItems().addAll(oldList);

				} else {
					list_pop.setVisibility(View.GONE);
				}
				formAdapter.notifyDataSetChanged();
			}
		});

		unMustFilterTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.common_ui_bg));
				unMustFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.white));
				mustFilterTv.setBackgroundColor(ctx.getResources().getColor(R.color.common_ui_bg));
				// The counterpart query to the flagged filter; the three filters share the same
				// clear, fill and hide-when-empty steps.
				List<WorkItemFormEntity> newList = DaoProvider.getWorkItemFormRepo().listExcludingFlagged(currentWorkItem.getId());
				formAdapter.getItems().clear();
				if (!ListUtils.isEmpty(newList)) {
					list_pop.setVisibility(View.VISIBLE);
					formAdapter.getItems().addAll(newList);
				} else {
					list_pop.setVisibility(View.GONE);
				}
				formAdapter.notifyDataSetChanged();
			}
		});


	}


}
