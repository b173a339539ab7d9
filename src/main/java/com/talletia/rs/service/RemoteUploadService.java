/*
 * Runs an Android service whose worker thread drains a local queue of pending upload records for
 * the logged-in user and sends each one to the server. uploadNext takes the next ready record,
 * hands it to uploadData with a CountDownLatch of one, and blocks until a handler counts that
 * latch down. uploadData picks a handler from the record's table name and, for some tables, its
 * invoke method. Each handler rebuilds a request from the local repositories and resolves the
 * record by deleting it (finishUpload) or marking it as an error. Task submissions share the
 * instance caches that clearCaches resets, and failed sign submissions are retried later through
 * an AlarmManager alarm that restarts this service.
 */
package com.talletia.rs.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.SignModel;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.cooperation.CoPoRecordEntityModel;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.business.logistics.LgtSelMatModel;
import com.talletia.rs.business.task.TaskDelayModel;
import com.talletia.rs.business.task.TaskInfoModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.me.FeedBackRepository;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadEntityBySiteIssue;
import com.talletia.rs.entity.common.UploadFileBySiteIssue;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.PoToPgwEntity;
import com.talletia.rs.entity.cooperation.SubmitPropoRecordResult;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.FeedBackEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.entity.project.IssueResultEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.upload.AppRegisteIssueRequest;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRequest;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRespone;
import com.talletia.rs.entity.service.webapi.upload.DelTaskDeliverableRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskBeginRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskBeginResponse;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskLogSubmitRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskReasonRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitResponse;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.statistics.PVInfoEntity;
import com.talletia.rs.entity.task.SavePoToPgwReq;
import com.talletia.rs.entity.task.SavePoToPgwRes;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.cooperation.DeletePropoRecordRequest;
import com.talletia.rs.task.cooperation.SubmitPropoRecordRequest;
import com.talletia.rs.task.cooperation.UploadTaskStatusRequest;
import com.talletia.rs.task.cooperation.UploadWorkRecordStatusRequest;
import com.talletia.rs.task.issue.RegisterIssueRequest;
import com.talletia.rs.task.issue.ReplyIssueRequest;
import com.talletia.rs.task.obs.SetObsUserRequest;
import com.talletia.rs.task.site.AppSubmitSiteLog;
import com.talletia.rs.task.site.AppSubmitSiteVisit;
import com.talletia.rs.task.site.AppUpdateSiteInfo;
import com.talletia.rs.task.site.DeleteSiteBarcodeTask;
import com.talletia.rs.task.site.ResetTaskStepTask;
import com.talletia.rs.task.site.SubmitSignTask;
import com.talletia.rs.task.site.SubmitSiteBarcodesTask;
import com.talletia.rs.task.site.SubmitSiteIssueInfoTask;
import com.talletia.rs.task.site.SubmitTaskStepTask;
import com.talletia.rs.task.task.DeliverTaskToMyTask;
import com.talletia.rs.task.task.DelTaskDeliverableRequest2;
import com.talletia.rs.task.task.OverdueOrSuspendedTaskRequest;
import com.talletia.rs.task.task.SaveTaskWorkItemFieldReq;
import com.talletia.rs.task.task.SaveTaskWorkItemFieldTask;
import com.talletia.rs.task.task.SaveWorkloadTask;
import com.talletia.rs.task.task.StartTaskRequest;
import com.talletia.rs.task.task.StrucFeedBackRequest;
import com.talletia.rs.task.task.SubmitFeedBackTask;
import com.talletia.rs.task.task.SubmitTaskLogRequest;
import com.talletia.rs.task.task.SubmitTaskLogTask;
import com.talletia.rs.task.task.SubmitTaskRequest;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.ReportUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.down.Callback2;
import com.talletia.rs.util.down.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Response;

public class RemoteUploadService extends Service {

    /**
     * Monitor shared by waitForWork and notifyWork. onStartCommand notifies it so the worker
     * thread wakes early from its timed wait instead of sleeping out the full interval.
     */
    private static Object LOCK = new Object();

    /**
     * 工作线程，用于处理数据
     */
    private WorkThread workThread;
    int counter = 0;

    /**
     * Templates linked to the task being submitted. uploadTaskInfo and submitCompleteTask fill
     * this list, and collectFieldValues and collectTemplateIds walk it afterwards.
     */
    private List<TemplateEntity> templates = new ArrayList<TemplateEntity>();
    /**
     * Forms reached through the templates' work items. As a set, the same object added through two
     * work items is kept once.
     */
    private Set<WorkItemFormEntity> workItemForms = new HashSet<WorkItemFormEntity>();
    /**
     * Template ids recorded by collectFieldValues while it walks the templates. collectTemplateIds
     * builds its own local list and does not read this set.
     */
    private Set<String> templateIds = new HashSet<String>();
    /**
     * Field values found for currentTask, refilled by collectFormFields and then filtered into
     * fieldValueList.
     */
    private Set<WorkItemFormFieldValueEntity> workItemFieldValues = new HashSet<WorkItemFormFieldValueEntity>();
    /**
     * Documents referenced by document-type field values. Requests use them as attachments, and
     * validateDocuments later passes them on for upload validation.
     */
    private Set<DocumentInfoEntity> documents = new HashSet<DocumentInfoEntity>();
    /**
     * Task that the current record is about. The task handlers set it, collectFormFields reads its
     * id, and the network callbacks read it for reports. The latch keeps the worker on one record
     * at a time, so the field is not replaced while that record's handler is still running.
     */
    private TaskInfoEntity currentTask;

    /**
     * Non-blank field values for the current task. collectFieldValues returns this field itself,
     * so the list placed in a request is the same object that clearCaches later empties.
     */
    private ArrayList<WorkItemFormFieldValueEntity> fieldValueList = new ArrayList<WorkItemFormFieldValueEntity>();
    /**
     * The next three fields keep a failed sign submission so that the alarm-driven submitSign can
     * resend it without going back to the queue. Both success paths reset them to null.
     */
    private DocumentInfoEntity signDocument;
    private TaskSignEntity signEntity;
    private UploadInfoEntity signUploadInfo;
    private Context context;
    private List<LgtDnScanEntity> dnScans = new ArrayList<LgtDnScanEntity>();
    /**
     * Set to 20 by uploadCompleteTask and passed as the extra flag to the scan and material
     * queries in submitCompleteTask. It holds -1 until the first completion runs.
     */
    private int submitType = -1;
    private Gson gson;
    /**
     * Minutes between sign retries, indexed by retryCount and multiplied by 60 * 1000 in
     * setRepeating. Example: with retryCount 2 the alarm repeats every 10 minutes. Once retryCount
     * reaches 6, the array length, no further alarm is set and onStartCommand cancels the existing
     * one.
     */
    private int[] retryIntervals = {3, 5, 10, 20, 30, 60}; //重新尝试的时间
    /**
     * PendingIntent built by scheduleRefresh. submitSign reuses it to reschedule, and
     * onStartCommand reuses it to cancel, so both act on the same alarm.
     */
    private PendingIntent alarmIntent;
    /**
     * Number of failed sign attempts since the last success. It drives both the interval choice
     * and the stop condition.
     */
    private int retryCount = 0;
    /**
     * Obtained on the first call to scheduleRefresh and null before that, which is why every user
     * of it checks for null.
     */
    private AlarmManager alarmManager;

    /**
     * Asks the server to delete the task deliverable whose id is the record's table id tag.
     * parseResponse decides the outcome from the result flag and counts the latch down on both
     * branches, so onSuccess has nothing left to do. onError covers transport failures.
     */
    private void deleteTaskDeliverable(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        DelTaskDeliverableRequest reqData = new DelTaskDeliverableRequest();
        reqData.setTaskDelivDocId(uploadEntity.getTableIDTag());
        new DelTaskDeliverableRequest2(reqData, new ApiCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public Object parseResponse(String jsonResponse) {
                ResponseData res = JsonUtils.parseObject(jsonResponse, ResponseData.class);
                if (res.getResult()) {
                    finishUpload(uploadEntity);
                } else {
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                }
                latch.countDown();
                return res;
            }

            @Override
            public void onSuccess(Object resultObject) {

            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

        }).execute3();
    }

    /**
     * Fills Constants.DOCUMENT_UPLOAD_URL with session id, document id, document type, byte offset
     * and file MD5, in that order. The offset is the size already uploaded, which lets the request
     * continue a partial upload.
     */
    private String buildDocumentUrl(String docGuid, Integer docType, long offset, String md5) {
        String sessionGuid = DaoProvider.getSessionRepo().getSessionId();
        return String.format(Constants.DOCUMENT_UPLOAD_URL, sessionGuid, docGuid, docType, offset, md5);
    }

    /**
     * Persists an upload record. Every status setter and the progress callback go through here.
     */
    public static void saveUploadInfo(UploadInfoEntity entity) {
        DaoProvider.getUploadInfoRepo().save(entity);
    }

    /**
     * Puts a record back in the queue: it restamps the upload date, sets the uploaded size to
     * zero, clears the error code and sets the status to "ready", the same status onCreate resets
     * all of the user's records to.
     */
    private void setStatusToReady(UploadInfoEntity entity) {
        entity.setUploadDate(DateUtils.getCurrentDateTime());
        entity.setUploadedSize(0l);
        entity.setStatus("ready");
        entity.setErrorCode(0);
        saveUploadInfo(entity);
    }

