/*
 * Lets a user create or edit a site log for one site, with an optional extra-visit section,
 * attached documents and links to the site's tasks. initToolBarDatas reads the site, site id and
 * optional existing log from the intent, initView binds the views, and initData loads the site's
 * tasks and, when a log was passed in, fills the form through setData. The save button stores the
 * log locally. Submit validates it, writes documents and task links, then queues everything for
 * upload or sends it at once through AppSubmitSiteLog, depending on the inherited workModel flag.
 */
package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.site.SiteLogTaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.AppSubmitSiteLog;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.SiteIdProvider;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.AttachNoScrollGridView;
import com.talletia.rs.view.NoScollbarListView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;
import com.talletia.rs.view.treelist.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 添加日志
 */
public class NewAddSiteLogActivity extends BaseActivity implements SiteIdProvider {

    /**
     * Same object as this; kept for the popup and adapters that need a Context.
     */
    private Context mContext;

    private RadioGroup logTypeSelecter;
    private LinearLayout additionalLayout;
    private EditText activityContent;
    private LinearLayout llReasonType;
    private TextView tvReasonType;
    private LinearLayout llSubReasonType;
    private TextView tvSubReasonType;
    private EditText etDetailReason;
    private LinearLayout llResponsor;
    private TextView tvResponsor;
    private LinearLayout llProjectStage;
    private TextView tvProjectStage;
    private EditText etSubContractor;
    private RelativeLayout associatedTasks;
    private NoScollbarListView associatedTaskLv;
    private Button btn_save;
    private AttachNoScrollGridView mAttachView;

    /**
     * Site id from the "siteId" intent extra; used for the attachment folder lookup, the stored
     * log and getSiteId.
     */
    private String siteId;
    /**
     * Site passed as the "Site" extra. Its id selects the task list and its name is copied into
     * each log, so it must be set before initData and createSiteLog run.
     */
    private SiteInfoEntity siteInfo;
    /**
     * Fresh random id for a new log. setData overwrites it with the edited log's id, and every
     * document and task link written by this screen is keyed by it.
     */
    private String siteLogId = UUID.randomUUID().toString();
    private List<TaskInfoEntity> tasklist = new ArrayList<TaskInfoEntity>(); //数据库查出来的task列表
    /**
     * Replaced wholesale by the task chooser's result and shrunk by the delete icon; save and
     * submit write one link row per entry.
     */
    private List<TaskInfoEntity> taskListShow = new ArrayList<TaskInfoEntity>();//需要展示的task列表
    private AssociatedTaskAdapter associatedTasksAdapter;

    /**
     * When non-null, createSiteLog updates this same object instead of building a new one.
     */
    private SiteLogEntity siteLogEntity; //编辑时带过来的siteLog
    private TaskInfoEntity taskInfo;
    /**
     * Mirrors the checked radio button and decides whether createSiteLog writes the extra-visit
     * fields and which checks submitSiteLog applies.
     */
    private boolean isExtraVisit;
    /**
     * Selected enum entries stay null until chosen or loaded by setData; createSiteLog stores an
     * empty string for each one still null.
     */
    private SystemEnumEntity visitReasonCategory = null;
    private SystemEnumEntity visitReasonSubCategory = null;
    private SystemEnumEntity responsibleParty = null;
    private SystemEnumEntity projectStage = null;


    /**
     * One popup instance is shared by the responsible-party and project-stage pickers; each
     * opening swaps in its own title, list and click handler.
     */
    private SiteLogPopupWindow mPopupWindow;

    @Override
    public int getContentView() {
        return R.layout.activity_add_site_log_new;
    }

