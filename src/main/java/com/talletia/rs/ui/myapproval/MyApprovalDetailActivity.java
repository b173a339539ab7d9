/*
 * Shows a read-only detail screen for a task awaiting approval, built from the TaskInfoEntity
 * passed in the launching intent under "taskInfoEntity". initView binds the views and click
 * listeners, then initData stores the task and calls setData. setData fills the texts and row
 * visibility from the entity and from local repository lookups of site, scope, workload documents,
 * project, logistics scans and step templates. Each row click opens a related screen that is given
 * the task, and the complete button opens MyApprovalSubmitActivity. A static instance reference
 * lets the submit screen finish this one after a successful submission.
 */
package com.talletia.rs.ui.myapproval;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.business.task.TaskStepModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.logistics.LogisticsListActivity;
import com.talletia.rs.ui.task.NewTaskStepActivity;
import com.talletia.rs.ui.task.NewTaskTemplateListActivity;
import com.talletia.rs.ui.task.TaskWorkDocActivity;
import com.talletia.rs.ui.task.TaskWorkLoadListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.text.NumberFormat;
import java.util.List;

public class MyApprovalDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in initData and cleared in onDestroy; MyApprovalSubmitActivity reads it to finish this
     * screen once an approval has been submitted.
     */
    public static Activity instance;
    private TextView taskDetailCheckListStatus, taskDetailBomStatus, taskDetailOutputDocumentsStatus, taskDetailOutputDocumentsPrompt, taskDetailStatus, taskDetailTaskStepStatus;
    private TaskInfoEntity taskInfoEntity;
    private RelativeLayout taskDetailOutputDocuments;
    private TextView taskDetailTaskType, taskDetailTaskName, taskDetailTaskTime, taskDetailTaskDescribe,
            taskDetailCustomercode, taskDetailSiteName, siteModelName, businessModelName, taskDetailSitecode, taskDetailAddress;
    private  TextView approvalButton;
    private RelativeLayout taskDetailWorkCount; // 工作量
    private RelativeLayout taskDetailTaskStep;  // 任务步骤
    private ImageView ivTaskStatus;
    /**
     * The total row shows the outline total plus unit, while unitTextView shows the completed
     * number plus unit.
     */
    private TextView quantityTextView;          //任务工作量总量
    private TextView unitTextView;            // 任务工作量进度
    private LinearLayout quantityLinearLayout, unitLinearLayout;
    @Override
    public int getContentView() {
        return R.layout.activity_myapproval_detail;
    }

    @Override
    public void initView() {
        ivTaskStatus = (ImageView)findViewById(R.id.iv_task_status);
        taskDetailStatus = (TextView) findViewById(R.id.tv_myapproval_status);
        taskDetailTaskType = (TextView) findViewById(R.id.tv_myapproval_task_type);
        taskDetailTaskName = (TextView) findViewById(R.id.tv_myapproval_task_name);
        taskDetailTaskTime = (TextView) findViewById(R.id.tv_myapproval_task_time);
        taskDetailTaskDescribe = (TextView) findViewById(R.id.tv_myapproval_task_describe);
        taskDetailSiteName = (TextView) findViewById(R.id.tv_myapproval_site_name);
        siteModelName = (TextView) findViewById(R.id.tv_myapproval_site_model);
        businessModelName = (TextView) findViewById(R.id.tv_myapproval_business_model);
        taskDetailSitecode = (TextView) findViewById(R.id.tv_myapproval_sitecode);
        taskDetailCustomercode = (TextView) findViewById(R.id.tv_myapproval_customercode);
        taskDetailAddress = (TextView) findViewById(R.id.tv_myapproval_address);

        findViewById(R.id.rl_myapproval_check_list).setOnClickListener(this);
        taskDetailCheckListStatus = (TextView) findViewById(R.id.tv_myapproval_check_list_status);

        taskDetailOutputDocuments = (RelativeLayout) findViewById(R.id.rl_myapproval_output_documents);
        taskDetailOutputDocuments.setOnClickListener(this);
        taskDetailOutputDocumentsPrompt = (TextView) findViewById(R.id.tv_myapproval_output_document_prompt);
        taskDetailOutputDocumentsStatus = (TextView) findViewById(R.id.tv_myapproval_check_output_documents_status);
        taskDetailWorkCount = (RelativeLayout)findViewById(R.id.rl_myapproval_workload);
        taskDetailWorkCount.setOnClickListener(this);

        findViewById(R.id.rl_myapproval_BOM).setOnClickListener(this);
        taskDetailBomStatus = (TextView) findViewById(R.id.tv_myapproval_BOM_status);

        taskDetailTaskStep = (RelativeLayout) findViewById(R.id.rl_myapproval_task_step);
        taskDetailTaskStep.setOnClickListener(this);
        taskDetailTaskStepStatus = (TextView) findViewById(R.id.tv_myapproval_check_task_step_status);
        approvalButton = (TextView) findViewById(R.id.tv_myapproval_complete);
        approvalButton.setOnClickListener(this);
        unitLinearLayout = (LinearLayout) findViewById(R.id.ly_task_details_unit);
        unitTextView = (TextView) findViewById(R.id.tv_myapproval_unit);
        quantityLinearLayout = (LinearLayout) findViewById(R.id.ly_task_details_total_quantity);
        quantityTextView = (TextView) findViewById(R.id.tv_myapproval_quantity);
    }

    @Override
    public void initData() {
        instance = this;
        // With no such extra, setData is skipped and every view keeps its layout defaults.
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfoEntity");
        if(taskInfoEntity !=null){
            setData();
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.taskdetailsactivity_title);
    }

    @Override
    protected void onDestroy() {
        // Only clear the reference if it still points here, because a newer detail screen sets
        // instance in its own initData, and clearing it unconditionally would drop that newer
        // reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Relies on the views bound in initView, so it must run after them; it reads the local
     * repositories synchronously.
     */
    private void setData(){
        // Boolean.TRUE.equals treats a null flag as false. The logistics icon takes priority, and
        // the unit and quantity rows are made visible only for the four listed task types; for
        // other types they keep their layout visibility.
        if(Boolean.TRUE.equals(taskInfoEntity.getIsLgtTask())){
            ivTaskStatus.setImageResource(R.drawable.task_type_logistics);
        } else if(taskInfoEntity.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_BASE
                || taskInfoEntity.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_OTHER
                || taskInfoEntity.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_PHONE
                || taskInfoEntity.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SERVICE){
            ivTaskStatus.setImageResource(R.drawable.task_type_base);
            unitLinearLayout.setVisibility(View.VISIBLE);
            quantityLinearLayout.setVisibility(View.VISIBLE);
        }
        // A null unit becomes empty, so numbers are shown without a suffix.
        String unitString = (taskInfoEntity.getUnit() == null ? "" : taskInfoEntity.getUnit());
        unitTextView.setText(taskInfoEntity.getCompleteNumber() == null ? "0"+unitString : taskInfoEntity.getCompleteNumber()+unitString);
        Double val = taskInfoEntity.getCompleteNumber();
        if(val == null){
            unitTextView.setText("0"+unitString);
        }
        else {
            // Uses the default locale, at most two fraction digits and no grouping separators; for
            // example 1234.567 with unit "m" shows as "1234.57m", and a null completed number
            // shows as "0m".
            NumberFormat nf= NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            nf.setGroupingUsed(false);
            unitTextView.setText(nf.format(val) + unitString);
        }
        // When the outline total is null only the unit is shown; otherwise the value is
        // concatenated as is, without the two-digit formatting used above.
        String quantityText = taskInfoEntity.getOutlineAllNumber() == null ? unitString : taskInfoEntity.getOutlineAllNumber()+unitString;
        quantityTextView.setText(quantityText);
        if (Boolean.TRUE.equals(taskInfoEntity.getIsLgtTask())) {
            taskDetailTaskType.setText(ctx.getResources().getString(R.string.task_type_title_logistic));
        } else {
            taskDetailTaskType.setText(TaskModel.getTaskTypeString(this, taskInfoEntity.getIsExtraTask()));
        }
        taskDetailTaskName.setText(taskInfoEntity.getName());
        // Missing dates become empty strings, so the time text degrades to a bare "-" when both
        // are null.
        String startTime = taskInfoEntity.getActualStartDate() == null ? "" : DateUtils.formatDateZeroPadded(taskInfoEntity.getActualStartDate());
        String endTime = taskInfoEntity.getActualEndDate() == null ? "" : DateUtils.formatDateZeroPadded(taskInfoEntity.getActualEndDate());
        taskDetailTaskTime.setText(startTime + "-" + endTime);
        // Empty or null notes hide the description view entirely rather than showing a blank line.
        if (!TextUtils.isEmpty(taskInfoEntity.getNotes())) {
            taskDetailTaskDescribe.setText(taskInfoEntity.getNotes());
        } else {
            taskDetailTaskDescribe.setVisibility(View.GONE);
        }

        // The numeric review status is passed to TaskModel as a string to get its display label.
        taskDetailStatus.setText(TaskModel.getApprovalStatus(this, taskInfoEntity.getReviewStatus().toString()));

        SiteInfoEntity site = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
        taskDetailCustomercode.setText(site != null ? site.getOperateSiteCode() : "");
        taskDetailSiteName.setText(site == null ? "" : site.getName());
        taskDetailSitecode.setText(site == null ? "" : site.getCode());
        taskDetailAddress.setText(site == null ? "" : site.getAddress());

        // Sets the default site model name from the site's scope name; a type "1" scope below may
        // replace it.
        SiteInfoEntity siteInfo = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
        siteModelName.setText(siteInfo == null ? "" : siteInfo.getScopeName());
        // Scope type decides the labels: "1" overrides the site model name, "2" is itself the
        // business model, and "3" uses its parent only when the parent is type "2". For example, a
        // type "3" scope whose parent is type "2" and named X shows business model X. Any other
        // case leaves the business model empty.
        if(!StringUtils.isBlank(taskInfoEntity.getScopetaskId())){
            SiteScopeEntity siteScope = DaoProvider.getSiteScopeRepo().findByKey(taskInfoEntity.getScopetaskId());
            String businessModelNameStr = "";
            if(siteScope != null && !StringUtils.isBlank(siteScope.getType())){
                if("1".equals(siteScope.getType())){
                    siteModelName.setText(siteScope.getName());
                }else if("2".equals(siteScope.getType())){
                    businessModelNameStr = siteScope.getName();
                }else if("3".equals(siteScope.getType()) && !StringUtils.isBlank(siteScope.getParentId())){
                    SiteScopeEntity siteScopeEntity = DaoProvider.getSiteScopeRepo().findById(siteScope.getParentId());
                    if(siteScopeEntity != null && "2".equals(siteScopeEntity.getType())){
                        businessModelNameStr = siteScopeEntity.getName();
                    }
                }
            }
            businessModelName.setText(businessModelNameStr);
        }else{
            businessModelName.setText("");
        }

        // A non-null result from isPassValidate means the check list is still incomplete, so it
        // shows as processing; null means it is complete.
        if(SubmintTaskModel.isPassValidate(this, taskInfoEntity.getTaskId()) != null){
            taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_processing));
        }else{
            taskDetailCheckListStatus.setText(getResources().getString(R.string.task_step_state_completed));
        }
        // With no workload documents the row is made unclickable and its prompt is greyed.
        // Otherwise it is shown as completed only when every document has a file id; one missing
        // file id leaves the status blank.
        List<TaskWorkLoadDocEntity> taskWorkLoadDocEntityList = DaoProvider.getTaskWorkLoadDocRepo().listByTask(taskInfoEntity.getTaskId());
        if(!ListUtils.isEmpty(taskWorkLoadDocEntityList)){
            // setClickable after setOnClickListener decides whether clicks reach onClick for this
            // row.
            taskDetailOutputDocuments.setClickable(true);
            taskDetailOutputDocumentsPrompt.setTextColor(ctx.getResources().getColor(R.color.common_text_333));

            boolean taskWorkDocComplete = true;
            for(TaskWorkLoadDocEntity taskWorkLoadDocument : taskWorkLoadDocEntityList){
                if(StringUtils.isEmpty(taskWorkLoadDocument.getFileId())){
                    taskWorkDocComplete = false;
                    break;
                }
            }
            if(taskWorkDocComplete){
                taskDetailOutputDocumentsStatus.setText(getResources().getString(R.string.task_step_state_completed));
            }else{
                taskDetailOutputDocumentsStatus.setText("");
            }
        }else{
            taskDetailOutputDocuments.setClickable(false);
            taskDetailOutputDocumentsPrompt.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
        }
        // Projects flagged isPgw always hide the workload row. Otherwise it is shown only when
        // isAddPrpowork is true, and a null flag counts as false.
        ProjectEntity project = DaoProvider.getProjectRepo().findById(taskInfoEntity.getProjectId());
        if(project != null && project.getIsPgw() != null && project.getIsPgw()){
            taskDetailWorkCount.setVisibility(View.GONE);
        }else{
            if(taskInfoEntity.getIsAddPrpowork() != null && taskInfoEntity.getIsAddPrpowork()){
                taskDetailWorkCount.setVisibility(View.VISIBLE);
            }else{
                taskDetailWorkCount.setVisibility(View.GONE);
            }
        }

        // The BOM row exists only for logistics tasks; it reads completed when the scan query for
        // the task returns an empty list, and blank otherwise.
        if(taskInfoEntity.getIsLgtTask() != null && taskInfoEntity.getIsLgtTask()){
            findViewById(R.id.rl_myapproval_BOM).setVisibility(View.VISIBLE);
            if(ListUtils.isEmpty(DaoProvider.getLgtDnScanRepo2().queryByTask(taskInfoEntity))){
                taskDetailBomStatus.setText(getResources().getString(R.string.task_step_state_completed));
            }else{
                taskDetailBomStatus.setText("");
            }
        }else{
            findViewById(R.id.rl_myapproval_BOM).setVisibility(View.GONE);
        }
        // The step row is shown only when the task has a scope id with at least one active step
        // template; otherwise this method leaves its layout visibility as it is.
        if(!StringUtils.isEmpty(taskInfoEntity.getScopetaskId())
                && !ListUtils.isEmpty(DaoProvider.getTaskStepTemplateRepo().listActiveSorted(taskInfoEntity.getScopetaskId()))){
            taskDetailTaskStep.setVisibility(View.VISIBLE);
            Boolean isCompleteTaskStep = TaskStepModel.isCompleteTaskStep(taskInfoEntity);
            if(isCompleteTaskStep){
                taskDetailTaskStepStatus.setText(getResources().getString(R.string.task_step_state_completed));
            }else{
                taskDetailTaskStepStatus.setText("");
            }
        }

        // Review statuses 1, 2 and 3 hide the approval button; MyApprovalSubmitActivity stores 3
        // after a pass and 2 after a reject. Other values leave the button as laid out.
        if(1 == taskInfoEntity.getReviewStatus()
                || 2 == taskInfoEntity.getReviewStatus()
                || 3 == taskInfoEntity.getReviewStatus()){
            approvalButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by all row targets, so each of them receives the task under
        // "taskInfo"; some also get it under "TASK_INFO".
        Intent intent = new Intent();
        intent.putExtra("taskInfo", taskInfoEntity);
        switch (v.getId()) {
            case R.id.rl_myapproval_check_list: {
                intent.setClass(ctx, NewTaskTemplateListActivity.class);
                // Logistics tasks are sent as TASK_LOGISTICS_STATION instead of their extra-task
                // type, and readOnly opens the check list without editing.
                intent.putExtra("taskType", taskInfoEntity.getIsLgtTask() ? TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION : taskInfoEntity
                        .getIsExtraTask());
                intent.putExtra("readOnly",true);
                startActivity(intent);
            }
            break;
            case R.id.rl_myapproval_output_documents:
                intent.setClass(ctx, TaskWorkDocActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_myapproval_workload:
                intent.setClass(ctx,TaskWorkLoadListActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                startActivity(intent);
                break;
            case R.id.rl_myapproval_BOM:
                intent.setClass(ctx, LogisticsListActivity.class);
                intent.putExtra("taskId",taskInfoEntity.getTaskId());
                intent.putExtra("taskType",taskInfoEntity.getIsLgtTask() ? TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION : taskInfoEntity
                        .getIsExtraTask());
                startActivity(intent);
                break;
            case R.id.rl_myapproval_task_step:
                intent.setClass(ctx, NewTaskStepActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                startActivity(intent);
                break;
            case R.id.tv_myapproval_complete:
                // A separate intent is used here; sourceActivity tells the submit screen to finish
                // this detail screen after a successful submission.
                Intent approvaldetailIntent = new Intent(ctx, MyApprovalSubmitActivity.class);
                approvaldetailIntent.putExtra("sourceActivity","MyApprovalDetailActivity");
                approvaldetailIntent.putExtra("taskInfoEntity",taskInfoEntity);
                startActivity(approvaldetailIntent);
                break;
        }
    }
}
