/*
 * Shows five schedule categories in a list and three buttons that each start a schedule
 * calculation. Each button shows a busy dialog and asks TaskReceiveModel to calculate. The
 * registered receiver then gets a success or error broadcast. On success it stores threadId,
 * starts polling and shows a horizontal progress dialog. mHandler updates that dialog on each
 * progress message and asks for the next result until the value reaches 100. initData and
 * registerEvent use the views looked up in initView, so initView has to run before them.
 */
package com.talletia.rs.ui.schedule;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.StringListBinder;

public class ScheduleMainActivity extends BaseActivity {

	/**
	 * Set by the receiver from the success broadcast and reused by mHandler on every follow-up
	 * poll.
	 */
	private String threadId; //线程ID

	/**
	 * Created only in progressBarDialog; set to null in onDestroy so that a late progress message
	 * stops the polling.
	 */
	private ProgressDialog downloadDialog;

	private ListView toolsgrid;

	private Button addBtn;

	private Button completedBtn;

	private Button allBtn;

	private LinearLayout btnLinearLayout;

	/**
	 * The five entries are in the same order as the list positions handled in onItemClick.
	 */
	private String[] itemStr;
	private int[] imageIds;
	@Override
	public void initData() {
		imageIds = new int[] {  R.drawable.ic_logistics_station_84,
				R.drawable.ic_logistics_install_84, R.drawable.ic_logistics_install_84,R.drawable.ic_logistics_install_84};

		// The order here must match the switch in onItemClick: position 0 opens the assign view,
		// and position 4 opens the hang-up view.
		itemStr = new String[]{getResources().getString(R.string.task_assign_title),
				getResources().getString(R.string.assign_person),getResources().getString(R.string.task_executing),
				getResources().getString(R.string.taskmodeactivity_the_completed_task),getResources().getString(R.string.task_hang_up)};
		StringListBinder binder = new StringListBinder(this, toolsgrid);
		binder.setItems(itemStr);
		binder.bindList();

	}

	@Override
	public void initToolBarDatas() {
		setTitle(R.string.project_Schedule_planning);

		super.initToolBarDatas();
	}

