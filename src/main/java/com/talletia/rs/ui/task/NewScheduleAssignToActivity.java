/*
 * Lets the user choose a plan start date and either a whole team or one team member, then sends
 * the selected tasks to TaskReceiveModel.submitScheduleAssign and closes. The radio group swaps
 * the fragment in the container and sets selectRbType, which decides which of the static IDs the
 * submit button checks and sends. Those static IDs are only read here, never assigned. initData
 * and registerEvent both use views that initView looks up, so initView has to run first. A
 * broadcast receiver, registered in initData and unregistered in onDestroy, turns the submit's
 * progress, success and error broadcasts into a progress dialog and result prompts.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.talletia.rs.R;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextView;

import java.util.List;

// 直接派工 新页面
public class NewScheduleAssignToActivity extends BaseActivity {

	/**
	 * Its right-hand text holds the plan start date string: it seeds the calendar popup and is
	 * sent unchanged on submit.
	 */
	private LineTextView lv;

	/**
	 * Both come from intent extras in initData; selectedList is passed straight to the submit
	 * call.
	 */
	public List<TaskReceiveEntity> selectedList;
	public int selectType;
	private View ll_assign;//下方选中view
	private RadioGroup mRadioGroup;
	private  TextView tv_schedule_prompt;
	private int selectRbType = 0;//radiobutton选中类型:0-按团队选择；1-按个人选择

	/**
	 * Static, so the values outlive this activity and are shared with any class that sets them; an
	 * empty or null value blocks submit with a toast.
	 */
	public static String obsId;//调度ID
	public  static String teamObsId;//按个人是：团队调度ID
	public  static String teamPersonId;//按个人是：团队人员对应调度ID

	@Override
	public int getContentView() {
		return R.layout.activity_task_assign_to_schedule_new;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// A missing extra gives -1, which falls through to today's date below.
		selectType = intent.getIntExtra("selectType", -1);
		selectedList = (List<TaskReceiveEntity>) intent
				.getSerializableExtra("selectedList");
		// Only type 1 takes the date from the selected tasks, cut to its date part; if that date
		// is empty, today's date is used instead.
		if(selectType == 1){
			String selectListDate = TaskReceiveModel.getSelectListDate(selectedList);
			if(!StringUtils.isEmpty(selectListDate)){
				lv.setRightText(DateUtils.toDateOnly(selectListDate));
			}else{
				lv.setRightText(DateUtils.getTodayDate());
			}
		}else{
			lv.setRightText(DateUtils.getTodayDate());
		}

		// The team fragment is shown explicitly, so the first screen matches selectRbType 0
		// whether or not the change listener is attached yet.
		mRadioGroup.check(R.id.rb_schedule_left);
		showFragment(0);

		receiver = new receiverTask();
		IntentFilter intentFilter = new IntentFilter();
		// 注册显示dialog广播监听
		intentFilter.addAction(TaskReceiveModel.SHOW_DIALOG);
		// This literal must match the one compared in onReceive for the success prompt to show.
		intentFilter.addAction("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success");
		intentFilter.addAction(TaskReceiveModel.RECEIVE_ERROR);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(R.string.assign_person);
		setRightText(R.string.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The row text is sent as-is, so its format is whatever DateUtils produced when it
				// was set.
				String planStartTime = lv.getRightText().toString();


				if (TextUtils.isEmpty(planStartTime)) {
					Toast.makeText(ctx, ctx.getResources().getString(R.string.task_assign_time_toast), Toast.LENGTH_LONG).show();
				}else{
					// Team mode sends obsId with a null person; person mode needs both the team
					// and the person ID before it sends.
					if(selectRbType == 0){
						if(TextUtils.isEmpty(obsId)){
							Toast.makeText(ctx, ctx.getResources().getString(R.string.task_assign_team_toast), Toast.LENGTH_LONG).show();
							return;
						}
						TaskReceiveModel.submitScheduleAssign(ctx, selectedList, obsId, null,
							planStartTime);
					}else if (selectRbType == 1){
						if(TextUtils.isEmpty(teamObsId)||TextUtils.isEmpty(teamPersonId)){
							Toast.makeText(ctx, ctx.getResources().getString(R.string.task_assign_person_toast), Toast.LENGTH_LONG).show();
							return;
						}
						TaskReceiveModel.submitScheduleAssign(ctx, selectedList, teamObsId, teamPersonId,
								planStartTime);
					}

					// The activity closes right after the submit call, with no enter animation and
					// a bottom-out exit.
					finish();
					overridePendingTransition(0, R.anim.buttom_out_top);
				}
			}
		});

		setLeftText(R.string.common_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.buttom_out_top);
			}
		});
	}

	@Override
	public void initView() {
		lv = (LineTextView) findViewById(R.id.ltv_dialog_assign);
		lv.setLeftText(R.string.task_plan_start_time);
		lv.applyClickableStyle();

		ll_assign = findViewById(R.id.ll_assign);
		tv_schedule_prompt = (TextView)findViewById(R.id.tv_schedule_prompt);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_schedule);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.receiver != null) {
			unregisterReceiver(this.receiver);
		}
	}

	@Override
	protected void registerEvent() {
		super.registerEvent();

		lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens on the date currently shown, parsed back from the row text.
				calendarPopupWindow.setDate(DateUtils.parseDate(lv
						.getRightText().toString()));

				calendarPopupWindow.showPopup(v, ctx.getResources().getString(
						R.string.task_plan_start_time),
						new OnDateSelectedListener() {
							@Override
							public void onDateSelected(MaterialCalendarView widget,
									CalendarDay date, boolean selected) {
								// The popup closes first, then the formatted date replaces the row
								// text.
								calendarPopupWindow.hidePopup();

								String dateStr = DateUtils.formatDate(date
										.getDate());
								lv.setRightText(dateStr);
							}
						}, new OnMonthChangedListener() {
							@Override
							public void onMonthChanged(MaterialCalendarView widget,
									CalendarDay date) {

							}
						});
			}
		});


		mRadioGroup.setOnCheckedChangeListener
				(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The prompt text, selectRbType and the shown fragment change together, so the
				// submit check always matches the visible picker.
				if (checkedId == R.id.rb_schedule_left) { //团队选择
					tv_schedule_prompt.setText(R.string.newscheduleassigntoactivity_prompt1);
					selectRbType = 0;
					showFragment(0);
				} else if (checkedId == R.id.rb_schedule_right) {  //个人选择
					tv_schedule_prompt.setText(R.string.newscheduleassigntoactivity_prompt2);
					selectRbType = 1;
					showFragment(1);
				}

			}

		});

	}


	/**
	 * replace keeps a single fragment in the container, and a new instance is created each time,
	 * so a switch starts with a fresh picker.
	 */
	private void showFragment(int selectRadioButton) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		BaseFragment fragment = null;
		if(0 == selectRadioButton ){ //团队选择
			fragment = new AssignTeamFragment();
		} else  if(1 == selectRadioButton){ //个人选择
			fragment = new AssignPersonFragment();
		}

		ft.replace(R.id.fl_schedule_assign_to_new, fragment);//选择-团队/个人
		ft.commit();
	}


	private NewScheduleAssignToActivity.receiverTask receiver;
	public class receiverTask extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentType = intent.getAction();

			// The action is matched against the three actions the filter registered; any other
			// action does nothing.
			if (intentType.equals(TaskReceiveModel.SHOW_DIALOG)) {
				showProgressDialog(context.getResources().getString(
						R.string.receive_task_submit_prompt_process));
			} else if (intentType
					.equals("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success")) {
				closeProgressDialog();
				prompt(R.string.assign_task_submit_prompt_success);
			} else if (intentType
					.equals(TaskReceiveModel.RECEIVE_ERROR)) {
				closeProgressDialog();
				prompt(R.string.assign_task_submit_prompt_failure);
			}
		}
	}


}
