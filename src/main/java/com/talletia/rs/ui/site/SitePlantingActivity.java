/*
 * Shows and edits the planning data of the task tied to one sub-scope of a site, then submits it.
 * The site comes from the "siteid" extra through the local site table, or, when that extra is
 * empty, from a site picker. Picking a sub-scope asks the server for the matching task and keeps
 * it in mTaskInfoEntity. The team picker, the person picker and the assignment spinner write into
 * that entity, and setShowResult redraws the rows from it. Every click needs mSiteInfo set first,
 * and team, person and submit do nothing useful until a task has been loaded. A successful submit
 * stores the task locally and closes the screen.
 */
package com.talletia.rs.ui.site;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitResponse;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.SubmitTaskRequest;
import com.talletia.rs.task.task.QueryScopeTaskInfoRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.line.LineSpinnerView;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeListActivity;

import java.util.ArrayList;
import java.util.List;

public class SitePlantingActivity extends BaseActivity implements View.OnClickListener {
    private LineTextChooseView mTvSiteName;
    private LineTextChooseView mTvSiteSub;
    private LineTextView mTvSiteTaskStatus;
    private LineTextView mSitePlanTime;
    /**
     * Assignment spinner: position 0 stands for assigned (isAssign true) and any other position
     * for not assigned.
     */
    private LineSpinnerView mLine7;
    /**
     * Chosen site; it stays null until the extra resolves or the site picker returns, and onClick
     * refuses every action while it is null.
     */
    private SiteInfoEntity mSiteInfo;
    /**
     * Task loaded for the chosen sub-scope; it is replaced on each successful query and reset to
     * null when the site changes.
     */
    private TaskInfoEntity mTaskInfoEntity;
    private LineTextChooseView mTvSiteGroup;
    private LineTextChooseView mTvSitePerson;
    private Button submitButton;

    @Override
    public int getContentView() {
        return R.layout.activity_site_planting;
    }