	@Override
	public void initView() {
		toolsgrid=(ListView) findViewById(R.id.gv_main_project);
		addBtn=(Button)findViewById(R.id.gv_main_add_btn);
		completedBtn=(Button)findViewById(R.id.gv_completed_btn);
		allBtn=(Button)findViewById(R.id.gv_all_btn);
		btnLinearLayout=(LinearLayout)findViewById(R.id.ly_main_add_btn);
		// These controls are made visible here because the shared layout activity_main_project is
		// also used elsewhere.
		btnLinearLayout.setVisibility(View.VISIBLE);
		addBtn.setVisibility(View.VISIBLE);
		completedBtn.setVisibility(View.VISIBLE);
		allBtn.setVisibility(View.VISIBLE);
	}





	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The receiver is only created in registerEvent, so this check covers the case where the
		// activity is destroyed before that runs.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		// Dropping pending messages stops handleMessage from running after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if(downloadDialog != null){
			downloadDialog.dismiss();
			downloadDialog = null;
		}
	}

	/**
	 * OBS计算日程广播接收后的处理
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled: arg1 is the percent shown in the dialog.
			switch (msg.what) {
				case 1:
					// downloadDialog is created in onReceive before the first progress message is
					// handled. After onDestroy it is null and polling ends.
					if(downloadDialog == null){
						break;
					}
					downloadDialog.setProgress(msg.arg1);
					// At 100 the dialog closes and a finished prompt is shown. Any lower value
					// requests the next result for the same threadId, so each progress message
					// causes one more request.
					if(msg.arg1 == 100){
						downloadDialog.dismiss();
						prompt(R.string.task_calculate_scheduled_toast);
					}else{
						TaskReceiveModel.ScheduleCalculatingResult(mHandler, ScheduleMainActivity.this, threadId);
					}
					break;
			}

		}
	};

	/**
	 * Listens for the two calculation actions registered in registerEvent.
	 */
	public class receiverTask extends BroadcastReceiver{
		@Override
		public void onReceive(Context ctx, Intent data) {
			// Closes the busy dialog opened by the button click before the broadcast is handled.
			closeProgressDialog();
			String s = data.getAction();
			if(s.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS)){
				if(!StringUtils.isEmpty(data.getStringExtra("threadId"))){
					threadId = data.getStringExtra("threadId");
					// This fixed id gets the same prompt as a missing threadId, and no polling
					// starts.
					if(!threadId.equals("00000000-0000-0000-0000-000000000000")){
						TaskReceiveModel.ScheduleCalculatingResult(mHandler, ScheduleMainActivity.this, threadId);
						// The dialog is built after polling has been requested; the null check in
						// handleMessage covers a message that arrives first.
						progressBarDialog();
						if(!downloadDialog.isShowing()){
							downloadDialog.show();
						}
					}else{
						prompt(R.string.calculate_scheduled_toast);
					}
				}else{
					prompt(R.string.calculate_scheduled_toast);
				}
			}else if(s.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR)){
				prompt(R.string.calculate_scheduled_error);
			}

		}

	}

	private receiverTask receiver;
	@Override
	protected void registerEvent() {
		receiver = new receiverTask();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS);
		intentFilter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR);
		// Without this registration no result broadcast arrives, and the busy dialog from a button
		// press stays open.
		registerReceiver(receiver, intentFilter);  // 此句话不能漏了

		//添加
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// workModel false means offline: the calculation is not started and only a toast
				// is shown.
				if(!workModel){
					prompt(R.string.offline_toast);
				}else{
					showProgressDialog(getResources().getString(R.string.issue_being_processed));
					// The three buttons differ only in the first argument passed here (1, 3 or 2);
					// all of them pass 2 and null for the rest.
					TaskReceiveModel.OBSScheduleCalculating(ScheduleMainActivity.this,1,2,null);
				}
			}
		});

		//已完成
		completedBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!workModel){
					prompt(R.string.offline_toast);
				}else{
					showProgressDialog(getResources().getString(R.string.issue_being_processed));
					TaskReceiveModel.OBSScheduleCalculating(ScheduleMainActivity.this,3,2,null);
				}
			}
		});

		//全部
		allBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!workModel){
					prompt(R.string.offline_toast);
				}else{
					showProgressDialog(getResources().getString(R.string.issue_being_processed));
					TaskReceiveModel.OBSScheduleCalculating(ScheduleMainActivity.this,2,2,null);
				}
			}
		});

		toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!workModel){
					prompt(R.string.offline_toast);
				}else{
					Intent intent = null;
					// Each position passes the same number as selectType, plus the title resource
					// of that row, to ScheduleAssignActivity. A position outside 0 to 4 starts
					// nothing.
					switch (position) {
						case 0:
							intent = new Intent(ScheduleMainActivity.this, ScheduleAssignActivity.class);
							intent.putExtra("title", R.string.task_assign_title);
							intent.putExtra("selectType", 0);
							startActivity(intent);
							break;
						case 1:
							intent = new Intent(ScheduleMainActivity.this, ScheduleAssignActivity.class);
							intent.putExtra("title", R.string.assign_person);
							intent.putExtra("selectType", 1);
							startActivity(intent);
							break;
						case 2:
							intent = new Intent(ScheduleMainActivity.this, ScheduleAssignActivity.class);
							intent.putExtra("title", R.string.task_executing);
							intent.putExtra("selectType", 2);
							startActivity(intent);
							break;
						case 3:
							intent = new Intent(ScheduleMainActivity.this, ScheduleAssignActivity.class);
							intent.putExtra("title", R.string.taskmodeactivity_the_completed_task);
							intent.putExtra("selectType", 3);
							startActivity(intent);
							break;
						case 4:
							intent = new Intent(ScheduleMainActivity.this, ScheduleAssignActivity.class);
							intent.putExtra("title", R.string.task_hang_up);
							intent.putExtra("selectType", 4);
							startActivity(intent);
							break;

					}
				}

			}
		});
	}
	@Override
	public int getContentView() {

		return R.layout.activity_main_project;
	}

	/*
		计算日程的横向进度条对话框
	 */
	private void progressBarDialog(){
		// Each call replaces the field with a new dialog. The dialog cannot be cancelled, so only
		// progress 100 or onDestroy closes it.
		downloadDialog =new ProgressDialog(this);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setTitle(R.string.calculate_scheduled);
		downloadDialog.setIndeterminate(false);
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
	}

}
