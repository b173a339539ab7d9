/*
 * Shows the team-task menu: a list of labelled entries plus two buttons that ask the server to
 * calculate schedules and then track that calculation's progress. initData builds five or seven
 * entries depending on the Cooperation permission. A tap on entries 0–4 opens TaskAssignActivity
 * with selectType equal to the row position; entries 5 and 6 open the cooperation-record and
 * account screens. Button taps call TaskReceiveModel.OBSScheduleCalculating, and receiverTask
 * handles the result broadcast. On success it stores threadId and starts polling through mHandler,
 * which shows progress in downloadDialog until it reaches 100. onDestroy unregisters the receiver,
 * drops queued handler messages and dismisses the dialog.
 */
package com.talletia.rs.ui.task;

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
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.cooperation.AccountManagListActivity;
import com.talletia.rs.ui.cooperation.MyCoPoRecordListActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.StringListBinder;

public class TaskAssignMainActivity extends BaseActivity{
    private ListView toolsgrid;
    private Button addBtn,completedBtn,allBtn;
    private LinearLayout btnLinearLayout;
    /**
     * Row labels in display order; the index of each label is the position the list click switch
     * handles, so the order must match cases 0–6.
     */
    private String[] itemStr;
    private int[] imageIds;
    /**
     * Created and registered in registerEvent; onDestroy unregisters it only when it is non-null.
     */
    private receiverTask receiver;
    /**
     * Progress bar for the running schedule calculation, created by progressBarDialog and set back
     * to null in onDestroy so mHandler stops updating it.
     */
    private ProgressDialog downloadDialog;
    /**
     * Id taken from the success broadcast and passed again on every ScheduleCalculatingResult poll
     * made by mHandler.
     */
    private String threadId;

