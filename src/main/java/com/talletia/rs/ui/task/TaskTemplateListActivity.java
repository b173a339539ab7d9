/*
 * Shows a task's templates and their work items in an expandable list, and lets the user save,
 * report progress on, submit, hand over, postpone or suspend the task through buttons and a paged
 * bottom menu. The task arrives as a serialized extra. hideSaveButton replaces it with the stored
 * copy on each resume and after each upload-finished broadcast, so later actions use the current
 * status. initView must create the views before initData attaches the adapter and builds the menu,
 * and onResume then refills the list. Save and submit outcomes arrive later as broadcasts handled
 * by StatusReceiver, which clears any progress dialog and shows a prompt.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TemplateWorkItemAdapter;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.business.task.TaskTemplateListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TemplAndWorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.logistics.TaskProgressReplyActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.pager.PagerMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskTemplateListActivity extends BaseActivity {

    private ExpandableListView listView;
    private TemplateWorkItemAdapter adapter;
    private Button saveButton;
    private Button processButton;
    private Button completeButton;
    private ViewPager viewPager;
    private LinearLayout tipLayout;
    private PagerMenu pagerMenu;
    private List<String> menuValueStrings;

    /**
     * Rows last loaded in onResume; the adapter's own item list is cleared and refilled from
     * these, and click handlers read the adapter rather than this field.
     */
    private List<TemplAndWorkItemEntity> dataList;
    private TaskInfoEntity taskInfoEntity;
    private StatusReceiver receiver;
    /**
     * Read from the taskType extra in initData; self-check and spot-check types change how Back is
     * handled.
     */
    private int taskType = TaskInfoEntity.TaskType.TASK_BASE;
    /**
     * Cleared by the first Back press that opens the detail screen, so that screen is started at
     * most once per instance.
     */
    private boolean flag = true;
    /**
     * Index of the highlighted page dot; the page listener resets this dot before marking the new
     * one, so it must start at a valid dot index.
     */
    private int currentPage = 0;

    /**
     * Reloads the task from the database by id, replaces the field, and hides the three buttons
     * and their container once the task is no longer editable. Nothing here makes them visible
     * again, so a hidden bar stays hidden for the rest of this activity.
     */
    private void hideSaveButton() {
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskInfoEntity.getTaskId());
        if(!TaskModel.isEditingTask(taskInfoEntity)){
            saveButton.setVisibility(View.GONE);
            processButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            findViewById(R.id.ly_template_list_save).setVisibility(View.GONE);
        }
    }

    private void initBottomMenuView() {

        menuValueStrings = new ArrayList<String>();

        // Tasks awaiting approval, complete or hung up get no menu: the label list stays empty and
        // pagerMenu.setup is skipped. An executing or delayed task gets six labels (save,
        // progress, submit, postpone reason, suspend, hand over), and any other status gets four,
        // without the two delay-related entries.
        if (taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.APPROVAL &&
                taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.COMPLETE
                && taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.HANG_UP
                ) {
            // Each label text is also the key that the pagerMenu click listener compares against
            // view tags, so changing one of these strings changes which branch runs.
            menuValueStrings.add(getResources().getString(R.string.addtaskactivity_task_save));
            menuValueStrings.add(getResources().getString(R.string.taskdetailsactivity_save_task));
            menuValueStrings.add(getResources().getString(R.string.taskdetailsactivity_submit_task));
            if (taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.DELAY || taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.EXECUTING) {
                menuValueStrings.add(getResources().getString(R.string.task_postpone_reason));
                menuValueStrings.add(getResources().getString(R.string.task_progress_hang));
            }
            menuValueStrings.add(getResources().getString(R.string.task_progress_pass_to));

            // Relies on pagerMenu having been created in initView; the page listener later indexes
            // getDots() by page position.
            pagerMenu.setDotContainer(tipLayout);
            pagerMenu.setLabels(menuValueStrings);
            pagerMenu.setup();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_template_list;
    }

    @Override
    public void initData() {
        // A missing taskType falls back to TASK_BASE, but taskInfo has no fallback and nearly
        // every later method dereferences it, so that extra is required.
        taskType = getIntent().getIntExtra("taskType", TaskInfoEntity.TaskType.TASK_BASE);
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfo");

        // Uses listView and pagerMenu, which initView must already have set.
        initBottomMenuView();
        adapter = new TemplateWorkItemAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    public void initToolBarDatas() {
        this.setTitle(R.string.tasktemplatefragment_business_templeate);
        super.initToolBarDatas();
    }


    @Override
    public void initView() {
        listView = (ExpandableListView) findViewById(R.id.ex_template_list);
        // Passing null removes the default expand/collapse arrow from the groups.
        listView.setGroupIndicator(null);
        saveButton = (Button) findViewById(R.id.btn_template_list_save);
        processButton = (Button) findViewById(R.id.btn_template_list_process);
        completeButton = (Button) findViewById(R.id.btn_template_list_submit);
        viewPager = (ViewPager) findViewById(R.id.menu_templete_viewPager);
        tipLayout = (LinearLayout) findViewById(R.id.tipsBox_templete);
        // Binds the menu to the view pager; its labels and dots are supplied later in
        // initBottomMenuView.
        pagerMenu = new PagerMenu(this, viewPager);

    }

    @Override
    protected void onDestroy() {
        // Stays null if registerEvent never ran, in which case there is nothing to unregister.
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a self-check or spot-check task opens NewTaskDetailActivity with the current
        // task, and the key event still passes on to the default handling afterwards.
        if (flag) {
            if (keyCode == KeyEvent.KEYCODE_BACK && (taskType == TaskInfoEntity.TaskType.TASK_SELF_CHECK || taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK)) {
                flag = false;
                Intent intent = new Intent(TaskTemplateListActivity.this, NewTaskDetailActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                intent.putExtra("taskType", taskType);
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Refreshes taskInfoEntity first, so the list is loaded for the stored task and the
        // buttons match its current status.
        hideSaveButton();
        dataList = TaskTemplateListModel.initListData(taskInfoEntity.getTaskId());
        // Clearing before addAll replaces the rows instead of appending them to those from an
        // earlier resume.
        adapter.getItems().clear();
        adapter.getItems().addAll(dataList);
        adapter.notifyDataSetChanged();
        // Only the first group is expanded; an empty result leaves nothing to expand.
        if (dataList.size() > 0) {
            listView.expandGroup(0);
        }
        super.onResume();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        // One receiver covers every submit outcome, and it is kept in a field so onDestroy can
        // unregister it.
        receiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_ERROR);// 提交错误
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_SUCCESS);// 提交成功
        filter.addAction(SubmintTaskModel.ACTION_TASK_ADD_QUEUE);// 任务进入处理队列
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS);// 物流信息未处理
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM);// 工单必填信息未处理
        // Upload-finished uses a literal action string, and StatusReceiver matches that same
        // literal.
        filter.addAction("com.talletia.rs.ACTION_UPLOAD_FINISH");// 上传完成
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKDOC);// 文档未处理
        filter.addAction(SubmintTaskModel.ACTION_TASK_WORK_ERROR);// 工作记录错误
        registerReceiver(receiver, filter);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(TaskTemplateListActivity.this, TaskFormDetailActivity.class);
                intent.putExtra("taskType", taskType);
                intent.putExtra("taskInfo", taskInfoEntity);
                // groupPosition selects the template row and childPosition selects one of its work
                // items, which is passed to the form screen as a serializable extra.
                intent.putExtra("WorkItemEntity", (Serializable) adapter.getItems().get(groupPosition).getWorkItemEntities().get(childPosition));
                startActivity(intent);
                return true;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saving dialog appears only when workModel is true, and StatusReceiver closes
                // it when any result broadcast arrives.
                if (workModel) showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));
                SubmintTaskModel.saveTaskUnFinish(TaskTemplateListActivity.this, workModel, taskType, taskInfoEntity);
            }
        });
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the progress reply screen in non-complete mode, so it records progress
                // without finishing the task.
                Intent intent = new Intent(TaskTemplateListActivity.this, TaskProgressReplyActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                intent.putExtra("isCompleteTask", false);
                intent.putExtra("taskType", taskType);
                startActivity(intent);
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交任务
                if (SubmintTaskModel.finishTask(TaskTemplateListActivity.this, taskType, taskInfoEntity)) {
                    Intent intent = new Intent(TaskTemplateListActivity.this, TaskProgressReplyActivity.class);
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
                // Example: moving from page 0 to page 2 resets dot 0, stores 2, then marks dot 2,
                // so every position must have a matching entry in getDots().
                pagerMenu.getDots()[currentPage].setBackgroundResource(R.drawable.circle_unstart);
                currentPage = position;
                pagerMenu.getDots()[position].setBackgroundResource(R.drawable.circle_starting);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerMenu.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch compares the clicked view's tag with label strings, so each tag has to
                // equal one of the labels added in initBottomMenuView.
                if (v.getTag().equals(getResources().getString(R.string.addtaskactivity_task_save))) {
                    if (workModel) showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));
                    SubmintTaskModel.saveTaskUnFinish(TaskTemplateListActivity.this, workModel, taskType, taskInfoEntity);
                } else if (v.getTag().equals(getResources().getString(R.string.taskdetailsactivity_save_task))) {
                    Intent intent = new Intent(TaskTemplateListActivity.this, TaskProgressReplyActivity.class);
                    intent.putExtra("TASK_INFO", taskInfoEntity);
                    intent.putExtra("isCompleteTask", false);
                    startActivity(intent);
                } else if (v.getTag().equals(getResources().getString(R.string.taskdetailsactivity_submit_task))) {
                    if (SubmintTaskModel.finishTask(TaskTemplateListActivity.this, taskType, taskInfoEntity)) {
                        Intent intent = new Intent(TaskTemplateListActivity.this, TaskProgressReplyActivity.class);
                        intent.putExtra("TASK_INFO", taskInfoEntity);
                        intent.putExtra("isCompleteTask", true);
                        intent.putExtra("taskType", taskType);
                        startActivity(intent);
                    }
                } else if (v.getTag().equals(getResources().getString(R.string.task_progress_pass_to))) {
                    // Hand-over passes only the task to TaskTurnOverActivity.
                    Intent intent = new Intent();
                    intent.putExtra("TASK_INFO", taskInfoEntity);
                    intent.setClass(TaskTemplateListActivity.this, TaskTurnOverActivity.class);
                    startActivity(intent);
                } else if (v.getTag().equals(getResources().getString(R.string.task_progress_hang))) {
                    Intent intent = new Intent(TaskTemplateListActivity.this, TaskDelayReasonActivity.class);
                    intent.putExtra("TASK_INFO", taskInfoEntity);
                    // delayType separates this suspend entry (1) from the postpone-reason entry
                    // (0), which both open TaskDelayReasonActivity.
                    intent.putExtra("delayType", 1);
                    startActivity(intent);
                } else if (v.getTag().equals(getResources().getString(R.string.workspace_sign_in))) {
                    // Sign-in needs GPS enabled and a known location; without a location the user
                    // sees a prompt and no screen opens.
                    if (isGPSEnable()) {
                        if (LocationManagerService.getInstance().getLocation() == null) {
                            prompt(R.string.can_not_get_gps_info);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("taskInfo", taskInfoEntity);
                            intent.putExtra("taskType", taskType);
                            intent.putExtra("TASK_INFO", taskInfoEntity);
                            intent.putExtra("SITE_ID", taskInfoEntity.getSiteId());
                            intent.setClass(TaskTemplateListActivity.this, SignInOrOutActivity.class);
                            startActivity(intent);
                        }
                    }
                } else if (v.getTag().equals(getResources().getString(R.string.task_postpone_reason))) {
                    Intent intent = new Intent();
                    intent.putExtra("TASK_INFO", taskInfoEntity);
                    intent.setClass(TaskTemplateListActivity.this, TaskDelayReasonActivity.class);
                    intent.putExtra("delayType", 0);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 广播接收器，用于接收任务信息改变后的广播
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast first closes any progress dialog that a save opened, whichever action
            // it carries.
            closeProgressDialog();

            String action = intent.getAction();
            if (action.equals(SubmintTaskModel.ACTION_SUBMIT_SUCCESS)) {
                prompt(R.string.taskdetailsactivity_task_save_success);
            } else if (action.equals(SubmintTaskModel.ACTION_SUBMIT_ERROR)) {
                // A non-empty errorMsg is shown first, and the generic failure prompt follows
                // unless errorStatus is -105.
                String errorMsg = intent.getExtras().getString("errorMsg");
                if (!StringUtils.isEmpty(errorMsg))
                    prompt(errorMsg);
                if (intent.getExtras() != null && intent.getExtras().getInt("errorStatus") == -105) {

                } else {
                    prompt(R.string.taskdetailsactivity_task_save_fail);
                }
            } else if (action.equals(SubmintTaskModel.ACTION_TASK_ADD_QUEUE)) {
                prompt(R.string.save_task_add_in_upload_queue);
            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS)) {
                // Any errorMsg other than "0" is treated as missing logistics information.
                if (intent.getExtras().getString("errorMsg").equals("0")) {
                    // 无需添加物流信息
                    prompt(R.string.lgt_enable_complete_task_toast);
                } else {
                    prompt(R.string.lgt_dialog_uncomplete_message);
                }
            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM)) {
                // Builds the incomplete-field message by inserting the form title and the field
                // name, joined by two spaces, into the string resource's format.
                WorkItemFormEntity formEntity = (WorkItemFormEntity) intent.getExtras().get("workItemForm");
                WorkItemFormFieldEntity fieldEntity = (WorkItemFormFieldEntity) intent.getExtras().get("WorkItemFormFieldEntity");

                String message = String.format(TaskTemplateListActivity.this.getString(R.string.taskdetailsactivity_validate_isComplete),
                        formEntity.getTitle() + "  " + fieldEntity.getName());
                prompt(message);
            } else if (action.equals("com.talletia.rs.ACTION_UPLOAD_FINISH")) {
                // After an upload the stored task may have a new status, so it is reloaded and the
                // buttons are checked again.
                hideSaveButton();
            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKDOC)) {
                prompt(R.string.task_finish_work_doc_toast);
            } else if(action.equals(SubmintTaskModel.ACTION_TASK_WORK_ERROR)){
                prompt(R.string.task_work_doc_submit_error);
            }
        }
    }
}