    @Override
    public void initData() {
        String siteId = getIntent().getStringExtra("siteid");
        // The site name row only becomes a picker when no site id was passed; with an id the site
        // is fixed for this screen.
        if (TextUtils.isEmpty(siteId)) {
            mTvSiteName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(ctx, SiteListActivity.class);
                    mIntent.putExtra("ActivityName", "AddTaskActivity");
                    // The picked site comes back in onActivityResult under request 100 as the
                    // "siteInfo" extra.
                    startActivityForResult(mIntent, 100);
                }
            });
        } else {
            // The result of findById is used directly, so the id must exist in the local site
            // table.
            mSiteInfo = DaoProvider.getSiteInfoRepo().findById(siteId);
            mTvSiteName.setRightText(mSiteInfo.getName());
        }
        String[] planStatus = getResources().getStringArray(R.array.site_plan_status);
        mLine7.setSpinnerData(planStatus);
        mLine7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner to the flag, e.g. position 1 sets isAssign false; a selection
                // made before any task is loaded is not kept.
                boolean choosedYes = position == 0;
                if (mTaskInfoEntity != null) {
                    mTaskInfoEntity.setIsAssign(choosedYes);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.planing_info);
    }

    @Override
    public void initView() {
        mTvSiteName = (LineTextChooseView) findViewById(R.id.site_planting_site_name_tv);
        mTvSiteSub = (LineTextChooseView) findViewById(R.id.site_planting_site_sub_choose_tv);
        mTvSiteTaskStatus = (LineTextView) findViewById(R.id.site_planting_task_statu);
        mSitePlanTime = (LineTextView) findViewById(R.id.site_planting_plan_end_time_tv);
        mTvSiteGroup = (LineTextChooseView) findViewById(R.id.site_planting_response_group_tv);
        mTvSitePerson = (LineTextChooseView) findViewById(R.id.site_planting_response_person_tv);
        mLine7 = (LineSpinnerView) findViewById(R.id.line7);
        submitButton = (Button) findViewById(R.id.btn_site_planting_save);
        mTvSiteSub.setOnClickListener(this);
        mSitePlanTime.setOnClickListener(this);
        mTvSiteGroup.setOnClickListener(this);
        mTvSitePerson.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // This default is replaced by the task's own end date when setShowResult finds one.
        mSitePlanTime.setRightText(DateUtils.getTodayDate());//默认实际结束时间是当前时间
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            // Request 5 is the sub-scope picker; the node id, together with the current project
            // and site ids, selects the task to load.
            if (requestCode == 5 && data != null) {
                Node node = (Node) data.getSerializableExtra("SELECTED_ITEM");
                String subScopeId = node.getId();
                mTvSiteSub.setRightText(node.getName());
                queryTaskInfo(mCurrentProjectID, mSiteInfo.getId(), subScopeId);
            } else if (requestCode == 1 && data != null) {
                Node teamNode = (Node) data.getSerializableExtra("SELECTED_ITEM");
                if (mTaskInfoEntity != null) {
                    mTaskInfoEntity.setObsId(teamNode.getId());
                    setShowResult();
                }
            } else if (requestCode == 2 && data != null) {
                KeyValueEntity person = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                if (mTaskInfoEntity != null) {
                    mTaskInfoEntity.setResponUserId(person.key);
                    setShowResult();
                }

            }else if(requestCode ==100 &&data!=null){
                // A new site makes the loaded task and the sub-scope choice stale, so both are
                // cleared and the user must pick a sub-scope again.
                mSiteInfo= (SiteInfoEntity) data.getSerializableExtra("siteInfo");
                mTvSiteName.setRightText(mSiteInfo.getName());
                mTaskInfoEntity = null;
                mTvSiteSub.setRightText("");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every row action and the save button need a chosen site; without one only a prompt is
        // shown.
        if(mSiteInfo==null){
            prompt(R.string.work_count_site_info);
        }else {
            switch (v.getId()) {
                case R.id.site_planting_plan_end_time_tv://计划完成时间
                    setPlanEndTime();
                    break;
                case R.id.site_planting_site_sub_choose_tv://子工作分配
                    chooseSiteSub();
                    break;
                case R.id.site_planting_response_group_tv://责任组
                    chooseGroup();
                    break;
                case R.id.site_planting_response_person_tv://责任人
                    choosePerson();
                    break;
                case R.id.btn_site_planting_save:
                    submitInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 把task信息写入本地数据库
     */
    protected void saveToTaskTable() {
        // Stores the submitted task locally, replacing any row with the same key, and then closes
        // the screen.
        DaoProvider.getTaskInfoRepo().insertOrReplace(mTaskInfoEntity);
        finish();
    }

    /**
     * 创建任务信息，将任务信息提交给服务器
     */
    protected void submitInfo() {
        // Checked here too, so the method does not run without a site whoever calls it.
        if(mSiteInfo==null){
            prompt(R.string.work_count_site_info);
            return;
        }

        if (mTaskInfoEntity == null) {
            prompt(R.string.photosfromlog_no_attached_task);
        } else {
            showProgressDialog(getResources().getString(com.talletia.rs.R.string.taskdetailsactivity_task_saving));
            // The date row text is copied into the entity before the request is built, so the
            // server gets exactly what the row shows.
            mTaskInfoEntity.setActualEndDate(mSitePlanTime.getRightText().toString());
            TaskSubmitRequest request = SubmintTaskModel.initTaskRequest(SitePlantingActivity.this, 0, false, 10, mTaskInfoEntity);
            //发送Request
            new SubmitTaskRequest(request, new ApiCallback<Object>() {

                @Override
                public void onBefore() {

                }

                @Override
                public void onError(Exception e) {
                    prompt(R.string.taskdetailsactivity_task_save_fail);
                    closeProgressDialog();

                }

                @Override
                public void onSuccess(Object data) {
                    TaskSubmitResponse response = (TaskSubmitResponse) data;
                    closeProgressDialog();
                    // Only a true result stores the task and finishes; a false result just closes
                    // the dialog and the screen stays open.
                    if (response.getResult()) {
                        prompt(R.string.taskdetailsactivity_task_save_success);//保存成功
                        closeProgressDialog();
                        saveToTaskTable();

                    }
                }

                @Override
                public Object parseResponse(String string) {
                    return JsonUtils.parseObject(string, TaskSubmitResponse.class);
                }
            }).start();
        }
    }

    private void chooseGroup() {
        //工作组选择
        ArrayList<Node> nodes = new ArrayList<>();
        // Teams come from the local OBS table of the current project; each one becomes a tree node
        // linked to its parent id and shown expanded.
        List<ProjectObsEntity> list = DaoProvider.getProjectObsRepo().findByProjectId(mCurrentProjectID);
        Node node  = null;
        for (ProjectObsEntity obs : list) {
            node = new Node(obs.getObsID(), obs.getParentId(), obs.getObsName());
            node.setExpand(true);
            nodes.add(node);
        }
        Intent intent = TreeListActivity.intent(SitePlantingActivity.this, R.string.responsibility_team, nodes);
        // The chosen node returns under request 1.
        startActivityForResult(intent, 1);
    }

    private void choosePerson() {
        //人员选择
        Intent mIntent = new Intent(this, IssueCommListActivity.class);
        mIntent.putExtra("title", R.string.choose_person);
        // The chosen person comes back under request 2 as a KeyValueEntity in "SELECTED_ITEM".
        mIntent.putExtra("DATA_TYPE", 2);
        startActivityForResult(mIntent, 2);
    }

    private void chooseSiteSub() {
        //子工作选择
        String parentId = mSiteInfo.getScopeId();
        List<SiteScopeEntity> list = DaoProvider.getSiteScopeRepo().queryByParentId(parentId);
        ArrayList<Node> allFeasibilityNode = new ArrayList<>();
        Node node = null;
        for (SiteScopeEntity e : list) {
            node = new Node(e.getId(), e.getParentId(), e.getName());
            allFeasibilityNode.add(node);
        }

        Intent intent = TreeListActivity.intent(SitePlantingActivity.this, R.string.select_site_scope_type, allFeasibilityNode);
        startActivityForResult(intent, 5);
    }

    private void queryTaskInfo(String projectId, String siteId, String subScopeId) {
        showProgressDialog(getResources().getString(R.string.documentshowListactivity_being_processed_please_later));
        new QueryScopeTaskInfoRequest(ctx, projectId, siteId, subScopeId, new ResultListener<TaskInfoEntity>() {
            @Override
            public TaskInfoEntity parseResponse(String json) {
                return JsonUtils.parseObject(json, TaskInfoEntity.class);
            }

            @Override
            public void onSuccess(TaskInfoEntity result) {
                closeProgressDialog();
                // A null result or one without a task id counts as no data, and the task that was
                // already loaded is kept.
                if (result == null || TextUtils.isEmpty(result.getTaskId())) {
                    prompt(R.string.documentshowListactivity_there_is_no_data);
                } else {
                    mTaskInfoEntity = result;
                    setShowResult();
                }
            }

            @Override
            public void onError(Exception ex) {
                closeProgressDialog();
                prompt(R.string.documentshowListactivity_there_is_no_data);
            }
        }).start();
    }

    private void setPlanEndTime() {
        DateUtils.bindDatePicker(ctx, mSitePlanTime, new DateUtils.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                mSitePlanTime.setRightText(date);
            }
        });
    }

    private void setShowResult() {
        if (mTaskInfoEntity != null) {
            // The date row is only overwritten when the task has an end date, and it is trimmed to
            // the date part.
            if (!StringUtils.isEmpty(mTaskInfoEntity.getActualEndDate())) {
                mSitePlanTime.setRightText(DateUtils.toDateOnly(mTaskInfoEntity.getActualEndDate()));
            }
            mTvSiteTaskStatus.setRightText(TaskModel.getTaskStateString(ctx, mTaskInfoEntity, 0, 0));
            boolean notAssign = !mTaskInfoEntity.getIsAssign();
            // Inverse of the spinner mapping in initData: an assigned task selects position 0, any
            // other task selects position 1.
            mLine7.setSpinnerSelected(notAssign ? 1 : 0);
            // Team and person names are looked up in local tables; a record that is not found
            // shows as empty text.
            ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(mTaskInfoEntity.getObsId());
            String group = "";
            if (projectObsEntity != null) {
                group = projectObsEntity.getObsName();
            }
            mTvSiteGroup.setRightText(group);
            ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(mTaskInfoEntity.getResponUserId());
            String Person = "";
            if (projectUserEntity != null) {
                Person = LocaleUtils.getLocalizedUserName(SitePlantingActivity.this, projectUserEntity);
            }
            mTvSitePerson.setRightText(Person);
            // Runs after all rows are filled, so the enabled state always matches the task that
            // was just shown.
            setTaskIsFinish();
        }
    }

    /**
     * 当任务状态=已完成时，页面变成不可编辑状态
     */
    private void setTaskIsFinish() {

        if (mTaskInfoEntity != null) {
            // A COMPLETE task disables the team row, the person row and the spinner and hides
            // save; the sub-scope and date rows stay clickable.
            if (mTaskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.COMPLETE) {
                viewUnEnable();
            } else {
                viewEnable();
            }
        }
    }

    private void viewEnable() {
        mTvSiteGroup.setEnabled(true);
        mTvSitePerson.setEnabled(true);
        mTvSiteGroup.setRightView(true);
        mTvSitePerson.setRightView(true);
        submitButton.setVisibility(View.VISIBLE);
        mLine7.setEnabled(true);
    }

    private void viewUnEnable() {
        mTvSiteGroup.setEnabled(false);
        mTvSitePerson.setEnabled(false);
        mTvSiteGroup.setRightView(false);
        mTvSitePerson.setRightView(false);
        submitButton.setVisibility(View.GONE);
        mLine7.setEnabled(false);
    }
}