    /**
     * Creates the dialog lazily, so later calculations reuse one instance. It is horizontal and
     * determinate, using ProgressDialog's default maximum of 100, which is why the handler treats
     * arg1 == 100 as done. It cannot be cancelled by back or outside touches, so it only closes
     * when progress completes or the activity is destroyed.
     */
    private void progressBarDialog(){
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(this);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setTitle(R.string.calculate_scheduled);
            downloadDialog.setIndeterminate(false);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);

        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main_project;
    }

    @Override
    public void initData() {
        // With the Cooperation permission, two extra rows (positions 5 and 6) are added. Without
        // it only five rows exist, so the click cases 5 and 6 can never be reached.
        if (DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.Cooperation)) {
            //权限信息里有任务协同记录权限时，显示“我的协同记录”
            imageIds = new int[]{
                    R.drawable.ic_logistics_station_84,
                    R.drawable.ic_logistics_install_84,R.drawable.ic_logistics_install_84,
                    R.drawable.ic_logistics_install_84, R.drawable.ic_logistics_install_84,
                    R.drawable.ic_logistics_install_84,R.drawable.ic_logistics_install_84
            };
            itemStr = new String[]{getResources().getString(R.string.task_assign_title),  getResources().getString(R.string.assign_person),getResources().getString(R.string.task_executing),
                    getResources().getString(R.string.taskmodeactivity_the_completed_task), getResources().getString(R.string.task_hang_up), getResources().getString(R.string.copo_record), getResources().getString(R.string.account_manager)};
        }else {
            //隐藏“我的协同记录”
            imageIds = new int[]{
                    R.drawable.ic_logistics_station_84,
                    R.drawable.ic_logistics_install_84,R.drawable.ic_logistics_install_84,
                    R.drawable.ic_logistics_install_84, R.drawable.ic_logistics_install_84
            };
            itemStr = new String[]{getResources().getString(R.string.task_assign_title),  getResources().getString(R.string.assign_person),getResources().getString(R.string.task_executing),
                    getResources().getString(R.string.taskmodeactivity_the_completed_task), getResources().getString(R.string.task_hang_up)};

        }

        /*List data*/
        StringListBinder listBinder = new StringListBinder(this, toolsgrid);
        // The binder draws into toolsgrid, which initView must already have looked up, or the list
        // would be null here.
        listBinder.setItems(itemStr);
        listBinder.bindList();
    }

    @Override
    public void initToolBarDatas() {
        super.setTitle(R.string.team_task);
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        toolsgrid = (ListView) findViewById(R.id.gv_main_project);
        addBtn = (Button) findViewById(R.id.gv_main_add_btn);
        completedBtn = (Button) findViewById(R.id.gv_completed_btn);
        allBtn = (Button) findViewById(R.id.gv_all_btn);
        btnLinearLayout = (LinearLayout)findViewById(R.id.ly_main_add_btn);
        // The layout is shared with other screens, so the visibility of all three buttons is set
        // explicitly: add and completed are shown, "all" is hidden.
        addBtn.setVisibility(View.VISIBLE);
        completedBtn.setVisibility(View.VISIBLE);
        allBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Removing every queued message ensures no pending progress reply triggers another poll
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * Message 1 carries the calculation progress in arg1 and is delivered by
     * ScheduleCalculatingResult, which is given this handler. Each reply below 100 triggers
     * another request, so polling continues until completion. For example, arg1 40 moves the bar
     * to 40 and asks again; arg1 100 fills it, dismisses it and shows the finished toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // downloadDialog is created only in progressBarDialog, so message 1 must not
                    // be handled before that has run. After onDestroy it is null and polling ends.
                    if (downloadDialog == null) {
                        break;
                    }
                    downloadDialog.setProgress(msg.arg1);
                    if (msg.arg1 == 100) {
                        downloadDialog.dismiss();
                        prompt(R.string.task_calculate_scheduled_toast);
                    } else {
                        TaskReceiveModel.ScheduleCalculatingResult(mHandler,TaskAssignMainActivity.this,threadId);
                    }
                    break;
            }
        }
    };

    /**
     * 对接收到的广播处理不同的类型的消息
     */
    public class receiverTask extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the general progress dialog that the button click opened, whichever of the
            // two actions arrives.
            closeProgressDialog();
            String action = intent.getAction();
            if (action.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS)) {
                // A missing or empty threadId means there is nothing to poll, so only the
                // calculate_scheduled_toast prompt is shown.
                if(!StringUtils.isEmpty(intent.getStringExtra("threadId"))){
                    threadId = intent.getStringExtra("threadId");
                    // The all-zero id leads to the same toast as a missing id and starts no
                    // polling; any other id starts polling.
                    if(!threadId.equals("00000000-0000-0000-0000-000000000000")){
                        TaskReceiveModel.ScheduleCalculatingResult(mHandler,TaskAssignMainActivity.this,threadId);
                        progressBarDialog();
                        // A second success broadcast during polling finds the dialog already
                        // showing and does not call show again.
                        if(!downloadDialog.isShowing()){
                            downloadDialog.show();
                        }
                    }else{
                        prompt(R.string.calculate_scheduled_toast);
                    }
                }else{
                    prompt(R.string.calculate_scheduled_toast);
                }
            }else if (action.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR)) {
                prompt(R.string.calculate_scheduled_error);
            }
        }
    }

    @Override
    protected void registerEvent() {
        // The receiver listens only for the calculation success and error actions that the two
        // buttons below lead to.
        receiver = new receiverTask();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS);
        filter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR);
        registerReceiver(receiver, filter);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // workModel false shows the offline toast and sends no request; the same check
                // guards the list taps.
                if (!workModel) {
                    prompt(R.string.offline_toast);
                }else{
                    showProgressDialog(getResources().getString(R.string.issue_being_processed));
                    // The two buttons differ only in the second argument (1 here, 3 for
                    // completedBtn). Both results come back through receiverTask.
                    TaskReceiveModel.OBSScheduleCalculating(TaskAssignMainActivity.this, 1, 1, null);
                }
            }
        });
        completedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!workModel) {
                    prompt(R.string.offline_toast);
                }else{
                    showProgressDialog(getResources().getString(R.string.issue_being_processed));
                    TaskReceiveModel.OBSScheduleCalculating(TaskAssignMainActivity.this, 3, 1, null);
                }
            }
        });
        toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int position, long k) {
                if (!workModel) {
                    prompt(R.string.offline_toast);
                }else {
                    // For positions 0–4 the position is passed on as selectType, and the title is
                    // passed as a string resource id rather than as text.
                    switch (position) {
                        case 0://分派任务
                        {
                            Intent intent = new Intent(TaskAssignMainActivity.this, TaskAssignActivity.class);
                            intent.putExtra("title", R.string.task_assign_title);
                            intent.putExtra("selectType", 0);
                            TaskAssignMainActivity.this.startActivity(intent);
                        }
                        break;
                        case 1:
                        {
                            Intent intent = new Intent(TaskAssignMainActivity.this, TaskAssignActivity.class);
                            intent.putExtra("title", R.string.assign_person);
                            intent.putExtra("selectType", 1);
                            TaskAssignMainActivity.this.startActivity(intent);
                        }
                        break;
                        case 2://执行中任务
                        {
                            Intent intent = new Intent(TaskAssignMainActivity.this, TaskAssignActivity.class);
                            intent.putExtra("title", R.string.task_executing);
                            intent.putExtra("selectType", 2);
                            TaskAssignMainActivity.this.startActivity(intent);
                        }
                        break;
                        case 3://结束任务
                        {
                            Intent intent = new Intent(TaskAssignMainActivity.this, TaskAssignActivity.class);
                            intent.putExtra("title", R.string.taskmodeactivity_the_completed_task);
                            intent.putExtra("selectType", 3);
                            TaskAssignMainActivity.this.startActivity(intent);
                        }
                        break;
                        case 4:  //挂起任务
                        {
                            Intent intent = new Intent(TaskAssignMainActivity.this, TaskAssignActivity.class);
                            intent.putExtra("title", R.string.task_hang_up);
                            intent.putExtra("selectType", 4);
                            TaskAssignMainActivity.this.startActivity(intent);
                        }
                        break;
                        case 5:  //我的协同记录
                        {
                            uiEnter(MyCoPoRecordListActivity.class);
                        }
                        break;
                        // 账号管理
                        case 6:
                        {
                            uiEnter(AccountManagListActivity.class);
                        }
                    }
                }
            }

        });
    }
}
