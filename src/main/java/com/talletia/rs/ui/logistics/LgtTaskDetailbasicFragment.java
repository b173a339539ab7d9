/*
 * Shows one logistics task's details and lets the user act on it from a single fragment. On each
 * resume, refreshDate reloads the task from the local database by the id in the host activity's
 * intent, and showDetail fills the text views from it and from the related site, team and user
 * records. The process and submit buttons open TaskProgressReplyActivity with the task and a task
 * type chosen by isStation. The temporary save button saves online or queues offline.
 * TaskStateReceiver, registered in registerEvent and unregistered in onDestroy, closes the
 * progress dialog and reports the result of an online save.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.project.issues.IssuesRegistActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class LgtTaskDetailbasicFragment extends BaseFragment {
    private TextView TvTaskName;
    private TextView TvTaskStatus;
    private TextView TvTaskSite;
    private TextView TvTaskSiteAddress;
    private TextView TvTaskResponseTeam;
    private TextView TvTaskResponseUser;
    private TextView TvTaskPlanEndDate;
    private TextView TvTaskActualEndDate;
    private LinearLayout saveLinearLayout;
    private Button processBtn;
    private Button saveBtn;
    private Button temporarySaveButton;
    private String taskId;
    /**
     * Set to true by refreshDate when the loaded task's status is COMPLETE; isShowSaveButton reads
     * it to hide the action buttons.
     */
    private boolean complete = false;
    /**
     * Created and registered on the host activity in registerEvent; onDestroy unregisters it only
     * when it is non-null.
     */
    private TaskStateReceiver receiver;
    /**
     * Starts as the "TASK_INFO" intent extra, is replaced by the database copy on every resume,
     * and is the object handed to the reply screens and save calls.
     */
    private TaskInfoEntity taskInfoEntity;
    private TaskModel taskModel;
    /**
     * Read from the "isStationType" extra, keeping false when the extra is absent; it picks the
     * taskType extra and the numeric mode passed to the save methods.
     */
    private boolean isStation;

    /**
     * Both actions first close the progress dialog opened by the online save in registerEvent, so
     * the dialog goes away whether the save worked or failed.
     */
    private class TaskStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            closeProgressDialog();
            // On failure the user sees two prompts in a row: the save failed, then a notice that
            // the task was put in the upload queue.
            if (action.equals(TaskProgressReplyModel.TASK_SAVE_ERROR)) {
                prompt(R.string.taskdetailsactivity_task_save_fail);
                prompt(R.string.save_task_add_in_upload_queue);
            } else if (action.equals(TaskProgressReplyModel.TASK_SAVE_SUEEESS)) {
                prompt(R.string.taskdetailsactivity_task_save_success);
            }
        }
    }

    /**
     * Only the visibility of the button row changes here; completed tasks are read-only, so their
     * buttons are hidden.
     */
    private void isShowSaveButton() {
        if (complete) {// 已完成的任务 仅可查看
            saveLinearLayout.setVisibility(View.GONE);
        } else {
            saveLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshDate() {
        // Reloading on every resume shows changes saved by the reply screen; if no row matches
        // taskId, the views and the complete flag stay as they were.
        taskInfoEntity = DaoProvider.getTaskInfoRepo().findById(taskId);

        // A fresh TaskModel is made on each refresh and used by showDetail to build the status
        // text.
        taskModel = new TaskModel();

        if (taskInfoEntity != null) {

            if (taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.COMPLETE) {// 已完成的任务显示的不同
                complete = true;
            }
            showDetail();
            isShowSaveButton();
        }
    }

    private void showDetail() {
        TvTaskName.setText(taskInfoEntity.getName());
        // The status label comes from TaskModel, with both numeric arguments passed as 0.
        TvTaskStatus.setText(taskModel.getTaskStateString(context, taskInfoEntity, 0, 0));
        TvTaskSite.setText(taskInfoEntity.getSiteName());

        // The address is set only when the site record exists; otherwise the view keeps its
        // current text.
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
        if (siteInfoEntity != null) {
            TvTaskSiteAddress.setText(siteInfoEntity.getAddress());// 地址
        }

        // The team lookup is skipped when the task has no obsId, and the team view is left
        // unchanged when no record is found.
        if (taskInfoEntity.getObsId() != null) {
            ProjectObsEntity responTeam = DaoProvider.getProjectObsRepo().findById(taskInfoEntity.getObsId());
            if (responTeam != null) {
                TvTaskResponseTeam.setText(responTeam.getObsName());
            }
        }

        // When the user record is missing, the raw responsible-user id is shown so the field is
        // not blank.
        String responUserId = taskInfoEntity.getResponUserId();
        ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().findById(responUserId);
        if (projectUserEntity != null) {
            TvTaskResponseUser.setText(LocaleUtils.getLocalizedUserName(getActivity(), projectUserEntity));
        } else {
            TvTaskResponseUser.setText(responUserId);
        }

        // Plan start and end dates are cut to date only and joined into one label through the
        // format_two_string resource; the actual dates below are handled the same way.
        String planActualSDate = DateUtils.toDateOnly(taskInfoEntity.getPlanStartDate());
        String planActualEDate = DateUtils.toDateOnly(taskInfoEntity.getPlanEndDate());

        TvTaskPlanEndDate.setText(getResources().getString(R.string.format_two_string, planActualSDate, planActualEDate));

        String actualSDate = DateUtils.toDateOnly(taskInfoEntity.getActualStartDate());
        String actualEDate = DateUtils.toDateOnly(taskInfoEntity.getActualEndDate());

        TvTaskActualEndDate.setText(getResources().getString(R.string.format_two_string, actualSDate, actualEDate));

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_lgt_task_detail;
    }

    @Override
    public void initData() {
        // This id is what refreshDate uses to reload the task, so the database copy takes over
        // from the serialized extra read just below.
        taskId = getActivity().getIntent().getStringExtra("taskId");

        taskInfoEntity = (TaskInfoEntity) getActivity().getIntent().getSerializableExtra("TASK_INFO");
        isStation = getActivity().getIntent().getBooleanExtra("isStationType", isStation);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.workspace_projcet_task);
        // The toolbar's right icon opens the popup menu built in showPopupWindow.
        setRightMenuIcon(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });

    }

    /**
     * Builds a two-entry popup (sign in, register problem) whose item ids are the string resource
     * ids; the callback switches on those same ids to pick the screen to open.
     */
    private void showPopupWindow(View view) {
        final ListPopupMenu listPopupMenu = new ListPopupMenu(this.getActivity(), view);
        List<ListPopupMenu.MenuItem2> menuItems = new ArrayList<ListPopupMenu.MenuItem2>();
        menuItems.add(new ListPopupMenu.MenuItem2(R.string.workspace_sign_in, 0));
        menuItems.add(new ListPopupMenu.MenuItem2(R.string.issue_register_problem, 0));
        listPopupMenu.setItems(menuItems);
        listPopupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {

            @Override
            public void onMenuItemSelected(int id) {
                switch (id) {
                    case R.string.taskdetailsactivity_save_task:
                        Intent taskReply = new Intent(LgtTaskDetailbasicFragment.this.getActivity(), TaskProgressReplyActivity.class);
                        taskReply.putExtra("TASK_INFO", taskInfoEntity);
                        taskReply.putExtra("isCompleteTask", false);
                        taskReply.putExtra("isStation", isStation);
                        startActivity(taskReply);
                        break;
                    case R.string.taskdetailsactivity_submit_task:
                        Intent taskReply1 = new Intent(LgtTaskDetailbasicFragment.this.getActivity(), TaskProgressReplyActivity.class);
                        taskReply1.putExtra("TASK_INFO", taskInfoEntity);
                        taskReply1.putExtra("isCompleteTask", true);
                        taskReply1.putExtra("isStation", isStation);
                        startActivity(taskReply1);
                        break;

                    // The sign-in screen is opened without any extras.
                    case R.string.workspace_sign_in:
                        Intent sign = new Intent(LgtTaskDetailbasicFragment.this.getActivity(), SignInOrOutActivity.class);
                        startActivity(sign);
                        break;
                    case R.string.issue_register_problem:
                        Intent problem = new Intent(LgtTaskDetailbasicFragment.this.getActivity(), IssuesRegistActivity.class);
                        // Passes only the task id to the problem registration screen, taken from
                        // the currently loaded entity.
                        problem.putExtra("taskId", taskInfoEntity.getTaskId());
                        startActivity(problem);
                        break;
                }
            }
        });
        listPopupMenu.show();
    }

    @Override
    public void initView(View view) {
        TvTaskName = (TextView) view.findViewById(R.id.tv_lgttask_detail_title);
        TvTaskStatus = (TextView) view.findViewById(R.id.tv_lgttask_detail_status);
        TvTaskSite = (TextView) view.findViewById(R.id.tv_lgttask_detail_site);
        TvTaskSiteAddress = (TextView) view.findViewById(R.id.tv_lgttask_detail_address);
        TvTaskResponseTeam = (TextView) view.findViewById(R.id.tv_lgttask_detail_blame_team);
        TvTaskResponseUser = (TextView) view.findViewById(R.id.tv_lgttask_detail_person);
        TvTaskPlanEndDate = (TextView) view.findViewById(R.id.tv_lgttask_detail_plan_solve_date);
        TvTaskActualEndDate = (TextView) view.findViewById(R.id.tv_lgttask_detail_recognize_person);
        saveLinearLayout = (LinearLayout) view.findViewById(R.id.ly_lgttask_save);
        processBtn = (Button) view.findViewById(R.id.btn_lgttask_process);
        saveBtn = (Button) view.findViewById(R.id.btn_lgttask_submit);
        temporarySaveButton = (Button) view.findViewById(R.id.btn_lgttask_save);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDate();
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        // This relies on the buttons already bound by initView, since their listeners are set
        // right after the receiver is registered.
        receiver = new TaskStateReceiver();
        IntentFilter ir = new IntentFilter();
        ir.addAction(TaskProgressReplyModel.TASK_SAVE_ERROR);
        ir.addAction(TaskProgressReplyModel.TASK_SAVE_SUEEESS);
        getActivity().registerReceiver(receiver, ir);

        // Opens the reply screen in progress mode (isCompleteTask false), adding the logistics
        // station or install task type according to isStation.
        processBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent taskReply = new Intent(LgtTaskDetailbasicFragment.this.getActivity(), TaskProgressReplyActivity.class);
                taskReply.putExtra("TASK_INFO", taskInfoEntity);
                taskReply.putExtra("isCompleteTask", false);
                if (isStation) {
                    taskReply.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION);
                } else {
                    taskReply.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_INSTALL);

                }
                startActivity(taskReply);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result decides the next step: 0 and 1 each show their own prompt and stay on
                // this screen, and any other value opens the reply screen with isCompleteTask set
                // to true.
                int status = TaskProgressReplyModel.isExistUnStartState(getActivity(), taskInfoEntity, isStation);
                if (status == 0) {
                    prompt(R.string.lgt_enable_complete_task_toast);
                } else if (status == 1) {
                    prompt(R.string.lgt_dialog_uncomplete_message);
                }

                else {// 直接跳转
                    Intent taskReply = new Intent(LgtTaskDetailbasicFragment.this.getActivity(), TaskProgressReplyActivity.class);
                    taskReply.putExtra("TASK_INFO", taskInfoEntity);
                    taskReply.putExtra("isCompleteTask", true);
                    if (isStation) {
                        taskReply.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION);
                    } else {
                        taskReply.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_INSTALL);

                    }
                    startActivity(taskReply);
                }
            }
        });
        temporarySaveButton.setOnClickListener(new View.OnClickListener() {
            //保存任务
            @Override
            public void onClick(View v) {
                // When workModel is true, the save runs online behind a progress dialog that
                // TaskStateReceiver closes on the result broadcast; otherwise the user is told the
                // task was queued and it is saved offline.
                if (workModel) {
                    showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));
                    // The third argument is 1 for station tasks and 2 otherwise; the offline call
                    // below passes the same value plus a trailing 0.
                    TaskProgressReplyModel.saveTaskOnline(getActivity(), taskInfoEntity, !isStation ? 2 : 1);
                } else {
                    prompt(R.string.save_task_add_in_upload_queue);//添加到上传队列
                    TaskProgressReplyModel.saveTaskOffLine(getActivity(), taskInfoEntity, !isStation ? 2 : 1, 0);
                }
            }
        });
    }

}