    /**
     * Sends the task's progress (bFinish false), with submitType 0 for saveTask and 1 for addTask.
     * The table id tag is either a task id or "taskId;flag". Example: "T1;3" gives task T1 and
     * extraTaskFlag 3, and "T1" leaves the flag at -1. The flag selects which scan and material
     * records are queried.
     */
    private void uploadTaskInfo(final int submitType, final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        // The caches accumulate across records. Without this reset, templates, documents and
        // values from the previous task would be sent with this one.
        clearCaches();
        int extraTaskFlag = -1;
        String taskId = null;
        if (uploadEntity.getTableIDTag().contains(";")) {
            String[] stringArray = uploadEntity.getTableIDTag().split(";");
            taskId = stringArray[0];
            if (!StringUtils.isEmpty(stringArray[1])) {
                extraTaskFlag = Integer.parseInt(stringArray[1]);
            }
        } else {
            taskId = uploadEntity.getTableIDTag();
        }
        currentTask = DaoProvider.getTaskInfoRepo().getTaskById(taskId);

        // A task that no longer exists locally has nothing to send, so the record is dropped as
        // done rather than marked as an error.
        if (currentTask == null) {
            finishUpload(uploadEntity);
            latch.countDown();
        } else {

            List<String> templateIdList = DaoProvider.getTaskTemplateLinkRepo().listTemplateIds(taskId);
            if (templateIdList != null && templateIdList.size() > 0) {
                for (String templateId : templateIdList) {
                    TemplateEntity templateEntity = DaoProvider.getTemplateRepo().findById(templateId);
                    if (templateEntity != null) {
                        templates.add(templateEntity);
                    }
                }
            }

            // This call must come after the template loop, because it walks templates, and before
            // the attachment list, because it also fills documents, which the next lines copy.
            final ArrayList<WorkItemFormFieldValueEntity> fieldValues = collectFieldValues();
            final List<LgtDnScanEntity> arrLgtDnScan = TaskProgressReplyModel.queryAllSubmitLgtDnScanList(currentTask, extraTaskFlag, LgtDnScanEntity.ScanStatus.all);
            // Attachments are the documents referenced by form fields plus those that
            // LgtSelMatModel returns for the task and flag.
            ArrayList<DocumentInfoEntity> Attachments = new ArrayList<DocumentInfoEntity>(documents);
            Attachments.addAll(LgtSelMatModel.getAllDocumentInfo(currentTask, extraTaskFlag));
            final List<TaskWorkLoadDocEntity> taskWorkLoadDocEntity = DaoProvider.getTaskWorkLoadDocRepo().listByTask(currentTask.getTaskId());//任务支持文档
            final List<TaskWorkLoadEntity> taskWorkLoadEntityList = DaoProvider.getTaskWorkLoadRepo().listByTaskInfo(currentTask);
            final List<TaskReasonRequest> arrtaskInfo = TaskDelayModel.queryTaskReasonRequest(currentTask);
            final List<TaskLogEntity> taskLogEntityList = DaoProvider.getTaskLogRepo().listByTask(currentTask.getTaskId());
            TaskSubmitRequest taskSubmitRequest = new TaskSubmitRequest();
            taskSubmitRequest.setbFinish(false);
            taskSubmitRequest.setArrTemplateID(collectTemplateIds());
            taskSubmitRequest.setArrlgtDnScan(arrLgtDnScan);
            taskSubmitRequest.setTask(currentTask);
            taskSubmitRequest.setValues(fieldValues);
            taskSubmitRequest.setArrAttachment(Attachments);
            taskSubmitRequest.setArrTaskDeliverable(taskWorkLoadDocEntity);   //任务支持文档


            //任务明细相关
            if (currentTask.getIsAddPrpowork() != null && currentTask.getIsAddPrpowork()) {
                ProjectEntity proEntity = DaoProvider.getProjectRepo().findById(currentTask.getProjectId());
                if (proEntity != null && proEntity.getIsChange() != null && proEntity.getIsChange()) {
                    taskSubmitRequest.setArrTaskWorkDetail(taskWorkLoadEntityList);//任务明细
                }
            }


            taskSubmitRequest.setArrtaskInfo(arrtaskInfo);
            taskSubmitRequest.setArrTaskLog(taskLogEntityList);
            taskSubmitRequest.setbSubmitType(submitType);

            // A null PGW flag is sent as false.
            taskSubmitRequest.setPgwAddPrpowork(currentTask.getIsAddPgwPrpowork() == null ? false : currentTask.getIsAddPgwPrpowork());
            //收集完数据之后，开始上传
            final String reportTimeText = CurrentUser.getInstance().getLocalTimeText();
            SubmitTaskRequest submitTaskRequest = new SubmitTaskRequest(taskSubmitRequest, new ApiCallback() {
                @Override
                public void onBefore() {
                    setStatusToUploading(uploadEntity);
                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    TaskSubmitResponse response = JsonUtils.parseObject(jsonResponse, TaskSubmitResponse.class);
                    BugLogger.logWithTag("RemoteUploadService", "UploadTaskInfo/parseResponse: response.getResult(): "
                            + response.getResult() + "/" + response.getMessage() + " status = " + response.getStatus());

                    // The server's copy of the task is saved locally whether the submission
                    // succeeded or not.
                    TaskInfoEntity taskInfoEntity = response.getTaskInfo();
                    if (taskInfoEntity != null) {
                        DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
                    }
                    // On success the record is deleted, the task is reported with "Y", and the
                    // form documents collected above go to validation.
                    if (response.getResult()) {
                        finishUpload(uploadEntity);
                        //记录成功
                        finishUpload(uploadEntity);
                        if (taskInfoEntity != null) {
                            ReportUtil.reportDocument(taskInfoEntity.getTaskId(), taskInfoEntity.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "Y");
                        }
                        validateDocuments();
                        latch.countDown();
                    } else {
                        // These three statuses resolve the record as done, with no report and no
                        // error status. Any other failed status is reported with "N", logged and
                        // marked SERVER_ERROR.
                        if (response.getStatus() == -102 ||
                                response.getStatus() == -120 ||
                                response.getStatus() == -103) {
                            finishUpload(uploadEntity);
                            latch.countDown();
                        } else {
                            if (taskInfoEntity != null) {
                                ReportUtil.reportDocument(taskInfoEntity.getTaskId(), taskInfoEntity.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "N");
                            }
                            CrashHandler.saveErrorLog("UploadTaskInfo.parseResponse: " + response.getMessage());
                            setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                            latch.countDown();
                        }
                    }
                    return response;
                }

                @Override
                public void onError(Exception e) {
                    // Transport failure: the report uses currentTask because no server task was
                    // parsed. The record is marked SERVER_ERROR.
                    ReportUtil.reportDocument(currentTask.getTaskId(), currentTask.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "N");
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                }

                @Override
                public void onSuccess(Object resultObject) {
                    // nothing to do
                }
            });
            submitTaskRequest.execute3();

        }
    }

    /**
     * Empties every per-task cache. Callers that collect template data run this first.
     */
    private void clearCaches() {
        templates.clear();
        workItemForms.clear();
        templateIds.clear();
        workItemFieldValues.clear();
        documents.clear();
        fieldValueList.clear();
    }

    /**
     * Walks templates, then their work items (children by template id), and gathers each item's
     * forms. It then has collectFormFields look up each form field's value for currentTask, and
     * finally copies the values that are non-null and non-blank into fieldValueList.
     * fieldValueList is appended to, not cleared, so callers rely on clearCaches having run
     * before.
     */
    private ArrayList<WorkItemFormFieldValueEntity> collectFieldValues() {
        workItemForms.clear();
        templateIds.clear();

        for (TemplateEntity template : templates) {
            //收集工作分解明细
            String tempId = template.getId();
            templateIds.add(tempId);
            List<WorkItemEntity> workItems = DaoProvider.getWorkItemRepo().listByParentId(tempId);
            for (WorkItemEntity workItem : workItems) {
                collectWorkItemForms(workItem);
            }
        }

        collectFormFields(new ArrayList<WorkItemFormEntity>(workItemForms));

        // The set is copied to a list before filtering. Null entries and blank values are dropped
        // here, while the documents those values referenced were already collected.
        ArrayList<WorkItemFormFieldValueEntity> resultList = new ArrayList<>(workItemFieldValues);
        for (WorkItemFormFieldValueEntity entity : resultList) {
            if (entity != null && !StringUtils.isBlank(entity.getValue())) {
                fieldValueList.add(entity);
            }
        }
        return fieldValueList;
    }

    /**
     * 收集子流程表单
     *
     * @param workItem
     */
    public void collectWorkItemForms(WorkItemEntity workItem) {

        // Adds only the forms linked directly to this work item. Nested items are not searched.
        List<WorkItemFormEntity> workItemFormEntities = DaoProvider.getWorkItemFormRepo().listByItemId(workItem.getId());
        if (workItemFormEntities != null && workItemFormEntities.size() > 0) {
            workItemForms.addAll(workItemFormEntities);
        }
    }

