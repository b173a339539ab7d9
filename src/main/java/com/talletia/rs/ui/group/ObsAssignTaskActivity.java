/*
 * Shows tasks split into four status tabs and filtered by an OBS unit and a search keyword, and
 * runs a schedule calculation on the server with a progress dialog that is polled until it
 * finishes. The tab grid, the search view and the OBS drop-down popup all share the fields key,
 * selectType and obsId, which showFragment passes to a fresh ObsAssignTaskFragment. At startup the
 * screen asks for the OBS list. The broadcast receiver then fills the popup data, picks the first
 * OBS and reloads the fragment for it. Each of the two calculate buttons sends a request. A
 * success broadcast that carries a thread id starts the polling through mHandler, which repeats
 * until progress reaches 100. Page-view timing runs on the repository record from startEvent:
 * onPause finishes it, onResume updates its start time and onDestroy passes it to discardIfShort.
 */
package com.talletia.rs.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.assign.AssignListAdapter;
import com.talletia.rs.adapter.task.KeyValueAdapter;
import com.talletia.rs.business.issue.IssueCommListModel;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.task.TaskAssignObsEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.CommonSearchViewNew.SearchActionCallback;

import java.util.ArrayList;
import java.util.List;

public class ObsAssignTaskActivity extends BaseActivity implements OnClickListener {
    private AssignListAdapter reason_adapter;
    private GridView gridView;
    private ObsAssignTaskFragment obsAssignTaskFragment;
    private RelativeLayout unStartRl, completeRl;
    /**
     * Index of the selected status tab, 0 at first. It goes to the fragment and also picks which
     * toast text the receiver shows.
     */
    private int selectType = 0;
    private PopupWindow popup;
    private ListView list_pop;
    private KeyValueAdapter popupAdapter;
    private CommonSearchViewNew commonSearchViewNew;
    /**
     * Current search keyword. Null means no keyword, and it is reset to null whenever a tab is
     * clicked.
     */
    private String key;
    private receiverTask receiver;
    private String record_id;
    /**
     * Taken from the calculate-success broadcast and sent again with every progress poll.
     */
    private String threadId;
    /**
     * Built lazily once and then reused. onDestroy sets it back to null so the handler ignores
     * late progress messages.
     */
    private AlertDialog dialog;
    public  Button dialogConfimBtn;
    public  TextView dialogMessageTv;
    public  TextView dialogTitleTv;
    private AlertDialog.Builder dialogBuilder;
    private ProgressBar progressBar;
    /**
     * Set to 1 by the unstarted button and to 3 by the completed button. The receiver reads it to
     * choose the progress dialog title.
     */
    private int schedule_type = 1;
    private TextView typeFilterTv;
    private LinearLayout typeFilterLy;
    private ImageView ivType;
    private LinearLayout line_top;

    /**
     * Selected OBS id. It stays null until the OBS list broadcast arrives, and showFragment puts
     * it in the fragment arguments.
     */
    private String obsId;
    private RelativeLayout top_menu;
    ImageView imageView;
    public  TextView tv_cancel;
    /**
     * Items of the OBS popup. Each new KeyValueAdapter gets this same list, and the list-success
     * broadcast clears and refills it.
     */
    private List<KeyValueEntity> obsTypeList = new ArrayList<KeyValueEntity>();
    /**
     * Tracks whether line_top is visible. onClick flips it together with the icon.
     */
    private boolean isshowtop = true;