    @Override
    public void initView() {
        mContext = this;

        logTypeSelecter = (RadioGroup) findViewById(R.id.rg_add_site_log);
        // Starts on the non-extra button; setData may switch it when editing.
        logTypeSelecter.check(R.id.rb_add_site_log_0); // 默认
        additionalLayout = (LinearLayout) findViewById(R.id.ll_add_site_log_additional);
        activityContent = (EditText) findViewById(R.id.et_add_site_log_activity);
        llReasonType = (LinearLayout) findViewById(R.id.ll_add_site_log_reason);
        tvReasonType = (TextView) findViewById(R.id.tv_add_site_log_reason);
        llSubReasonType = (LinearLayout) findViewById(R.id.ll_add_site_log_sub_reason);
        tvSubReasonType = (TextView) findViewById(R.id.tv_add_site_log_sub_reason);
        etDetailReason = (EditText) findViewById(R.id.et_add_site_log_detail_reason);
        llResponsor = (LinearLayout) findViewById(R.id.ll_add_site_log_responsor);
        tvResponsor = (TextView) findViewById(R.id.tv_add_site_log_responsor);
        llProjectStage = (LinearLayout) findViewById(R.id.ll_add_site_log_project_stage);
        tvProjectStage = (TextView) findViewById(R.id.tv_add_site_log_project_stage);
        etSubContractor = (EditText) findViewById(R.id.et_add_site_log_detail_sub_contractor);
        associatedTasks = (RelativeLayout) findViewById(R.id.rl_add_site_log_associated_tasks);
        associatedTaskLv = (NoScollbarListView)findViewById(R.id.nslv_add_site_log);
        mAttachView = (AttachNoScrollGridView) findViewById(R.id.ansgv_add_site_log);
        // Needs mAttachView bound above. It reads siteId, which initToolBarDatas sets from the
        // intent.
        initListviewData();
        btn_save = (Button) findViewById(R.id.btn_save);

        // Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mPopupWindow = new SiteLogPopupWindow(mContext);
    }