    /**
     * 收集表单字段
     *
     * @param workItemFormEntities
     */
    public void collectFormFields(ArrayList<WorkItemFormEntity> workItemFormEntities) {
        // Resets the value set so it reflects only this call. documents is not reset here, so
        // documents found here add to whatever the set already holds.
        workItemFieldValues.clear();
        if (workItemFormEntities.size() > 0)
            for (WorkItemFormEntity workItemFormEntity : workItemFormEntities) {
                List<WorkItemFormFieldEntity> fields = DaoProvider.getWorkItemFormFieldRepo().listByFormId(workItemFormEntity.getId());
                for (WorkItemFormFieldEntity field : fields) {
                    // Values are keyed by field id and currentTask's id, so currentTask must be
                    // set before this runs.
                    WorkItemFormFieldValueEntity fieldValueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), currentTask.getTaskId());
                    if (fieldValueEntity != null) {
                        workItemFieldValues.add(fieldValueEntity);
                    }
                    // Runs even when no value exists; collectDocuments returns early in that case.
                    collectDocuments(field, fieldValueEntity);
                }
            }
    }

    /**
     * Only fields whose feature code TemplateModel treats as holding documents are inspected.
     * Their value string is split into document ids by TemplateModel.valueToArray, each id is
     * looked up, and ids with no local document are skipped.
     */
    private void collectDocuments(WorkItemFormFieldEntity field, WorkItemFormFieldValueEntity fieldValueEntity) {
        if (field == null) {
            return;
        }
        if (TemplateModel.isHasDocument(field.getFeatureCode())) {
            if (fieldValueEntity == null) {
                return;
            }
            String values[] = TemplateModel.valueToArray(fieldValueEntity.getValue());
            if (fieldValueEntity == null || values == null) {
                return;
            }
            for (String id : values) {
                DocumentInfoEntity document = DaoProvider.getDocumentInfoRepo().findById(id);
                if (document != null) {
                    documents.add(document);
                }
            }

        }
    }

    /**
     * Routes the record by table name, and for task_list, LGT_DN_SCAN_ENTITY, barcode_table and
     * CO_PO_RECORD_ENTITY also by invoke method. uploadNext blocks on the latch until it reaches
     * zero, so any handler added here must count it down once on every outcome.
     */
    private void uploadData(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        String tableName = uploadEntity.getTableName();
        BugLogger.logWithTag("RemoteUploadService", "uploadData table = " + tableName);
        if (tableName.equals("site_log")) {
            uploadSiteLog(uploadEntity, latch);
        } else if (tableName.equals("scanner")) {
            uploadScanner(uploadEntity, latch);
        } else if (tableName.equals("task_log")) {
            uploadTaskLog(uploadEntity, latch);
        } else if (tableName.equals("site_visit")) {
            uploadSiteVisit(uploadEntity, latch);
        } else if (tableName.equals("task_work_item_form_field_value")) {
            uploadTaskFieldValue(uploadEntity, latch);
        } else if (tableName.equals("task_list")) {
            String methodName = uploadEntity.getInvokeMethod();
            BugLogger.logWithTag("RemoteUploadService", "uploadData invokeMethod = " + methodName);
            if (methodName.equals("saveTask")) {
                uploadTaskInfo(0, uploadEntity, latch);
            } else if (methodName.equals("addTask")) {
                uploadTaskInfo(1, uploadEntity, latch);
            } else if (methodName.equals("completeTask")) {
                uploadCompleteTask(uploadEntity, latch);
            } else if (methodName.equals("close")) {
                setStatusToUploading(uploadEntity);
                latch.countDown();
            } else if (methodName.equals("change_user_task")) {
                uploadChangeUser(uploadEntity, latch);
            } else if (methodName.equals("beginTask")) {
                //发送开工请求
                uploadBeginTask(uploadEntity, latch);
            }
        } else if (tableName.equals("LGT_DN_SCAN_ENTITY")) {
            String methodName = uploadEntity.getInvokeMethod();
            if (methodName.equals("saveTask")) {
                uploadTaskInfo(0, uploadEntity, latch);
            } else if (methodName.equals("completeTask")) {
                uploadCompleteTask(uploadEntity, latch);
            }
        } else if (tableName.equals("documentinfo")) {
            uploadDocumentInfo(uploadEntity, latch);
        } else if (tableName.equals("site_list")) {
            uploadSiteInfo(uploadEntity, latch);
        } else if (tableName.equals("sign")) {
            uploadSign(uploadEntity, latch);
        } else if (tableName.equals("barcode_table")) {

            String methodName = uploadEntity.getInvokeMethod();
            if (methodName.equals("delete_barcode")) {
                uploadBarcodeDelete(uploadEntity, latch);
            } else if (methodName.equals("update_barcode")) {
                uploadBarcodeUpdate(uploadEntity, latch);
            }
        } else if (tableName.equals("task_step_value")) {

            uploadTaskStepValue(uploadEntity, latch);
        } else if (tableName.equals("uploadTaskStepResetDatas")) {
            uploadTaskStepReset(uploadEntity, latch);

        } else if (tableName.equals("FEED_BACK_ENTITY")) {

            uploadFeedBack(uploadEntity, latch);
        } else if (tableName.equals("ISSUE_INFO_ENTITY")) {

            uploadIssueInfo(uploadEntity, latch);
        } else if (tableName.equals("ISSUE_PROCESS_ENTITY")) {
            uploadIssueProcess(uploadEntity, latch);
        } else if (tableName.equals("OBS_USERS_ENTITY")) {
            uploadObsUsers(uploadEntity, latch);
        } else if (tableName.equals("CO_PO_RECORD_ENTITY")) {
            // Any invoke method other than saveTask is sent as a delete.
            if (uploadEntity.getInvokeMethod().equals("saveTask")) {
                uploadCoPoRecordSave(uploadEntity, latch);
            } else {//delete
                uploadCoPoRecordDelete(uploadEntity, latch);
            }

        } else if (tableName.equals("CO_PO_RECORD_CHECK_FIELD_ENTITY")) {
            uploadCoPoCheckField(uploadEntity, latch);
        } else if (tableName.equals("TASK_DELAY_ENTITY")) {
            uploadTaskDelay(uploadEntity, latch);
        }

        else if (tableName.equals("TASK_WORK_LOAD_DOC_ENTITY")){//删除交付物
            deleteTaskDeliverable(uploadEntity,latch);
        }
        else if (tableName.equals("PVINFO_ENTITY")) {//统计信息PVInfoEntity
            uploadPvInfo(uploadEntity, latch);
        }
    }

    /**
     * Sends the page-view entry through ReportUtil and deletes the record straight away. The
     * outcome of the send does not affect the queue.
     */
    private void uploadPvInfo(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        PVInfoEntity pvInfoEntity = DaoProvider.getPvInfoRepo().findById(uploadEntity.getTableIDTag());
        ReportUtil.sendPageView(pvInfoEntity.getOperateType(), pvInfoEntity);
        finishUpload(uploadEntity);
        latch.countDown();
    }

    /**
     * 上传任务延期申请
     *
     * @param uploadEntity
     */
    private void uploadTaskDelay(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        TaskDelayEntity taskDelayEntity = DaoProvider.getTaskDelayRepo().findById(uploadEntity.getTableIDTag());
        if (taskDelayEntity != null) {
            TaskInfoRequest taskInfoRequest = TaskDelayModel.iniTaskDelayRequest(taskDelayEntity, Integer.parseInt(uploadEntity.getInvokeMethod()));
            if (taskInfoRequest != null) {
                new OverdueOrSuspendedTaskRequest(taskInfoRequest, new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public Object parseResponse(String jsonResponse) {
                        ResponseData res = JsonUtils.parseObject(jsonResponse, ResponseData.class);
                        if (res.getResult()) {
                            finishUpload(uploadEntity);
                            latch.countDown();
                        } else {
                            setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                            latch.countDown();
                        }
                        return res;
                    }

                    @Override
                    public void onSuccess(Object resultObject) {

                    }

                    @Override
                    public void onError(Exception e) {
                        setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }
                }).execute3();
            } else {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }


        } else {
            finishUpload(uploadEntity);
            latch.countDown();
        }
    }

    /**
     * 更换任务处理人
     *
     * @param uploadEntity
     */
    private void uploadChangeUser(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        TaskReasonRequest changeReason = new TaskReasonRequest();
        changeReason.setUser_guid(uploadEntity.getExtraMessage());//服务器上同事的guid
        changeReason.setTask_id(uploadEntity.getTableIDTag());//本地任务的guid

        TaskInfoRequest taskInfoRequest = new TaskInfoRequest();
        taskInfoRequest.setTaskInfo(changeReason);

        new DeliverTaskToMyTask(taskInfoRequest, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public Object parseResponse(String jsonResponse) {
                ResponseData res = JsonUtils.parseObject(jsonResponse, ResponseData.class);
                if (res.getResult()) {
                    finishUpload(uploadEntity);
                } else {
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                }
                latch.countDown();
                return res;
            }

            @Override
            public void onSuccess(Object resultObject) {

            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }
        }).execute3();
    }

    /**
     * 发送开工请求
     */
    public void uploadBeginTask(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        String taskId = null;
        if (uploadEntity.getTableIDTag().contains(";")) {
            String[] stringArray = uploadEntity.getTableIDTag().split(";");
            taskId = stringArray[0];
        } else {
            taskId = uploadEntity.getTableIDTag();
        }

        currentTask = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
        BugLogger.logWithTag("RemoteUploadService", "uploadBeginTask taskId = " + taskId);
        if (currentTask == null) {
            finishUpload(uploadEntity);
            latch.countDown();
        } else {
            TaskBeginRequest taskBeginRequest = new TaskBeginRequest();
            String actStartDate = DateUtils.toDateOnly(CurrentUser.getInstance().getLocalTimeText());
            taskBeginRequest.setTaskId(currentTask.getTaskId());
            taskBeginRequest.setActStartDate(actStartDate);
            BugLogger.logWithTag("RemoteUploadService", "beginTask taskInfoEntity.getTaskId = " + currentTask.getTaskId()
                    + " actStartDate = " + actStartDate);
            new StartTaskRequest(taskBeginRequest, new ApiCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    TaskBeginResponse response = JsonUtils.parseObject(jsonResponse, TaskBeginResponse.class);
                    BugLogger.logWithTag("RemoteUploadService", "parseResponse jsonResponse = " + jsonResponse);
                    if (response.getResult()) {
                        if (response.getStatus() == 0 || response.getStatus() == 2) {
                            finishUpload(uploadEntity);
                        } else {
                            setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        }
                        latch.countDown();
                    } else {
                        setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }
                    //更新服务器返回的实际开工日期，任务刚开工标识，任务状态
                    if (currentTask != null) {
                        if (!TextUtils.isEmpty(response.getActStartDate())) {
                            currentTask.setActualStartDate(response.getActStartDate());
                            DaoProvider.getTaskInfoRepo().save(currentTask);
                        }
                        if (response.getTaskAlreadyStart() != null) {
                            currentTask.setTaskAlreadyStart(response.getTaskAlreadyStart());
                            DaoProvider.getTaskInfoRepo().save(currentTask);
                        }
                        if (response.getTaskStatus() != null) {
                            currentTask.setStatus(response.getTaskStatus());
                            DaoProvider.getTaskInfoRepo().save(currentTask);
                        }

                    }
                    return response;
                }

                @Override
                public void onSuccess(Object resultObject) {

                }

                @Override
                public void onError(Exception e) {
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                    BugLogger.logWithTag("RemoteUploadService", "onError e = " + e);
                }
            }).execute3();
        }
    }

    /**
     * Completes a task. Tasks with the PGW flag first send their work-load quantities to
     * SaveWorkloadTask, and submitCompleteTask runs only after that call returns code "0000".
     * Other tasks go straight to submitCompleteTask, which then owns the latch. clearCaches runs
     * first because submitCompleteTask appends to the shared template list.
     */
    private void uploadCompleteTask(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        clearCaches();
        submitType = 20;
        //解析id
        String taskId = null;
        if (uploadEntity.getTableIDTag().contains(";")) {
            String[] stringArray = uploadEntity.getTableIDTag().split(";");
            taskId = stringArray[0];
        } else {
            taskId = uploadEntity.getTableIDTag();
        }
        //收集数据
        currentTask = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
        if (currentTask == null) {
            CrashHandler.saveErrorLog("提交任务失败taskID:" + taskId + "taskInfoEntity" + currentTask);
            finishUpload(uploadEntity);
            latch.countDown();
            return;
        }
        //任务是否要报工PGW
        if (currentTask.getIsAddPgwPrpowork() != null && currentTask.getIsAddPgwPrpowork()) {
            //报工PGW
            List<TaskWorkLoadEntity> taskWorkLoadEntityList = DaoProvider.getTaskWorkLoadRepo().listByTaskInfo(currentTask);
            // One entry per work load with a positive applied quantity, with null ids replaced by
            // "". Example: work loads with quantities 2.0, 0 and null produce one entry. An empty
            // list is still sent.
            List<PoToPgwEntity> arr = new ArrayList<>();
            if (!ListUtils.isEmpty(taskWorkLoadEntityList)) {
                for (TaskWorkLoadEntity twle : taskWorkLoadEntityList) {
                    if (twle.getApplyNum() != null && twle.getApplyNum() > 0f) {
                        PoToPgwEntity entity = new PoToPgwEntity();
                        entity.setTaskId(currentTask.getTaskId() == null ? "" : currentTask.getTaskId());
                        entity.setProjId(currentTask.getProjectId() == null ? "" : currentTask.getProjectId());
                        entity.setSiteId(currentTask.getSiteId() == null ? "" : currentTask.getSiteId());
                        entity.setApplyNum(twle.getApplyNum() == null ? 0f : twle.getApplyNum());
                        entity.setPo_Line_OID(twle.getPoLineId() == null ? "" : twle.getPoLineId());
                        entity.setSubcontractno(twle.getPoNo() == null ? "" : twle.getPoNo());
                        arr.add(entity);
                    }
                }
            }
            SavePoToPgwReq reqData = new SavePoToPgwReq();
            reqData.setBatchlist(arr);

            final String reportTimeText = CurrentUser.getInstance().getLocalTimeText();
            new SaveWorkloadTask(reqData, new ApiCallback<Object>() {
                @Override
                public void onBefore() {

                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    return JsonUtils.parseObject(jsonResponse, SavePoToPgwRes.class);
                }

                @Override
                public void onSuccess(Object resultObject) {
                    SavePoToPgwRes responseData = (SavePoToPgwRes) resultObject;
                    BugLogger.logWithTag("RemoteUploadService", "SavePoToPgw/onSuccess: responseData.getCode().getCode() = " + responseData.getCode().getCode());
                    // Only code "0000" continues to the submission. Any other code is reported "N"
                    // and marked SERVER_ERROR here, so submitCompleteTask does not run.
                    if (responseData.getCode().getCode().equals("0000")) {
                        submitCompleteTask(uploadEntity, latch);
                    } else {
                        ReportUtil.reportDocument(currentTask.getTaskId(), currentTask.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "N");
                        setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }
                }

                @Override
                public void onError(Exception e) {
                    BugLogger.logWithTag("RemoteUploadService", "SavePoToPgw/onError: e = " + e);
                    ReportUtil.reportDocument(currentTask.getTaskId(), currentTask.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "N");
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                }
            }).execute3();


        } else {
            submitCompleteTask(uploadEntity, latch);
        }

    }

    /**
     * Builds the same request as uploadTaskInfo but with bFinish true, no submit type, and
     * submitType (20) as the query flag. It does nothing when currentTask is null, so callers
     * check for that first.
     */
    private void submitCompleteTask(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        if (currentTask != null) {
            //收集数据
            List<String> templateIdList = DaoProvider.getTaskTemplateLinkRepo().listTemplateIds(currentTask.getTaskId());
            if (templateIdList != null && templateIdList.size() > 0) {
                for (String templateId : templateIdList) {
                    TemplateEntity templateEntity = DaoProvider.getTemplateRepo().findById(templateId);
                    if (templateEntity != null) {
                        templates.add(templateEntity);
                    }
                }
            }

            final ArrayList<WorkItemFormFieldValueEntity> fieldValues = collectFieldValues();
            final List<LgtDnScanEntity> arrLgtDnScan = TaskProgressReplyModel.queryAllSubmitLgtDnScanList(currentTask, submitType, LgtDnScanEntity.ScanStatus.all);
            ArrayList<DocumentInfoEntity> Attachments = new ArrayList<DocumentInfoEntity>(documents);
            Attachments.addAll(LgtSelMatModel.getAllDocumentInfo(currentTask, submitType));
            final List<TaskWorkLoadDocEntity> taskWorkLoadDocEntity = DaoProvider.getTaskWorkLoadDocRepo().listByTask(currentTask.getTaskId());//任务支持文档
            final List<TaskWorkLoadEntity> taskWorkLoadEntityList = DaoProvider.getTaskWorkLoadRepo().listByTaskInfo(currentTask);
            final List<TaskReasonRequest> arrtaskInfo = TaskDelayModel.queryTaskReasonRequest(currentTask);
            final List<TaskLogEntity> taskLogEntityList = DaoProvider.getTaskLogRepo().listByTask(currentTask.getTaskId());
            final TaskSubmitRequest taskSubmitRequest = new TaskSubmitRequest();
            taskSubmitRequest.setbFinish(true);
            taskSubmitRequest.setArrTemplateID(collectTemplateIds());
            taskSubmitRequest.setArrlgtDnScan(arrLgtDnScan);
            taskSubmitRequest.setTask(currentTask);
            taskSubmitRequest.setValues(fieldValues);
            taskSubmitRequest.setArrAttachment(Attachments);
            taskSubmitRequest.setArrTaskDeliverable(taskWorkLoadDocEntity);  //任务支持文档

            //任务明细相关
            if (currentTask.getIsAddPrpowork() != null && currentTask.getIsAddPrpowork()) {
                ProjectEntity proEntity = DaoProvider.getProjectRepo().findById(currentTask.getProjectId());
                if (proEntity != null && proEntity.getIsChange() != null && proEntity.getIsChange()) {
                    taskSubmitRequest.setArrTaskWorkDetail(taskWorkLoadEntityList);//任务明细
                }
            }
            taskSubmitRequest.setArrtaskInfo(arrtaskInfo);
            taskSubmitRequest.setArrTaskLog(taskLogEntityList);
            taskSubmitRequest.setPgwAddPrpowork(currentTask.getIsAddPgwPrpowork() == null ? false : currentTask.getIsAddPgwPrpowork());
            //收集完数据之后，开始上传
            final String reportTimeText = CurrentUser.getInstance().getLocalTimeText();
            SubmitTaskRequest submitTaskRequest = new SubmitTaskRequest(taskSubmitRequest, new ApiCallback() {
                @Override
                public void onBefore() {
                    setStatusToUploading(uploadEntity);
                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    TaskSubmitResponse response = JsonUtils.parseObject(jsonResponse, TaskSubmitResponse.class);
                    BugLogger.logWithTag("RemoteUploadService", "UploadTaskInfo/parseResponse: response.getResult(): "
                            + response.getResult() + "/" + response.getMessage() + " status = " + response.getStatus());
                    TaskInfoEntity taskInfoEntity = response.getTaskInfo();
                    if (taskInfoEntity != null) {
                        DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
                    }
                    if (response.getResult()) {


                        if (taskInfoEntity != null) {
                            ReportUtil.reportDocument(taskInfoEntity.getTaskId(), taskInfoEntity.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "Y");
                        }

                        //提交成功
                        finishUpload(uploadEntity);
                        // Validation covers the full attachment list of the request, including the
                        // material documents. uploadTaskInfo validates only the form-field
                        // documents.
                        if (taskSubmitRequest.getArrAttachment().size() > 0) {
                            DocumentModel.uploadDocumentValidate(taskSubmitRequest.getArrAttachment(), context);
                        }

                        if (taskInfoEntity != null) {
                            // The task returned by the server goes to
                            // TaskInfoModel.saveCloseTaskToUploadTable after a successful
                            // completion.
                            TaskInfoModel.saveCloseTaskToUploadTable(taskInfoEntity);
                        }

                    } else {
                        // Statuses -105, -120 and -103 resolve the record as done and are reported
                        // "Y". Any other failed status, including -102, which uploadTaskInfo
                        // treats as done, is reported "N" and marked SERVER_ERROR.
                        boolean bRestartUploadTask = false;
                        if (response.getStatus() != -102 && (response.getStatus() == -105 ||
                                response.getStatus() == -120 ||
                                response.getStatus() == -103)) {
                            bRestartUploadTask = true;
                        }

                        if (bRestartUploadTask) {

                            if (taskInfoEntity != null) {
                                ReportUtil.reportDocument(taskInfoEntity.getTaskId(), taskInfoEntity.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "Y");
                            }

                            CrashHandler.saveErrorLog(response.getMessage());
                            //记录成功
                            finishUpload(uploadEntity);
                        } else {
                            if (taskInfoEntity != null) {
                                ReportUtil.reportDocument(taskInfoEntity.getTaskId(), taskInfoEntity.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "N");
                            }

                            setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        }

                    }
                    // Counted once after every branch of the response has been handled.
                    latch.countDown();
                    return response;
                }


                @Override
                public void onError(Exception e) {
                    BugLogger.logWithTag("RemoteUploadService", "UploadTaskInfo/onError: e = " + e);
                    ReportUtil.reportDocument(currentTask.getTaskId(), currentTask.getIsExtraTask(), 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), "", 0, "N");
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                }


                @Override
                public void onSuccess(Object resultObject) {

                }
            });
            submitTaskRequest.execute3();

        }
    }


    /**
     * Builds a fresh list from the template cache, skipping null entries. The local name hides the
     * templateIds field.
     */
    private ArrayList<String> collectTemplateIds() {
        ArrayList<String> templateIds = new ArrayList<String>();
        for (TemplateEntity template : templates) {
            if (template != null)
                templateIds.add(template.getId());
        }
        return templateIds;
    }

    /**
     * Sends a single form field value. The tag must be "fieldId;taskId" with exactly two parts;
     * any other tag drops the record as done without sending. Unlike collectFieldValues, only an
     * empty value is excluded here, so a blank value with spaces is still sent.
     */
    private void uploadTaskFieldValue(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        clearCaches();


        if (uploadEntity.getTableIDTag().contains(";")) {
            String[] arr = uploadEntity.getTableIDTag().split(";");
            if (arr.length == 2) {
                WorkItemFormFieldEntity field = DaoProvider.getWorkItemFormFieldRepo().findById(arr[0]);
                currentTask = DaoProvider.getTaskInfoRepo().getTaskById(arr[1]);
                WorkItemFormFieldValueEntity fieldValueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(arr[0], arr[1]);

                documents.clear();
                fieldValueList.clear();
                if (fieldValueEntity != null && !"".equals(fieldValueEntity.getValue())) {
                    fieldValueList.add(fieldValueEntity);
                }
                collectDocuments(field, fieldValueEntity);
                // The request gets copies, so a later clearCaches cannot empty the lists it holds.
                ArrayList<DocumentInfoEntity> documents_local = new ArrayList<DocumentInfoEntity>(documents);
                ArrayList<WorkItemFormFieldValueEntity> fieldValueList_local = new ArrayList<>(fieldValueList);
                SaveTaskWorkItemFieldReq saveTaskWorkItemFieldReq = new SaveTaskWorkItemFieldReq();
                saveTaskWorkItemFieldReq.setTaskInfo(currentTask);
                saveTaskWorkItemFieldReq.setArrAttachment(documents_local);
                saveTaskWorkItemFieldReq.setFieldvalues(fieldValueList_local);
                new SaveTaskWorkItemFieldTask(saveTaskWorkItemFieldReq, new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {
                        setStatusToUploading(uploadEntity);
                    }

                    @Override
                    public Object parseResponse(String jsonResponse) {
                        // The raw body is returned unparsed, and any response that reaches
                        // onSuccess counts as success.
                        return jsonResponse;
                    }

                    @Override
                    public void onSuccess(Object responseData) {
                        validateDocuments();
                        finishUpload(uploadEntity);
                        latch.countDown();
                    }

                    @Override
                    public void onError(Exception e) {

                        setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }
                }).execute3();

            } else {
                finishUpload(uploadEntity);
                latch.countDown();
            }

        } else {
            finishUpload(uploadEntity);
            latch.countDown();
        }


    }

    /**
     * Passes a copy of the documents cache to DocumentModel for upload validation.
     */
    private void validateDocuments() {
        DocumentModel.uploadDocumentValidate(new ArrayList<DocumentInfoEntity>(documents), context);
    }

    /**
     * Attachments are the documents stored under the log's id as key.
     */
    private void uploadTaskLog(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        TaskLogEntity taskLog = DaoProvider.getTaskLogRepo().findById(uploadEntity.getTableIDTag());
        List<DocumentInfoEntity> documents = DaoProvider.getDocumentInfoRepo().queryByKey(uploadEntity.getTableIDTag());

        TaskLogSubmitRequest logSubmitRequest = new TaskLogSubmitRequest();
        logSubmitRequest.setArrAttachment(documents);
        logSubmitRequest.setTaskLog(taskLog);
        new SubmitTaskLogRequest(logSubmitRequest, new ApiCallback() {
            @Override
            public void onBefore() {
                setStatusToUploading(uploadEntity);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                ResponseData response = JsonUtils.parseObject(jsonResponse, ResponseData.class);
                if (response.getResult()) {
                    finishUpload(uploadEntity);
                    latch.countDown();
                } else {
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                }
                return jsonResponse;
            }

            @Override
            public void onSuccess(Object resultObject) {

            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }
        }).execute3();
    }

    /**
     * A site log that no longer exists drops the record as done. Attachments and enabled task
     * links are looked up by the log's id.
     */
    private void uploadSiteLog(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        SiteLogEntity siteLog = DaoProvider.getSiteLogRepo().findById(uploadEntity.getTableIDTag());
        if (siteLog != null) {
            List<DocumentInfoEntity> documents = DaoProvider.getDocumentInfoRepo().queryByKey(uploadEntity.getTableIDTag());
            List<SiteLogTaskEntity> siteLogTasks = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(siteLog.getId());

            AppSubmitSiteLog.SiteLogSubmitRequest reqData = new AppSubmitSiteLog.SiteLogSubmitRequest();
            reqData.setSiteLog(siteLog);
            reqData.setArrAttachment(documents);
            reqData.setSiteLogTaskList(siteLogTasks);
            new AppSubmitSiteLog(reqData, new ApiCallback() {
                @Override
                public void onBefore() {
                    setStatusToUploading(uploadEntity);
                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    // The body is not inspected; any parsed response is treated as success and
                    // resolved in onSuccess.
                    return "OK";
                }

                @Override
                public void onSuccess(Object resultObject) {
                    finishUpload(uploadEntity);
                    latch.countDown();
                }

                @Override
                public void onError(Exception e) {
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                }
            }).execute3();
        } else {
            finishUpload(uploadEntity);
            latch.countDown();
        }
    }

    /**
     * The scanner codes field holds barcode ids separated by ";". For example, "a;b" produces two
     * lookups, and a single non-blank id produces one. A blank field sends an empty list. Lookups
     * that find nothing add null entries, and the site id comes from the table id tag.
     */
    private void uploadScanner(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {

        ArrayList<BarcodeEntity> barcodeEntityList = new ArrayList<BarcodeEntity>();
        if (uploadEntity.getScanneCodes().contains(";")) {
            String[] codeIdArray = uploadEntity.getScanneCodes().split(";");
            for (String codeId : codeIdArray) {
                BarcodeEntity barcode = DaoProvider.getBarcodeRepo().findById(codeId);
                barcodeEntityList.add(barcode);
            }
        } else {
            if (!StringUtils.isBlank(uploadEntity.getScanneCodes())) {
                BarcodeEntity barcode = DaoProvider.getBarcodeRepo().findById(uploadEntity.getScanneCodes());
                barcodeEntityList.add(barcode);
            }
        }
        new SubmitSiteBarcodesTask(context, barcodeEntityList, uploadEntity.getTableIDTag(), new ResultListener() {
            public String parseBody(String body) {
                return body;
            }

            @Override
            public void onBefore() {
                setStatusToUploading(uploadEntity);
                super.onBefore();
            }

            public void finishSuccess(String body) {
                finishUpload(uploadEntity);
                latch.countDown();
            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();
    }

    /**
     * Caps concurrent file transfers: with more than 4 records uploading (for example 5), this
     * record is left unchanged and the worker moves on. When the download setting is off, the
     * record is parked as "wait". The transfer itself is asynchronous, so the latch is released
     * right after it starts and the worker does not wait for the file.
     */
    private void uploadDocumentInfo(final UploadInfoEntity entity, final CountDownLatch latch) {
        long count = DaoProvider.getUploadInfoRepo().countUploadingDocuments();
        if (count > 4) {
            latch.countDown();
            return;
        }
        BugLogger.logWithTag("RemoteUploadService", "uploadDocumentInfo entity.getTableName() = " + entity.getTableName()
                + " isDownload = " + DaoProvider.getAppSettingRepo().isDownload());
        if (TextUtils.equals(entity.getTableName(), "documentinfo") && !DaoProvider.getAppSettingRepo().isDownload()) {
            setStatusToWait(entity);
            latch.countDown();
            return;
        }
        final DocumentInfoEntity document = DaoProvider.getDocumentInfoRepo().findById(entity.getTableIDTag());
        // A document without a usable name, or whose local file is missing, is marked
        // FIlE_NOT_FOUND instead of being sent.
        if (document != null && !"".equals(document.getName()) && document.getName() != null) {

            File file = ImageUtils.getLocalFile(context, document);
            if (file != null && file.exists()) {
                uploadDocument(entity, file);
            } else {
                setStatusToError(entity, UploadInfoEntity.ERROR_CODE.FIlE_NOT_FOUND);
            }
        } else {
            setStatusToError(entity, UploadInfoEntity.ERROR_CODE.FIlE_NOT_FOUND);
        }
        latch.countDown();
    }

    /**
     * Looks up the upload record by its document id. The progress callback uses it to skip updates
     * once the record has gone.
     */
    private static UploadInfoEntity findUploadInfo(String entityId) {
        return DaoProvider.getUploadInfoRepo().findByDocumentId(entityId);
    }

    /**
     * Marks the record as in flight and broadcasts the uploading action so listeners can refresh.
     */
    private void setStatusToUploading(UploadInfoEntity entity) {
        entity.setStatus("uploading");
        saveUploadInfo(entity);
        sendUploadingBroadcast();

    }

    /**
     * Parks the record as "wait" and logs a stack trace for diagnosis.
     */
    private void setStatusToWait(UploadInfoEntity entity) {
        entity.setStatus("wait");
        saveUploadInfo(entity);
        sendUploadingBroadcast();
        BugLogger.logWithTag("RemoteUploadService", "StatusToWait entity.toString = " + entity.toString());
        BugLogger.logException("RemoteUploadService", new Exception("StatusToWait"));
    }

    /**
     * Resets the uploaded size to zero, so a later attempt starts the file from the beginning. It
     * also records the error code, logs and reports it, and broadcasts the finish action.
     */
    private void setStatusToError(UploadInfoEntity entity, Integer errorCode) {
        entity.setUploadedSize(0l);
        entity.setStatus("error");
        entity.setErrorCode(errorCode);
        BugLogger.logWithTag("RemoteUploadService", "StatusToError entity.toString = " + entity.toString() + " errorCode = " + errorCode);
        BugLogger.logException("RemoteUploadService", new Exception("StatusToError"));
        BugLogger.reportBug("RemoteUploadService / updateUploadEntityStatusToError");
        saveUploadInfo(entity);
        sendFinishBroadcast();
    }

    /**
     * Success removes the record from the queue entirely; no "done" status is kept.
     */
    private void finishUpload(UploadInfoEntity entity) {
        DaoProvider.getUploadInfoRepo().delete(entity);
        sendFinishBroadcast();
    }

    private void sendFinishBroadcast() {
        Intent broadcastIntent = new Intent("com.talletia.rs.ACTION_UPLOAD_FINISH");
        sendBroadcast(broadcastIntent);
    }

    private void sendUploadingBroadcast() {
        sendBroadcast(new Intent("com.talletia.rs.ACTION_UPLOAD_UPLOADING"));
    }

    /**
     * uploadedNum counts retries. Below 15 the record is counted and set back to ready; for
     * example, 14 becomes 15 and is retried. A record already at 15 has its count reset to 0, is
     * marked SERVER_ERROR and triggers a toast.
     */
    private void retryUpload(UploadInfoEntity entity) {
        if (entity.getUploadedNum() < 15) {
            entity.setUploadedNum(entity.getUploadedNum() + 1);

            setStatusToReady(entity);
        } else {
            entity.setUploadedNum(0);
            setStatusToError(entity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
            showToast(getResources().getString(R.string.upload_error));
        }
    }

    /**
     * Resumes a document upload from entity's uploaded size. The body is the file from that byte
     * offset, and the URL carries the same offset and the file's MD5. The record is marked
     * uploading before the checks, so the early return for a null id, type or size leaves it in
     * that status.
     */
    private void uploadDocument(final UploadInfoEntity entity, File file) {
        final DocumentInfoEntity document = DaoProvider.getDocumentInfoRepo().findById(entity.getTableIDTag());
        if (document != null) {
            setStatusToUploading(entity);
            String fileMd5 = CryptoUtil.md5FilePath(file.getAbsolutePath());

            if (entity.getTableIDTag() == null || document.getDocumentType() == null || entity.getUploadedSize() == null) {
                CrashHandler.saveErrorLog("uoload file fial:" + entity.toString());
                return;
            }

            String url = buildDocumentUrl(entity.getTableIDTag(), document.getDocumentType(), entity.getUploadedSize(), fileMd5);

            BugLogger.logWithTag("RemoteUploadService", "uploading docType:" + document.getDocumentType());
            final String reportTimeText = CurrentUser.getInstance().getLocalTimeText();
            final long uploadedSize = entity.getUploadedSize();
            BugLogger.logWithTag("RemoteUploadService", "UploadDocumentTask:File: " + file.getAbsolutePath() + " url = " + url);
            final long fileLength = file.length();

            // The offset is passed as an int, and read, connect and write timeouts are 50,000 ms
            // each.
            OkHttpUtils.postRangeFile().file(file).range((int) uploadedSize)
                    .url(url)
                    .build()
                    .readTimeOut(50000)
                    .connTimeOut(50000)
                    .writeTimeOut(50000)
                    .execute(new Callback<Integer>() {
                        @Override
                        public void inProgress(long progress, long total, int id) {

                            // Progress is saved only while the record still exists. The stored
                            // size is the resume offset plus the bytes sent: a resume from 1000
                            // with 500 sent stores 1500.
                            UploadInfoEntity currentEntity = findUploadInfo(entity.getTableIDTag());
                            if (currentEntity != null) {
                                entity.setUploadedSize(uploadedSize + progress);
                                LogUtil.log("UploadDocumentTask:uploadedSize:" + entity.getUploadedSize() + ",fileLength:" + (uploadedSize + total));
                                saveUploadInfo(entity);
                                sendBroadcast(new Intent("com.talletia.rs.ACTION_UPLOAD_UPLOADING"));
                            }
                        }

                        @Override
                        public Integer parseNetworkResponse(Response response, int id) {
                            int ret = parseResponseCode(response, id);
                            return ret;
                        }

                        // Accepting every response sends all HTTP codes to parseNetworkResponse,
                        // where the switch below interprets them, instead of to onError.
                        @Override
                        public boolean validateReponse(Response response, int id) {
                            return true;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            BugLogger.logException("RemoteUploadService", e);
                            BugLogger.logWithTag("RemoteUploadService", "upload fail for docId=" + document.getDocumentId());
                            if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                    || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                        , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "N");
                            }
                            setStatusToError(entity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                            showToast(getResources().getString(R.string.upload_error));
                        }

                        @Override
                        public void onResponse(Integer response, int id) {
                            handleResponse(response, id);
                        }

                        // Intentionally empty: all outcome handling happens earlier in
                        // parseResponseCode.
                        public void handleResponse(Integer responseCode, int id) {
                        }

                        public Integer parseResponseCode(Response response, int id) {
                            int code = response.code();
                            BugLogger.logWithTag("RemoteUploadService", "UploadDocumentTask/parseNetworkResponse code = " + code + " for docId=" + document.getDocumentId());
                            // 200 and 201 mark the document uploaded and delete the record, and
                            // 201 also fetches the server's updated record. 300 resumes from the
                            // returned length, 406 restarts from zero and unknown codes retry, all
                            // through retryUpload. 400 and 404 end in errors. Reports are sent
                            // only for local and task document types.
                            switch (code) {
                                case 200:
                                    // the task finished
                                    document.setUploadFlag(true);
                                    if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                            || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                        ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                                , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "Y");
                                    }
                                    DaoProvider.getDocumentInfoRepo().save(document);
                                    finishUpload(entity);
                                    break;
                                case 201:
                                    document.setUploadFlag(true);
                                    if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                            || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                        ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                                , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "Y");
                                    }
                                    DaoProvider.getDocumentInfoRepo().save(document);
                                    finishUpload(entity);
                                    // The refresh uses the last sync time. The document id is
                                    // passed as the id to refresh: a co-op record for PO record
                                    // documents, otherwise a task.
                                    final String lastUpdateTime = DaoProvider.getAppSettingRepo().getLastUpdateTime();
                                    switch (document.getDocumentType()) {
                                        case DocumentInfoEntity.DOCUMENT_TYPE.TYPE_PO_RECORD_DOCUMENT:
                                            refreshCoPoRecord(lastUpdateTime, document.getDocumentId());
                                            break;
                                        default:
                                            refreshTaskInfo(lastUpdateTime, document.getDocumentId());
                                            break;
                                    }
                                    break;
                                case 300:
                                    if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                            || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                        ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                                , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "N");
                                    }
                                    String contentLength = response.header("Content-Length");
                                    // The Content-Length header becomes the resume offset only
                                    // when it is smaller than the record's size. Example: size
                                    // 10000 with header 4096 resumes at 4096, and header 12000 or
                                    // no header restarts at 0.
                                    if (!TextUtils.isEmpty(contentLength) && entity.getSize() > Integer.valueOf(contentLength)) {
                                        entity.setUploadedSize(Long.parseLong(contentLength));
                                    } else {
                                        entity.setUploadedSize(0l);
                                    }
                                    retryUpload(entity);
                                    break;
                                case 400:
                                    if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                            || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                        ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                                , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "N");
                                    }
                                    setStatusToError(entity, UploadInfoEntity.ERROR_CODE.PARAM_ERROR);
                                    break;
                                case 404:
                                    if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                            || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                        ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                                , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "N");
                                    }
                                    setStatusToError(entity, UploadInfoEntity.ERROR_CODE.FIlE_NOT_FOUND);
                                    break;
                                case 406:
                                    if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                            || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                        ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                                , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "N");
                                    }
                                    entity.setUploadedSize(0l);
                                    retryUpload(entity);
                                    break;
                                default:
                                    if (document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                            || document.getDocumentType().equals(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)) {
                                        ReportUtil.reportDocument(document.getRelationTableIdByType(), 6
                                                , 0, reportTimeText, CurrentUser.getInstance().getLocalTimeText(), document.getDocumentId(), fileLength, "N");
                                    }
                                    retryUpload(entity);
                                    break;
                            }
                            return code;
                        }
                    });
        }

    }

    /**
     * Success is handled while parsing: parseBody deletes the record and releases the latch, so
     * the finishSuccess that onSuccess calls has nothing left to do. No onBefore is overridden, so
     * the record is not marked uploading.
     */
    private void uploadTaskStepValue(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {

        TaskStepValueEntity taskStepValueEntity = DaoProvider.getTaskStepValueRepo().findById(uploadEntity.getTableIDTag());
        new SubmitTaskStepTask(context, taskStepValueEntity, new ResultListener() {
            public String parseBody(String body) {
                finishUpload(uploadEntity);
                latch.countDown();
                return body;
            }

            public void finishSuccess(String body) {
            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();

    }

    /**
     * The record's stored update data is sent as the reset payload. Completion handling works as
     * in uploadTaskStepValue.
     */
    private void uploadTaskStepReset(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        new ResetTaskStepTask(context, uploadEntity.getUpdateData(), new ResultListener() {
            public String parseBody(String body) {
                finishUpload(uploadEntity);
                latch.countDown();
                return body;
            }

            public void finishSuccess(String body) {
            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();
    }


    /**
     * Keeps the record, sign and its first document in fields before sending, so that a failure
     * can be retried by the alarm through submitSign. On success parseBody deletes the sign and
     * the record and uploads the sign document, and finishSuccess clears the retry state. On error
     * retryCount rises and scheduleRefresh arms the alarm.
     */
    private void uploadSign(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        final TaskSignEntity signEntity = DaoProvider.getTaskSignRepo().findById(uploadEntity.getTableIDTag());
        List<DocumentInfoEntity> documentInfoEntityList = DaoProvider.getDocumentInfoRepo().queryByKey(uploadEntity.getTableIDTag());
        final DocumentInfoEntity signDocument = ListUtils.isEmpty(documentInfoEntityList) ? null : documentInfoEntityList.get(0);
        this.signUploadInfo = uploadEntity;
        this.signEntity = signEntity;
        this.signDocument = signDocument;

        new SubmitSignTask(context, signEntity, signDocument, new ResultListener() {

            @Override
            public void onBefore() {
                setStatusToUploading(uploadEntity);
            }

            public String parseBody(String body) {
                DaoProvider.getTaskSignRepo().delete(signEntity);
                finishUpload(uploadEntity);
                SignModel.uploadSignDocument(context, signEntity);
                return body;
            }

            public void finishSuccess(String body) {
                latch.countDown();
                retryCount = 0;
                signUploadInfo = null;
                RemoteUploadService.this.signEntity = null;
                RemoteUploadService.this.signDocument = null;
            }

            @Override
            public void onError(Exception e) {
                retryCount++;
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
                // 按重试间隔定时重新提交签到
                scheduleRefresh();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();

    }
    //问题单处理流程，被分派人处理以后提交

    private void uploadIssueProcess(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        IssueProcessEntity issueProcessEntity = DaoProvider.getIssueProcessRepo().findById(uploadEntity.getTableIDTag());
        if (issueProcessEntity != null) {
            AppReplyIssueRequest replyIssueRequest = new AppReplyIssueRequest();
            replyIssueRequest.setIssue(DaoProvider.getIssueInfoRepo().findById(issueProcessEntity.getIssueID()));
            replyIssueRequest.setIssueProcess(issueProcessEntity);
            new ReplyIssueRequest(replyIssueRequest, new ApiCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    //获取回复时的状态
                    AppReplyIssueRespone response = JsonUtils.parseObject(jsonResponse, AppReplyIssueRespone.class);
                    IssueResultEntity status = response.getIssueState();
                    IssueRelateUserEntity issueRelateUserEntity = DaoProvider.getIssueRelateUserRepo().queryByIssueId(issueProcessEntity.getIssueID());
                    //设置问题处理人是否为下一个处理人
                    issueRelateUserEntity.setIsNextHandler(status.getIsNextHandler());
                    DaoProvider.getIssueRelateUserRepo().update(issueRelateUserEntity);
                    IssueInfoEntity issueInfoEntity = DaoProvider.getIssueInfoRepo().findById(issueProcessEntity.getIssueID());
                    if (status.getStatus() != null) {
                        //改变问题单的状态
                        issueInfoEntity.setIssueState(status.getStatus());
                    } else {
                        issueInfoEntity.setIssueState("20");
                    }
                    DaoProvider.getIssueInfoRepo().update(issueInfoEntity);
                    finishUpload(uploadEntity);
                    latch.countDown();

                    return null;
                }

                @Override
                public void onSuccess(Object resultObject) {

                }

                @Override
                public void onError(Exception e) {
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                }
            }).execute3();
        }
    }

    /**
     * Registers an issue. For relation type 1, attachments are uploaded one by one to the
     * site-issue file API and registration waits for all of them to return ids. Other types send
     * the attachments inline with RegisterIssueRequest and queue them for upload afterwards. The
     * extra message "add" or "edit" sets the modify flag.
     */
    private void uploadIssueInfo(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {

        IssueInfoEntity issueInfoEntity = DaoProvider.getIssueInfoRepo().findById(uploadEntity.getTableIDTag());
        ApiCallback<Object> apicallback;

        if (issueInfoEntity != null) {
            if (issueInfoEntity.getIssueRelationType() == 1) {
                final List<DocumentInfoEntity> docDocs = DocumentModel.querySiteIssueDocument(issueInfoEntity.getIssueID());
                final List<String> fileIds = new ArrayList<>();
                // Counts documents whose upload flag is null or false. Example: of three
                // documents, two unflagged give pendingCount 2.
                int pending = 0;
                for (DocumentInfoEntity doc : docDocs) {
                    if (doc.getUploadFlag() == null || !doc.getUploadFlag()) {
                        pending++;
                    }
                }
                final int pendingCount = pending;
                // With nothing left to upload, the issue is registered at once.
                if (pendingCount == 0) {
                    final AppRegisteIssueRequest registeIssueEntity = new AppRegisteIssueRequest();
                    issueInfoEntity.setFilelist(fileIds);
                    // With nothing to upload, registration goes out with an empty file list. State
                    // "0" moves to "10" once the server answers.
                    if (uploadEntity.getExtraMessage() != null && uploadEntity.getExtraMessage().equals("add")) {
                        registeIssueEntity.setModify(false);
                    } else if (uploadEntity.getExtraMessage() != null && uploadEntity.getExtraMessage().equals("edit")) {
                        registeIssueEntity.setModify(true);
                    }

                    registeIssueEntity.setIssue(issueInfoEntity);
                    final IssueInfoEntity finalIssueInfoEntity = issueInfoEntity;
                    new SubmitSiteIssueInfoTask(registeIssueEntity, new ApiCallback<Object>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public Object parseResponse(String jsonResponse) {
                            //修改问题单状态与后台系统相同
                            if ("0".equals(finalIssueInfoEntity.getIssueState())) {
                                finalIssueInfoEntity.setIssueState("10");
                                DaoProvider.getIssueInfoRepo().update(finalIssueInfoEntity);
                            }
                            IssueModel.setIssueRelationUserDatas(finalIssueInfoEntity);
                            finishUpload(uploadEntity);
                            latch.countDown();
                            return null;
                        }

                        @Override
                        public void onSuccess(Object resultObject) {
                            for (int i = 0; i < docDocs.size(); i++) {
                                fileIds.clear();
                                docDocs.get(i).setUploadFlag(true);
                                DaoProvider.getDocumentInfoRepo().save(docDocs.get(i));
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            fileIds.clear();

                            setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                            latch.countDown();
                        }
                    }).execute3();
                } else {
                    for (int i = 0; i < docDocs.size(); i++) {
                        for (int j = 0; j < docDocs.size(); j++) {
                            if (docDocs.get(j).getUploadFlag() == null) {
                                // Null flags are saved as false before the check on the next line,
                                // which unboxes the flag and could not handle null.
                                docDocs.get(j).setUploadFlag(false);
                                DaoProvider.getDocumentInfoRepo().save(docDocs.get(j));
                            }
                        }
                        if (!docDocs.get(i).getUploadFlag()) {
                            FileUploader fileUploader = new FileUploader(getApplicationContext(), new HashMap<String, String>());
                            File file = ImageUtils.getLocalFile(context, docDocs.get(i));
                            // A document with no local file marks the record FIlE_NOT_FOUND and
                            // stops the loop before the remaining documents.
                            if (file == null) {
                                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.FIlE_NOT_FOUND);
                                latch.countDown();
                                return;
                            }
                            fileUploader.compressAndUpload(1, Constants.SITE_ISSUE_UPLOAD_API, file.getAbsolutePath(), new Callback2() {
                                @Override
                                public void onSuccess(Object object) {
                                    UploadFileBySiteIssue uploadFileBySiteIssue = gson.fromJson(object.toString(), UploadFileBySiteIssue.class);
                                    if (uploadFileBySiteIssue != null && uploadFileBySiteIssue.getCode() != null) {
                                        // Only code "0000" yields a file id. Any other code, or a
                                        // missing code, clears the collected ids and marks the
                                        // record SERVER_ERROR.
                                        if (uploadFileBySiteIssue.getCode().getCode().equals("0000")) {

                                            fileIds.add(uploadFileBySiteIssue.getBo().getRsFileId());
                                        } else {

                                            fileIds.clear();
                                            setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                                            latch.countDown();
                                        }
                                    } else {
                                        fileIds.clear();
                                        setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                                        latch.countDown();
                                    }


                                    // Registration is sent by the callback that brings the id
                                    // count up to the number of documents still to upload, that
                                    // is, after the last file has returned an id.
                                    if (fileIds.size() == pendingCount) {
                                        AppRegisteIssueRequest registeIssueEntity = new AppRegisteIssueRequest();
                                        issueInfoEntity.setFilelist(fileIds);
                                        registeIssueEntity.setIssue(issueInfoEntity);
                                        if (uploadEntity.getExtraMessage() != null && uploadEntity.getExtraMessage().equals("add")) {
                                            registeIssueEntity.setModify(false);
                                        } else if (uploadEntity.getExtraMessage() != null && uploadEntity.getExtraMessage().equals("edit")) {
                                            registeIssueEntity.setModify(true);
                                        }
                                        final IssueInfoEntity finalIssueInfoEntity1 = issueInfoEntity;
                                        new SubmitSiteIssueInfoTask(registeIssueEntity, new ApiCallback<Object>() {
                                            @Override
                                            public void onBefore() {

                                            }

                                            @Override
                                            public Object parseResponse(String jsonResponse) {
                                                UploadEntityBySiteIssue uploadEntityBySiteIssue = gson.fromJson(jsonResponse, UploadEntityBySiteIssue.class);
                                                // A true result sets state "10" and deletes the
                                                // record. A false result shows the server's message
                                                // and marks the record SERVER_ERROR.
                                                if (uploadEntityBySiteIssue.isResult()) {

                                                    finalIssueInfoEntity1.setIssueState("10");
                                                    DaoProvider.getIssueInfoRepo().update(finalIssueInfoEntity1);
                                                    finishUpload(uploadEntity);
                                                    latch.countDown();
                                                    IssueModel.setIssueRelationUserDatas(finalIssueInfoEntity1);
                                                } else {
                                                    ToastUtil.showToast(context, uploadEntityBySiteIssue.getMessage());

                                                    fileIds.clear();
                                                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                                                    latch.countDown();
                                                }

                                                return null;
                                            }

                                            @Override
                                            public void onSuccess(Object resultObject) {
                                                for (int i = 0; i < docDocs.size(); i++) {
                                                    fileIds.clear();
                                                    docDocs.get(i).setUploadFlag(true);
                                                    DaoProvider.getDocumentInfoRepo().save(docDocs.get(i));
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                fileIds.clear();

                                                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                                                latch.countDown();
                                            }
                                        }).execute3();
                                    }
                                }

                                @Override
                                public void onProgress(long currentBytes, long totalBytes
                                ) {

                                }

                                @Override
                                public void onError(Throwable t, int statusCode,
                                                    String strMsg) {
                                    //改变状态为error
                                    fileIds.clear();
                                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                                    latch.countDown();
                                    Log.e("tag", strMsg);
                                }
                            });
                        }
                    }
                }


            } else {
                // Non-site issues carry their documents inline, and each one is queued for upload
                // through saveDocumentToUploadTable once the request succeeds.
                List<DocumentInfoEntity> documentInfoEntities = DocumentModel.queryIssueDocument(issueInfoEntity.getIssueID());

                final List<DocumentInfoEntity> docs = documentInfoEntities;
                AppRegisteIssueRequest registeIssueEntity = new AppRegisteIssueRequest();
                registeIssueEntity.setArrAttachment(documentInfoEntities);
                registeIssueEntity.setIssue(issueInfoEntity);
                registeIssueEntity.setTaskId(issueInfoEntity.getTaskId() == null ? null : issueInfoEntity.getTaskId());

                final IssueInfoEntity finalIssueInfoEntity = issueInfoEntity;
                apicallback = new ApiCallback<Object>() {

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public Object parseResponse(String jsonResponse) {
                        //修改问题单状态与平台系统相同
                        if ("0".equals(finalIssueInfoEntity.getIssueState())) {
                            finalIssueInfoEntity.setIssueState("10");
                            DaoProvider.getIssueInfoRepo().update(finalIssueInfoEntity);
                        }
                        IssueModel.setIssueRelationUserDatas(finalIssueInfoEntity);
                        finishUpload(uploadEntity);
                        latch.countDown();
                        return null;
                    }

                    @Override
                    public void onSuccess(Object resultObject) {
                        if (!ListUtils.isEmpty(docs)) {
                            for (DocumentInfoEntity d : docs) {
                                DocumentModel.saveDocumentToUploadTable(d);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }
                };
                new RegisterIssueRequest(registeIssueEntity, apicallback).execute3();
            }
        }

    }

    /**
     * Document ids are stored as a ";"-separated string; for example, "d1;d2" gives two lookups,
     * and missing ones are skipped. Type id "1" goes through SubmitFeedBackTask and any other type
     * through StrucFeedBackRequest. In both cases parseBody deletes the feedback and the record.
     */
    private void uploadFeedBack(final UploadInfoEntity uploadInfoEntity, final CountDownLatch latch) {

        final FeedBackRepository feedbackRepository = DaoProvider.getFeedBackRepo();

        final FeedBackEntity feedBackEntity = feedbackRepository.findById(uploadInfoEntity.getTableIDTag());

        if (feedBackEntity != null) {
            List<DocumentInfoEntity> documentInfoEntities = new ArrayList<>();
            if (!StringUtils.isEmpty(feedBackEntity.getDocumentIDs())) {
                String[] ids = feedBackEntity.getDocumentIDs().split(";");
                for (int i = 0; i < ids.length; i++) {
                    DocumentInfoEntity entity = DaoProvider.getDocumentInfoRepo().findById(ids[i]);
                    if (entity != null) {
                        documentInfoEntities.add(entity);
                    }
                }
            }

            List<FeedBackEntity> list = new ArrayList<>();
            list.add(feedBackEntity);

            if (feedBackEntity.getTypeid().equals("1")) {
                new SubmitFeedBackTask(this, feedBackEntity.getProjectId(), list, documentInfoEntities, new ResultListener() {
                    public String parseBody(String body) {
                        feedbackRepository.delete(feedBackEntity);
                        finishUpload(uploadInfoEntity);
                        latch.countDown();
                        return body;
                    }

                    public void finishSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {
                        setStatusToError(uploadInfoEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(Object resultObject) {
                        finishSuccess((String) resultObject);
                    }

                    @Override
                    public Object parseResponse(String jsonResponse) {
                        return parseBody(jsonResponse);
                    }
                }).execute3();

            } else {
                new StrucFeedBackRequest(this, feedBackEntity.getProjectId(), list, documentInfoEntities, new ResultListener() {

                    public String parseBody(String body) {
                        feedbackRepository.delete(feedBackEntity);
                        finishUpload(uploadInfoEntity);
                        latch.countDown();
                        return body;
                    }

                    public void finishSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {
                        setStatusToError(uploadInfoEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(Object resultObject) {
                        finishSuccess((String) resultObject);
                    }

                    @Override
                    public Object parseResponse(String jsonResponse) {
                        return parseBody(jsonResponse);
                    }
                }).execute3();

            }


        }
    }


    /**
     * The barcode is looked up by the table id tag. Success is resolved in finishSuccess, reached
     * through onSuccess.
     */
    private void uploadBarcodeDelete(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {

        BarcodeEntity barcodeEntity = DaoProvider.getBarcodeRepo().findById(uploadEntity.getTableIDTag());
        new DeleteSiteBarcodeTask(context, barcodeEntity, new ResultListener() {
            public String parseBody(String body) {
                return body;
            }

            public void finishSuccess(String body) {
                finishUpload(uploadEntity);
                latch.countDown();
            }

            @Override
            public void onBefore() {
                setStatusToUploading(uploadEntity);
            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();
    }

    /**
     * A missing barcode is marked SERVER_ERROR. Here the site id comes from the barcode itself,
     * not from the tag as in uploadScanner. parseBody returns null, which finishSuccess ignores.
     */
    private void uploadBarcodeUpdate(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {

        BarcodeEntity barcodeEntity = DaoProvider.getBarcodeRepo().findById(uploadEntity.getTableIDTag());
        if (barcodeEntity == null) {
            setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
            latch.countDown();
        } else {
            ArrayList<BarcodeEntity> list = new ArrayList<>();
            list.add(barcodeEntity);
            new SubmitSiteBarcodesTask(context, list, barcodeEntity.getSiteId(), new ResultListener() {
                public String parseBody(String body) {
                    return null;
                }

                public void finishSuccess(String body) {
                    finishUpload(uploadEntity);
                    latch.countDown();
                }

                @Override
                public void onBefore() {
                    setStatusToUploading(uploadEntity);
                }

                @Override
                public void onError(Exception e) {
                    setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                    latch.countDown();
                }

                @Override
                public void onSuccess(Object resultObject) {
                    finishSuccess((String) resultObject);
                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    return parseBody(jsonResponse);
                }
            }).execute3();
        }
    }

    /**
     * Attachments are the visit's documents. They are queued for upload while the response is
     * parsed, before onSuccess deletes the record.
     */
    private void uploadSiteVisit(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {


        SiteVisitEntity entity = DaoProvider.getSiteVisitRepo().findById(uploadEntity.getTableIDTag());
        final List<DocumentInfoEntity> docs = DocumentModel.queryVisitIDDocument(uploadEntity.getTableIDTag());

        AppSubmitSiteVisit.SiteVisitSubmitRequest reqData = new AppSubmitSiteVisit.SiteVisitSubmitRequest();
        reqData.setSiteVisit(entity);
        reqData.setArrAttachment(docs);
        new AppSubmitSiteVisit(reqData, new ApiCallback() {
            @Override
            public void onBefore() {
                setStatusToUploading(uploadEntity);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                for (DocumentInfoEntity d : docs) {
                    DocumentModel.saveDocumentToUploadTable(d);
                }

                return "OK";
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishUpload(uploadEntity);
                latch.countDown();
            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }
        }).execute3();
    }

    /**
     * The tag holds two ids separated by ";", and both are passed to findByFieldPair. parseBody
     * resolves the record.
     */
    private void uploadObsUsers(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        String[] idArray = uploadEntity.getTableIDTag().split(";");
        List<ObsUsersEntity> obsUsersEntityList = DaoProvider.getObsUsersRepo().findByFieldPair(idArray[0], idArray[1]);
        new SetObsUserRequest(context, obsUsersEntityList, new ResultListener() {

            public String parseBody(String body) {
                finishUpload(uploadEntity);
                latch.countDown();
                return body;
            }

            public void finishSuccess(String body) {
            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();
    }

    /**
     * The tag is "recordId;status"; for example, "R1;2" submits record R1 in mode 2. Documents are
     * derived from the check fields before those lists are emptied, so they are still sent for
     * records not created from a template. parseBody deletes the record and releases the latch.
     * finishSuccess then reads the result, and its repeat countDown has no effect on a latch
     * already at zero.
     */
    private void uploadCoPoRecordSave(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        List<CoPoRecordCheckItemAndFormEntity> checkItemAndFormEntityList = null;
        String[] idArray = uploadEntity.getTableIDTag().split(";");
        final String proporecordId = idArray[0];
        int status = Integer.parseInt(idArray[1]);

        final CoPoRecordEntity recordEntity = DaoProvider.getCoPoRecordRepo().findById(proporecordId);
        List<CoPoRecordItemEntity> recordItemEntityList = DaoProvider.getCoPoRecordItemRepo().listEnabledByKey(proporecordId);
        boolean isCreateTemplate = CoPoRecordEntityModel.isCreateTemplate(recordEntity);
        if (isCreateTemplate) {
            checkItemAndFormEntityList = DaoProvider.getCoPoRecordCheckItemAndFormRepo().listByCheckParent(proporecordId);
        }
        final List<CoPoRecordCheckFieldEntity> checkFieldEntityList = CoPoRecordEntityModel.queryByApplyID(proporecordId);
        final List<DocumentInfoEntity> documentInfoEntityList = CoPoRecordEntityModel.initDocumentInfo(checkFieldEntityList);
        if (!isCreateTemplate) {
            if (!ListUtils.isEmpty(recordItemEntityList)) {
                recordItemEntityList.clear();
            }
            if (!ListUtils.isEmpty(checkItemAndFormEntityList)) {
                checkItemAndFormEntityList.clear();
            }
            if (!ListUtils.isEmpty(checkFieldEntityList)) {
                checkFieldEntityList.clear();
            }
        }

        final int submitMode = status;
        new SubmitPropoRecordRequest(context, status, recordEntity, recordItemEntityList, checkItemAndFormEntityList, checkFieldEntityList, documentInfoEntityList,
                new ResultListener() {
                    public String parseBody(String body) {
                        finishUpload(uploadEntity);
                        latch.countDown();
                        return body;
                    }

                    public void finishSuccess(String body) {
                        if (!StringUtils.isEmpty(body)) {
                            SubmitPropoRecordResult result = JsonUtils.parseObject(body, SubmitPropoRecordResult.class);
                            // A record status of -1 stores the server's data locally. Any other
                            // status updates the record for the submit mode and validates its
                            // documents.
                            if (result.getRecordStatus() == -1) {//数据出现问题
                                CoPoRecordEntityModel.saveLocalDb(result, context);
                            } else {
                                CoPoRecordEntityModel.submitSuccessChangeStatus(submitMode, result, recordEntity);
                                DocumentModel.uploadDocumentValidate(documentInfoEntityList, context);
                            }
                            finishUpload(uploadEntity);
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onError(Exception e) {
                        setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(Object resultObject) {
                        finishSuccess((String) resultObject);
                    }

                    @Override
                    public Object parseResponse(String jsonResponse) {
                        return parseBody(jsonResponse);
                    }
                }).execute3();
    }

    /**
     * The record id comes from the table id tag. parseBody returns "ok", so finishSuccess runs and
     * deletes the local record after the queue entry is gone.
     */
    private void uploadCoPoRecordDelete(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {
        DeletePropoRecordRequest deletePropoRecordRequest = new DeletePropoRecordRequest(context, uploadEntity.getTableIDTag(), new ResultListener() {

            public String parseBody(String body) {
                finishUpload(uploadEntity);
                latch.countDown();
                return "ok";
            }

            public void finishSuccess(String body) {
                CoPoRecordEntityModel.deleteCopoEntity(uploadEntity.getTableIDTag());
            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        });
        deletePropoRecordRequest.execute3();
    }

    /**
     * Adds the check field's documents to the shared documents set without clearing it, so the
     * validateDocuments call in finishSuccess covers those plus any entries already in the set. A
     * missing check field sends null record and documents.
     */
    public void uploadCoPoCheckField(final UploadInfoEntity uploadEntity, final CountDownLatch latch) {

        final CoPoRecordCheckFieldEntity coPoRecordCheckFieldEntity = DaoProvider.getCoPoRecordCheckFieldRepo().findById(uploadEntity.getTableIDTag());
        CoPoRecordEntity coPoRecordEntity = null;
        List<DocumentInfoEntity> documentInfoEntities = null;
        if (coPoRecordCheckFieldEntity != null) {
            coPoRecordEntity = DaoProvider.getCoPoRecordRepo().findById(coPoRecordCheckFieldEntity.getApplyId());
            List<CoPoRecordCheckFieldEntity> coPoRecordCheckFieldEntities = new ArrayList<CoPoRecordCheckFieldEntity>();
            coPoRecordCheckFieldEntities.add(coPoRecordCheckFieldEntity);
            documentInfoEntities = CoPoRecordEntityModel.initDocumentInfo(coPoRecordCheckFieldEntities);
            documents.addAll(documentInfoEntities);
        }

        com.talletia.rs.task.cooperation.SubmitPropoCheckFieldRequest submitPropoCheckFieldRequest = new com.talletia.rs.task.cooperation.SubmitPropoCheckFieldRequest(context, documentInfoEntities, coPoRecordEntity, coPoRecordCheckFieldEntity, new ResultListener() {

            public String parseBody(String body) {
                finishUpload(uploadEntity);
                latch.countDown();
                return "ok";
            }

            public void finishSuccess(String body) {
                validateDocuments();

            }

            @Override
            public void onError(Exception e) {
                setStatusToError(uploadEntity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }

        });
        submitPropoCheckFieldRequest.execute3();

    }

    /**
     * 工作线程，主要是处理数据的上传
     */
    private class WorkThread extends Thread {

        /**
         * The named thread appears as RemoteUploadService in thread dumps and logs.
         */
        public WorkThread() {
            this.setName("RemoteUploadService");
        }

        /**
         * Interrupting ends run's loop, whether it is blocked in latch.await or in LOCK.wait.
         */
        public void stopWork() {
            interrupt();
        }

        @Override
        public void run() {
            // Handles at most one record per pass and then waits up to 500 ms. The loop ends only
            // through InterruptedException.
            try {
                while (true) {
                    uploadNext();
                    waitForWork();
                }
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * Does nothing until a user is logged in and the task API constant is set. The latch of one
     * makes the worker block until the record's handler resolves it, so records are sent one after
     * another.
     */
    public void uploadNext() throws InterruptedException {
        if (!DaoProvider.getDomainRepo().isLoggedIn()
                || StringUtils.isEmpty(Constants.PMTC_TASK_API)) {
            return;
        }
        UploadInfoEntity entity = DaoProvider.getUploadInfoRepo().findNextReadyForCurrentUser();
        if (entity != null) {
            CountDownLatch latch = new CountDownLatch(1);
            uploadData(entity, latch);
            latch.await();
        }
    }

    /**
     * Waits up to 500 ms per pass, and notifyWork can cut the wait short. A queue of 10 records
     * therefore takes at least ten passes, with a wait between each unless the service is
     * restarted.
     */
    private void waitForWork() throws InterruptedException {
        synchronized (LOCK) {
            LOCK.wait(500);
        }
    }

    /**
     * notify wakes a single waiter, which is enough because only the worker thread waits on LOCK.
     */
    private void notifyWork() {
        synchronized (LOCK) {
            LOCK.notify();
        }
    }

    /**
     * A non-blank update date has its spaces replaced by "T", so a date and time separated by a
     * space become one token joined by "T". Blank dates are sent as null. Any parsed response
     * deletes the record.
     */
    private void uploadSiteInfo(final UploadInfoEntity entity, final CountDownLatch latch) {

        // 上传UpdateDate,SiteAppointmentDate字段问题。
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(entity.getTableIDTag());
        if (!StringUtils.isBlank(siteInfoEntity.getUpdateDate())) {
            siteInfoEntity.setUpdateDate(siteInfoEntity.getUpdateDate().replaceAll(" ", "T"));
        } else {
            siteInfoEntity.setUpdateDate(null);
        }

        if (StringUtils.isBlank(siteInfoEntity.getSiteAppointmentDate())) {
            siteInfoEntity.setSiteAppointmentDate(null);
        }

        AppUpdateSiteInfo.SiteSubmitRequest request = new AppUpdateSiteInfo.SiteSubmitRequest();
        request.setSiteInfo(siteInfoEntity);
        new AppUpdateSiteInfo(request, new ApiCallback() {
            @Override
            public void onBefore() {
                setStatusToUploading(entity);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                finishUpload(entity);
                latch.countDown();
                return null;
            }

            @Override
            public void onSuccess(Object resultObject) {

            }

            @Override
            public void onError(Exception e) {
                setStatusToError(entity, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
                latch.countDown();
            }
        }).execute3();
    }

    /**
     * The service is started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Resets all of the user's records to ready, so records left uploading, waiting or in error
     * from an earlier run are offered again. context and gson are set before the worker starts
     * because the handlers use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        gson = new Gson();
        DaoProvider.getUploadInfoRepo().updateAllStatusForCurrentUser("ready");// 重置上传状态为ready
        BugLogger.logWithTag("RemoteUploadService", "RemoteUploadService onCreate..");
        workThread = new WorkThread();
        workThread.start();
    }

    /**
     * Stops the worker through an interrupt; any request already in flight is not cancelled here.
     */
    @Override
    public void onDestroy() {
        workThread.stopWork();
        LogUtil.log("RemoteUploadService", "RemoteUploadService destroy();");
        super.onDestroy();
    }

    /**
     * Every start command wakes the worker. The refresh action from the alarm resends a pending
     * sign while retries remain, and otherwise cancels the alarm.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BugLogger.logWithTag("RemoteUploadService", "RemoteUploadService onStartCommand..mWorkThread = " + workThread);
        if (workThread != null) {
            BugLogger.logWithTag("RemoteUploadService", "onStartCommand..mWorkThread isAlive = " + workThread.isAlive()
                    + " getState = " + workThread.getState() + " isInterrupted = " + workThread.isInterrupted());
        }
        notifyWork();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equalsIgnoreCase("com.talletia.rs.service.ACTION_TIME_TO_REFRESH_DATA")) {
                if (signUploadInfo != null && signEntity != null && retryCount < retryIntervals.length) {
                    submitSign();
                } else {
                    if (alarmManager != null) {
                        alarmManager.cancel(alarmIntent);
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Resends the sign kept in the fields outside the worker loop, so no latch is involved. On
     * failure the repeating alarm is re-armed for the next interval, first firing 5 seconds later.
     * Example: a second failure makes retryCount 2 and the alarm repeats every 10 minutes.
     */
    private void submitSign() {

        new SubmitSignTask(context, signEntity, signDocument, new ResultListener() {

            public String parseBody(String body) {
                DaoProvider.getTaskSignRepo().delete(signEntity);
                finishUpload(signUploadInfo);
                SignModel.uploadSignDocument(context, signEntity);
                return body;
            }

            public void finishSuccess(String body) {
                if (alarmManager != null) {
                    alarmManager.cancel(alarmIntent);
                }
                retryCount = 0;
                signUploadInfo = null;
                signEntity = null;
                signDocument = null;
            }

            @Override
            public void onBefore() {
                setStatusToUploading(signUploadInfo);
            }

            @Override
            public void onError(Exception e) {
                BugLogger.logWithTag("RemoteUploadService", "SubmitSign/onError: e = " + e);
                retryCount++;
                //给5s时间进行下一次处理。
                if (retryCount < retryIntervals.length && alarmManager != null) {

                    alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 5000, retryIntervals[retryCount] * 60 * 1000, alarmIntent);
                }
                setStatusToError(signUploadInfo, UploadInfoEntity.ERROR_CODE.SERVER_ERROR);
            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();

    }


    /**
     * Arms a repeating RTC alarm that restarts this service with the refresh action, first after 5
     * seconds and then every retryIntervals[retryCount] minutes. An alarm set with an equal
     * PendingIntent replaces the earlier one, so repeated calls do not stack.
     */
    private void scheduleRefresh() {
        //定时取刷新
        Intent refreshIntent = new Intent();
        refreshIntent.setClassName(this, this.getClass().getName()).setAction("com.talletia.rs.service.ACTION_TIME_TO_REFRESH_DATA");
        alarmIntent = PendingIntent.getService(this, 1001, refreshIntent, 0);
        if (alarmManager == null) {
            alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        }
        if (retryCount < retryIntervals.length && alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 5000, retryIntervals[retryCount] * 60 * 1000, alarmIntent);
        }
    }

    /**
     * Posts to the main looper because callers run on the worker or network threads, and a toast
     * must be shown from a looper thread.
     */
    private void showToast(final String message) {
        Handler mainHandler = new Handler(this.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(), message);
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * @param lastUpdateDt 上次获取时间
     * @param recordId     更改recordId
     * @brief 远程获取最新的记录状态
     * @details
     */
    public void refreshCoPoRecord(final String lastUpdateDt, final String recordId) {
        new UploadWorkRecordStatusRequest(context, recordId, lastUpdateDt, new ResultListener() {
            public String parseBody(String body) {
                CoPoRecordEntity recordEntity = JsonUtils.parseObject(body, CoPoRecordEntity.class);
                DaoProvider.getCoPoRecordRepo().save(recordEntity);
                return null;
            }

            public void finishSuccess(String body) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();
    }

    /**
     * Parses the response as a task and saves it locally. Errors are ignored, as in
     * refreshCoPoRecord.
     */
    public void refreshTaskInfo(final String lastUpdateDt, final String taskId) {
        new UploadTaskStatusRequest(context, taskId, lastUpdateDt, new ResultListener() {
            public String parseBody(String body) {
                TaskInfoEntity taskInfoEntity = JsonUtils.parseObject(body, TaskInfoEntity.class);
                DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
                return null;
            }

            public void finishSuccess(String body) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(Object resultObject) {
                finishSuccess((String) resultObject);
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return parseBody(jsonResponse);
            }
        }).execute3();
    }
}