    /**
     * Polling loop: a message with what 1 carries the percent in arg1. Any value other than 100
     * sends another ScheduleCalculatingResult request with this handler, so the next result can
     * come back here.
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The dialog is null before progressBarDialog first runs and after onDestroy.
                    // In both cases progressBar and the text views cannot be used, so the update
                    // is dropped.
                    if (dialog == null) {
                        break;
                    }
                    progressBar.setProgress(msg.arg1);
                    dialogMessageTv.setText(msg.arg1 + "%");
                    // Example: arg1 40 sets the bar to 40, shows "40%" and polls again. arg1 100
                    // shows the confirm button, hides the title and shows a toast, and since no
                    // request is sent the loop stops.
                    if (msg.arg1 == 100) {
                        dialogConfimBtn.setVisibility(View.VISIBLE);
                        dialogTitleTv.setVisibility(View.GONE);
                        prompt(R.string.task_calculate_scheduled_toast);
                    } else {
                        TaskReceiveModel.ScheduleCalculatingResult(mHandler, ObsAssignTaskActivity.this, threadId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the layout only on the first call. Every call resets the title, the bar to 0 and
     * the message to empty, so a reused dialog does not show the last run's 100%. It does not show
     * the dialog; the caller does that.
     */
    private void progressBarDialog(String title) {
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_calculate, null);
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_schedule_calculate);
            dialogMessageTv = (TextView) view.findViewById(R.id.progress_message);
            dialogConfimBtn = (Button) view.findViewById(R.id.btn_dialog_schedule_confirm);
            dialogTitleTv = (TextView) view.findViewById(R.id.tv_dialog_schedule_title);
            // Back or outside taps cannot close it, so the confirm button listener set below is
            // the only way to dismiss it.
            dialogBuilder.setCancelable(false);//不让对话框消失
            dialog = dialogBuilder.create();
        }
        dialogTitleTv.setText(title);
        dialogTitleTv.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        dialogMessageTv.setText("");
        //让点击确定按钮取消对话框
        dialogConfimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Each call builds a new fragment and replaces whatever fl_obs_assign holds. The field then
     * points at the newest instance, which is the one the popup and the receiver refresh through
     * showNewList. The key parameter hides the field of the same name.
     */
    private void showFragment(String key, int selectType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        obsAssignTaskFragment = new ObsAssignTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectType", selectType);
        bundle.putString("keyWord", key);
        bundle.putString("obsId", obsId);
        obsAssignTaskFragment.setArguments(bundle);

        transaction.replace(R.id.fl_obs_assign, obsAssignTaskFragment);
        transaction.commit();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_obs_assign_task;
    }

    @Override
    public void initData() {
        // The record_id returned here identifies the page-view event in the pause, resume and
        // destroy calls.
        record_id = DaoProvider.getPVInfoRepo().startEvent(this, getClass().getSimpleName());
        commonSearchViewNew.setListView(list_pop);
        List<String> dataList = new ArrayList<String>();
        dataList.add(getResources().getString(R.string.team_task_status_assign));
        dataList.add(getResources().getString(R.string.team_task_status_executing));
        dataList.add(getResources().getString(R.string.team_task_status_finished));
        dataList.add(getResources().getString(R.string.team_task_status_suspend));
        // Example with 4 tabs at density 2.0: allWidth is 100*4*2 = 800 px and itemWidth is 96*2 =
        // 192 px. That gives four columns of 768 px in total with no spacing inside an 800 px wide
        // grid.
        int size = dataList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (100 * size * density);
        int itemWidth = (int) (96 * density);
        LayoutParams params = new LayoutParams(allWidth, LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(0);
        // No stretching and a column count equal to the tab count keep all tabs in one row at the
        // fixed width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
        reason_adapter = new AssignListAdapter(this, dataList);
        gridView.setAdapter(reason_adapter);
        // The receiver closes this progress dialog when the OBS list success or error broadcast
        // arrives.
        showProgressDialog(getResources().getString(R.string.issue_list_checking));
        IssueCommListModel.queryScheduleObsListData(this);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(getResources().getString(R.string.project_Schedule_planning));
        // The search icon swaps the top menu for the search view. onClear in initView swaps them
        // back.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonSearchViewNew.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });
        // Clicks on this view go to onClick, which toggles line_top.
        imageView = (ImageView)findViewById(R.id.img_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(ObsAssignTaskActivity.this);
    }

    @Override
    public void initView() {
        // Paired with the remove call in onDestroy.
        ActivityStack.getInstance().push(this);

        line_top = (LinearLayout)findViewById(R.id.line_top);
        typeFilterLy = (LinearLayout) findViewById(R.id.ly_obs_assign_task_filter);
        typeFilterTv = (TextView) findViewById(R.id.tv_obs_assign_task_team_name);
        ivType = (ImageView) findViewById(R.id.iv_obs_assign_task_arrow);
        top_menu =(RelativeLayout)findViewById(R.id.top_menu);
        gridView = (GridView) findViewById(R.id.gv_obs_assign_task);
        unStartRl = (RelativeLayout) findViewById(R.id.gv_main_add_btn);
        completeRl = (RelativeLayout) findViewById(R.id.gv_completed_btn);

        //注册广播接收activity传过来的数据
        receiver = new receiverTask();
        // Registered here and unregistered in onDestroy. The actions cover the schedule
        // calculation, the OBS list, and the progress and result of task submission.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS);
        filter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR);
        filter.addAction(IssueCommListModel.TASK_SCHEDULE_OBS_LIST_SUCCESS);
        filter.addAction(IssueCommListModel.TASK_SCHEDULE_OBS_LIST_ERROR);
        filter.addAction(TaskReceiveModel.SHOW_DIALOG);
        // The receiver matches this action by the same literal string, so the two must stay
        // identical to the sender's action.
        filter.addAction("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success");
        filter.addAction(TaskReceiveModel.RECEIVE_ERROR);

        registerReceiver(receiver, filter);
        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
        commonSearchViewNew.setActionDo(new SearchActionCallback() {
            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String key, boolean isDel) {
                // Every query change stores the keyword and rebuilds the fragment for the current
                // tab.
                ObsAssignTaskActivity.this.key = key;
                showFragment(ObsAssignTaskActivity.this.key, selectType);
            }
        }, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Drops any poll results still queued. Together with setting dialog to null below, this
        // keeps handleMessage from touching views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        ActivityStack.getInstance().remove(this);
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the fragment on every resume, so the list reflects the current key, selectType
        // and obsId.
        showFragment(key, selectType);

        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
    }

    /**
     * Builds a new PopupWindow on each call, backed by obsTypeList. group_name is the label shown
     * now and is marked as the selected entry. The caller shows the window.
     */
    public void popup(String group_name) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.common_popup, null);
        popupAdapter = new KeyValueAdapter(ctx, obsTypeList);
        list_pop = (ListView) view.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popup.setFocusable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // A touch on the popup's root view dismisses it, and returning true consumes that touch.
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                popup.dismiss();
                return true;
            }
        });
        popupAdapter.setSelectedValue(group_name);

        // Undoes the highlight colour and up arrow that the filter click set, however the popup is
        // closed.
        popup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                ivType.setBackgroundResource(R.drawable.buttom);
            }
        });

        list_pop.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the label and obsId from the chosen item, then refreshes the current
                // fragment in place through showNewList instead of rebuilding it.
                typeFilterTv.setText(popupAdapter.getItems().get(position).value);
                obsId = popupAdapter.getItems().get(position).key;
                popup.dismiss();
                obsAssignTaskFragment.showNewList(obsId);
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tab, clears the search view and keyword, and rebuilds the
                // fragment for the new tab index.
                reason_adapter.setSelectedPosition(position);
                reason_adapter.notifyDataSetChanged();
                commonSearchViewNew.clearQuery(null, false);
                key = null;
                selectType = position;
                showFragment(key, selectType);
            }
        });
        unStartRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When workModel is false, only the offline toast is shown and no request is sent.
                if (!workModel) {
                    prompt(R.string.offline_toast);
                    return;
                }
                showProgressDialog(getResources().getString(R.string.issue_being_processed));
                // Stored before the request so the success broadcast can choose the "unstarted"
                // title.
                schedule_type = 1;
                TaskReceiveModel.OBSScheduleCalculating(ObsAssignTaskActivity.this, schedule_type, 2, null);
            }
        });
        completeRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!workModel) {
                    prompt(R.string.offline_toast);
                    return;
                }
                showProgressDialog(getResources().getString(R.string.issue_being_processed));
                // Value 3 makes the receiver choose the "complete" title.
                schedule_type = 3;
                TaskReceiveModel.OBSScheduleCalculating(ObsAssignTaskActivity.this, schedule_type, 2, null);
            }
        });

        typeFilterLy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order: popup builds the window, showAsDropDown opens it 1 px below the filter
                // row, then the label and arrow switch to their highlighted state.
                popup(typeFilterTv.getText().toString());
                popup.showAsDropDown(typeFilterLy, 0, 1);
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivType.setBackgroundResource(R.drawable.top);
            }
        });
    }

    /**
     * Handles every registered action. It closes any progress dialog first, so SHOW_DIALOG closes
     * one and then opens another with the submit text.
     */
    public class receiverTask extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            closeProgressDialog();
            String action = intent.getAction();
            if (action.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS)) {
                // Polling starts only when the thread id is non-empty and differs from the fixed
                // sentinel string. Otherwise the calculate_scheduled_toast is shown. On the
                // polling path the title is empty for any schedule_type other than 1 or 3, and the
                // dialog is shown only if it is not already showing.
                if (!StringUtils.isEmpty(intent.getStringExtra("threadId"))) {
                    threadId = intent.getStringExtra("threadId");
                    if (!threadId.equals("00000000-0000-0000-0000-000000000000")) {
                        TaskReceiveModel.ScheduleCalculatingResult(mHandler, ObsAssignTaskActivity.this, threadId);
                        String title = "";
                        if (schedule_type == 1) {
                            title = getResources().getString(R.string.dialog_schedule_unstart);
                        } else if (schedule_type == 3) {
                            title = getResources().getString(R.string.dialog_schedule_complete);
                        }
                        progressBarDialog(title);
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else {
                        prompt(R.string.calculate_scheduled_toast);
                    }
                } else {
                    prompt(R.string.calculate_scheduled_toast);
                }
            } else if (action.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR)) {
                closeProgressDialog();
                prompt(R.string.calculate_scheduled_error);
            } else if (action.equals(TaskReceiveModel.SHOW_DIALOG)) {
                showProgressDialog(getResources().getString(R.string.receive_task_submit_prompt_process));
            } else if (action.equals("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success")) {
                closeProgressDialog();
                // Toast text depends on selectType: 4 gives the hang-up text, -1 the receive text,
                // and any other value the assign text. After it, task data is refreshed and the
                // fragment rebuilt.
                if (selectType == 4) {
                    prompt(R.string.hangup_task_submit_prompt_success);
                } else if (selectType == -1) {
                    prompt(R.string.receive_task_submit_prompt_success);
                } else {
                    prompt(R.string.assign_task_submit_prompt_success);
                }
                TaskReceiveModel.refreshTaskDatas(ObsAssignTaskActivity.this);
                showFragment(key, selectType);
            } else if (action.equals(TaskReceiveModel.RECEIVE_ERROR)) {
                closeProgressDialog();
                if (selectType == 4) {
                    prompt(R.string.hangup_task_submit_prompt_failure);
                } else if (selectType == -1) {
                    prompt(R.string.receive_task_submit_prompt_failure);
                } else {
                    prompt(R.string.assign_task_submit_prompt_failure);
                }
            } else if (action.equals(IssueCommListModel.TASK_SCHEDULE_OBS_LIST_SUCCESS)) {
                closeProgressDialog();
                // If the list is null or empty, the popup items, label and obsId stay as they
                // were. Example: entities [A, B] gives two popup items, both unselected, and the
                // label and obsId become A's. The fragment then reloads for A.
                List<TaskAssignObsEntity> entities = (List<TaskAssignObsEntity>) intent.getSerializableExtra("entities");
                if (!ListUtils.isEmpty(entities)) {
                    obsTypeList.clear();
                    for (TaskAssignObsEntity entity : entities) {
                        obsTypeList.add(new KeyValueEntity(entity.getObsId(), entity.getObsName(), false));
                    }
                    typeFilterTv.setText(entities.get(0).getObsName());
                    obsId = entities.get(0).getObsId();
                    obsAssignTaskFragment.showNewList(obsId);
                }
            } else if (action.equals(IssueCommListModel.TASK_SCHEDULE_OBS_LIST_ERROR)) {
                closeProgressDialog();
                prompt(R.string.obsassigntaskactivity_get_schedule_obs_error);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_view:
                if (isshowtop) {
                    line_top.setVisibility(View.GONE);
                    imageView.setBackgroundResource(R.drawable.task_normal);
                    isshowtop = false;
                } else {
                    line_top.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.task_selected);
                    isshowtop = true;
                }
                break;
        }
    }
}
