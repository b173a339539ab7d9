/*
 * Shows the details screen for one task and runs its actions: start, save, complete, progress
 * feedback, delay, suspend, hand-over, workspace sign-in and delete. initView re-reads the task by
 * id from the database. Each onResume recomputes checklist state on a background thread and then
 * posts MSG_CANCEL_PROGESS_DLG, so that refreshViews redraws on the main thread through setData,
 * setTaskLogData and initTime. Actions go to SubmintTaskModel or to other screens.
 * TaskActionReceiver turns the broadcast actions registered in registerEvent into prompts and
 * redraws. The threads and callbacks share taskInfoEntity, taskInfoExtraEntity, checkFormFlag,
 * unEndCount and isNeedStart, and the static imgs and fuctions arrays chosen in initData feed the
 * bottom menu popup.
 */
package com.talletia.rs.ui.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskFormDetailAdapter2;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.business.task.TaskFormDetailModel;
import com.talletia.rs.business.task.TaskLogModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.business.task.TaskStepModel;
import com.talletia.rs.business.task.TaskTemplateListModel;
import com.talletia.rs.business.task.TaskWorkItemFieldModel;
import com.talletia.rs.business.task.TaskWorkLoadModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.task.QualityFormEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity.TaskStatusCode;
import com.talletia.rs.entity.task.TaskInfoExtraEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.entity.task.TemplAndWorkItemEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.task.task.DeleteTaskRequest;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.logistics.LogisticsListActivity;
import com.talletia.rs.ui.logistics.TaskProgressReplyActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.NoScollbarListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class NewTaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewTaskDetailActivity";
    private static final String SELECT_DATE = "select_date";
    private static final int DAY_TIME_MILE = 3600 * 24 * 1000;
    /**
     * Candidate dates for the start and end pickers, four of each, for offsets 0 to 3. They are
     * static, so every instance shares them, and each call to showEditTimeDialog rewrites both.
     */
    private static String[] startDates = new String[4];
    private static String[] endDates = new String[4];

    private TextView taskDetailStatus;
    private TextView taskDetailTaskType;
    private TextView taskDetailTaskName;
    private TextView taskDetailTaskTime;
    private TextView taskDetailTaskDescribe;
    private TextView taskDetailSiteName;
    private TextView taskDetailSitecode;
    private TextView taskDetailAddress;
    private TextView taskDetailCheckListStatus;
    private TextView taskDetailInputDocumentsPrompt;
    private TextView taskDetailOutputDocumentsPrompt;
    private TextView taskDetailOutputDocumentsStatus;
    private TextView taskDetailBomStatus;
    private RelativeLayout taskDetailTaskStep;
    private TextView taskDetailTaskStepStatus;
    private TextView taskDetailTaskLogCount;
    private TextView taskDetailCustomercode;
    private Context mContext;
    private RelativeLayout taskDetailWorkCount;
    private TextView tv_task_detail_workload_status;
    private TextView startTextView;
    /**
     * The task being shown. initView replaces the intent's copy with the stored row, and
     * refreshTaskData and some receiver branches re-read it by id, so the views reflect the stored
     * state as of the last reload.
     */
    private TaskInfoEntity taskInfoEntity;
    /**
     * Per-task local record of the user's edited start and end dates. initTime loads it, or
     * creates and saves a new one, and showEditTimeDialog does nothing while it is still null.
     */
    private TaskInfoExtraEntity taskInfoExtraEntity;
    private NoScollbarListView taskDetailTaskLogLv;
    private RelativeLayout taskDetailInputDocuments;
    private RelativeLayout taskDetailOutputDocuments;
    private TaskLogAdapter taskLogAdapter;
    /**
     * Replaced in initData by the intent extra, which falls back to TASK_BASE, so this initializer
     * only matters before initData runs.
     */
    private int taskType = TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION;
    /**
     * Position of the task in the list that opened this screen. It comes from the intent and is
     * sent back in the update broadcast and passed to the hand-over screen.
     */
    private int clickIndex;

    /**
     * Backing list of TaskLogAdapter. setTaskLogData refills it in place with at most three logs,
     * so the adapter keeps the same list reference across redraws.
     */
    private List<TaskLogEntity> threeTaskLogs = new ArrayList<TaskLogEntity>();
    private boolean isPgw = false;
    private MenuPopupWindow popupWindowView;
    /**
     * True when no template has two present but different pass and required counts.
     * refreshTaskData recomputes it and refreshViews reads it to set the checklist status label.
     */
    private boolean checkFormFlag = true;
    /**
     * For spot-check tasks, the number of failed or NA sampling answers whose matching field is
     * still unfilled. Any value above zero keeps the checklist label at processing.
     */
    private int unEndCount = 0;

    private ImageView ivTaskStatus;
    private LinearLayout unitLinearLayout;
    private TextView unitTextView;
    private LinearLayout quantityLinearLayout;
    private TextView quantityTextView;

    private TextView siteModelName;
    private TextView businessModelName;

    /**
     * Set from the SHOW_FINISH_BUTTON extra, default true. When false, the complete button is
     * greyed and not clickable.
     */
    private boolean mShouldShowBtnShow;
    public static final String SHOW_FINISH_BUTTON = "SHOW_FINISH_BUTTON";
    private ProgressDialog mProgressDialog;
    /**
     * True while the task still has to be started; set in initTime. While it is true, the start
     * button replaces complete and save, and progress feedback in the menu is dimmed and refused.
     */
    private boolean isNeedStart = false;
    /**
     * Handler codes: the first re-shows mProgressDialog; the second cancels it and redraws through
     * refreshViews.
     */
    public final static int MSG_SHOW_OR_CANCEL_PROGRESS_DLG = 101;
    public final static int MSG_CANCEL_PROGESS_DLG = 102;
    /**
     * Site row loaded off the main thread by refreshTaskData. setData reads only its scope name,
     * for the site model label.
     */
    private SiteInfoEntity mSiteInfo;
    private LinearLayout actualTimeLinearLayout;
    private TextView startTime;
    private TextView endTime;

    /**
     * Created and registered in registerEvent, unregistered in onDestroy; null until registration.
     */
    private NewTaskDetailActivity.TaskActionReceiver receiver;

    /**
     * Parallel menu arrays filled in initData: fuctions[i] is the label and imgs[i] the icon of
     * menu entry i. Both are static, so the choice from the most recent initData call applies to
     * every instance.
     */
    private static int[] fuctions;
    private static int[] imgs = new int[5];

    /**
     * Every task status code. UN_FINISH_TASK_STATUS below is the same list without COMPLETE.
     */
    public static final int[] ALL_TASK_STATUS = new int[]{TaskStatusCode.PLAN, TaskStatusCode.EXECUTING, TaskStatusCode.DELAY, TaskStatusCode.HANG_UP, TaskStatusCode.APPROVAL, TaskStatusCode.COMPLETE, TaskStatusCode.UNSTART, TaskStatusCode.READY};

    public static final int[] UN_FINISH_TASK_STATUS = new int[]{TaskStatusCode.PLAN, TaskStatusCode.EXECUTING, TaskStatusCode.DELAY, TaskStatusCode.HANG_UP, TaskStatusCode.APPROVAL, TaskStatusCode.UNSTART, TaskStatusCode.READY};

    @Override
    public int getContentView() {
        return R.layout.activity_task_detail_new;
    }

    @Override
    public void initData() {
        // Missing extras fall back to TASK_BASE for the type and 0 for the list position.
        taskType = getIntent().getIntExtra("taskType", TaskInfoEntity.TaskType.TASK_BASE);
        clickIndex = getIntent().getIntExtra("clickIndex", 0);

        // The menu layout depends on this project parameter. A stored name other than "0" gives
        // five entries without workspace sign-in. A missing row or "0" gives six entries, with
        // sign-in at index 4 and delete at 5.
        SystemParamEntity projtype = DaoProvider.getSystemParamRepo().findParamForProject("12");
        if (projtype != null && !projtype.getName().equals("0")) {

            // imgs[i] and fuctions[i] must stay aligned, because MenuAdapter and the item click
            // handler both index the two arrays by the same grid position.
            imgs = new int[]{
                    R.drawable.task_details_progress_feedback,
                    R.drawable.task_details_delay_reason_category,
                    R.drawable.task_details_suspend_task,
                    R.drawable.task_details_transfer_mission,
                    R.drawable.task_details_delete_task};

            fuctions = new int[]{
                    R.string.task_details_progress_feedback,
                    R.string.task_details_delay_reason_category,
                    R.string.task_details_suspend_task,
                    R.string.task_details_transfer_mission,
                    R.string.taskdetailsactivity_delete_task};
        } else {
            // Six-entry variant: sign-in at index 4, delete at index 5, which getCount drops when
            // the task cannot be deleted.
            imgs = new int[]{
                    R.drawable.task_details_progress_feedback,
                    R.drawable.task_details_delay_reason_category,
                    R.drawable.task_details_suspend_task,
                    R.drawable.task_details_transfer_mission,
                    R.drawable.task_details_workspace_sign_in,
                    R.drawable.task_details_delete_task};

            fuctions = new int[]{
                    R.string.task_details_progress_feedback,
                    R.string.task_details_delay_reason_category,
                    R.string.task_details_suspend_task,
                    R.string.task_details_transfer_mission,
                    R.string.task_details_workspace_sign_in,
                    R.string.taskdetailsactivity_delete_task};
        }
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.taskdetailsactivity_title);
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        // The loading dialog appears at once. The background refresh started in onResume cancels
        // it through MSG_CANCEL_PROGESS_DLG once the first data load has finished.
        showMyProgressDialog(getResources().getString(R.string.tips_downloading_project_info));

        mContext = this;
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        mShouldShowBtnShow = getIntent().getBooleanExtra(SHOW_FINISH_BUTTON, true);

        // Only the id is taken from the intent's copy; the row is re-read from the database. A
        // null result leads to the prompt-and-finish branch below.
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskInfoEntity.getTaskId());

        taskDetailStatus = (TextView) findViewById(R.id.tv_task_detail_status);
        taskDetailTaskType = (TextView) findViewById(R.id.tv_task_detail_task_type);
        taskDetailTaskName = (TextView) findViewById(R.id.tv_task_detail_task_name);
        taskDetailTaskTime = (TextView) findViewById(R.id.tv_task_detail_task_time);
        taskDetailTaskDescribe = (TextView) findViewById(R.id.tv_task_detail_task_describe);
        taskDetailSiteName = (TextView) findViewById(R.id.tv_task_detail_site_name);
        taskDetailSitecode = (TextView) findViewById(R.id.tv_task_detail_sitecode);
        taskDetailCustomercode = (TextView) findViewById(R.id.tv_task_detail_customercode);

        taskDetailAddress = (TextView) findViewById(R.id.tv_task_detail_address);
        // All the lookups above run in both branches. Listeners and the remaining views are set up
        // only when the task exists, and otherwise the screen prompts and closes.
        if (taskInfoEntity == null || taskInfoEntity.getTaskId() == null) {
            prompt(R.string.taskdetailsactivity_del);
            finish();
        } else {
            /*********检查项************/
            boolean b_check_list = TaskTemplateListModel.haveTemplate(taskInfoEntity.getTaskId());
            // The checklist row is hidden when the task has no template and made clickable
            // otherwise.
            if (!b_check_list) {
                findViewById(R.id.rl_task_detail_check_list).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_task_detail_check_list).setOnClickListener(this);
            }
            taskDetailCheckListStatus = (TextView) findViewById(R.id.tv_task_detail_check_list_status);

            /*********输入文档************/
            taskDetailInputDocuments = (RelativeLayout) findViewById(R.id.rl_task_detail_related_documents);
            taskDetailInputDocuments.setOnClickListener(this);
            taskDetailInputDocumentsPrompt = (TextView) findViewById(R.id.tv_task_detail_intput_document_prompt);

            /*********输出文档************/
            taskDetailOutputDocuments = (RelativeLayout) findViewById(R.id.rl_task_detail_output_documents);
            taskDetailOutputDocuments.setOnClickListener(this);
            taskDetailOutputDocumentsPrompt = (TextView) findViewById(R.id.tv_task_detail_output_document_prompt);
            taskDetailOutputDocumentsStatus = (TextView) findViewById(R.id.tv_task_detail_check_output_documents_status);

            /*********工作量************/
            taskDetailWorkCount = (RelativeLayout) findViewById(R.id.rl_task_detail_workload);
            taskDetailWorkCount.setOnClickListener(this);
            tv_task_detail_workload_status = (TextView) findViewById(R.id.tv_task_detail_workload_status);

            /*********BOM************/
            findViewById(R.id.rl_task_detail_BOM).setOnClickListener(this);
            taskDetailBomStatus = (TextView) findViewById(R.id.tv_task_detail_BOM_status);

            /*********查看************/
            findViewById(R.id.rl_task_detail_view).setOnClickListener(this);

            // 任务步骤
            taskDetailTaskStep = (RelativeLayout) findViewById(R.id.rl_task_detail_task_step);
            taskDetailTaskStep.setOnClickListener(this);
            taskDetailTaskStepStatus = (TextView) findViewById(R.id.tv_task_detail_check_task_step_status);

            /*********任务日志************/
            findViewById(R.id.rl_task_detail_task_log).setOnClickListener(this);
            taskDetailTaskLogCount = (TextView) findViewById(R.id.tv_task_detail_task_log_count);
            taskDetailTaskLogLv = (NoScollbarListView) findViewById(R.id.nslv_task_detaik_task_log);


            /***********开始*********/
            startTextView = (TextView) findViewById(R.id.tv_task_detail_start);
            startTextView.setOnClickListener(this);

            /***********完成*********/
            TextView completeButton = (TextView) findViewById(R.id.tv_task_detail_complete);
            completeButton.setOnClickListener(this);
            // setOnClickListener makes a view clickable, so setClickable(false) must come after it
            // or the button would still respond. The grey text colour only changes how it looks.
            if (!mShouldShowBtnShow) {
                completeButton.setTextColor(getResources().getColor(R.color.common_text_aaa));
                completeButton.setClickable(false);
            }

            /***********保存*********/
            findViewById(R.id.tv_task_detail_up).setOnClickListener(this);

            /***********弹框*********/
            findViewById(R.id.tv_task_detail_more).setOnClickListener(this);

            unitLinearLayout = (LinearLayout) findViewById(R.id.ly_task_details_unit);
            unitTextView = (TextView) findViewById(R.id.tv_task_detail_unit);
            quantityLinearLayout = (LinearLayout) findViewById(R.id.ly_task_details_total_quantity);
            quantityTextView = (TextView) findViewById(R.id.tv_task_detail_quantity);
            // Built once here. Its grid adapter reads imgs, fuctions and isNeedStart each time the
            // rows are drawn.
            popupWindowView = new MenuPopupWindow(mContext);


            ivTaskStatus = (ImageView) findViewById(R.id.iv_task_status);

            Toolbar toolbar = (Toolbar) (findViewById(R.id.common_toolbar));
            View backButton = toolbar.findViewById(R.id.toolbar_back);
            // The toolbar back button and the system back key both go through sendBrocastData, so
            // the task list gets the current task before this screen closes.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBrocastData();
                }
            });

            siteModelName = (TextView) findViewById(R.id.tv_task_detail_site_model);
            businessModelName = (TextView) findViewById(R.id.tv_task_detail_business_model);
            actualTimeLinearLayout = (LinearLayout) findViewById(R.id.tv_task_detail_actual_time);
            startTime = (TextView) findViewById(R.id.start_time);
            endTime = (TextView) findViewById(R.id.end_time);

            // The address row is hidden when this stored preference is true; the preference is
            // read with a false default.
            if (SharedPrefsUtil.getBoolean3(mContext, "current_is_GE_prj", false)) {
                findViewById(R.id.tv_task_detail_address_layout).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        sendBrocastData();
    }


    @Override
    public void onClick(View v) {
        // Every branch starts from this intent, which carries taskInfo and taskType. The view row
        // replaces it with a fresh intent, so TaskViewActivity receives neither extra.
        Intent intent = new Intent();
        intent.putExtra("taskInfo", taskInfoEntity);
        intent.putExtra("taskType", taskType);
        switch (v.getId()) {
        /*********检查项************/
            case R.id.rl_task_detail_check_list:// 检查项
                intent.setClass(mContext, NewTaskTemplateListActivity.class);
                startActivity(intent);
                break;

            /*********输入文档************/
            case R.id.rl_task_detail_related_documents:
                // The 8 passed as documentType is the same type setData queries to decide whether
                // this row is clickable.
                intent.putExtra("ActivityName", getIntent().getStringExtra("ActivityName"));
                intent.putExtra("siteId", taskInfoEntity.getSiteId());
                intent.putExtra("taskId", taskInfoEntity.getTaskId());
                intent.putExtra("documentType", 8);
                intent.putExtra("srcActivity", 3);
                intent.setClass(mContext, TaskRelatedDocActivity.class);
                startActivity(intent);
                break;

            /*********输出文档************/
            case R.id.rl_task_detail_output_documents:
                intent.setClass(mContext, TaskWorkDocActivity.class);
                startActivity(intent);
                break;

            /*********工作量************/
            case R.id.rl_task_detail_workload:
                intent.setClass(mContext, TaskWorkLoadListActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                intent.putExtra("isPgw", isPgw);
                startActivity(intent);
                break;

            /*********查看************/
            case R.id.rl_task_detail_view:
                intent = new Intent(mContext, TaskViewActivity.class);
                startActivity(intent);
                break;

            /*********BOM************/
            case R.id.rl_task_detail_BOM:
                intent.putExtra("taskId", taskInfoEntity.getTaskId());
                intent.setClass(mContext, LogisticsListActivity.class);
                startActivity(intent);
                break;

            /*********任务步骤************/
            case R.id.rl_task_detail_task_step:
                intent.setClass(mContext, NewTaskStepActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                startActivity(intent);
                break;

            /*********任务日志************/
            case R.id.rl_task_detail_task_log:
                intent.setClass(mContext, NewTaskLogActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                startActivity(intent);
                break;
            case R.id.tv_task_detail_start:
                BugLogger.logTrace(getClass().getSimpleName(), "begin task");
                DaoProvider.getPVInfoRepo().startEvent(this, "beginTask");
                // beginTask receives the workModel flag inherited from the base activity. initTime
                // then redraws the buttons from the entity held now, and the receiver redraws
                // again when ACTION_START_SUCCESS arrives.
                SubmintTaskModel.beginTask(mContext, workModel, taskType, taskInfoEntity);
                initTime();
                break;
            case R.id.tv_task_detail_complete:// 完成
                BugLogger.logTrace(getClass().getSimpleName(), "complete task");
                DaoProvider.getPVInfoRepo().startEvent(this, "submitTaskActivity");
                // finishTask is given the checklist label's current text, which setData or
                // refreshViews last set to the completed or processing string. Only a true result
                // opens the reply screen in completion mode.
                boolean completeable = SubmintTaskModel.finishTask(mContext, taskType, taskInfoEntity, taskDetailCheckListStatus.getText().toString());
                if (completeable) {
                    Intent intent2 = new Intent(mContext, TaskProgressReplyActivity.class);
                    intent2.putExtra("TASK_INFO", taskInfoEntity);
                    intent2.putExtra("isCompleteTask", true);
                    intent2.putExtra("taskType", taskType);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_task_detail_up:// 保存
                BugLogger.logTrace(getClass().getSimpleName(), "save task");
                // The base-class progress dialog is shown only when workModel is true.
                // TaskActionReceiver closes it on the next broadcast it receives, whatever the
                // action.
                if (workModel) {
                    showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));
                }
                DaoProvider.getPVInfoRepo().startEvent(this, "submitTaskActivity");
                SubmintTaskModel.saveTaskUnFinish(mContext, workModel, taskType, taskInfoEntity);
                break;
            case R.id.tv_task_detail_more:// 更多
                BugLogger.logTrace(getClass().getSimpleName(), "more...");
                // Opens the bottom menu; showAtAnchor ignores the call while the menu is already
                // showing.
                popupWindowView.showAtAnchor(v);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters only if registerEvent ran. mProgressDialog is dismissed so its window does
        // not stay attached after the activity is destroyed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Main-thread handler that lets the background refresh in onResume reach the views. The switch
     * is wrapped so that an exception while drawing is printed instead of crashing the looper.
     */
    private Handler handler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SHOW_OR_CANCEL_PROGRESS_DLG:
                        // isDestroyed exists only from API 17, so older devices skip this guard.
                        // On newer devices, a message that arrives after the screen has closed
                        // does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed() || isFinishing()) {
                                break;
                            }
                        }
                        // A dialog that is showing is cancelled and then shown again, and one that
                        // was not showing is simply shown, so either way it ends up visible.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        break;
                    case MSG_CANCEL_PROGESS_DLG:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed() || isFinishing()) {
                                break;
                            }
                        }
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        // The redraw runs on the main thread and only after refreshTaskData has
                        // returned, because the background thread sends this message after that
                        // call.
                        refreshViews();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    protected void onResume() {
        // ctx is the context that setData and deleteTask use for resources, the confirm dialog and
        // the delete request.
        ctx = this;
        // Every resume, including a return from the checklist, workload or document screens,
        // reloads data off the main thread and then posts MSG_CANCEL_PROGESS_DLG, which closes the
        // first-load dialog and redraws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshTaskData();
                handler.sendEmptyMessage(MSG_CANCEL_PROGESS_DLG);
            }
        }).start();

        super.onResume();
    }

    /**
     * Draws the screen from the fields that refreshTaskData filled. The checklist block below runs
     * after setData, so on resume its result replaces the label setData derived from
     * isPassValidate. Receiver redraws call setData without this block and keep setData's result.
     */
    private void refreshViews() {
        BugLogger.logWithTag(TAG, "refreshViews taskInfoEntity = " + taskInfoEntity);
        if (taskInfoEntity != null) {
            setData();
            setTaskLogData();
            initTime();
        }


        /*********************流程检查完成判断条件设置***********************************/
        if (checkFormFlag) {
            taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_completed));
        } else if (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
            if (taskInfoEntity != null) {
                List<QualityFormEntity> list = SubmintTaskModel.getQualityFormEntities(taskInfoEntity.getTaskId());
                if (list.size() == 0) {
                    taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_processing));
                } else if (unEndCount > 0) {
                    taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_processing));
                } else {
                    taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_completed));
                }
            }
        } else {
            taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_processing));
        }
    }

    /**
     * Runs on a background thread from onResume and only touches the database and fields, never
     * views. checkFormFlag and unEndCount are recomputed here on each run.
     */
    private void refreshTaskData() {
        if (taskInfoEntity != null) {
            // Both rows are re-read so that changes saved on other screens are picked up. If the
            // task is gone, all checklist work is skipped and checkFormFlag and unEndCount keep
            // their earlier values.
            mSiteInfo = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
            taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskInfoEntity.getTaskId());
            if (taskInfoEntity != null) {
                // mFormListFields is a static list held by TaskFormDetailModel. The fields are
                // rebuilt only while it is empty, by walking every template, its work items and
                // each item's forms.
                List<WorkItemFormFieldEntity> mFormListFields = TaskFormDetailModel.mFormListFields;
                if (mFormListFields.size() == 0) {
                    List<TemplAndWorkItemEntity> mTemplAndWorkItemEntities = TaskTemplateListModel.initListData(taskInfoEntity.getTaskId());
                    for (int i = 0; i < mTemplAndWorkItemEntities.size(); i++) {
                        List<WorkItemEntity> list = DaoProvider.getWorkItemRepo().listByParentId(mTemplAndWorkItemEntities.get(i).getTemplateEntity().getId());
                        List<WorkItemEntity> resultList = DaoProvider.getWorkItemRepo().loadItemCounts(list, taskInfoEntity.getTaskId());
                        for (int j = 0; j < resultList.size(); j++) {
                            String template_list_id = resultList.get(j).getId();
                            List<WorkItemFormEntity> workItemFormEntities = DaoProvider.getWorkItemFormRepo().listByItemId(template_list_id);
                            if (!ListUtils.isEmpty(workItemFormEntities)) {
                                //把多个特殊字段作为一个字段反显时，WorkItemFormFieldValueEntities表中只存放了单个workItemFormEntities中第一个的值，
                                // 为了解决该问题添加当遍历到有多个特殊字段的workItemFormEntities重新查值。
                                TaskFormDetailModel.queryAllFieldsAndChange(this, workItemFormEntities.get(0), null, taskInfoEntity.getTaskId(), taskType);
                            }
                        }
                    }
                }
                // Fills photo fields that have no stored value, or whose stored slot count no
                // longer matches, with blank placeholders. This happens before the checklist
                // counts below are read.
                executeQuery(mFormListFields);
                List<TemplAndWorkItemEntity> allTemplEntities = TaskTemplateListModel.initListData(taskInfoEntity.getTaskId());
                // Reset before the loop so that a false from an earlier run does not persist. A
                // template fails when both counts are present and differ, for example 3 passed of
                // 5 required. A null count never marks a template as failing.
                checkFormFlag = true;
                for (int i = 0; i < allTemplEntities.size(); i++) {
                    if (allTemplEntities.get(i).getTemplateEntity().totalRequiredPassCount != null && allTemplEntities.get(i).getTemplateEntity().totalRequiredCount != null
                            && !allTemplEntities.get(i).getTemplateEntity().totalRequiredPassCount.equals(allTemplEntities.get(i).getTemplateEntity().totalRequiredCount)) {
                        checkFormFlag = false;

                    }
                }
                SubmintTaskModel.isPassValidate(this, taskInfoEntity.getTaskId());
                if (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
                    // Reset on each run, then counted over every pair of a quality form and a
                    // still-failing field with the same form id, compared case-insensitively.
                    unEndCount = 0;
                    List<WorkItemFormFieldEntity> toBeChecklistPassed = SubmintTaskModel.isPassValidateNew(this, taskInfoEntity.getTaskId());
                    List<QualityFormEntity> listQuality = SubmintTaskModel.getQualityFormEntities(taskInfoEntity.getTaskId());
                    if (listQuality.size() != 0) {
                        for (int i = 0; i < listQuality.size(); i++) {
                            for (int j = 0; j < toBeChecklistPassed.size(); j++) {
                                if (toBeChecklistPassed.get(j).getFormId().equalsIgnoreCase(listQuality.get(i).getFormId())) {
                                    // A pair counts only for radio_sampling forms whose answer is
                                    // the localized fail string or NA, and whose field value is
                                    // null, the single space that checkAndSetDefaultValues uses as
                                    // slot filler, or contains a semicolon. Example: an NA answer
                                    // whose field still holds a single space adds one.
                                    if (listQuality.get(i).getFeatureCode().equalsIgnoreCase("radio_sampling")) {
                                        if ((listQuality.get(i).getValue().equalsIgnoreCase(getResources().getString(R.string.no_pass)) || listQuality.get(i).getValue().equalsIgnoreCase("NA"))
                                                && (toBeChecklistPassed.get(j).valueEntity.getValue() == null || toBeChecklistPassed.get(j).valueEntity.getValue().equalsIgnoreCase(" ")
                                                || toBeChecklistPassed.get(j).valueEntity.getValue().contains(";"))) {
                                            unEndCount++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a radio list of candidate dates for the actual start (position 0) or end (position 1)
     * and saves the choice into taskInfoExtraEntity. Nothing happens until initTime has loaded
     * that entity.
     */
    public void showEditTimeDialog(final int position) {
        if (taskInfoExtraEntity != null) {
            // Start candidates come from the task's actual start date with
            // DateUtils.formatDateMinusDays offsets 0 to 3, and end candidates from the current
            // local time with the same offsets. The loop lengths follow the static arrays, four
            // each.
            String dateStart = taskInfoEntity.getActualStartDate();
            //应该由实际开始时间起始！
            Date startDateParse = DateUtils.parseDate(dateStart);
            for (int i = 0; i < startDates.length; i++) {
                startDates[i] = DateUtils.formatDateMinusDays(startDateParse, i);
            }

            for (int i = 0; i < endDates.length; i++) {
                endDates[i] = DateUtils.formatDateMinusDays(DateUtils.parseDate(CurrentUser.getInstance().getLocalTimeText()), i);
            }


            final View contentView = LayoutInflater.from(this).inflate(R.layout.edit_actual_time, null);
            TextView messageTextView = (TextView) contentView.findViewById(R.id.btn_pop_task_detail_message);
            final RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.time_radio_group);


            String[] dates;
            // Any position other than 1 uses the start candidates.
            dates = (1 == position) ? endDates : startDates;
            BugLogger.logWithTag(TAG, "showEditTimeDialog dates = " + Arrays.toString(dates));
            String date;
            for (int i = 0; i < dates.length; i++) {
                //只能选择大于编辑的开始时间
                if (1 == position) {
                    Date date2 = DateUtils.parseDateNoThrow(dates[i]);
                    String editStartDate = taskInfoExtraEntity.getEditStartDate();
                    if (TextUtils.isEmpty(editStartDate)) {
                        editStartDate = taskInfoEntity.getActualStartDate();
                    }
                    BugLogger.logWithTag(TAG, "showEditTimeDialog date = " + date2 + " editStartDate = " + editStartDate);
                    if (!TextUtils.isEmpty(editStartDate) && DateUtils.parseDateNoThrow(editStartDate) != null) {
                        if (date2 != null && date2.before(DateUtils.parseDateNoThrow(editStartDate))) {
                            BugLogger.logWithTag(TAG, "showEditTimeDialog type=1, continue dates[" + i + "] = " + dates[i]);
                            continue;
                        }
                    }
                }
                //只能选择小于编辑的结束时间
                else if (0 == position) {
                    Date date2 = DateUtils.parseDateNoThrow(dates[i]);
                    String editEndDate = taskInfoExtraEntity.getEditEndDate();
                    if (!TextUtils.isEmpty(editEndDate) && DateUtils.parseDateNoThrow(editEndDate) != null) {
                        if (date2 != null && date2.after(DateUtils.parseDateNoThrow(editEndDate))) {
                            BugLogger.logWithTag(TAG, "showEditTimeDialog type=0, continue dates[" + i + "] = " + dates[i]);
                            continue;
                        }
                    }
                }
                date = dates[i];
                RadioButton rb = new RadioButton(this);
                // Each button's id is its index in dates, so ids can have gaps after skipped
                // candidates. The index that indexOf returns below therefore maps straight to a
                // button id.
                rb.setId(i);
                rb.setText(date);
                radioGroup.addView(rb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (dates == null || dates.length < 1) {
                return;
            }
            List<String> arrayList = Arrays.asList(dates);
            if (ListUtils.isEmpty(arrayList)) {
                return;
            }

            int chooseIndex = 0;
            if (position == 0) {
                String startDate = "";
                if (!TextUtils.isEmpty(taskInfoExtraEntity.getEditStartDate())) {
                    startDate = DateUtils.toDateOnly(taskInfoExtraEntity.getEditStartDate());
                }
                if (TextUtils.isEmpty(startDate)) {
                    if (!TextUtils.isEmpty(taskInfoEntity.getActualStartDate())) {
                        startDate = DateUtils.toDateOnly(taskInfoEntity.getActualStartDate());
                    }
                }
                BugLogger.logWithTag(TAG, "showEditTimeDialog start startDate = " + startDate + " arrayList = " + arrayList);
                // indexOf finds a match only if toDateOnly and formatDateMinusDays produce
                // identical text. A miss gives -1.
                chooseIndex = arrayList.indexOf(startDate);
                BugLogger.logWithTag(TAG, "showEditTimeDialog start chooseIndex = " + chooseIndex);

            } else if (position == 1) {
                String endDate = "";
                if (!TextUtils.isEmpty(taskInfoExtraEntity.getEditEndDate())) {
                    endDate = DateUtils.toDateOnly(taskInfoExtraEntity.getEditEndDate());
                }
                if (TextUtils.isEmpty(endDate)) {
                    if (!TextUtils.isEmpty(taskInfoEntity.getActualEndDate())) {
                        endDate = DateUtils.toDateOnly(taskInfoEntity.getActualEndDate());
                    }
                }
                BugLogger.logWithTag(TAG, "showEditTimeDialog end endDate = " + endDate + " arrayList = " + arrayList);
                chooseIndex = arrayList.indexOf(endDate);
                BugLogger.logWithTag(TAG, "showEditTimeDialog end chooseIndex = " + chooseIndex);
            }
            // Checking -1 clears the selection. Checking the index of a candidate that was skipped
            // above also leaves no visible button checked, because no button has that id.
            radioGroup.check(chooseIndex);
            int titleId = R.string.taskdetailsactivity_select_start_time;
            if (1 == position) {
                titleId = R.string.taskdetailsactivity_select_end_time;
                messageTextView.setText(R.string.taskdetailsactivity_end_time_message);
            }
            // Cancel only closes the dialog. OK saves only when a button is checked: that button's
            // text becomes the edited start or end date, is stored through the extra repo and
            // appears in the matching label at once.
            new AlertDialog.Builder(this).setTitle(titleId).setView(contentView)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With nothing checked the id is -1, findViewById returns null for that id,
                    // and nothing is saved.
                    int checkId = radioGroup.getCheckedRadioButtonId();
                    BugLogger.logWithTag(TAG, "click checkedId = " + checkId);
                    RadioButton rb = (RadioButton) contentView.findViewById(checkId);
                    if (rb != null && rb.getText() != null && !TextUtils.isEmpty(rb.getText().toString())) {
                        if (0 == position) {
                            BugLogger.logWithTag(TAG, "click ok, type = 0, rb.getText().toString() = " + rb.getText().toString());
                            taskInfoExtraEntity.setEditStartDate(rb.getText().toString());
                            DaoProvider.getTaskInfoExtraRepo().save(taskInfoExtraEntity);
                            startTime.setText(taskInfoExtraEntity.getEditStartDate());
                        } else if (1 == position) {
                            BugLogger.logWithTag(TAG, "click ok, type = 1, rb.getText().toString() = " + rb.getText().toString());
                            taskInfoExtraEntity.setEditEndDate(rb.getText().toString());
                            DaoProvider.getTaskInfoExtraRepo().save(taskInfoExtraEntity);
                            endTime.setText(taskInfoExtraEntity.getEditEndDate());
                        }
                    }
                }
            }).show();

        }
    }


    /**
     * Fills every detail row from taskInfoEntity; each caller checks first that it is non-null. It
     * also runs database queries on the main thread for the site, scope, documents, logistics
     * records and step templates.
     */
    private void setData() {
        BugLogger.logWithTag(TAG, "setData");

        // 是否为物流任务
        if (taskInfoEntity.getIsLgtTask() != null && taskInfoEntity.getIsLgtTask()) {
            ivTaskStatus.setImageResource(R.drawable.task_type_logistics);
        } else if (taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_QUANTITY || taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_SELF_CHECK || taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
            ivTaskStatus.setImageResource(R.drawable.task_type_quantity);
        } else if (taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_EHS || taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK || taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK) {
            ivTaskStatus.setImageResource(R.drawable.task_type_ehs);
        } else if (taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_BASE || taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_OTHER || taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_PHONE || taskInfoEntity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_SERVICE) {
            ivTaskStatus.setImageResource(R.drawable.task_type_base);
            unitLinearLayout.setVisibility(View.VISIBLE);
            quantityLinearLayout.setVisibility(View.VISIBLE);
        }

        //单位
        String unit = taskInfoEntity.getUnit() == null ? "" : taskInfoEntity.getUnit();

        //已完成数量
        if (taskInfoEntity.getCompleteNumber() == null) {
            unitTextView.setText("0" + unit);
        } else {
            unitTextView.setText(taskInfoEntity.getCompleteNumber() + unit);
        }
        // This second assignment replaces the one above: at most two fraction digits, no grouping,
        // default-locale digits. Example in an English locale: 1234.567 with unit "m" shows
        // "1234.57m", and a null count shows "0m".
        Double completeNumber = taskInfoEntity.getCompleteNumber();
        if (completeNumber == null) {
            unitTextView.setText("0" + unit);
        } else {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            nf.setGroupingUsed(false);
            unitTextView.setText(nf.format(completeNumber) + unit);
        }


        //分配总数量
        if (taskInfoEntity.getOutlineAllNumber() != null) {
            // The total is printed as stored, without the two-digit formatting that the completed
            // count gets.
            quantityTextView.setText(taskInfoEntity.getOutlineAllNumber() + unit);
        } else {
            quantityTextView.setText(unit);
        }

        //任务类型
        if (taskInfoEntity.getIsLgtTask() != null && taskInfoEntity.getIsLgtTask()) {
            taskDetailTaskType.setText(ctx.getResources().getString(R.string.task_type_title_logistic));
        } else {
            taskDetailTaskType.setText(TaskModel.getTaskTypeString(this, taskInfoEntity.getIsExtraTask().intValue()));
        }
        taskDetailTaskName.setText(taskInfoEntity.getName());

        // 计划开始时间、结束时间
        String planStartDate = taskInfoEntity.getPlanStartDate() == null ? "" : DateUtils.toDateOnly(taskInfoEntity.getPlanStartDate());
        String planEndDate = taskInfoEntity.getPlanEndDate() == null ? "" : DateUtils.toDateOnly(taskInfoEntity.getPlanEndDate());

        taskDetailTaskTime.setText(planStartDate + "-" + planEndDate);
        if (!TextUtils.isEmpty(taskInfoEntity.getNotes())) {
            taskDetailTaskDescribe.setText(taskInfoEntity.getNotes());
        } else {
            taskDetailTaskDescribe.setVisibility(View.GONE);
        }
        BugLogger.logWithTag(TAG, "taskDetailStatus = " + taskInfoEntity.getStatus().toString());
        // Status text and colour come from the same status code, read once as a string and once as
        // an int.
        taskDetailStatus.setText(TaskModel.getStatus(this, taskInfoEntity.getStatus().toString()));
        taskDetailStatus.setTextColor(TaskModel.getStatusColor(this, taskInfoEntity.getStatus().intValue()));
        // This lookup is separate from mSiteInfo. Both use the same site id, but mSiteInfo was
        // read on the background thread.
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
        taskDetailCustomercode.setText(siteInfoEntity != null ? siteInfoEntity.getOperateSiteCode() : "");
        taskDetailSiteName.setText(siteInfoEntity == null ? "" : siteInfoEntity.getName());
        taskDetailSitecode.setText(siteInfoEntity == null ? "" : siteInfoEntity.getCode());
        taskDetailAddress.setText(siteInfoEntity == null ? "" : siteInfoEntity.getAddress());
        // The site model label starts from mSiteInfo's scope name and is replaced below when the
        // task's scope has type "1".
        siteModelName.setText(mSiteInfo == null ? "" : mSiteInfo.getScopeName());
        if (!StringUtils.isBlank(taskInfoEntity.getScopetaskId())) {
            SiteScopeEntity siteScopeEntity = DaoProvider.getSiteScopeRepo().findById(taskInfoEntity.getScopetaskId());
            String businessModelNameText = "";
            if (siteScopeEntity != null && !StringUtils.isBlank(siteScopeEntity.getType())) {
                if ("1".equals(siteScopeEntity.getType())) {
                    siteModelName.setText(siteScopeEntity.getName());
                } else if ("2".equals(siteScopeEntity.getType())) {//siteScopeEntity type==2 代表业务模式
                    businessModelNameText = siteScopeEntity.getName();
                } else if ("3".equals(siteScopeEntity.getType())) {//siteScopeEntity type==3 需要找到上级业务模式
                    if (!StringUtils.isBlank(siteScopeEntity.getParentId())) {
                        SiteScopeEntity parentSiteScope = DaoProvider.getSiteScopeRepo().findByKey(siteScopeEntity.getParentId());
                        if (parentSiteScope != null && "2".equals(parentSiteScope.getType())) {
                            businessModelNameText = parentSiteScope.getName();
                        }
                    }
                }
            }
            businessModelName.setText(businessModelNameText);
        } else {
            businessModelName.setText("");
        }
        // A non-null result is a field that still fails validation, so the checklist shows
        // processing. On resume, refreshViews may overwrite this label afterwards.
        WorkItemFormFieldEntity listPassed = SubmintTaskModel.isPassValidate(this, taskInfoEntity.getTaskId());
        if (listPassed != null) {
            taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_processing));
        } else {
            taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_completed));
        }

        // The input documents row is clickable only when at least one document of type 8 exists
        // for this site and task. Otherwise it is made unclickable and its prompt is greyed.
        if (ListUtils.isEmpty(DaoProvider.getDocumentInfoRepo().queryDocuments(
                Integer.MAX_VALUE,
                0,
                null,
                null,
                null,
                taskInfoEntity.getSiteId(),
                null,
                8,
                taskInfoEntity.getTaskId()))) {
            taskDetailInputDocuments.setClickable(false);
            taskDetailInputDocumentsPrompt.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
        } else {
            taskDetailInputDocuments.setClickable(true);
            taskDetailInputDocumentsPrompt.setTextColor(ctx.getResources().getColor(R.color.common_text_333));

        }

        List<TaskWorkLoadDocEntity> outputDoc = DaoProvider.getTaskWorkLoadDocRepo().listByTask(taskInfoEntity.getTaskId());
        if (!ListUtils.isEmpty(outputDoc)) {
            taskDetailOutputDocuments.setClickable(true);
            taskDetailOutputDocumentsPrompt.setTextColor(ctx.getResources().getColor(R.color.common_text_333));
            // The status reads completed only when every output document has a file id; a single
            // entry without one clears the label. With no documents at all, the row is disabled
            // and the label keeps its previous text.
            boolean flag = true;
            for (TaskWorkLoadDocEntity taskWorkLoadDocEntity : outputDoc) {
                if (StringUtils.isEmpty(taskWorkLoadDocEntity.getFileId())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                taskDetailOutputDocumentsStatus.setText(getResources().getString(R.string.task_step_state_completed));
            } else {
                taskDetailOutputDocumentsStatus.setText("");
            }
        } else {
            taskDetailOutputDocuments.setClickable(false);
            taskDetailOutputDocumentsPrompt.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
        }

        //根据是否添加工作量，判断是否显示工作量
        if (taskInfoEntity.getIsAddPrpowork() != null && taskInfoEntity.getIsAddPrpowork()) {
            taskDetailWorkCount.setVisibility(View.VISIBLE);
            TaskWorkLoadModel.isAddPrpoworkFromSd3(this, taskInfoEntity);

        } else {
            taskDetailWorkCount.setVisibility(View.GONE);
        }

        //物流是否显示
        if (taskInfoEntity.getIsLgtTask() != null && taskInfoEntity.getIsLgtTask()) {
            findViewById(R.id.rl_task_detail_BOM).setVisibility(View.VISIBLE);
            //判断BOM是否完成
            List<LgtDnScanEntity> lgtDnScanListSubmit = TaskProgressReplyModel.querySubmitLgtDnScanList(taskInfoEntity, 20, -2);
            //查询未提交的
            List<LgtDnScanEntity> lgtDnScanList = DaoProvider.getLgtDnScanRepo2().queryUnfinished(taskInfoEntity);
            if (!ListUtils.isEmpty(lgtDnScanListSubmit) && ListUtils.isEmpty(lgtDnScanList)) {
                taskDetailBomStatus.setText(getResources().getString(R.string.task_step_state_completed));
            } else {
                taskDetailBomStatus.setText(getResources().getString(R.string.task_step_state_uncompleted));
            }
        } else {
            findViewById(R.id.rl_task_detail_BOM).setVisibility(View.GONE);
        }

        // 检查项步骤是否开启
        boolean isInitTaskStepTemplate = !StringUtils.isEmpty(taskInfoEntity.getScopetaskId())
                && !ListUtils.isEmpty(DaoProvider.getTaskStepTemplateRepo()
                .listActiveSorted(taskInfoEntity.getScopetaskId()));
        if (isInitTaskStepTemplate) { // 任务与检查步骤模板相关
            // 设置任务步骤的视图
            taskDetailTaskStep.setVisibility(View.VISIBLE);
            // 设置任务步骤完成状态
            Boolean isCompleteStep = TaskStepModel.isCompleteTaskStep(taskInfoEntity);
            if (isCompleteStep) {
                taskDetailTaskStepStatus.setText(getResources().getString(R.string.task_step_state_completed));
            } else {
                taskDetailTaskStepStatus.setText(getResources().getString(R.string.task_step_state_uncompleted));
            }
        }

        // A new adapter is attached on every call. setTaskLogData, which every caller runs right
        // after setData, fills its list.
        taskLogAdapter = new TaskLogAdapter(this);
        taskDetailTaskLogLv.setAdapter(taskLogAdapter);
        // For completed tasks the bottom menu and the action buttons are hidden. initTime, which
        // refreshViews and several receiver branches run after setData, sets the complete and save
        // buttons' visibility again.
        if (TaskModel.isComplete(taskInfoEntity)) {
            findViewById(R.id.task_detail_bottom_menu).setVisibility(View.GONE);
            findViewById(R.id.tv_task_detail_complete).setVisibility(View.GONE);
            findViewById(R.id.tv_task_detail_up).setVisibility(View.GONE);
            findViewById(R.id.tv_task_detail_more).setVisibility(View.GONE);
        }
    }

    /**
     * Stores uuidNo as this field's value for the task. It reuses the saved value row or builds a
     * new one, validates the field, queues an upload when the field is auto-submit, then saves
     * locally. The upload row is written before the local save.
     */
    private void setFieldValueAndValidate(WorkItemFormFieldEntity entity, String uuidNo) {
        WorkItemFormFieldValueEntity valueEntity;
        valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(entity.getId(), taskInfoEntity.getTaskId());
        if (valueEntity == null) {
            valueEntity = defaultValue(entity);
        }
        entity.valueEntity = valueEntity;
        entity.valueEntity.setValue(uuidNo);
        TaskFormDetailAdapter2.validateField(entity);
        if (entity.getAutoSubmit() != null && entity.getAutoSubmit()) {
            SaveTaskWorkItemField(entity.getId(), entity.valueEntity.getValue());
        }
        //通过当前taskid 和当前fieldid存到fieldvalue表中
        DaoProvider.getWorkItemFormFieldValueRepo().save(entity.valueEntity);
    }

    /**
     * Writes the value into the upload table and starts the upload service; does nothing when
     * there is no task.
     */
    private void SaveTaskWorkItemField(String fieldId, String fieldValue) {
        //上传至服务器
        if (taskInfoEntity != null) {
            TaskWorkItemFieldModel.saveTaskWorkItemFieldToUploadTable(fieldId, fieldValue, taskInfoEntity.getTaskId());
            mContext.startService(IntentFactory.uploadIntent(mContext));
        }
    }

    /**
     * Builds a value row that is not yet saved, with a new random UUID, the field and task ids and
     * the current time. Callers set the value and save it.
     */
    private WorkItemFormFieldValueEntity defaultValue(WorkItemFormFieldEntity field) {
        WorkItemFormFieldValueEntity value = new WorkItemFormFieldValueEntity();
        value.setUuId(UUID.randomUUID().toString());//生成新的uuid
        value.setFieldId(field.getId());
        value.setTaskId(taskInfoEntity.getTaskId());
        value.setLastUpdated(DateUtils.getCurrentDateTime());
        return value;
    }

    /**
     * 获取是否默认值
     *
     * @param sum    字段个数
     * @param field  当前字段
     * @param value  字段值
     * @return true代表：需要改变默认部分的值  false代表：不需要
     */
    private boolean isSetOrChangeDefalutValue(int sum, WorkItemFormFieldEntity field, WorkItemFormFieldValueEntity value) {
        String fieldType = field.getFeatureCode();
        boolean isDefault = true;
        // Starting point: draw fields never get defaults, and neither do photo fields with zero
        // images. Every other code, checkbox_group included, starts as a candidate.
        switch (fieldType) {
            case "draw":
                isDefault = false;
                break;
            case "checkbox_group":
                break;
            case "photo":
                if (field.getLpimageCount() == 0) {
                    isDefault = false;
                }
                break;
            default:
                break;
        }
        // Once a value is stored, a candidate is reset only when its stored array length differs
        // from sum. Example: a photo field with 3 slots returns true with no stored value, false
        // with 3 stored entries and true with 2.
        if (value != null) {
            if (isDefault) {
                String[] arr = TemplateModel.valueToArray(value.getValue());
                if (arr != null && arr.length == sum) {
                    isDefault = false;
                }
            } else {
                isDefault = false;
            }
        }
        return isDefault;
    }

    /**
     * Fills a field with sum blank placeholders when isSetOrChangeDefalutValue says so. It needs a
     * non-null field and a task with a non-empty id. Example: sum 3 writes an array of three
     * single spaces through arrayToValue and setFieldValueAndValidate.
     */
    private void checkAndSetDefaultValues(WorkItemFormFieldEntity field, int sum, TaskInfoEntity taskInfoEntity) {
        //查询是否有保存的值
        if (field != null && taskInfoEntity != null && !taskInfoEntity.getTaskId().isEmpty()) {
            WorkItemFormFieldValueEntity value = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), taskInfoEntity.getTaskId());
            boolean istrue = isSetOrChangeDefalutValue(sum, field, value);
            if (istrue) {
                defaultValue(field);
                String[] arr = new String[sum];
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = " "; //填充内容。
                }
                String array = TemplateModel.arrayToValue(arr);//change array to string
                setFieldValueAndValidate(field, array);
            }
        }
    }

    // getfeatureCode数据库里对应用的featurecode，看featurecode值是什么，Front端到底展示什么
    private void executeQuery(List<WorkItemFormFieldEntity> fields) {
        // Only photo fields get default values here, and each one's image count gives the number
        // of slots to fill.
        for (int i = 0; i < fields.size(); i++) {
            WorkItemFormFieldEntity entity = fields.get(i);//获得模板+表单+字段组合的实体
            String featureCode = entity.getFeatureCode();
            if ("radio_group".equals(featureCode)) {
                if (!TextUtils.isEmpty(entity.getLpOptionsEnumId())) {
                    DaoProvider.getTemplateEnumRepo().listByCode(entity.getLpOptionsEnumId());
                }
            } else if ("photo".equals(featureCode)) {
                int sum = entity.getLpimageCount();//sum为UUID的数量
                entity.getLpImageWidth();
                entity.getLpImageHeight();
                entity.getLpImageQuality().intValue();
                checkAndSetDefaultValues(entity, sum, taskInfoEntity);//在字段基本信息没更改的情况下不用重新生成UUID。
            }
        }
    }

    /**
     * Shows the total log count and gives the adapter only the first three entries in the order
     * listByTask returns. Example: 7 logs show "7" with three rows; 2 logs show "2" with both
     * rows.
     */
    private void setTaskLogData() {
        this.threeTaskLogs.clear();

        List<TaskLogEntity> allLogs = DaoProvider.getTaskLogRepo().listByTask(taskInfoEntity.getTaskId());
        taskDetailTaskLogCount.setText(allLogs.size() + "");
        if (allLogs.size() <= 3) {
            this.threeTaskLogs.addAll(allLogs);
        } else {
            this.threeTaskLogs.addAll(allLogs.subList(0, 3));
        }
        // Relies on setData having already created and attached taskLogAdapter.
        taskLogAdapter.notifyDataSetChanged();
    }

    /**
     * Grid adapter for the bottom menu; entry i shows imgs[i] with the label fuctions[i].
     */
    public class MenuAdapter extends BaseAdapter {


        @Override
        public int getCount() {

            // When the task can be deleted, every entry is shown; otherwise only the first five.
            // With the six-entry menu that drops delete at index 5. With the five-entry menu all
            // five entries still show.
            return (TaskModel.isDeleteTask(taskInfoEntity) ? imgs.length : 5);
        }

        @Override
        public Object getItem(int position) {
            return imgs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, so the dimmed alpha set below never carries over to
            // another row.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_task_detail_new, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_item_pop_task_detail_new_icon);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_pop_task_detail_new_name);

            iv.setBackgroundResource(imgs[position]);
            tv.setText(fuctions[position]);

            // Progress feedback is dimmed and disabled until the task has been started. The item
            // click handler separately refuses index 0 while isNeedStart is true.
            if (fuctions[position] == R.string.task_details_progress_feedback
                    && isNeedStart) {
                view.setEnabled(false);
                view.setAlpha(0.3f);
            } else {
                view.setEnabled(true);
            }

            return view;
        }

    }

    /**
     * Wraps an inner PopupWindow that does all the showing and dismissing; the outer PopupWindow
     * object itself is never shown.
     */
    private class MenuPopupWindow extends PopupWindow {
        private PopupWindow popupWindow = null;

        public MenuPopupWindow(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_task_detail_new, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so that the popup takes key input and the back key can close it. Touches
            // that reach the content view itself, rather than the grid or the cancel button,
            // dismiss it.
            popupWindow.setFocusable(true);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissMenu();
                    return true;
                }
            });

            contentView.findViewById(R.id.btn_pop_task_detail_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                }
            });

            GridView gridView = (GridView) contentView.findViewById(R.id.gv_pop_task_detail_menu);
            gridView.setAdapter(new MenuAdapter());

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // Index 0 is progress feedback in both menus. Before the task has started, a
                    // tap only prompts and leaves the menu open.
                    if (index == 0 && isNeedStart) {
                        prompt(R.string.not_allow_before_start_task);
                    } else {
                        dismissMenu();
                        // The five-entry menu has delete at position 4.
                        switch (fuctions[index] == R.string.taskdetailsactivity_delete_task ? 5 : index) {
                            case 0:
                                DaoProvider.getPVInfoRepo().startEvent(NewTaskDetailActivity.this, "submitTaskActivity");

                                Intent intent = new Intent(mContext, TaskProgressReplyActivity.class);
                                intent.putExtra("TASK_INFO", taskInfoEntity);
                                intent.putExtra("taskType", taskType);
                                intent.putExtra("isCompleteTask", false);

                                startActivity(intent);
                                break;
                            case 1:
                                // The delay and suspend entries both open TaskDelayReasonActivity
                                // and differ only in delayType: 0 from the delay entry, 1 from the
                                // suspend entry.
                                Intent intent2 = new Intent(mContext, TaskDelayReasonActivity.class);
                                intent2.putExtra("TASK_INFO", taskInfoEntity);
                                intent2.putExtra("delayType", 0);
                                startActivity(intent2);
                                break;
                            case 2:
                                DaoProvider.getPVInfoRepo().startEvent(NewTaskDetailActivity.this, "TaskDelayReasonActivity");

                                intent = new Intent(mContext, TaskDelayReasonActivity.class);
                                intent.putExtra("TASK_INFO", taskInfoEntity);
                                intent.putExtra("delayType", 1);
                                startActivity(intent);
                                break;
                            case 3:
                                DaoProvider.getPVInfoRepo().startEvent(NewTaskDetailActivity.this, "TaskTurnOverActivity");

                                // If TASK_TURN_OVER_SUCCESS_ACTION is later broadcast,
                                // TaskActionReceiver closes this screen.
                                intent = new Intent(mContext, TaskTurnOverActivity.class);
                                intent.putExtra("TASK_INFO", taskInfoEntity);
                                intent.putExtra("clickIndex", clickIndex);
                                startActivity(intent);
                                break;
                            case 4:
                                //智能考勤
                                if (isGPSEnable()) {
                                    if (LocationManagerService.getInstance().getLocation() == null) {
                                        prompt(R.string.can_not_get_gps_info);
                                    } else {
                                        intent = new Intent(mContext, SignInOrOutActivity.class);
                                        intent.putExtra("taskInfo", taskInfoEntity);
                                        intent.putExtra("taskType", taskType);
                                        intent.putExtra("TASK_INFO", taskInfoEntity);
                                        intent.putExtra("SITE_ID", taskInfoEntity.getSiteId());
                                        startActivity(intent);
                                    }
                                }
                                break;
                            case 5:
                                // Completed tasks are not deleted; the menu has already closed. On
                                // confirm, a delete log entry is written first, then deleteTask
                                // sends the server request.
                                if (TaskModel.isComplete(taskInfoEntity)) {
                                    return;
                                }
                                ConfirmDialog.showWithActions(ctx, 0, R.string.static_delete_this, new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void doConfirm() {
                                        TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_DELETE_TASK, "");

                                        deleteTask();

                                    }
                                }, new ConfirmDialog.CancelListener() {

                                    @Override
                                    public void doCancel() {
                                    }

                                });


                                break;
                        }
                    }
                }

            });
        }

        public void dismissMenu() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void showAtAnchor(View view) {
            if (popupWindow != null && !popupWindow.isShowing()) {
                // Shown at the bottom of the window that holds the anchor; the anchor's own
                // position is not used.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * List adapter over threeTaskLogs that uses the holder pattern: inflated rows are reused and
     * keep their two text views in the tag.
     */
    public class TaskLogAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public TaskLogAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return !ListUtils.isEmpty(threeTaskLogs) ? threeTaskLogs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return threeTaskLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_task_detail_task_log, null);
                holder = new ViewHolder();
                holder.reasonName = (TextView) convertView.findViewById(R.id.tv_task_detail_task_log_reason_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_task_detail_task_log_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TaskLogEntity taskLogEntity = threeTaskLogs.get(position);
            // When the project user is not found, the creator id is shown as is; otherwise the
            // user's localized name.
            ProjectUserEntity user = DaoProvider.getProjectUserRepo().findById(taskLogEntity.getCreateUser());
            String userName = taskLogEntity.getCreateUser();
            if (user != null) {
                userName = LocaleUtils.getLocalizedUserName(context, user);
            }
            if (taskLogEntity.getLogType() != null) {
                holder.reasonName.setText(userName + "  " + TaskLogModel.getLogTypeString(NewTaskDetailActivity.this, taskLogEntity.getLogType().intValue()));
            }
            holder.timeText.setText(taskLogEntity.getUpdateDate());
            return convertView;
        }

        public class ViewHolder {
            TextView reasonName;
            TextView timeText;
        }
    }

    @Override
    protected void registerEvent() {
        // Listens for submit, start, upload, validation, hand-over and workload actions, each
        // handled in TaskActionReceiver. The upload-finish action is a literal string rather than
        // a constant, so it must match the sender's text exactly.
        super.registerEvent();

        receiver = new NewTaskDetailActivity.TaskActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TaskFormDetailFragment.ACTION_SHOW_FORM_DETAIL);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_ERROR);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_SUCCESS);
        filter.addAction(SubmintTaskModel.ACTION_TASK_ADD_QUEUE);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM);
        filter.addAction("com.talletia.rs.ACTION_UPLOAD_FINISH");
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKDOC);
        filter.addAction(SubmintTaskModel.ACTION_TASK_WORK_ERROR);
        filter.addAction(SubmintTaskModel.ACTION_TASK_STEP_ERROR);
        filter.addAction(TaskTurnOverActivity.TASK_TURN_OVER_SUCCESS_ACTION);

        filter.addAction(TaskWorkLoadModel.IS_ADD_PRPOWORK_SUCCESS);
        filter.addAction(TaskWorkLoadModel.IS_ADD_PRPOWORK_FAILE);
        filter.addAction(TaskWorkLoadModel.QUERY_PO_FROM_PGW_STATUS_SUCCESS);
        filter.addAction(TaskWorkLoadModel.QUERY_PO_FROM_PGW_STATUS_NULL);
        filter.addAction(SubmintTaskModel.ACTION_START_SUCCESS);
        filter.addAction(SubmintTaskModel.ACTION_START_ERROR);
        registerReceiver(receiver, filter);
    }

    /**
     * Broadcasts the current task and list position under DATAUPDATEACTION, then finishes. Both
     * back paths use it.
     */
    public void sendBrocastData() {
        Intent intent = new Intent();
        intent.putExtra("TASK_INFO", taskInfoEntity);
        intent.putExtra("clickIndex", clickIndex);
        intent.setAction(NewTaskListFragment.DATAUPDATEACTION);
        sendBroadcast(intent);
        finish();
    }

    private class TaskActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every received action first closes the base-class progress dialog, including actions
            // that did not open it.
            closeProgressDialog();
            String action = intent.getAction();
            BugLogger.logWithTag(TAG, "action = " + action);
            // Submit success reloads the task and redraws the details and logs. It does not redraw
            // the time row or apply the checklist override from refreshViews.
            if (action.equals(SubmintTaskModel.ACTION_SUBMIT_SUCCESS)) {

                taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskInfoEntity.getTaskId());
                if (taskInfoEntity != null) {
                    setData();
                    setTaskLogData();
                }

                prompt(R.string.taskdetailsactivity_task_save_success);

            } else if (action.equals(SubmintTaskModel.ACTION_SUBMIT_ERROR)) {
                // An errorMsg is shown first, and a status-based message follows in every case:
                // -105 and -120 get their own texts, and any other status gets the generic
                // failure. One error can therefore produce two prompts.
                if (intent.getExtras() != null && intent.getExtras().getString("errorMsg") != null) {
                    String msg = intent.getExtras().getString("errorMsg");
                    prompt(msg);
                }

                if (intent.getExtras() != null && intent.getExtras().getInt("errorStatus") == -105) {
                    prompt(R.string.task_complete_work_load_toast);
                } else if (intent.getExtras() != null && intent.getExtras().getInt("errorStatus") == -120) {
                    prompt(R.string.taskdetailsactivity_task_save_repeat);
                } else {
                    prompt(R.string.taskdetailsactivity_task_save_fail);
                }
            } else if (action.equals(SubmintTaskModel.ACTION_TASK_ADD_QUEUE)) {
                prompt(R.string.save_task_add_in_upload_queue);

            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS)) {
                if (intent.getExtras() != null) {
                    String displayMsg = intent.getExtras().getString("errorMsg");
                    // An errorMsg of "0" only warns. Any other text, or an intent with no extras,
                    // opens unCompleteDialog.
                    if (displayMsg.equals("0")) {
                        prompt(R.string.lgt_enable_complete_task_toast);
                    } else {
                        unCompleteDialog();
                    }
                } else {
                    unCompleteDialog();
                }

            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM)) {
                // Expects both extras. The prompt puts the form title and field name into the
                // validation message.
                WorkItemFormEntity workItemFormEntity = (WorkItemFormEntity) intent.getExtras().get("workItemForm");
                WorkItemFormFieldEntity workItemFormFieldEntity = (WorkItemFormFieldEntity) intent.getExtras().get("WorkItemFormFieldEntity");
                String displayMsg = getString(R.string.taskdetailsactivity_validate_isComplete);
                displayMsg = String.format(displayMsg, workItemFormEntity.getTitle() + "  " + workItemFormFieldEntity.getName());
                prompt(displayMsg);

            } else if (action.equals("com.talletia.rs.ACTION_UPLOAD_FINISH")) {
                // Upload finish reloads the task and then does the full redraw, initTime included.
                taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskInfoEntity.getTaskId());
                if (taskInfoEntity != null) {
                    setData();
                    setTaskLogData();
                    initTime();
                }
            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKDOC)) {
                prompt(R.string.task_finish_work_doc_toast);
            } else if (action.equals(SubmintTaskModel.ACTION_TASK_WORK_ERROR)) {
                prompt(R.string.task_work_doc_submit_error);
            } else if (action.equals(SubmintTaskModel.ACTION_TASK_STEP_ERROR)) {
                prompt(R.string.task_step_submit_task_error);
            } else if (action.equals(TaskTurnOverActivity.TASK_TURN_OVER_SUCCESS_ACTION)) {
                finish();
            } else if (action.equals(TaskWorkLoadModel.IS_ADD_PRPOWORK_SUCCESS)) {
                taskDetailWorkCount.setVisibility(View.VISIBLE);
            } else if (action.equals(TaskWorkLoadModel.IS_ADD_PRPOWORK_FAILE)) {
                taskDetailWorkCount.setVisibility(View.GONE);
            } else if (action.equals(TaskWorkLoadModel.QUERY_PO_FROM_PGW_STATUS_SUCCESS)) {
                tv_task_detail_workload_status.setText(getResources().getString(R.string.application));
            } else if (action.equals(TaskWorkLoadModel.QUERY_PO_FROM_PGW_STATUS_NULL)) {
                tv_task_detail_workload_status.setText(getResources().getString(R.string.unapplication));
            } else if (action.equals(SubmintTaskModel.ACTION_START_SUCCESS)) {
                if (taskInfoEntity != null && threeTaskLogs != null) {
                    setData();
                    setTaskLogData();
                    initTime();
                }

                prompt(R.string.taskdetailsactivity_task_start_success);

            } else if (action.equals(SubmintTaskModel.ACTION_START_ERROR)) {
                // errorStatus 2 gets the repeat message. Otherwise a non-empty errorMsg is shown
                // as is, and failing that, the generic start failure.
                if (intent.getExtras() != null && intent.getExtras().getInt("errorStatus") == 2) {
                    prompt(R.string.taskdetailsactivity_task_start_repeat);
                } else if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("errorMsg"))) {
                    String msg = intent.getExtras().getString("errorMsg");
                    prompt(msg);
                } else {
                    prompt(R.string.taskdetailsactivity_task_start_fail);
                }
            }
        }
    }

    /**
     * Asks what to do with unfinished logistics scans. Continue opens the logistics list for this
     * task. The other button marks every uncancelled scan record as cancelled and saves them in
     * one batch.
     */
    private void unCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext); //先得到构造器
        builder.setMessage(R.string.uncomplete_message);

        builder.setPositiveButton(R.string.continue_scan, new DialogInterface.OnClickListener() { //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("taskInfo", taskInfoEntity);
                intent.putExtra("taskType", taskType);
                intent.putExtra("taskId", taskInfoEntity.getTaskId());
                intent.setClass(mContext, LogisticsListActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel_all_unstarted, new DialogInterface.OnClickListener() { //点击按钮时的事件
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<LgtDnScanEntity> list = LogisticsListModel.queryListByPage(taskInfoEntity, true, 0, -1, null, null, null, null);//查询未取消的扫描记录
                if (list != null && list.size() > 0) {
                    for (LgtDnScanEntity lgtDnScanEntity : list) {
                        lgtDnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.cancel);
                    }
                    DaoProvider.getLgtDnScanRepo2().updateAll(list);
                }
            }
        });
        builder.setCancelable(false);//对话框不可取消
        AlertDialog dialog = builder.create();
        dialog.show(); //显示
    }

    /**
     * Creates the dialog once (spinner, indeterminate, not closed by back or by an outside touch)
     * and reuses it. Each call only swaps the message and shows it, and the handler cancels it
     * later.
     */
    public void showMyProgressDialog(String loadingText) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(loadingText);
        mProgressDialog.show();
    }

    /**
     * 工单删除
     */
    private void deleteTask() {
        // Sends the delete request. Only on success is the local row deleted, DELETEDATAACTION
        // broadcast with the task, and the screen closed. On error the task stays and a failure
        // prompt is shown.
        DeleteTaskRequest deleteTaskRequest = new DeleteTaskRequest(ctx, taskInfoEntity.getTaskId(), new ResultListener<String>() {

            @Override
            public String parseResponse(String response) {
                return response;
            }

            @Override
            public void onBefore() {
                super.onBefore();
                showProgressDialog(getResources().getString(R.string.static_deleting));
            }

            @Override
            public void onSuccess(String result) {
                DaoProvider.getTaskInfoRepo().delete(taskInfoEntity);
                closeProgressDialog();
                prompt(R.string.taskfragment_delete_success);
                Intent intent = new Intent(NewTaskListFragment.DELETEDATAACTION);
                //任务删除成功，通知任务列表更新
                intent.putExtra("TASK_INFO", taskInfoEntity);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                prompt(R.string.taskfragment_delete_failture);
            }
        });
        deleteTaskRequest.execute();
    }

    /**
     * Sets button visibility and the actual start and end date row from the task status and
     * taskInfoExtraEntity, creating and saving that entity when none exists. A hung-up task hides
     * the start button and the date row and skips the rest, so the extra entity is not loaded
     * here.
     */
    private void initTime() {
        boolean isStartTask = true;

        if (taskInfoEntity != null) {
            if (taskInfoEntity.getStatus().intValue() == TaskStatusCode.HANG_UP) {
                startTextView.setVisibility(View.GONE);
                actualTimeLinearLayout.setVisibility(View.GONE);
            } else {

                int isStartInt = 0;
                if (taskInfoEntity.getTaskAlreadyStart() != null) {
                    isStartInt = taskInfoEntity.getTaskAlreadyStart();
                }

                // Example: status EXECUTING with taskAlreadyStart null or 0 gives isNeedStart
                // true, so only the start button shows; the same status with a non-zero value
                // shows complete and save. APPROVAL and COMPLETE are not in this list, so
                // isNeedStart is false for them.
                isStartTask = (taskInfoEntity.getStatus().intValue() == TaskStatusCode.UNSTART
                        || taskInfoEntity.getStatus().intValue() == TaskStatusCode.READY
                        || taskInfoEntity.getStatus().intValue() == TaskStatusCode.EXECUTING
                        || taskInfoEntity.getStatus().intValue() == TaskStatusCode.DELAY
                        || taskInfoEntity.getStatus().intValue() == TaskStatusCode.PLAN) ? true : false;
                isNeedStart = isStartTask && isStartInt == 0;

                BugLogger.logWithTag(TAG, "initTime isStartTask = " + isStartInt);

                if (isNeedStart) {
                    // 隐藏完成任务|保存任务，显示开始按钮
                    findViewById(R.id.tv_task_detail_complete).setVisibility(View.GONE);
                    findViewById(R.id.tv_task_detail_up).setVisibility(View.GONE);
                    startTextView.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏开始任务按钮
                    findViewById(R.id.tv_task_detail_complete).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_task_detail_up).setVisibility(View.VISIBLE);
                    startTextView.setVisibility(View.GONE);
                    actualTimeLinearLayout.setVisibility(View.VISIBLE);
                }
                String startDate = "";

                taskInfoExtraEntity = DaoProvider.getTaskInfoExtraRepo().findUniqueByTask(taskInfoEntity.getTaskId());
                if (taskInfoExtraEntity == null) {
                    taskInfoExtraEntity = new TaskInfoExtraEntity(taskInfoEntity.getTaskId());
                    taskInfoExtraEntity.setUserId(taskInfoEntity.getUserId());
                    DaoProvider.getTaskInfoExtraRepo().save(taskInfoExtraEntity);
                }

                // Completed tasks show the actual start date. Open tasks prefer the user's edited
                // start date and fall back to the actual start.
                if (TaskModel.isComplete(taskInfoEntity) && !TextUtils.isEmpty(taskInfoEntity.getActualStartDate())) {
                    startDate = DateUtils.toDateOnly(taskInfoEntity.getActualStartDate());
                } else {
                    if (!TextUtils.isEmpty(taskInfoExtraEntity.getEditStartDate())) {
                        startDate = DateUtils.toDateOnly(taskInfoExtraEntity.getEditStartDate());
                    }
                    if (TextUtils.isEmpty(startDate)) {
                        if (!TextUtils.isEmpty(taskInfoEntity.getActualStartDate())) {
                            startDate = DateUtils.toDateOnly(taskInfoEntity.getActualStartDate());
                        }
                    }
                }
                BugLogger.logWithTag(TAG, "initTime startDate = " + startDate);
                startTime.setText(startDate);

                // Listeners are attached again on every call. A tap opens showEditTimeDialog for
                // the start (0) or the end (1).
                startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 0;
                        showEditTimeDialog(position);
                    }
                });

                String endDate = "";
                // Unlike the start date, an open task has no fallback to the actual end, so the
                // end label shows placeholder text until a date is edited.
                if (TaskModel.isComplete(taskInfoEntity) && !TextUtils.isEmpty(taskInfoEntity.getActualEndDate())) {
                    endDate = DateUtils.toDateOnly(taskInfoEntity.getActualEndDate());
                } else {
                    if (!TextUtils.isEmpty(taskInfoExtraEntity.getEditEndDate())) {
                        endDate = DateUtils.toDateOnly(taskInfoExtraEntity.getEditEndDate());
                    }
                }
                BugLogger.logWithTag(TAG, "initTime endDate = " + endDate);
                if (TextUtils.isEmpty(endDate)) {
                    endTime.setText(mContext.getResources().getString(R.string.taskdetailsactivity_end_time));
                } else {
                    endTime.setText(endDate);
                }

                endTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 1;
                        showEditTimeDialog(position);
                    }
                });

                // Completed tasks show the date row read-only: the row and both labels are
                // disabled, and the start button is made visible again.
                if (TaskModel.isComplete(taskInfoEntity)) {
                    startTextView.setVisibility(View.VISIBLE);
                    actualTimeLinearLayout.setVisibility(View.VISIBLE);
                    actualTimeLinearLayout.setEnabled(false);
                    startTime.setEnabled(false);
                    endTime.setEnabled(false);
                }

            }
        }
    }
}
