/*
 * Team task assignment screen: it lists a team's tasks page by page under a status filter, lets
 * the user check tasks and hand them on for assignment, change of user, hang-up or schedule time,
 * and starts schedule calculations for the chosen team. Views are found in initView, adapters and
 * the status grid are set up in initData, and all listeners are wired in registerEvent. Data
 * arrives two ways: showList posts a TaskListRequest whose callback fills dataList, while team
 * lists, submit results and schedule-calculation ids come back as broadcasts handled by
 * receiverTask. Schedule progress is polled through mHandler until it reports 100 percent. The
 * shared fields obsId, SelectType, key and currentPage are read by every reload.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.assign.AssignListAdapter;
import com.talletia.rs.adapter.task.KeyValueAdapter;
import com.talletia.rs.adapter.task.TaskNetworkAdapter;
import com.talletia.rs.business.issue.IssueCommListModel;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.service.webapi.upload.TaskAssignRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskReceiveResponse;
import com.talletia.rs.entity.task.TaskAssignObsEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.TaskListRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the img_view toggle; every other view gets its own anonymous
 * listener in registerEvent or initToolBarDatas.
 */
public class TaskAssignActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshView view_pull_to_refresh;
    private CommonSearchViewNew commonSearchViewNew;
    public boolean mIsFromItem = false;


    private GridView gridView;
    private TextView assignBtn;
    private TextView btnTaskAssignScheduleTime;
    private LinearLayout linearLayout,line_top, typeFilterLy, statusFilterLy;
    private TextView typeFilterTv, statusFilterTv;
    ImageView imageView;
    private ListView mListView, list_pop;
    private RelativeLayout top_menu;
    private TaskNetworkAdapter mMyAdapter;
    private View viewEmpty;
    private AssignListAdapter reason_adapter;
    private PopupWindow popup;
    private KeyValueAdapter popupAdapter;
    public TextView tv_cancel;

    /**
     * Page index sent with each request, starting at 0; a value of 0 makes the next successful
     * response replace dataList instead of appending to it.
     */
    private int currentPage = 0;
    /**
     * Taken from the last successful response and checked by the footer refresh before it asks for
     * another page.
     */
    private boolean isLastpage = false;
    /**
     * Id of the page-view record opened in initData; it is passed to the page-view repository
     * again on every pause, resume and destroy.
     */
    private String record_id;
    private View addBtn, completedBtn;
    private ImageView ivType, ivStatus;
    /**
     * Filter value sent as selectType in every list request; it comes from a numeric status-list
     * key in initTypeFilter and the status popup, but from the grid position in the grid listener.
     */
    private int SelectType = -1;
    private int taskStatus = -1;
    private int taskType = -1;
    private List<KeyValueEntity> typeList = new ArrayList<>();
    private List<KeyValueEntity> statusList = new ArrayList<>();
    /**
     * dataList holds every loaded page and is the list the adapter shows; selectedList is rebuilt
     * from the checked items of dataList each time an action button is pressed.
     */
    private List<TaskReceiveEntity> dataList,selectedList;
    /**
     * Id of the chosen team; it stays null until the team-list broadcast or the team popup sets
     * it, and the schedule buttons refuse to run while it is empty.
     */
    private String obsId;
    /**
     * Current search text sent with each request; the pull-down refresh sets it back to null.
     */
    private String key;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private AlertDialog.Builder downloadDialog;
    private TextView dialogMessageTv;
    private Button dialogConfimBtn;
    private TextView dialogTitleTv;
    private receiverTask receiver;

    @Override
    public int getContentView() {
        return R.layout.activity_task_assign;
    }

    @Override
    public void initData() {

        // Opens the page-view record; the same id is finished in onPause, refreshed in onResume
        // and handed to discardIfShort in onDestroy.
        record_id = DaoProvider.getPVInfoRepo().startEvent(this, getClass().getSimpleName());


        // Uses commonSearchViewNew, gridView and mListView, so initView must already have found
        // these views.
        commonSearchViewNew.setListView(mListView);
        List<String> mlist = new ArrayList<String>();
        mlist.add(getResources().getString(R.string.team_task_status_assign));
        mlist.add(getResources().getString(R.string.team_task_status_executing));
        mlist.add(getResources().getString(R.string.team_task_status_finished));
        mlist.add(getResources().getString(R.string.team_task_status_suspend));
        int size = mlist.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The grid is made wide enough for every label in a single row: with 4 labels on a density
        // 2.0 screen, gridviewWidth = 4 * 100 * 2 = 800 px and itemWidth = 96 * 2 = 192 px,
        // leaving 8 px of slack per column.
        int gridviewWidth = (int) (size * 100 * density);
        int itemWidth = (int) (96 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        gridView.setHorizontalSpacing(0); // 设置列表项水平间距
        // NO_STRETCH keeps each column at exactly itemWidth instead of spreading the columns over
        // the fixed grid width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 设置列数量=列表集合数
        reason_adapter = new AssignListAdapter(this, mlist);
        gridView.setAdapter(reason_adapter);
        gridView.setSelection(SelectType);

        selectedList = new ArrayList<>();
        dataList = new ArrayList<>();
        // The check listener does nothing; checked state is read later from each item's
        // isIscheck() when an action button is pressed.
        mMyAdapter = new TaskNetworkAdapter(dataList, this, new TaskReceiveActivity.ItemCheckListener() {

            @Override
            public void onItemCheckChanged(boolean ischecked) {
            }
        });
        mListView.setAdapter(mMyAdapter);

        // Edit mode is on at start, matching the assign button shown by default; the status popup
        // and the grid listener switch it for each filter.
        mMyAdapter.setEditMode(true);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.team_management);
        // The search icon swaps the filter bar for the search view; onClear in initView swaps them
        // back.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonSearchViewNew.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);

            }
        });

        // img_view toggles the filter row and is handled by this activity's own onClick.
        imageView = (ImageView) this.findViewById(R.id.img_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

    }
    /**
     * Drives the schedule-calculation progress dialog: each message of type 1 carries a percentage
     * in arg1, and below 100 the handler asks for the result again, so polling goes on until 100
     * arrives or the dialog is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null dialog means onDestroy has run (or the dialog was never built), so
                    // the message is dropped and polling stops.
                    if (dialog == null) {
                        break;
                    }
                    progressBar.setProgress(msg.arg1);
                    dialogMessageTv.setText(msg.arg1+"%");
                    // At 100 percent the confirm button appears and no further result request is
                    // sent; for example an arg1 of 40 shows "40%" and polls again.
                    if (msg.arg1 == 100){
                        dialogConfimBtn.setVisibility(View.VISIBLE);
                        dialogTitleTv.setVisibility(View.GONE);
                        prompt(R.string.task_calculate_scheduled_toast);
                    }else {
                        // Polls again with the threadId stored by the schedule-calculation success
                        // broadcast.
                        TaskReceiveModel.ScheduleCalculatingResult(mHandler,TaskAssignActivity.this,threadId);
                    }
                    break;
            }

        };
    };

    @Override
    public void initView() {
        // Pushed here and removed in onDestroy, so the shared activity stack holds this screen
        // only while it exists.
        ActivityStack.getInstance().push(this);

        view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.task_assign_pull_to_refresh);
        mListView = (ListView) findViewById(R.id.list_assign_main);
        line_top=(LinearLayout)findViewById(R.id.line_top);
        viewEmpty = findViewById(R.id.ll_empty);
        // The empty view shows while the adapter has no rows; registerEvent makes a tap on it
        // start a pull-down refresh.
        mListView.setEmptyView(viewEmpty);
        top_menu = (RelativeLayout) findViewById(R.id.top_menu);
        linearLayout = (LinearLayout) findViewById(R.id.ly_task_assign);
        assignBtn = (TextView) this.findViewById(R.id.btn_task_assign);
        btnTaskAssignScheduleTime = (TextView) this.findViewById(R.id.btn_task_assign_person);
        btnTaskAssignScheduleTime.setVisibility(View.VISIBLE);
        typeFilterLy = (LinearLayout) findViewById(R.id.ly_new_tasklist_filter_type);
        statusFilterLy = (LinearLayout) findViewById(R.id.ly_new_tasklist_filter_status);
        typeFilterTv = (TextView) findViewById(R.id.tv_new_tasklist_filter_type);
        statusFilterTv = (TextView) findViewById(R.id.tv_new_tasklist_filter_status);
        ivType = (ImageView) findViewById(R.id.iv_new_tasklist_filter_type);
        ivStatus = (ImageView) findViewById(R.id.iv_new_tasklist_filter_status);
        addBtn = findViewById(R.id.gv_main_add_btn);
        completedBtn = findViewById(R.id.gv_completed_btn);


        //初始化筛选条件
        gridView = (GridView) this.findViewById(R.id.gv_task_assign);

        // Needs the filter text views found above and registers the receiver, so it must run after
        // those findViewById calls and before any broadcast is expected.
        initTypeFilter();

        commonSearchViewNew = (CommonSearchViewNew) this.findViewById(R.id.line_search);
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
            @Override
            public void onQueryChanged(String key, boolean emptyQuery) {
                // A changed query always reloads from the first page, so results for the new key
                // replace the old list.
                TaskAssignActivity.this.key = key;
                currentPage = 0;
                showList();
            }

            @Override
            public void onClear() {
                // Clearing only swaps the views back; the list is not reloaded here.
                commonSearchViewNew.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
            }

        }, false);
    }

    /**
     * Set from the schedule-calculation success broadcast and reused by every poll in mHandler.
     */
    private String threadId;
    /**
     * Handles every broadcast this screen listens for: team list results, task submit progress and
     * results, and schedule-calculation start results. The same instance is registered twice, once
     * in initTypeFilter and once in registerEvent, each time with a different set of actions.
     */
    public class receiverTask extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(TaskReceiveModel.SHOW_DIALOG)) {
                showProgressDialog(getResources().getString(R.string.receive_task_submit_prompt_process));
            } else if (action.equals("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success")) {
                closeProgressDialog();

                // The message depends on the current filter: 3 gives the hang-up text, -1 the
                // receive text, and any other value the assign text.
                if (SelectType == 3){
                    prompt(R.string.hangup_task_submit_prompt_success);
                }else {
                    if (SelectType == -1){
                        prompt(R.string.receive_task_submit_prompt_success);
                    }else {
                        prompt(R.string.assign_task_submit_prompt_success);
                    }
                }

                // After a successful submit the shared task data is refreshed and the list
                // reloaded with the current page index.
                TaskReceiveModel.refreshTaskDatas(TaskAssignActivity.this);
                showList();
            } else if (action.equals(TaskReceiveModel.RECEIVE_ERROR)) {
                closeProgressDialog();
                if (SelectType == 3){
                    prompt(R.string.hangup_task_submit_prompt_failure);
                }else {
                    if (SelectType == -1){
                        prompt(R.string.receive_task_submit_prompt_failure);
                    }else {
                        prompt(R.string.assign_task_submit_prompt_failure);
                    }
                }
            }

            //Team
            else if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS)) {
                closeProgressDialog();
                // The team list arrives as a serialized extra named "entities"; each team becomes
                // a key/value entry with its id as key and its name as value for the team popup.
                List<TaskAssignObsEntity> taskAssignObsEntityList = (List<TaskAssignObsEntity>) intent.getSerializableExtra("entities");
                // An empty or missing list leaves typeList, obsId and the label as they were, so
                // no list is loaded and the schedule buttons keep asking for a team.
                if (!ListUtils.isEmpty(taskAssignObsEntityList)) {
                    typeList.clear();
                    for (TaskAssignObsEntity obs : taskAssignObsEntityList) {
                        typeList.add(new KeyValueEntity(obs.getObsId(), obs.getObsName(), false));
                    }
                    typeFilterTv.setText(taskAssignObsEntityList.get(0).getObsName());
                    // The first team is selected by default and its tasks are loaded straight
                    // away.
                    obsId=taskAssignObsEntityList.get(0).getObsId();
                    showList();
                }
            } else if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR)) {
                closeProgressDialog();
            }

            else if(action.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS)){
                closeProgressDialog();
                // A missing threadId and the all-zero id both skip polling and show the same
                // toast.
                if (!StringUtils.isEmpty(intent.getStringExtra("threadId"))){
                    threadId=intent.getStringExtra("threadId");
                    if (!threadId.equals("00000000-0000-0000-0000-000000000000")){
                        TaskReceiveModel.ScheduleCalculatingResult(mHandler,TaskAssignActivity.this,threadId);
                        String dialog_title = "";
                        // schedule_type was set by the button that started the calculation: 1
                        // picks the unstarted title, 3 the completed title, and any other value
                        // leaves the title empty.
                        if (schedule_type == 1){
                            dialog_title = getResources().getString(R.string.dialog_schedule_unstart);
                        }else if(schedule_type == 3){
                            dialog_title = getResources().getString(R.string.dialog_schedule_complete);
                        }
                        progressBarDialog(dialog_title);
                        // progressBarDialog shows the dialog only when it first builds it, so a
                        // dialog reused after dismissal is shown again here.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }else{
                        prompt(R.string.calculate_scheduled_toast);
                    }
                }else{
                    prompt(R.string.calculate_scheduled_toast);
                }
            }else if(action.equals(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR)){
                closeProgressDialog();
                prompt(R.string.calculate_scheduled_error);
            }

        }
    }
    /**
     * Kind of schedule calculation last started, 1 from addBtn and 3 from completedBtn; read only
     * for the progress dialog title.
     */
    private int schedule_type = 1;
    /**
     * Sets the default status filter, registers the receiver for team-list and
     * schedule-calculation broadcasts, and asks for the team list; the reply comes back to
     * receiverTask, which picks a team and loads the first page.
     */
    private void initTypeFilter() {
        statusList = TaskReceiveModel.getTaskReceiveStatusFilter(ctx);
        statusFilterTv.setText(statusList.get(0).value);
        // The first status entry's key must be a numeric string or parseInt throws.
        SelectType = Integer.parseInt(statusList.get(0).key);

        receiver = new receiverTask();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS);
        filter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR);
        filter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_SUCCESS);
        filter.addAction(TaskReceiveModel.OBSS_CALCULATESCHEDULE_ERROR);
        registerReceiver(receiver, filter);
        // This progress dialog is closed by receiverTask on either team-list broadcast.
        showProgressDialog(getResources().getString(R.string.issue_list_checking));
        IssueCommListModel.queryAssignObsList(this);

    }

    /**
     * Builds the schedule progress dialog once and reuses it afterwards; each call only resets the
     * title, the bar to 0 and the percentage text, and rebinds the confirm button to dismiss it.
     */
    private void progressBarDialog(String msg) {
        // The first build also shows the dialog, because AlertDialog.Builder.show() creates and
        // displays it in one step.
        if (dialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_calculate, null);
            downloadDialog = new AlertDialog.Builder(this);
            downloadDialog.setView(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_schedule_calculate);
            dialogMessageTv = (TextView) v.findViewById(R.id.progress_message);
            dialogConfimBtn = (Button) v.findViewById(R.id.btn_dialog_schedule_confirm);
            dialogTitleTv = (TextView) v.findViewById(R.id.tv_dialog_schedule_title);
            // Not cancelable, so the dialog closes only through its confirm button or onDestroy.
            downloadDialog.setCancelable(false);
            dialog = downloadDialog.show();
        }
        dialogTitleTv.setText(msg);
        dialogTitleTv.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        dialogMessageTv.setText("");
        dialogConfimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * True while the filter row is shown; each tap on img_view flips it together with the row's
     * visibility and the icon.
     */
    private boolean isshowtop =true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_view:
                if (isshowtop) {
                    line_top.setVisibility(View.GONE);
                    imageView.setBackgroundResource(R.drawable.task_normal);
                    isshowtop = false;
                } else {
                    line_top.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.task_selected);
                    isshowtop= true;
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // One unregister call covers the receiver whichever method registered it.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        // Removing pending messages and nulling the dialog below both stop the progress polling
        // loop after the activity is gone.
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
        // Every pause finishes the page-view event and every resume updates its start time, so the
        // record follows the time the screen is in the foreground.
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
    }

    /**
     * pop弹出
     */
    public void popup(String value, final int type) {
        // Builds a full-screen drop-down list for one filter: type 1 lists the teams in typeList,
        // any other type lists a fresh copy of the status filter. value marks the entry currently
        // chosen, and a pick updates the filter and reloads page 0.
        View view = LayoutInflater.from(ctx).inflate(R.layout.common_popup, null);

        //获取数据
        if (type == 1) {
            popupAdapter = new KeyValueAdapter(ctx, typeList);
        } else {
            popupAdapter = new KeyValueAdapter(ctx, TaskReceiveModel.getTaskReceiveStatusFilter(ctx));
        }

        //创建列表视图
        list_pop = (ListView) view.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);

        //显示
        popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        popup.setFocusable(true); // 设置PopupWindow可获得焦点
        view.setFocusable(true); // 设置PopupWindow可获得焦点
        view.setFocusableInTouchMode(true);
        // Any touch on the popup's root view dismisses it; touches on list rows are handled by the
        // list's item listener.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return true;
            }
        });

        // The entry whose value equals the label text currently shown is marked as selected.
        popupAdapter.setSelectedValue(value);

        //消失后
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing by any route resets both filter labels to grey and both arrows to the
                // down icon, undoing what the filter bar listeners set when the popup opened.
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                statusFilterTv.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                ivType.setBackgroundResource(R.drawable.buttom);
                ivStatus.setBackgroundResource(R.drawable.buttom);
            }
        });

        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A team pick only changes obsId and the label; a status pick also changes
                // SelectType and the action button.
                if (type == 1) {
                    typeFilterTv.setText(popupAdapter.getItems().get(position).value);
                    obsId=popupAdapter.getItems().get(position).key;
                } else {
                    statusFilterTv.setText(popupAdapter.getItems().get(position).value);
                    SelectType = Integer.parseInt(popupAdapter.getItems().get(position).key);
                    // Status 3 hides the team filter and the assign button and turns off check
                    // boxes; every other status brings them back.
                    if (SelectType == 3){
                        typeFilterLy.setVisibility(View.GONE);
                        assignBtn.setVisibility(View.GONE);
                        mMyAdapter.setEditMode(false);
                    }else {
                        typeFilterLy.setVisibility(View.VISIBLE);
                        assignBtn.setVisibility(View.VISIBLE);
                        mMyAdapter.setEditMode(true);
                    }
                    // Button text per status: 0 or 1 assign, 2 change user, 4 cancel hang-up;
                    // other values keep the previous text.
                    if (SelectType == 0 || SelectType == 1){
                        assignBtn.setText(getResources().getString(R.string.assign));
                    }else if (SelectType == 2){
                        assignBtn.setText(getResources().getString(R.string.task_change_user));
                    }else if (SelectType == 4){
                        assignBtn.setText(getResources().getString(R.string.task_hang_up_cancle));
                    }

                }
                // Either pick reloads from the first page so old rows are not mixed with the new
                // filter.
                currentPage = 0;
                showList();
                popup.dismiss();
            }
        });

    }

    /**
     * Sends one page request built from key, currentPage, obsId and SelectType, with a page size
     * of 20 and menu type 0. onBefore shows a loading dialog that each outcome closes.
     */
    private void showList() {
        TaskAssignRequest taskAssignRequest=new TaskAssignRequest();
        taskAssignRequest.setKey(key);
        taskAssignRequest.setPageIndex(currentPage);
        taskAssignRequest.setPageSize(20);
        taskAssignRequest.setMenuType(0);
        taskAssignRequest.setObsId(obsId);
        taskAssignRequest.setSelectType(SelectType);


        TaskListRequest TaskListRequest = new TaskListRequest(taskAssignRequest, new ApiCallback<Object>() {

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                // A failed load moves the page back so the next footer refresh asks for the same
                // page again; for example, if page 2 fails, currentPage goes back to 1 and the
                // next pull-up requests 2 again. Page 0 is never decremented.
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtil.showToast(ctx, R.string.network_is_not_available);
            }

            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(R.string.taskfragment_are_trying_to_load));
            }

            @Override
            public void onSuccess(Object result) {
                closeProgressDialog();
                TaskReceiveResponse taskResultResponse = (TaskReceiveResponse) result;
                // When getResult() is false, dataList, currentPage and isLastpage are left as they
                // were.
                if (taskResultResponse.getResult()) {
                    isLastpage = ((TaskReceiveResponse) result).getIsLastPage();
                    List<TaskReceiveEntity> listResult = ((TaskReceiveResponse) result).getTableResult();
                    // Page 0 replaces the list and later pages are appended; an empty result still
                    // clears the list on page 0, which lets the empty view show.
                    if (currentPage == 0) {
                        dataList.clear();
                    }
                    if (!ListUtils.isEmpty(listResult)) {
                        dataList.addAll(listResult);
                    }
                    mMyAdapter.setTasks(dataList);
                }
            }

            @Override
            public Object parseResponse(String content) {
                // The raw response text is parsed into a TaskReceiveResponse, which onSuccess
                // casts back.
                return JsonUtils.parseObject(content, TaskReceiveResponse.class);
            }
        });
        TaskListRequest.execute();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Reuses the receiver already built by initTypeFilter when there is one, then adds the
        // submit-result actions under a second registration.
        if (receiver == null) {
            receiver = new receiverTask();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success");
        filter.addAction(TaskReceiveModel.RECEIVE_ERROR);
        filter.addAction(TaskReceiveModel.SHOW_DIALOG);
        registerReceiver(receiver, filter);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // workModel comes from the base class; while it is false the schedule buttons only
                // show the offline toast.
                if (!workModel) {
                    prompt(R.string.offline_toast);
                    return;
                }
                // A schedule calculation needs a team, so nothing is sent until obsId is set.
                if (StringUtils.isEmpty(obsId)) {
                    prompt(R.string.team_select);
                } else {
                    showProgressDialog(getResources().getString(R.string.issue_being_processed));
                    // schedule_type is stored before the call so the success broadcast can title
                    // the progress dialog; the reply comes back to receiverTask as a broadcast
                    // carrying the threadId.
                    schedule_type = 1;
                    TaskReceiveModel.OBSScheduleCalculating(TaskAssignActivity.this,1,1,obsId);
                }

            }
        });
        completedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!workModel) {
                    prompt(R.string.offline_toast);
                    return;
                }
                if (StringUtils.isEmpty(obsId)) {
                    prompt(R.string.team_select);
                } else {
                    showProgressDialog(getResources().getString(R.string.issue_being_processed));
                    schedule_type = 3;
                    TaskReceiveModel.OBSScheduleCalculating(TaskAssignActivity.this,3,1,obsId);
                }
            }
        });
        //下拉刷新
        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down refresh drops the search text and starts again at page 0; the header
                // closes right away and the load shows its own progress dialog.
                if (NetworkUtils.isNetworkConnected(ctx)) {

                    currentPage = 0;
                    key = null;

                    showList();
                    view_pull_to_refresh.onHeaderRefreshComplete();
                } else {
                    ToastUtil.showToast(ctx, R.string.network_is_not_available);
                    view_pull_to_refresh.onHeaderRefreshComplete();
                }

            }
        });
        //上拉加载更多
        view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (NetworkUtils.isNetworkConnected(ctx)) {
                    // The next page is requested after a one-second delay, and isLastpage is read
                    // only when the delay ends.
                    view_pull_to_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isLastpage) {
                                currentPage++;
                                showList();
                            } else {
                                prompt(R.string.last_page_toast);
                            }
                            view_pull_to_refresh.onFooterRefreshComplete();
                        }
                    }, 1000);
                } else {
                    ToastUtil.showToast(ctx, R.string.network_is_not_available);
                    view_pull_to_refresh.onFooterRefreshComplete();
                }
            }
        });
        // 当数据为空时点击重新加载
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the same header refresh as a manual pull-down, so the list reloads page 0
                // without a search key.
                view_pull_to_refresh.startHeaderRefresh();
            }
        });
        assignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the checked rows from all loaded pages; with none checked only a prompt
                // is shown.
                selectedList.clear();
                for (TaskReceiveEntity item : dataList) {
                    if (item.isIscheck()) {
                        selectedList.add(item);
                    }
                }
                if (selectedList.size() == 0){
                    prompt(R.string.receive_task_prompt1);
                }else {
                    // Under status 3 the checked tasks are submitted straight away and the outcome
                    // comes back through the receive success and error broadcasts; other statuses
                    // open TaskAssignToActivity with the team, the status and the checked tasks.
                    if (SelectType == 3){
                        TaskReceiveModel.submitTaskSuspended(TaskAssignActivity.this,selectedList);
                    }else {
                        Intent intent = new Intent(TaskAssignActivity.this, TaskAssignToActivity.class);
                        intent.putExtra("obsId", obsId);
                        intent.putExtra("selectType", SelectType);
                        // selectedList is an ArrayList, which is Serializable, so the cast lets it
                        // travel as an intent extra.
                        intent.putExtra("selectedList",(Serializable)selectedList);
                        startActivity(intent);
                    }

                }
            }
        });
        //显示筛选界面
        typeFilterLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text currently shown is passed so the popup can mark the matching
                // entry.
                popup(typeFilterTv.getText().toString(), 1);
                popup.showAsDropDown(typeFilterLy, 0, 1);
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivType.setBackgroundResource(R.drawable.top);
            }
        });
        statusFilterLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup(statusFilterTv.getText().toString(), 2);
                popup.showAsDropDown(typeFilterLy, 0, 1);
                statusFilterTv.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivStatus.setBackgroundResource(R.drawable.top);
            }
        });
        //网格
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped label is highlighted and any search text is cleared before the list
                // is reloaded for this filter.
                reason_adapter.setSelectedPosition(position);
                reason_adapter.notifyDataSetChanged();
                commonSearchViewNew.clearQuery((Object) null,false);
                // The grid position itself becomes SelectType, so position 0 sends 0, position 1
                // sends 1, and so on.
                SelectType = position;
                // The schedule-time button is offered only for position 0.
                if (SelectType ==0){
                    btnTaskAssignScheduleTime.setVisibility(View.VISIBLE);
                }else {
                    btnTaskAssignScheduleTime.setVisibility(View.GONE);
                }
                // Position 2 hides the assign button with INVISIBLE, so its space is kept, and
                // turns off check boxes.
                if (SelectType ==2){
                    assignBtn.setVisibility(View.INVISIBLE);
                    mMyAdapter.setEditMode(false);
                }else {
                    assignBtn.setVisibility(View.VISIBLE);
                    mMyAdapter.setEditMode(true);
                }
                // Button text per position: 0 assign person, 1 change user, 3 cancel hang-up;
                // position 2 keeps the previous text but the button is hidden.
                if (SelectType ==0){
                    assignBtn.setText(getResources().getString(R.string.assign_person));
                }else if (SelectType == 1){
                    assignBtn.setText(getResources().getString(R.string.task_change_user));
                }else if (SelectType == 3){
                    assignBtn.setText(getResources().getString(R.string.task_hang_up_cancle));
                }
                // Every grid tap reloads from the first page.
                currentPage = 0;
                showList();
            }
        });
        // Works like the assign button, but always opens TaskAssignToActivity with isScheduleTime
        // set to true and never submits directly.
        btnTaskAssignScheduleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList.clear();
                for (TaskReceiveEntity item : dataList) {
                    if (item.isIscheck()) {
                        selectedList.add(item);
                    }
                }
                if (selectedList.size() == 0){
                    prompt(R.string.receive_task_prompt1);
                }else {
                    Intent intent = new Intent(TaskAssignActivity.this, TaskAssignToActivity.class);
                    intent.putExtra("obsId", obsId);
                    intent.putExtra("selectType", SelectType);
                    intent.putExtra("isScheduleTime",true);
                    intent.putExtra("selectedList",(Serializable)selectedList);
                    startActivity(intent);
                }
            }
        });
    }
}