    /**
     * 设置附件的存放路径和类型
     */
    private void initListviewData() {
        // The folder comes from the site record found by siteId, so attachments added here land in
        // that site's attachment directory; the type tags them as site-log documents.
        SiteInfoEntity site = DaoProvider.getSiteInfoRepo().findById(siteId);
        String documentPath = FileUtils2.getAttachmentPath(FileUtils2.getSiteFolder(ctx, site));
        mAttachView.setDocumentPath(documentPath);
        mAttachView.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT);
    }

    /**
     * 保存site log
     */
    private void saveSiteLog(){
        // Local save with no field validation; createSiteLog(true) marks the log as edited, unlike
        // submit, which passes false.
        SiteLogEntity log = createSiteLog(true);

        DaoProvider.getSiteLogRepo().save(log);

        // Each attachment is retyped and tied to siteLogId before being stored, so setData's query
        // by log id finds it again.
        List<DocumentInfoEntity> docList = mAttachView.getAllDocument();
        for (DocumentInfoEntity doc : docList) {
            doc.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT);
            doc.setRelationTableIdByType(siteLogId);
            DaoProvider.getDocumentInfoRepo().save(doc);
        }

        // Runs before the inserts below so only the current selection stays enabled; without it, a
        // second save would leave old and new link rows enabled together and the next load would
        // list tasks twice.
        disableSiteLogTasks();
        if (taskListShow!=null && taskListShow.size()>0){
            // Each call inserts one new link row per shown task, with a fresh primary key. Rows
            // already stored for this log are disabled first.
            for(TaskInfoEntity taskInfo:taskListShow){
                SiteLogTaskEntity siteLogTask = new SiteLogTaskEntity();
                siteLogTask.setPrimaryKey(UUID.randomUUID().toString());
                siteLogTask.setTaskId(taskInfo.getTaskId());
                siteLogTask.setSiteLogId(this.siteLogId);
                siteLogTask.setEnable(true);
                DaoProvider.getSiteLogTaskRepo().save(siteLogTask);
            }
        }
        // Unlike submitSiteLog, nothing is queued for upload here; the broadcast tells the log
        // list screen to refresh before this one closes.
        prompt(R.string.sitelog_save_success);
        sendBroadcast(new Intent().setAction(NewSiteLogsActivity.ACTION_UPDATA));
        finish();
    }

    /**
     * Soft delete: each enabled link row for siteLogId is saved back with enable false rather than
     * removed, so listEnabledBySiteLog returns only rows inserted afterwards. A null or empty
     * result does nothing.
     */
    private void disableSiteLogTasks() {
        List<SiteLogTaskEntity> stored = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(this.siteLogId);
        if (!ListUtils.isEmpty(stored)) {
            for (SiteLogTaskEntity link : stored) {
                link.setEnable(false);
                DaoProvider.getSiteLogTaskRepo().save(link);
            }
        }
    }

    /**
     * 页面传递过来的界面数据信息
     */
    private void setData() {
        // Runs only in edit mode. Taking over the log's id first means later saves overwrite this
        // log and its links instead of creating a second one.
        if (this.siteLogEntity != null) {
            this.siteLogId = siteLogEntity.getId();
            // A null extra-visit flag counts as not extra and selects the first button.
            if (siteLogEntity.getIsExtraVisit() != null && siteLogEntity.getIsExtraVisit()) {
                logTypeSelecter.check(R.id.rb_add_site_log_1);
              }else {
                logTypeSelecter.check(R.id.rb_add_site_log_0);
            }
            activityContent.setText(siteLogEntity.getVisitDescription() == null ? "" : siteLogEntity.getVisitDescription());
            // Each enum is looked up by the id stored on the log; when no entry matches, the field
            // stays null and the text view keeps its layout default.
            SystemEnumEntity reasonCatygry = DaoProvider.getSystemEnumRepo().load(siteLogEntity.getVisitReasonCategory());
            if (reasonCatygry != null) {
                visitReasonCategory=reasonCatygry;
                tvReasonType.setText(reasonCatygry.getName());
            }
            etDetailReason.setText(siteLogEntity.getExtraVisitRootCause() == null ? "" : siteLogEntity.getExtraVisitRootCause());
            SystemEnumEntity reponsibleParty = DaoProvider.getSystemEnumRepo().load(siteLogEntity.getResponsibleParty());
            if (reponsibleParty != null) {
                responsibleParty=reponsibleParty;
                tvResponsor.setText(reponsibleParty.getName());
            }
            SystemEnumEntity projectStageEnum = DaoProvider.getSystemEnumRepo().load(siteLogEntity.getProjectStageId());
            if (projectStageEnum != null) {
                projectStage=projectStageEnum;
                tvProjectStage.setText(projectStageEnum.getName());
            }
            etSubContractor.setText(siteLogEntity.getSubContractor() == null ? "" : siteLogEntity.getSubContractor());
            // Rebuilds the associated list from the enabled link rows, one task lookup per row,
            // then hands it to the adapter, which initData creates before calling setData.
            List<SiteLogTaskEntity> listTask = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(siteLogEntity.getId());
            if (!ListUtils.isEmpty(listTask)) {
                for (SiteLogTaskEntity sitelogTaskEntity : listTask) {
                    TaskInfoEntity taskinfo = DaoProvider.getTaskInfoRepo().getTaskById(sitelogTaskEntity.getTaskId());
                    taskListShow.add(taskinfo);
                }
                associatedTasksAdapter.replaceAll(taskListShow);
            }
            // Attachments stored against this log id are shown again, so they are kept on the next
            // save.
            List<DocumentInfoEntity> list = DaoProvider.getDocumentInfoRepo().queryByKey(siteLogEntity.getId());
            mAttachView.addDocuments(list);
        }
    }

    /**
     * Builds the entity from the form. In edit mode it mutates the passed-in log, so fields not
     * written here keep their old values; when isExtraVisit is false the reason, party and stage
     * fields keep whatever the edited log already had.
     */
    private SiteLogEntity createSiteLog(boolean isEdit){
        SiteLogEntity siteLogEntity = this.siteLogEntity!=null?this.siteLogEntity:new SiteLogEntity();
        siteLogEntity.setIsEdit(isEdit);
        siteLogEntity.setId(this.siteLogId);
        siteLogEntity.setSiteId(this.siteId);
        siteLogEntity.setSiteName(siteInfo.getName());
        siteLogEntity.setIsExtraVisit(this.isExtraVisit);
        if (this.isExtraVisit) {
            siteLogEntity.setVisitReasonCategory(visitReasonCategory==null?"":visitReasonCategory.getId());
            siteLogEntity.setVisitReasonSubCategory(visitReasonSubCategory==null?"":visitReasonSubCategory.getId());
            siteLogEntity.setResponsibleParty(responsibleParty==null?"":responsibleParty.getId());
            // Project stage is stored twice, as the enum id and as its display name.
            siteLogEntity.setProjectStageId(projectStage==null?"":projectStage.getId());
            siteLogEntity.setProjectStage(projectStage==null?"":projectStage.getName());
            siteLogEntity.setExtraVisitRootCause(etDetailReason.getText().toString().trim());
        }
        siteLogEntity.setVisitDescription(activityContent.getText().toString().trim());
        siteLogEntity.setSubContractor(etSubContractor.getText().toString().trim());
        // One timestamp serves as visit, resolve and update time, so all three are equal after
        // each save or submit.
        String currentDateTime = DateUtils.getCurrentDateTime();
        siteLogEntity.setVisitTime(currentDateTime);
        siteLogEntity.setResolveTime(currentDateTime);
        siteLogEntity.setUpdateDate(currentDateTime);
        // Creator fields come from the current domain user: the id from getCurrentUserId and the
        // name from findCurrent.
        String createdBy = DaoProvider.getDomainRepo().getCurrentUserId(); // 创建者ID
        siteLogEntity.setCreatedBy(DaoProvider.getDomainRepo().findCurrent().getUserName());
        siteLogEntity.setCreatedUserId(createdBy);

        // Every save or submit resets the review state to not started, also for an edited log.
        siteLogEntity.setReviewStatus(Constants.SITE_LOG_STATUS.REVIEW_STATUS_NOT_STARTED); //设置审核状态
        return siteLogEntity;
    }

    @Override
    public void initData() {
        //获取task对象集合
        tasklist.addAll(DaoProvider.getTaskInfoRepo().queryTasksByAddress(siteInfo.getId()));
        // The adapter must exist before setData, which pushes the edited log's tasks into it.
        // tasklist holds the tasks found by the site id and is read only by the chooser click
        // handler.
        associatedTasksAdapter = new AssociatedTaskAdapter(this);
        associatedTaskLv.setAdapter(associatedTasksAdapter);
        setData();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        // Reads the three extras. siteLog is null for a new log, which leaves the screen in create
        // mode.
        siteInfo = (SiteInfoEntity) getIntent().getSerializableExtra("Site");
        siteId = getIntent().getStringExtra("siteId");
        siteLogEntity = (SiteLogEntity) getIntent().getSerializableExtra("siteLog");
        setTitle(getResources().getString(R.string.addsitelogactivity_add_site_log));
        setLeftText(R.string.common_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Submit goes through the checks in submitSiteLog; cancel just closes without writing
        // anything.
        setRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSiteLog();
            }
        });
    }

    /**
     * 提交添加的内容
     */
    private void submitSiteLog() {
        // createSiteLog(false) fills the entity before any check, so in edit mode the passed-in
        // log is changed in memory even when a check below fails and nothing is stored.
        final SiteLogEntity site_log = createSiteLog(false);

        if (site_log.getIsExtraVisit() == null || "".equals(site_log.getIsExtraVisit())) {
            prompt(R.string.addsitelogactivity_please_select_isextra_in_the_station);
        } else {
            // Extra visits need the additional fields first and then the activity description;
            // other logs need only the description. Each failed check shows one prompt and writes
            // nothing.
            if (site_log.getIsExtraVisit()) {
                // createSiteLog writes unset selections as empty strings, so the reason category
                // and the responsible party are checked for emptiness too.
                if (TextUtils.isEmpty(site_log.getVisitReasonCategory()) || site_log.getVisitReasonSubCategory() == null || site_log.getExtraVisitRootCause() == null || site_log.getExtraVisitRootCause().isEmpty() || TextUtils.isEmpty(site_log.getResponsibleParty())) {
                    prompt(R.string.addsitelogactivity_please_fill_out_the_complete_additional_on_content);
                } else {
                    if (TextUtils.isEmpty(activityContent.getText().toString().trim())) {
                        prompt(R.string.addsitelogactivity_please_fill_in_the_activities_in_station);
                    } else {
                        // Documents and task links are written before the branch on workModel, so
                        // they stay stored even if the server request below fails.
                        final List<DocumentInfoEntity> docList = mAttachView.getAllDocument();
                        for (DocumentInfoEntity doc : docList) {
                            doc.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT);
                            doc.setRelationTableIdByType(siteLogId);
                            DaoProvider.getDocumentInfoRepo().save(doc);
                        }

                        //saveTasks To SiteLogTasks
                        disableSiteLogTasks();
                        if (taskListShow!=null && taskListShow.size()>0){
                            for(TaskInfoEntity taskInfo:taskListShow){
                                SiteLogTaskEntity siteLogTask = new SiteLogTaskEntity();
                                siteLogTask.setPrimaryKey(UUID.randomUUID().toString());
                                siteLogTask.setTaskId(taskInfo.getTaskId());
                                siteLogTask.setSiteLogId(this.siteLogId);
                                siteLogTask.setEnable(true);
                                DaoProvider.getSiteLogTaskRepo().save(siteLogTask);
                            }
                        }
                        // workModel comes from BaseActivity. When false, the log is stored and
                        // queued with its documents for later upload, and the screen closes at
                        // once.
                        if (!workModel) {
                            DaoProvider.getSiteLogRepo().save(site_log);
                            // send siteLog to upload queue
                            SiteLogTaskModel.saveSiteLogToUploadTable(site_log);

                            for (DocumentInfoEntity doc : docList) {
                                DocumentModel.saveDocumentToUploadTable(doc);
                            }
                            sendBroadcast(new Intent().setAction(NewSiteLogsActivity.ACTION_UPDATA));
                            prompt(R.string.addsitelogactivity_site_log_alreay_addin_downloadqueen);
                            finish();
                        } else {
                            // Read back after the inserts above, so the request carries the link
                            // rows just written; rows stored earlier for this log were disabled.
                            final List<SiteLogTaskEntity> listTask = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(site_log.getId());
                            // The request carries the log, its attachments and the link rows just
                            // read.
                            AppSubmitSiteLog.SiteLogSubmitRequest request = new AppSubmitSiteLog.SiteLogSubmitRequest();
                            request.setSiteLog(site_log);
                            request.setArrAttachment(docList);
                            request.setSiteLogTaskList(listTask);
                            // The callback drives the progress dialog. Both outcomes broadcast a
                            // refresh; onError leaves the screen open, while onSuccess starts the
                            // upload service and closes it.
                            AppSubmitSiteLog siteLogSubmit = new AppSubmitSiteLog(request, new ApiCallback<Object>() {

                                @Override
                                public void onBefore() {
                                    showProgressDialog(getResources().getString(R.string.addsitelogactivity_is_to_save));
                                }

                                @Override
                                public void onError(Exception e) {
                                    prompt(R.string.addsitelogactivity_submit_bug);
                                    NewAddSiteLogActivity.this.sendBroadcast(new Intent().setAction(NewSiteLogsActivity.ACTION_UPDATA));
                                    NewAddSiteLogActivity.this.closeProgressDialog();
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    NewAddSiteLogActivity.this.closeProgressDialog();
                                    prompt(R.string.addsitelogactivity_submitted_successfully);
                                    startService(IntentFactory.uploadIntent(NewAddSiteLogActivity.this.ctx));
                                    sendBroadcast(new Intent().setAction(NewSiteLogsActivity.ACTION_UPDATA));
                                    finish();
                                }

                                // Stores the log and queues each attachment for upload while the
                                // response is handled, then returns a fixed "OK" that onSuccess
                                // receives; in this branch the log itself is not put on the upload
                                // table.
                                @Override
                                public Object parseResponse(String response) {
                                    DaoProvider.getSiteLogRepo().save(site_log);
                                    for(DocumentInfoEntity doc : docList){
                                        DocumentModel.saveDocumentToUploadTable(doc);
                                    }
                                    return "OK";
                                }
                            });
                            // Starts the request; the rest of the work happens in the callback
                            // above.
                            siteLogSubmit.execute();
                        }
                    }
                }
            } else {
                // Non-extra branch: the same steps as the extra one, with only the description
                // required.
                if (TextUtils.isEmpty(activityContent.getText().toString().trim())) {
                    prompt(R.string.addsitelogactivity_please_fill_in_the_activities_in_station);
                } else {
                    final List<DocumentInfoEntity> docList = mAttachView.getAllDocument();
                    for (DocumentInfoEntity doc : docList) {
                        doc.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT);
                        doc.setRelationTableIdByType(siteLogId);
                        DaoProvider.getDocumentInfoRepo().save(doc);
                    }

                    //saveTasks To SiteLogTasks
                    disableSiteLogTasks();
                    if (taskListShow!=null && taskListShow.size()>0){
                        for(TaskInfoEntity taskInfo:taskListShow){
                            SiteLogTaskEntity siteLogTask = new SiteLogTaskEntity();
                            siteLogTask.setPrimaryKey(UUID.randomUUID().toString());
                            siteLogTask.setTaskId(taskInfo.getTaskId());
                            siteLogTask.setSiteLogId(this.siteLogId);
                            siteLogTask.setEnable(true);
                            DaoProvider.getSiteLogTaskRepo().save(siteLogTask);
                        }
                    }

                    // Same split as the extra branch: queue locally when workModel is false,
                    // otherwise send now.
                    if (!workModel) {
                        DaoProvider.getSiteLogRepo().save(site_log);
                        // send siteLog to upload queue
                        SiteLogTaskModel.saveSiteLogToUploadTable(site_log);

                        for (DocumentInfoEntity doc : docList) {
                            DocumentModel.saveDocumentToUploadTable(doc);
                        }

                        sendBroadcast(new Intent().setAction(NewSiteLogsActivity.ACTION_UPDATA));
                        prompt(R.string.addsitelogactivity_site_log_alreay_addin_downloadqueen);
                        finish();
                    } else {
                        // Read after the inserts above, so it holds only the link rows just
                        // written.
                        final List<SiteLogTaskEntity> listTask = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(site_log.getId());

                        AppSubmitSiteLog.SiteLogSubmitRequest request = new AppSubmitSiteLog.SiteLogSubmitRequest();
                        request.setSiteLog(site_log);
                        request.setArrAttachment(docList);
                        request.setSiteLogTaskList(listTask);
                        // Same callback as the extra-visit branch: a progress dialog, a refresh
                        // broadcast on both outcomes, and the upload service plus close only on
                        // success.
                        AppSubmitSiteLog siteLogSubmit = new AppSubmitSiteLog(request, new ApiCallback<Object>() {
                            @Override
                            public void onBefore() {
                                showProgressDialog(getResources().getString(R.string.addsitelogactivity_is_to_save));
                            }

                            @Override
                            public void onError(Exception e) {
                                prompt(R.string.addsitelogactivity_submit_bug);
                                NewAddSiteLogActivity.this.sendBroadcast(new Intent().setAction(NewSiteLogsActivity.ACTION_UPDATA));
                                NewAddSiteLogActivity.this.closeProgressDialog();
                            }

                            @Override
                            public void onSuccess(Object o) {
                                NewAddSiteLogActivity.this.closeProgressDialog();

                                prompt(R.string.addsitelogactivity_submitted_successfully);
                                startService(IntentFactory.uploadIntent(NewAddSiteLogActivity.this.ctx));
                                sendBroadcast(new Intent().setAction(NewSiteLogsActivity.ACTION_UPDATA));
                                finish();
                            }

                            // Runs while the response is handled: saves the log and queues its
                            // attachments before reporting "OK".
                            @Override
                            public Object parseResponse(String response) {
                                DaoProvider.getSiteLogRepo().save(site_log);
                                for(DocumentInfoEntity doc : docList){
                                    DocumentModel.saveDocumentToUploadTable(doc);
                                }
                                return "OK";
                            }
                        });
                        siteLogSubmit.execute();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the earlier selections stay. The request codes match
        // those passed to startActivityForResult in registerEvent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 170://原因类型选择结果
                    if(data != null && data.getSerializableExtra("currentSelectedNode") != null){
                        // The chooser returns a tree Node; only its id is used, to load the
                        // matching enum entry for display and saving.
                        Node node = (Node)data.getSerializableExtra("currentSelectedNode");
                        this.visitReasonCategory = DaoProvider.getSystemEnumRepo().load(node.getId());
                        if(this.visitReasonCategory!=null){
                            this.tvReasonType.setText(this.visitReasonCategory.getName());
                        }
                    }
                    break;
                case 10000://关联任务选择结果
                    if (data != null && data.getSerializableExtra("associatedTasksList") != null){
                        // The chooser's list replaces the associated tasks outright, so tasks
                        // unchecked there are left out of the next save.
                        taskListShow = (ArrayList<TaskInfoEntity>)data.getSerializableExtra("associatedTasksList");
                        associatedTasksAdapter.replaceAll(taskListShow);
                    }

                    break;
            }
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        //Site Log的类型: other or Extra Site
        logTypeSelecter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // isExtraVisit changes only here, so createSiteLog and submit follow whichever
                // button was last reported checked; the extra section is visible only for the
                // extra button.
                switch (checkedId) {
                    case R.id.rb_add_site_log_0: //other
                        isExtraVisit = false;
                        additionalLayout.setVisibility(View.GONE);

                        break;
                    case R.id.rb_add_site_log_1: //extra site
                        isExtraVisit = true;
                        additionalLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        //Site Reason Type
        llReasonType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current reason, when one is chosen, goes along as a Node; the answer comes
                // back under request code 170.
                Intent intent = new Intent(ctx, NewReasonTypeActivity.class);
                if(visitReasonCategory != null){
                    Node currentNode = new Node(visitReasonCategory.getId(), visitReasonCategory.getParentId(), visitReasonCategory.getName());
                    intent.putExtra("currentSelectedNode",currentNode);
                }
                startActivityForResult(intent, 170);
            }
        });
        //Site Reason SubType
        llSubReasonType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //Responsor
        llResponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries come from the system enum table by type; the current text goes to the
                // popup so the matching entry is highlighted.
                List<SystemEnumEntity> entityList = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.SITE_EXTRA_VISIT_RESPONSIBLE_PARTY);
                mPopupWindow.setSelectedName(tvResponsor.getText().toString());
                mPopupWindow.showPopup(view, R.string.sitelogsacitvity_responsor , entityList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Hides the popup, then keeps the clicked entry so createSiteLog writes
                        // its id.
                        mPopupWindow.hidePopup();
                        SystemEnumEntity selected = (SystemEnumEntity) adapterView.getItemAtPosition(i);
                        responsibleParty = selected;
                        tvResponsor.setText(selected.getName());
                    }
                });
            }
        });
        //Project Stage
        llProjectStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with project-stage enums; the chosen entry supplies both the id and
                // the name that createSiteLog writes.
                List<SystemEnumEntity> entityList = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.PROJECT_STAGE);
                mPopupWindow.setSelectedName(tvProjectStage.getText().toString());
                mPopupWindow.showPopup(view, R.string.logdetailsactivity_project_stage , entityList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mPopupWindow.hidePopup();
                        SystemEnumEntity selected = (SystemEnumEntity) adapterView.getItemAtPosition(i);
                        projectStage = selected;
                        tvProjectStage.setText(selected.getName());
                    }
                });
            }
        });

        associatedTasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, NewAddTasksToSiteLogActivity.class);

                // Marks which site tasks are already associated, matched by task id. For example,
                // with site tasks A, B and C and only B shown, only B ends up checked. When
                // nothing is associated, every flag is cleared.
                if(taskListShow != null){
                    for (int i=0;i<tasklist.size();i++){
                        tasklist.get(i).setIscheck(false);
                        for (int j=0;j<taskListShow.size();j++){
                            if(tasklist.get(i).getTaskId().equals(taskListShow.get(j).getTaskId())){
                                tasklist.get(i).setIscheck(true);
                            }
                        }
                    }
                }
                // The chooser gets the whole site task list with flags set, the site, the log id
                // and how many tasks are linked now; its answer arrives under request code 10000.
                intent.putExtra("tasklist", (Serializable) tasklist);
                intent.putExtra("Site",siteInfo);
                intent.putExtra("logId", siteLogId);
                intent.putExtra("associatedTasksNum", taskListShow.size());
                startActivityForResult(intent, 10000);
            }
        });

        // Local save, without the checks that submit applies.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSiteLog();
            }
        });
    }

    /**
     * Lists the associated tasks; each row's delete icon drops the task from both taskListShow and
     * the adapter, so the next save or submit leaves it unlinked.
     */
    public class AssociatedTaskAdapter extends FilterableListAdapter<TaskInfoEntity> {
        public AssociatedTaskAdapter(Context context) {
            super(context, R.layout.item_add_site_log, new ArrayList<TaskInfoEntity>());
        }

        @Override
        public void convert(ViewHolder holder, final TaskInfoEntity task) {
            holder.setText2(R.id.tv_item_content,task.getName());
            ImageView deleteIv = (ImageView)holder.findView(R.id.iv_item_delete);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing from taskListShow matters because save and submit read that list,
                    // not the adapter's.
                    taskListShow.remove(task);
                    AssociatedTaskAdapter.this.remove(task);
                    AssociatedTaskAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * popupWindow: show when Responsor or ProjectStage
     *
     */
    private class SiteLogPopupWindow extends PopupWindow {

        /**
         * The visible window is this inner popupWindow, full width and wrapping its content
         * height; hidePopup and showPopup act on it alone.
         */
        private PopupWindow popupWindow = null;
        private Context context;

        private final TextView titleView;
        private final ListView listView;
        private final SystemEnumAdapter adapter;

        public SiteLogPopupWindow(Context context){
            this.context = context;

            View layout = LayoutInflater.from(context).inflate(R.layout.pop_add_site_log, null);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup receives input while shown.
            popupWindow.setFocusable(true);
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);

            // A touch that reaches the root layout itself, not taken by a child view, dismisses
            // the popup and is consumed.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hidePopup();
                    return true;
                }
            });

            //init views
            titleView = (TextView) layout.findViewById(R.id.tv_pop_site_log_title);
            listView = (ListView) layout.findViewById(R.id.lv_pop_site_log);

            //init data
            adapter = new SystemEnumAdapter(context);
            listView.setAdapter(adapter);
        }

        public void hidePopup(){
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        /**
         * Shows the window at the bottom of the anchor's window if it is not open yet, then
         * updates title, entries and click handler. A zero title id keeps the old title, and a
         * null or empty list keeps the entries from the previous call.
         */
        public void showPopup(View anchorView, int titleStrId, List<SystemEnumEntity> entityList, AdapterView.OnItemClickListener itemClickListener){
            //show popupWindow
            if (popupWindow != null && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }

            //set title
            if(titleStrId != 0){
                String titleStr = context.getResources().getString(titleStrId);
                titleView.setText(titleStr);
            }

            //update data
            if(!ListUtils.isEmpty(entityList)){
                adapter.replaceAll(entityList);
                adapter.notifyDataSetChanged();
            }

            //set item listener
            if(itemClickListener != null){
                // The listener is replaced on each call, so clicks go to whichever picker opened
                // the popup last.
                listView.setOnItemClickListener(itemClickListener);
            }
        }

        /**
         * Call before showPopup so the highlight is drawn when showPopup refreshes the list; the
         * adapter is not redrawn here.
         */
        public void setSelectedName(String name){
            adapter.setSelectedName(name);
        }
    }

    /**
     * Popup rows: the entry whose name equals selectedName gets the task_status_approval color,
     * the others task_status_complete. With selectedName "B" and entries A, B and C, only B
     * differs; an empty selectedName colors every row the same.
     */
    public class SystemEnumAdapter extends FilterableListAdapter<SystemEnumEntity> {
        private String selectedName;

        public SystemEnumAdapter(Context context) {
            super(context, R.layout.item_pop_add_site_log, new ArrayList<SystemEnumEntity>());
        }

        @Override
        public void convert(ViewHolder holder, final SystemEnumEntity settle_item) {
            TextView tvTitle = (TextView) holder.findView(R.id.tv_item_pop_content);
            tvTitle.setText(settle_item.getName());
            if (!StringUtils.isEmpty(this.selectedName) && this.selectedName.equals(settle_item.getName())) {
                tvTitle.setTextColor(context.getResources().getColor(R.color.task_status_approval));
            } else {
                tvTitle.setTextColor(context.getResources().getColor(R.color.task_status_complete));
            }
        }

        public void setSelectedName(String selectedName) {
            this.selectedName = selectedName;
        }
    }

    /**
     * Satisfies SiteIdProvider with the site id read from the intent.
     */
    @Override
    public String getSiteId() {
        return siteId;
    }
}
