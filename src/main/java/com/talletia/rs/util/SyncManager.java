/*
 * Downloads project data from the server into the local greenDAO repositories, and reports
 * progress and failures while doing so. Every sync method follows the same pattern: it picks a
 * start date, builds a query object with a ResultListener, and calls execute(). That start date is
 * either a fixed early timestamp for a full download or the newest stored update date for an
 * incremental one. The listener's parseResponse turns the JSON into entities and saves them,
 * onSuccess advances the shared download percentage through sendDownloadingBroadcast, and onError
 * records the failure in lastError. Some handlers start further syncs, so task, template, issue
 * and delivery data arrive in dependent chains rather than in one pass.
 */
package com.talletia.rs.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.business.site.SiteInfoModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.project.IssueDao;
import com.talletia.rs.entity.common.DataVerifyEntity;
import com.talletia.rs.entity.common.DataVerifyStatusEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;
import com.talletia.rs.entity.cooperation.CoPoUserEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueLevelStatics;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.entity.project.IssueTypeStatics;
import com.talletia.rs.entity.project.QueryIssueResults;
import com.talletia.rs.entity.site.QuerySiteLogsResultEntity;
import com.talletia.rs.entity.site.QuerySiteVisitInfosResultEntity;
import com.talletia.rs.entity.site.QuerySitesResultEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.QueryMyTaskResults;
import com.talletia.rs.entity.task.QueryTaskDocResults;
import com.talletia.rs.entity.task.QueryTaskLogResults;
import com.talletia.rs.entity.task.QueryTaskTemplateResultEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskClassifyEntity;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskMessageEntity;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.service.OneKeyDownloadService;
import com.talletia.rs.task.delivery.LgtDnDetailQuery;
import com.talletia.rs.task.delivery.LgtDnScanQuery;
import com.talletia.rs.task.delivery.TaskAccountQuery;
import com.talletia.rs.task.cooperation.QueryControlAccountRequest;
import com.talletia.rs.task.cooperation.QueryMyPropoRecordsRequest;
import com.talletia.rs.task.cooperation.QueryPoRecordCheckFieldsRequest;
import com.talletia.rs.task.cooperation.QueryPoRecordCheckItemsRequest;
import com.talletia.rs.task.cooperation.QueryPoRecordDocsRequest;
import com.talletia.rs.task.cooperation.QueryPoUsersRequest;
import com.talletia.rs.task.cooperation.QueryPosRequest;
import com.talletia.rs.task.cooperation.QueryPrpoItemsRequest;
import com.talletia.rs.task.cooperation.QueryPrpoReviewsRequest;
import com.talletia.rs.task.issue.IssueLevelQuery;
import com.talletia.rs.task.issue.IssueProcessQuery;
import com.talletia.rs.task.issue.IssueTypeQuery;
import com.talletia.rs.task.issue.IssuesQuery;
import com.talletia.rs.task.message.AllMessageQuery;
import com.talletia.rs.task.request.TaskClassifyQuery;
import com.talletia.rs.task.request.TaskStepTemplateQuery;
import com.talletia.rs.task.request.TaskTemplateEnumQuery;
import com.talletia.rs.task.site.QueryBarcodesTask;
import com.talletia.rs.task.site.QuerySiteDocsTask;
import com.talletia.rs.task.site.QuerySiteLogsTask;
import com.talletia.rs.task.site.QuerySiteScopesTask;
import com.talletia.rs.task.site.QuerySiteVisitInfosTask;
import com.talletia.rs.task.site.QuerySitesTask;
import com.talletia.rs.task.task.QueryAllFieldValuesRequest;
import com.talletia.rs.task.task.QueryAllWorkItemFieldsRequest;
import com.talletia.rs.task.task.QueryCommonDocumentsRequest;
import com.talletia.rs.task.task.QueryMyTaskRequest;
import com.talletia.rs.task.task.QueryTaskDelayReasonRequest;
import com.talletia.rs.task.task.QueryTaskDocRequest;
import com.talletia.rs.task.task.QueryTaskLogRequest;
import com.talletia.rs.task.task.QueryTaskRelatedTemplateRequest;
import com.talletia.rs.task.task.QueryTaskStepValuesRequest;
import com.talletia.rs.task.task.QueryTaskTemplateLinkageTask;
import com.talletia.rs.task.task.QueryTaskTemplateTask;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.SingIn;

import java.util.ArrayList;
import java.util.List;

public class SyncManager {

    /**
     * Passed to every query object, used to send the progress broadcast, and handed to
     * DocumentModel and SharedPrefsUtil. Its lifetime therefore bounds every request this manager
     * starts.
     */
    private Context context;

    /**
     * Built once in the constructor. Only syncAllMessages uses it, to show notifications for the
     * messages it fetched.
     */
    private NotificationHelper notifier;

    /**
     * Every onError handler overwrites this with a label naming the failed query, followed by the
     * exception text. Only the most recent failure survives, and it stays null until some query
     * reports an error.
     */
    private String lastError;

    /**
     * Both arguments go straight into NotificationHelper. The context is also kept for all later
     * queries, so it must stay valid for as long as syncs run.
     */
    public SyncManager(Context context, NotificationManager mNM) {
        this.context = context;
        this.notifier = new NotificationHelper(context, mNM);
    }

    /**
     * 查询签收信息明细
     *
     * @param projectID
     */
    private void syncLgtDnDetails(String projectID, boolean isToSynAllData) {
        // A fixed early timestamp is the starting point for a full download. When isToSynAllData
        // is false it is replaced by the newest update date stored locally, so only newer rows are
        // requested.
        String syncUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            // This date is not scoped by project, although the query itself is made for projectID.
            syncUpdateDate = DaoProvider.getLgtDnDetailRepo().getLastUpdateDate();
        }

        // Runs only when syncLgtDnScans calls it from its own response handler, after the scan
        // rows have been saved.
        new LgtDnDetailQuery(context, projectID, syncUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                // JsonUtils.parseList maps the raw response body onto entity objects. The isEmpty
                // guard skips saveAll for both a null and an empty list, so an empty response
                // leaves the table untouched.
                List<LgtDnDetailEntity> list = JsonUtils.parseList(response, LgtDnDetailEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getLgtDnDetailRepo().saveAll(list);
                }
                // parseResponse returns null here. onSuccess ignores its argument, so the value
                // has no effect on this path.
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                // Only the text is recorded. Nothing is retried and no progress step is added for
                // this query.
                lastError = "QueryLgtDnDetail:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询签收信息
     *
     * @param projectId
     */
    private void syncLgtDnScans(final String projectId, boolean isToSynAllData) {
        // Must be final because the anonymous listener below reads it when it chains into
        // syncLgtDnDetails.
        String syncUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            syncUpdateDate = DaoProvider.getLgtDnScanRepo2().getLastUpdateDate();
        }

        new LgtDnScanQuery(context, projectId, syncUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<LgtDnScanEntity> list = JsonUtils.parseList(response, LgtDnScanEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getLgtDnScanRepo2().saveAll(list);
                }

                // Detail sync starts from inside the scan response handling, after the scans are
                // saved. It therefore runs only once a scan response has been parsed, and it
                // reuses the same isToSynAllData choice.
                syncLgtDnDetails(projectId, isToSynAllData);

                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryLgtDnScan:" + e.toString();
            }
        }).execute();
    }

    /**
     * 获取帐号信息
     *
     * @param projectId
     */
    private void syncTaskAccounts(String projectId, boolean isToSynAllData) {
        // Started from syncAllTasks with the same full/incremental flag as the other task syncs.
        String syncUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            syncUpdateDate = DaoProvider.getTaskAccountRepo().getLastUpdateDate();
        }

        new TaskAccountQuery(context, projectId, syncUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<TaskAccountEntity> list = JsonUtils.parseList(response, TaskAccountEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getTaskAccountRepo().saveAll(list);
                }
                return null;
            }

            // Unlike its siblings, success here sends no progress broadcast, so this query adds
            // nothing to downloadPercent.
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskAccount:" + e.toString();
            }
        }).execute();
    }

    /**
     * query sites
     *
     * @param projectId
     * @param searchContext
     * @param runningStatusArray
     */
    private void syncSites(final String projectId, String searchContext, int runningStatusArray, boolean isToSynAllData) {
        // Incremental mode uses the newest stored site update date. A full sync uses the fixed
        // early timestamp.
        String siteUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            siteUpdateDate = DaoProvider.getSiteInfoRepo().getLastUpdateDate();
        }
        // The server URL read here is both the filter for the locally stored site IDs and the
        // value stored with each inserted site. Sites from different servers are therefore kept
        // apart.
        final String domainID = DaoProvider.getDomainRepo().getServerUrl();
        // The IDs of sites already stored for this project and server are sent with the request,
        // so the response can report which of them have changed status.
        List<String> siteIds = DaoProvider.getSiteInfoRepo().listIdsByUser(projectId, domainID);

        // searchContext and runningStatusArray are passed through unchanged. syncSitesAll supplies
        // null and -1 for them.
        new QuerySitesTask(context, projectId, searchContext, runningStatusArray, siteUpdateDate, siteIds, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                QuerySitesResultEntity result = JsonUtils.parseObject(response, QuerySitesResultEntity.class);

                // These entries are not deleted. updateEnabled receives them and changes the
                // enabled state of the matching stored sites.
                List<DataVerifyEntity> deletes = result.getObjDownloadSites();
                // save to dao
                if (!ListUtils.isEmpty(deletes)) {
                    DaoProvider.getSiteInfoRepo().updateEnabled(deletes);
                }

                // Site rows go through SiteInfoModel rather than straight to the repository,
                // together with the server URL captured before the request.
                List<SiteInfoEntity> siteInfo = result.getObjSites();
                if (!ListUtils.isEmpty(siteInfo)) {
                    // save to db
                    SiteInfoModel.insertOrUpdate(siteInfo, domainID);
                }

                // The handler returns "ok" as a plain marker. onSuccess does not read it.
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "querySites:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询任务关联的模版信息
     *
     * @param taskIds
     */
    private void syncTaskRelatedTemplates(final String projectId, List<String> taskIds, boolean isToSynAllData) {
        // The template-link date is looked up per project, so incremental syncs of different
        // projects do not share a watermark.
        String tempUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            tempUpdateDate = DaoProvider.getTaskTemplateLinkRepo().getLastUpdateDate(projectId);
        }
        // The taskIds come from syncMyTasks: they are the active tasks left after that response
        // was applied.
        new QueryTaskRelatedTemplateRequest(context, projectId, taskIds, tempUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<TaskTemplateLinkEntity> list = JsonUtils.parseList(response, TaskTemplateLinkEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getTaskTemplateLinkRepo().saveAll(list);
                }
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskRelatedTemplate:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有任务步骤对应的工作项信息
     * 查询所有任务步骤对应的工作项表单信息
     */
    private void syncTaskTemplates(final String projectId, boolean isToSynAllData, final List<String> taskIds) {
        // Work items and work-item forms keep separate project-scoped dates. Each is reset
        // independently to the early timestamp on a full sync.
        String workUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            workUpdateDate = DaoProvider.getWorkItemRepo().getLastUpdateDate(projectId);
        }
        String formUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            formUpdateDate = DaoProvider.getWorkItemFormRepo().getLastUpdateDate(projectId);
        }
        // The IDs of locally available templates are collected before the request and sent with
        // it. If no templates are stored yet, an empty list is sent.
        List<TemplateEntity> temp = DaoProvider.getTemplateRepo().listAvailable(projectId);
        final ArrayList<String> templateIds = new ArrayList<>();
        for (TemplateEntity e : temp) {
            templateIds.add(e.getId());
        }

        // taskIds here is the list from getTaskIdsForSpecialProject in syncMyTasks, not the
        // active-task list used by the other task syncs.
        new QueryTaskTemplateTask(context, projectId, workUpdateDate, formUpdateDate, templateIds, taskIds, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                QueryTaskTemplateResultEntity result = JsonUtils.parseObject(response, QueryTaskTemplateResultEntity.class);

                // Templates are written through TemplateModel.insertOrUpdateTemplate instead of a
                // plain saveAll.
                List<TemplateEntity> templates = result.getObjTemplates();
                if (!ListUtils.isEmpty(templates)) {
                    TemplateModel.insertOrUpdateTemplate(templates);
                }

                List<WorkItemEntity> workItems = result.getObjItems();
                if (!ListUtils.isEmpty(workItems)) {
                    // After each batch of work items or forms is saved, TemplateModel runs its
                    // matching check pass over the stored data.
                    DaoProvider.getWorkItemRepo().saveAll(workItems);
                    TemplateModel.checkWorkItemDatas();
                }

                List<WorkItemFormEntity> workItemForms = result.getObjItemForms();
                if (!ListUtils.isEmpty(workItemForms)) {
                    DaoProvider.getWorkItemFormRepo().saveAll(workItemForms);
                    TemplateModel.checkWorkItemFormDatas();
                }

                // Each entry here contributes only its ID, and the whole ID list is passed to
                // TemplateModel.deleteTemplate in one call.
                List<DataVerifyEntity> deletes = result.getObjDownloadTemplates();

                if (!ListUtils.isEmpty(deletes)) {
                    List<String> deleteTemplates = new ArrayList<>();
                    for (DataVerifyEntity e : deletes) {
                        deleteTemplates.add(e.getId());
                    }

                    TemplateModel.deleteTemplate(deleteTemplates);
                }

                // Runs after the inserts and deletions above. listAvailable inside syncTemplates
                // therefore sees the template set this response produced, and enum, field and
                // linkage syncs are asked only for those templates.
                syncTemplates(projectId, isToSynAllData);
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskTemplate:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询模板的表单联动关系信息
     */
    private void syncTemplateLinkages(ArrayList<String> templateIds, boolean isToSynAllData) {
        // The linkage date is global, not per project, although the template IDs come from one
        // project.
        String linkUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            linkUpdateDate = DaoProvider.getFormLinkageRepo().getLastUpdateDate();
        }
        // Reached only through syncTemplates, which skips the call when no templates are
        // available.
        new QueryTaskTemplateLinkageTask(context, templateIds, linkUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<FormLinkageEntity> list = JsonUtils.parseList(response, FormLinkageEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getFormLinkageRepo().saveAll(list);
                }
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskTemplateLinkage:" + e.toString();
            }
        }).execute();
    }

    /**
     * Called from most onSuccess handlers. Each call adds one OneKeyDownloadService.stepPercent to
     * the static RsApplicationLike.downloadPercent and then notifies listeners of the action
     * string. The percentage grows by one step per successful query, and it is never reset here.
     */
    private void sendDownloadingBroadcast() {
        // Listeners of this action are expected to read RsApplicationLike.downloadPercent, since
        // the intent carries no extras.
        Intent intent = new Intent("com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING");
        // The static counter is incremented before the broadcast is sent, so a receiver sees the
        // value that includes this step.
        RsApplicationLike.downloadPercent += OneKeyDownloadService.stepPercent;
        context.sendBroadcast(intent);
    }

    /**
     * 查询所有任务日志信息 查询所有任务日志附件信息
     */
    private void syncTaskLogs(final String projectId, List<String> templates, boolean isToSynAllData) {
        // The log date is project-scoped. The log-document date is read from the document
        // repository with argument 6, separate from the other document categories synced in this
        // class.
        String taskLogUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            taskLogUpdateDate = DaoProvider.getTaskLogRepo().getLastUpdateDate(projectId);
        }

        String taskLogDocUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            taskLogDocUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(6);
        }

        // templates here is the list from getTaskIdsForCurrentUser in syncMyTasks, so logs are
        // requested for that task set only.
        new QueryTaskLogRequest(context, projectId, templates, taskLogUpdateDate, taskLogDocUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                QueryTaskLogResults result = JsonUtils.parseObject(response, QueryTaskLogResults.class);
                List<TaskLogEntity> objTaskLogs = result.getObjTaskLogs();

                if (!ListUtils.isEmpty(objTaskLogs)) {
                    DaoProvider.getTaskLogRepo().saveAll(objTaskLogs);
                }

                List<DocumentInfoEntity> objTaskLogDocs = result.getObjTaskLogDocs();
                if (!ListUtils.isEmpty(objTaskLogDocs)) {
                    // Log documents are saved as rows first, and then DocumentModel is asked to
                    // download their files.
                    DaoProvider.getDocumentInfoRepo().saveAll(objTaskLogDocs);

                    DocumentModel.downloadDocumentFiles(context, objTaskLogDocs);
                }
                // The raw response string is returned unchanged. Nothing later reads it on this
                // path.
                return response;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskLog:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有任务步骤数据信息
     *
     * @param templates
     */
    private void syncTaskSteps(final String projectId, List<String> templates, boolean isToSynAllData) {
        // This date comes from getLastUpdateDate without a project argument, whereas the request
        // itself is scoped to projectId.
        String taskStepUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            taskStepUpdateDate = DaoProvider.getTaskStepValueRepo().getLastUpdateDate();
        }
        // templates carries the active task IDs from syncMyTasks, not template IDs.
        new QueryTaskStepValuesRequest(context, projectId, templates, taskStepUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<TaskStepValueEntity> taskSteps = JsonUtils.parseList(response, TaskStepValueEntity.class);
                if (!ListUtils.isEmpty(taskSteps)) {
                    DaoProvider.getTaskStepValueRepo().saveAll(taskSteps);
                }
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskStep:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有任务附件信息 查询所有任务关联文档信息
     *
     * @param templates
     */
    private void syncTaskDocs(final String projectId, List<String> templates, boolean isToSynAllData) {
        // Two document dates are read, with arguments 8 and 3, so related documents and task
        // attachments advance independently.
        String taskRelateDocUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            taskRelateDocUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(8);
        }
        String taskDocUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            taskDocUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(3);
        }
        // The constructor takes the task-document date before the related-document date. This is
        // the reverse of the order in which they are computed above.
        new QueryTaskDocRequest(context, projectId, templates, taskDocUpdateDate, taskRelateDocUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                QueryTaskDocResults results = JsonUtils.parseObject(response, QueryTaskDocResults.class);
                List<DocumentInfoEntity> objTaskDocs = results.getObjTaskDocs();
                // Each document list is saved and then downloaded on its own, so an empty
                // attachment list does not stop related documents from being processed.
                if (!ListUtils.isEmpty(objTaskDocs)) {
                    DaoProvider.getDocumentInfoRepo().saveAll(objTaskDocs);

                    DocumentModel.downloadDocumentFiles(context, objTaskDocs);
                }

                List<DocumentInfoEntity> objTaskRelateDocs = results.getObjTaskRelateDocs();
                if (!ListUtils.isEmpty(objTaskRelateDocs)) {
                    DaoProvider.getDocumentInfoRepo().saveAll(objTaskRelateDocs);

                    DocumentModel.downloadDocumentFiles(context, objTaskRelateDocs);
                }
                return response;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskDoc:" + e.toString();
            }
        }).execute();
    }

    /**
     * This fetches document records through QueryPoRecordDocsRequest. The incremental date comes
     * from the document repository with argument 10.
     */
    private void syncPoRecordCheckFieldsByPo(final String projectId, boolean isToSynAllData) {
        String poRecordUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            // A failure here is recorded under the same label as syncCoPoRecordCheckFields. The
            // two are told apart only by the exception text.
            poRecordUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(10);
        }
        new QueryPoRecordDocsRequest(context, projectId, poRecordUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<DocumentInfoEntity> list = JsonUtils.parseList(response, DocumentInfoEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getDocumentInfoRepo().saveAll(list);

                    // Documents from this response are saved and their files downloaded.
                    DocumentModel.downloadDocumentFiles(context, list);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryPoRecordCheckFields:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有检视信息
     */
    private void syncCoPoRecordCheckFields(final String projectId, boolean isToSynAllData) {
        // The date is global for the check-field repository, while the request is scoped to
        // projectId.
        String poRecordUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            poRecordUpdateDate = DaoProvider.getCoPoRecordCheckFieldRepo().getLastUpdateDate();
        }
        new QueryPoRecordCheckFieldsRequest(context, projectId, poRecordUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                // Parsed rows are saved as they arrive. No follow-up sync is chained from here.
                List<CoPoRecordCheckFieldEntity> recordCheckFelds = JsonUtils.parseList(response, CoPoRecordCheckFieldEntity.class);
                if (!ListUtils.isEmpty(recordCheckFelds)) {
                    DaoProvider.getCoPoRecordCheckFieldRepo().saveAll(recordCheckFelds);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryPoRecordCheckFields:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有检视信息,检查项和附属表单
     */
    private void syncCoPoRecordCheckItems(final String projectId, boolean isToSynAllData) {
        // Check items and their forms come back as one combined entity type and are saved to a
        // single repository.
        String poRecordUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            poRecordUpdateDate = DaoProvider.getCoPoRecordCheckItemAndFormRepo().getLastUpdateDate();
        }
        new QueryPoRecordCheckItemsRequest(context, projectId, poRecordUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<CoPoRecordCheckItemAndFormEntity> recordCheckItems = JsonUtils.parseList(response, CoPoRecordCheckItemAndFormEntity.class);

                if (!ListUtils.isEmpty(recordCheckItems)) {
                    DaoProvider.getCoPoRecordCheckItemAndFormRepo().saveAll(recordCheckItems);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryPoRecordCheckItems:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有审核信息
     */
    private void syncPrpoReviews(final String projectId, boolean isToSynAllData) {
        // Review records use their own repository date, separate from the other request-record
        // syncs started by syncPoData.
        String poRecordUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            poRecordUpdateDate = DaoProvider.getCoPoRecordReviewRepo().getLastUpdateDate();
        }
        new QueryPrpoReviewsRequest(context, projectId, poRecordUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<CoPoRecordReviewEntity> recods = JsonUtils.parseList(response, CoPoRecordReviewEntity.class);
                if (!ListUtils.isEmpty(recods)) {
                    DaoProvider.getCoPoRecordReviewRepo().saveAll(recods);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryPrpoReviews:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有申请清单
     */
    private void syncPrpoItems(final String projectId, boolean isToSynAllData) {
        // Request-record items advance on the date of the item repository alone.
        String poRecordUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            poRecordUpdateDate = DaoProvider.getCoPoRecordItemRepo().getLastUpdateDate();
        }
        new QueryPrpoItemsRequest(context, projectId, poRecordUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<CoPoRecordItemEntity> recordItems = JsonUtils.parseList(response, CoPoRecordItemEntity.class);
                if (!ListUtils.isEmpty(recordItems)) {
                    DaoProvider.getCoPoRecordItemRepo().saveAll(recordItems);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryPrpoItems:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有与我相关的申请单
     */
    private void syncMyPrpoRecords(final String projectId, boolean isToSynAllData) {
        // The newest stored record date drives the incremental query, and the stored records also
        // supply the apply IDs below.
        String poRecordUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            poRecordUpdateDate = DaoProvider.getCoPoRecordRepo().getLastUpdateDate();
        }
        // All stored records of this project are loaded to collect their apply IDs. If none are
        // stored, an empty list is sent.
        List<CoPoRecordEntity> tem = DaoProvider.getCoPoRecordRepo().queryByProjectId(projectId);
        final List<String> applyIdList = new ArrayList<>();
        if (!ListUtils.isEmpty(tem)) {
            for (CoPoRecordEntity recordEntity : tem) {
                applyIdList.add(recordEntity.getApplyID());
            }
        }
        // Both the ID list and the date go to the server, so records already on the device can be
        // reported as changed.
        new QueryMyPropoRecordsRequest(context, projectId, applyIdList, poRecordUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<CoPoRecordEntity> recordInfos = JsonUtils.parseList(response, CoPoRecordEntity.class);
                if (!ListUtils.isEmpty(recordInfos)) {
                    DaoProvider.getCoPoRecordRepo().saveAll(recordInfos);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryMyPrpoRecords:" + e.toString();
            }
        }).execute();
    }

    /**
     * 获取更新的模版信息对应的数据
     */
    private void syncTemplates(String projectId, boolean isToSynAllData) {
        // Reads the templates available after syncTaskTemplates has applied its inserts and
        // deletions. If none remain, none of the three follow-up syncs is started, and none of
        // them adds a progress step.
        List<TemplateEntity> temp = DaoProvider.getTemplateRepo().listAvailable(projectId);

        if (!ListUtils.isEmpty(temp)) {
            // The same ID list object is passed to all three syncs. None of them modifies it in
            // the code shown.
            final ArrayList<String> templateIds = new ArrayList<>();
            for (TemplateEntity e : temp) {
                templateIds.add(e.getId());
            }
            syncTaskEnums(projectId, templateIds, isToSynAllData);
            syncWorkItemFields(projectId, templateIds, isToSynAllData);
            syncTemplateLinkages(templateIds, isToSynAllData);
        }
    }

    /**
     * 查询所有任务步骤信息
     */
    private void syncTaskStepTemplates(String projectId, boolean isToSynAllData) {
        // The step-template date is global and not scoped by project.
        String tempUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            tempUpdateDate = DaoProvider.getTaskStepTemplateRepo().getLastUpdateDate();
        }
        new TaskStepTemplateQuery(context, projectId, tempUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<TaskStepTemplateEntity> taskStepTemplateRepo = JsonUtils.parseList(response, TaskStepTemplateEntity.class);
                if (!ListUtils.isEmpty(taskStepTemplateRepo)) {
                    DaoProvider.getTaskStepTemplateRepo().saveAll(taskStepTemplateRepo);
                }
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskStepTemplate:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有项目延期原因信息
     */
    private void syncTaskDelayReasons(String projectId, boolean isToSynAllData) {
        // The listener below returns "true" rather than "ok". onSuccess ignores the value either
        // way.
        String taskUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            taskUpdateDate = DaoProvider.getTaskDelayReasonRepo().getLastUpdateDate();
        }
        // Started from syncAllTasks alongside the other task reference data.
        new QueryTaskDelayReasonRequest(context, projectId, taskUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<TaskDelayReasonEntity> taskDelayReasonInfos = JsonUtils.parseList(response, TaskDelayReasonEntity.class);
                if (!ListUtils.isEmpty(taskDelayReasonInfos)) {
                    DaoProvider.getTaskDelayReasonRepo().saveAll(taskDelayReasonInfos);
                }
                return "true";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryPoRecordCheckFields:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有工地覆盖地域信息
     *
     * @param projectID
     */
    private void syncSiteScopes(String projectID, boolean isToSynAllData) {
        // Scope rows use the newest stored scope date as their incremental start.
        String queryDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            queryDate = DaoProvider.getSiteScopeRepo().getLastUpdateDate();
        }
        new QuerySiteScopesTask(context, projectID, queryDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<SiteScopeEntity> siteScopes = JsonUtils.parseList(response, SiteScopeEntity.class);
                if (!ListUtils.isEmpty(siteScopes)) {
                    DaoProvider.getSiteScopeRepo().saveAll(siteScopes);
                }
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QuerySiteScopes:" + e.toString();
            }
        }).execute();
    }

    /**
     * 查询所有工地附件信息
     *
     * @param projectID
     */
    private void syncSiteDocs(String projectID, boolean isToSynAllData) {
        // Site documents use document-repository date argument 1.
        String siteDocUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            siteDocUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(1);
        }
        new QuerySiteDocsTask(context, projectID, siteDocUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<DocumentInfoEntity> siteDocs = JsonUtils.parseList(response, DocumentInfoEntity.class);
                if (!ListUtils.isEmpty(siteDocs)) {
                    DaoProvider.getDocumentInfoRepo().saveAll(siteDocs);

                    // The files are downloaded only after their rows are stored, so DocumentModel
                    // receives entities that already exist in the repository.
                    DocumentModel.downloadDocumentFiles(context, siteDocs);
                }
                return response;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QuerySiteDocs:" + e.toString();
            }
        }).execute();
    }

    /**
     * query sitelogs
     */
    private void syncSiteLogs(final String projectID, boolean isToSynAllData) {
        // Both log dates are set together. A full sync resets the log date and the log-document
        // date (argument 4) at once.
        String siteLogUpdateDate = "1900-01-01 00:00:00";
        String siteLogDocUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            siteLogUpdateDate = DaoProvider.getSiteLogRepo().getLastUpdateDate();
            siteLogDocUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(4);
        }
        // The site IDs of stored logs are sent along with the request.
        List<String> dbSiteLogIds = DaoProvider.getSiteLogRepo().listSiteIdsByUser(projectID);
        new QuerySiteLogsTask(context, projectID, siteLogUpdateDate, siteLogDocUpdateDate, dbSiteLogIds, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                QuerySiteLogsResultEntity result = JsonUtils.parseObject(response, QuerySiteLogsResultEntity.class);

                // The result fields are read directly from QuerySiteLogsResultEntity. Each of the
                // three lists is saved only when it is non-empty.
                if (!ListUtils.isEmpty(result.objSiteLogs)) {
                    DaoProvider.getSiteLogRepo().saveAll(result.objSiteLogs);
                }

                if (!ListUtils.isEmpty(result.objLogTasks)) {
                    DaoProvider.getSiteLogTaskRepo().saveAll(result.objLogTasks);
                }

                if (!ListUtils.isEmpty(result.objSiteLogDocs)) {
                    DaoProvider.getDocumentInfoRepo().saveAll(result.objSiteLogDocs);

                    // Only log documents have their files downloaded here; the log and log-task
                    // rows are saved without any extra step.
                    DocumentModel.downloadDocumentFiles(context, result.objSiteLogDocs);
                }
                return response;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QuerySiteLogs:" + e.toString();
            }
        }).execute();
    }

    /**
     * query site visit infos
     */
    private void syncSiteVisitInfos(final String projectID, boolean isToSynAllData) {
        // Visit and visit-document dates are paired like the site-log dates, with document
        // argument 5.
        String siteVisitUpdateDate = "1900-01-01 00:00:00";
        String siteVisitDocUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            siteVisitUpdateDate = DaoProvider.getSiteVisitRepo().getLastUpdateDate();
            siteVisitDocUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(5);
        }
        // The IDs of sites that already have stored visits are sent with the request.
        List<String> dbSiteVisitIds = DaoProvider.getSiteVisitRepo().findVisitedSiteIds(projectID);
        new QuerySiteVisitInfosTask(context, projectID, siteVisitUpdateDate, siteVisitDocUpdateDate, dbSiteVisitIds,
                new ResultListener() {
                    @Override
                    public String parseResponse(String response) {
                        QuerySiteVisitInfosResultEntity result = JsonUtils.parseObject(response, QuerySiteVisitInfosResultEntity.class);

                        if (!ListUtils.isEmpty(result.objSiteVisites)) {
                            DaoProvider.getSiteVisitRepo().saveAll(result.objSiteVisites);
                        }

                        // Visit documents are stored as rows only. Unlike the site-log path, no
                        // file download is started for them here.
                        if (!ListUtils.isEmpty(result.objSiteVisDocs)) {
                            DaoProvider.getDocumentInfoRepo().saveAll(result.objSiteVisDocs);
                        }
                        return response;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        sendDownloadingBroadcast();
                    }

                    @Override
                    public void onError(Exception e) {
                        lastError = "querySiteVisitInfos:" + e.toString();
                    }
                }).execute();
    }

    /**
     * 查询所有条形码信息
     */
    private void syncBarcodes(String projectID, boolean isToSynAllData) {
        // Barcodes use the newest stored barcode date when syncing incrementally.
        String barcodeUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            barcodeUpdateDate = DaoProvider.getBarcodeRepo().getLastUpdateDate();
        }
        new QueryBarcodesTask(context, projectID, barcodeUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<BarcodeEntity> barcodes = JsonUtils.parseList(response, BarcodeEntity.class);
                if (!ListUtils.isEmpty(barcodes)) {
                    DaoProvider.getBarcodeRepo().saveAll(barcodes);
                }
                return response;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                // The label names a site-based query, but the request here is made with the
                // project ID.
                lastError = "queryBarcodesBySiteID:" + e.toString();
            }
        }).execute();

    }

    /**
     * Returns only the latest recorded failure, or null if no query has failed. Callers cannot
     * tell how many queries failed.
     */
    public String getLastError() {
        return lastError;
    }

    /**
     * query Issues by type
     */
    public void syncIssuesByType(final String projectId) {
        // No date is sent, so type statistics are fetched in full every time, and saveAll is
        // applied to whatever comes back.
        new IssueTypeQuery(context, projectId, new ResultListener() {
            @Override
            public List<IssueTypeStatics> parseResponse(String response) {
                // Parsed and saved inside parseResponse. The method is declared to return a list
                // but returns null.
                List<IssueTypeStatics> list = JsonUtils.parseList(response, IssueTypeStatics.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getIssueTypeStaticsRepo().saveAll(list);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryIssueByType:" + e.toString();
            }
        }).execute();
    }

    /**
     * query messages
     */
    @Deprecated
    public void syncAllMessages(String userID, String projectId) {
        // Messages are not stored. parseResponse only parses them, and onSuccess turns them into
        // notifications.
        new AllMessageQuery(context, userID, projectId, new ResultListener() {
            @Override
            public List<TaskMessageEntity> parseResponse(String response) {
                // fastjson parses the body straight into TaskMessageEntity objects, and that list
                // is what onSuccess expects to receive.
                return JSON.parseArray(response, TaskMessageEntity.class);
            }

            @Override
            public void onSuccess(Object response) {
                // The unchecked cast expects the list produced by parseResponse above.
                List<TaskMessageEntity> messages = (List<TaskMessageEntity>) response;
                if (!ListUtils.isEmpty(messages)) {
                    Intent i = new Intent(context, MainActivity.class);
                    // A SingIn intent is attached only when the app is not already running.
                    // Otherwise a tap opens MainActivity.
                    if (!RsApplicationLike.isAppWorked) {
                        i = new Intent(context, SingIn.class);
                    }
                    notifier.showMessageNotifications(messages, i);
                }
                // The progress step is added even when there are no messages, so this query always
                // counts toward downloadPercent on success.
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryAllMessage:" + e.toString();
            }
        }).execute();
    }

    /**
     * templates holds template IDs collected by syncTemplates. The enum date is global, not per
     * project.
     */
    public void syncTaskEnums(String projectId, ArrayList<String> templates, boolean isToSynAllData) {
        String queryUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            queryUpdateDate = DaoProvider.getTemplateEnumRepo().getLastUpdateDate();
        }
        new TaskTemplateEnumQuery(context, projectId, templates, queryUpdateDate, new ResultListener<Object>() {
            @Override
            public void onError(Exception e) {
                lastError = "QueryTaskTemplateEnum:" + e.toString();
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public Object parseResponse(String response) {
                // fastjson's JSON.parseArray is used directly here instead of JsonUtils.parseList,
                // and the list is saved only when non-empty.
                List<TemplateEnumEntity> list = JSON.parseArray(response, TemplateEnumEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getTemplateEnumRepo().saveAll(list);
                }
                return "ok";
            }
        }).execute();
    }

    /**
     * Starts the task-side syncs for one project. Only syncMyTasks and syncLgtDnScans go on to
     * start further syncs from their handlers; the rest each issue a single query.
     */
    public void syncAllTasks(String projectId, boolean isToSynAllData) {
        // The user ID is read from shared preferences under USER_GUID and used only for the
        // message query.
        String userID = SharedPrefsUtil.getString(context, "USER_GUID");
        syncMyTasks(projectId, isToSynAllData);
        // syncAllMessages is marked deprecated, yet it is still called on every task sync.
        syncAllMessages(userID, projectId);
        syncTaskClassifies(projectId, isToSynAllData);
        syncTaskStepTemplates(projectId, isToSynAllData);
        syncTaskDelayReasons(projectId, isToSynAllData);
        syncLgtDnScans(projectId, isToSynAllData);
        syncTaskAccounts(projectId, isToSynAllData);
    }

    /**
     * 获取字段值信息
     *
     * @param taskIds
     */
    protected void syncFieldValues(ArrayList<String> taskIds, String projectID, boolean isToSynAllData) {
        // The field-value date is scoped to the project. The request itself receives only the task
        // IDs and the date.
        String formValueUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            formValueUpdateDate = DaoProvider.getWorkItemFormFieldValueRepo().getLastUpdateDate(projectID);
        }
        // Field values are requested for the given task IDs, using the stored date for this
        // project unless isToSynAllData is set.
        new QueryAllFieldValuesRequest(context, taskIds, formValueUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                // Field values are saved directly, without a TemplateModel check pass.
                List<WorkItemFormFieldValueEntity> fieldValues = JsonUtils.parseList(response, WorkItemFormFieldValueEntity.class);
                if (!ListUtils.isEmpty(fieldValues)) {
                    DaoProvider.getWorkItemFormFieldValueRepo().saveAll(fieldValues);
                }
                return response;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryAllFieldValuesInTemplate:" + e.toString();
            }
        }).execute();
    }

    /**
     * query Issues by level
     */
    public void syncIssuesByLevel(final String projectId) {
        // Like syncIssuesByType, this sends no date, so level statistics are downloaded in full
        // each time.
        new IssueLevelQuery(context, projectId, new ResultListener() {
            @Override
            public List<IssueLevelStatics> parseResponse(String response) {
                List<IssueLevelStatics> list = JsonUtils.parseList(response, IssueLevelStatics.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getIssueLevelStaticsRepo().saveAll(list);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryIssueByLevel:" + e.toString();
            }
        }).execute();
    }

    /**
     * 获取工作项表单字段信息
     *
     * @param templateIds
     */
    protected void syncWorkItemFields(String projectID, ArrayList<String> templateIds, boolean isToSynAllData) {
        // Reached from syncTemplates with the available template IDs. The date is project-scoped.
        String formUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            formUpdateDate = DaoProvider.getWorkItemFormFieldRepo().getLastUpdateDate(projectID);
        }
        // The date comes before the template IDs in this constructor, whereas most other queries
        // take the ID list first.
        new QueryAllWorkItemFieldsRequest(context, formUpdateDate, templateIds, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<WorkItemFormFieldEntity> wff = JsonUtils.parseList(response, WorkItemFormFieldEntity.class);
                if (!ListUtils.isEmpty(wff)) {
                    DaoProvider.getWorkItemFormFieldRepo().saveAll(wff);
                    // After field rows are saved, TemplateModel runs its field check pass, just as
                    // the work-item and form saves trigger theirs.
                    TemplateModel.checkWorkItemFormFieldDatas();
                }
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryAllWorkItemFieldsInTemplate:" + e.toString();
            }
        }).execute();
    }

    /**
     * Starts the six site queries. syncSites receives null as the search text and -1 as its
     * running-status argument.
     */
    public void syncSitesAll(String projectID, boolean isToSynAllData) {
        syncSites(projectID, null, -1, isToSynAllData);
        syncSiteDocs(projectID, isToSynAllData);
        syncSiteLogs(projectID, isToSynAllData);
        syncSiteVisitInfos(projectID, isToSynAllData);
        syncBarcodes(projectID, isToSynAllData);
        syncSiteScopes(projectID, isToSynAllData);
    }

    /**
     * 同步问题和爬坡相关信息
     */
    public void syncIssuesAndPos(String projectId, boolean isToSynAllData) {
        // syncIssues later chains syncIssueProcesses itself, so process records are not started
        // from here.
        syncIssues(projectId, isToSynAllData);
        syncIssuesByType(projectId);
        syncIssuesByLevel(projectId);
        syncPoData(projectId, isToSynAllData);
    }

    /**
     * 同步爬坡申请数据
     */
    public void syncPoData(String projectId, boolean isToSynAllData) {
        // Nine independent queries are started, one per request-record table. No result of one is
        // passed to another here.
        syncPos(projectId, isToSynAllData);
        syncPoUsers(projectId, isToSynAllData);
        syncControlAccounts(projectId, isToSynAllData);
        syncMyPrpoRecords(projectId, isToSynAllData);
        syncPrpoItems(projectId, isToSynAllData);
        syncPrpoReviews(projectId, isToSynAllData);
        syncCoPoRecordCheckItems(projectId, isToSynAllData);
        syncCoPoRecordCheckFields(projectId, isToSynAllData);
        syncPoRecordCheckFieldsByPo(projectId, isToSynAllData);
    }

    /**
     * Root of the task chain: once the task response is applied, its handler starts the template,
     * related-template, field-value, step, document and log syncs, all based on the updated task
     * table.
     */
    public void syncMyTasks(final String projectId, final boolean isToSynAllData) {
        // Task IDs are collected across the whole table, not just this project, and sent with the
        // request.
        List<String> dbTaskIDs = DaoProvider.getTaskInfoRepo().getAllTaskIds();
        String taskUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            // Only the incremental date is project-scoped; the ID list above is not.
            taskUpdateDate = DaoProvider.getTaskInfoRepo().getLastUpdateDate(projectId);
        }
        new QueryMyTaskRequest(context, projectId, dbTaskIDs, taskUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                QueryMyTaskResults results = JsonUtils.parseObject(response, QueryMyTaskResults.class);

                List<TaskInfoEntity> objTasks = results.getObjTasks();
                if (!ListUtils.isEmpty(objTasks)) {
                    // New or changed tasks are saved before deletions are applied. A task that
                    // appears in both lists ends up deleted.
                    DaoProvider.getTaskInfoRepo().saveAll(objTasks);
                }

                List<DataVerifyStatusEntity> deletes = results.getObjDowloadTasks();
                if (!ListUtils.isEmpty(deletes)) {
                    for (DataVerifyStatusEntity e : deletes) {
                        // Each reported task is removed one at a time by its ID.
                        DaoProvider.getTaskInfoRepo().deleteTask(e.getId());
                    }
                }

                // Active tasks are read after the saves and deletions, so the ID list reflects
                // this response rather than the state before the request.
                List<TaskInfoEntity> dbTasks = DaoProvider.getTaskInfoRepo().queryActiveTasks(projectId);

                ArrayList<String> taskIds = new ArrayList<>();
                for (TaskInfoEntity t : dbTasks) {
                    taskIds.add(t.getTaskId());
                }

                // Template sync uses a separate task-ID set from getTaskIdsForSpecialProject, and
                // log sync below uses a third set from getTaskIdsForCurrentUser.
                List<String> templateTaskIds = DaoProvider.getTaskInfoRepo().getTaskIdsForSpecialProject();
                syncTaskTemplates(projectId, isToSynAllData, templateTaskIds);

                // 查询任务关联的模版信息
                syncTaskRelatedTemplates(projectId, taskIds, isToSynAllData);
                // Field values, steps and documents all share the active-task ID list built above.
                syncFieldValues(taskIds, projectId, isToSynAllData);

                // 查询所有任务步骤数据信息
                syncTaskSteps(projectId, taskIds, isToSynAllData);

                // 查询所有任务附件信息
                syncTaskDocs(projectId, taskIds, isToSynAllData);

                List<String> logTaskIds = DaoProvider.getTaskInfoRepo().getTaskIdsForCurrentUser();
                // 同步任务日志信息
                syncTaskLogs(projectId, logTaskIds, isToSynAllData);

                // All follow-up syncs are started from parseResponse, before this query's own
                // onSuccess adds its progress step.
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryMyTask:" + e.toString();
            }
        }).execute();
    }

    /**
     * Task classifications use a global date and are started from syncAllTasks.
     */
    public void syncTaskClassifies(String projectId, boolean isToSynAllData) {
        String taskClaUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            taskClaUpdateDate = DaoProvider.getTaskClassifyRepo().getLastUpdateDate();
        }
        new TaskClassifyQuery(context, projectId, taskClaUpdateDate, new ResultListener<Object>() {
            @Override
            public void onError(Exception e) {
                lastError = "queryTaskClassify:" + e.toString();
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public Object parseResponse(String response) {
                // As in syncTaskEnums, fastjson parses the body directly into TaskClassifyEntity
                // objects.
                List<TaskClassifyEntity> list = JSON.parseArray(response, TaskClassifyEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getTaskClassifyRepo().saveAll(list);
                }
                return "ok";
            }
        }).execute();
    }

    /**
     * Issue IDs come from the relation table for this project, so only issues that already have
     * relation rows are sent as known IDs.
     */
    public void syncIssues(final String projectId, final boolean isToSynAllData) {
        List<IssueRelateUserEntity> issueRelateUsers = DaoProvider.getIssueRelateUserRepo().getByProject(projectId);
        List<String> issueIds = new ArrayList<>();
        for (IssueRelateUserEntity entity : issueRelateUsers) {
            issueIds.add(entity.getIssueID());
        }

        String updateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            updateDate = DaoProvider.getIssueInfoRepo().getLastUpdateDate();
        }
        String docUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            // Issue documents use document-repository date argument 9, separate from the issue
            // date above.
            docUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(9);
        }

        new IssuesQuery(context, projectId, updateDate, docUpdateDate, issueIds, new ResultListener() {

            @Override
            public String parseResponse(String response) {
                QueryIssueResults result = JsonUtils.parseObject(response, QueryIssueResults.class);

                List<IssueInfoEntity> objIssues = result.getObjIssues();
                if (!ListUtils.isEmpty(objIssues)) {
                    DaoProvider.getIssueInfoRepo().saveAll(objIssues);

                    // Once issues are saved, IssueModel updates the relation data for them.
                    // syncIssueProcesses reads that relation table when it runs after success.
                    IssueModel.setIssueRelationUserDatas(objIssues);
                }

                List<DocumentInfoEntity> objDocs = result.getObjDocs();
                if (!ListUtils.isEmpty(objDocs)) {
                    DaoProvider.getDocumentInfoRepo().saveAll(objDocs);

                    DocumentModel.downloadDocumentFiles(context, objDocs);
                }

                // Entries whose enabled flag is set keep their stored issue, and only the state is
                // replaced with the status rendered as text. Entries whose flag is cleared remove
                // the issue by key.
                List<DataVerifyStatusEntity> deletes = result.getObjDownloadIssues();
                if (!ListUtils.isEmpty(deletes)) {
                    IssueDao issueRepo = DaoProvider.getIssueInfoRepo();
                    for (DataVerifyStatusEntity dataVerifyStatusEntity : deletes) {
                        if (dataVerifyStatusEntity.getEnabled()) {
                            IssueInfoEntity issue = issueRepo.load(dataVerifyStatusEntity.getId());
                            // Concatenating with an empty string turns the status into a string,
                            // because setIssueState takes a String.
                            issue.setIssueState(dataVerifyStatusEntity.getStatus() + "");
                            issueRepo.update(issue);
                        } else {
                            issueRepo.deleteByKey(dataVerifyStatusEntity.getId());
                        }
                    }
                }
                return response;
            }

            @Override
            public void onSuccess(Object response) {
                // Process sync starts only after a successful issue response. It rebuilds the
                // issue ID list from the relation table at that point, so relations written while
                // handling this response can be included.
                syncIssueProcesses(projectId, isToSynAllData);
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryIssues:" + e.toString();
            }
        }).execute();
    }

    /**
     * query issue processes
     *
     * @param projectId
     */
    public void syncIssueProcesses(String projectId, boolean isToSynAllData) {
        // The ID list is rebuilt here instead of being passed in, so this method also works when
        // it is called on its own.
        List<IssueRelateUserEntity> issueRelateUsers = DaoProvider.getIssueRelateUserRepo().getByProject(projectId);
        List<String> issueIds = new ArrayList<>();
        for (IssueRelateUserEntity entity : issueRelateUsers) {
            issueIds.add(entity.getIssueID());
        }
        String updateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            // The process date is global, not scoped to projectId.
            updateDate = DaoProvider.getIssueProcessRepo().getLastUpdateDate();
        }
        new IssueProcessQuery(context, projectId, updateDate, issueIds, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<IssueProcessEntity> list = JsonUtils.parseList(response, IssueProcessEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    DaoProvider.getIssueProcessRepo().saveAll(list);
                }
                return "ok";
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryIssueProcess:" + e.toString();
            }
        }).execute();
    }

    /**
     * query CommonDocument
     *
     * @param projectId
     */
    public void syncCommonDocs(String projectId, boolean isToSynAllData) {
        // Common documents use document-repository date argument 2.
        String commonDocUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            commonDocUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(2);
        }
        new QueryCommonDocumentsRequest(context, projectId, commonDocUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<DocumentInfoEntity> list = JsonUtils.parseList(response, DocumentInfoEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    // These rows are saved, but no file download is started, unlike the task, site
                    // and issue document paths.
                    DaoProvider.getDocumentInfoRepo().saveAll(list);
                }

                return response;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "QueryCommonDocuments:" + e.toString();
            }
        }).execute();
    }

    /**
     * 同步所有的爬坡申请
     *
     * @param projectID
     */
    public void syncPos(final String projectID, boolean isToSynAllData) {
        // Records are saved as the server returns them, and only the newest stored record date
        // sets the incremental start.
        String coPoUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            coPoUpdateDate = DaoProvider.getCoPoRepo().getLastUpdateDate();
        }
        new QueryPosRequest(context, projectID, coPoUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<CoPoEntity> pos = JsonUtils.parseList(response, CoPoEntity.class);
                if (!ListUtils.isEmpty(pos)) {
                    DaoProvider.getCoPoRepo().saveAll(pos);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "queryPOs:" + e.toString();
            }
        }).execute();
    }

    /**
     * 同步所有的爬坡人员
     *
     * @param projectID
     */
    public void syncPoUsers(final String projectID, boolean isToSynAllData) {
        // Users advance on their own repository date, independent of the record sync that runs
        // alongside in syncPoData.
        String coPoUserUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            coPoUserUpdateDate = DaoProvider.getCoPoUserRepo().getLastUpdateDate();
        }
        new QueryPoUsersRequest(context, projectID, coPoUserUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<CoPoUserEntity> poUsers = JsonUtils.parseList(response, CoPoUserEntity.class);
                if (!ListUtils.isEmpty(poUsers)) {
                    DaoProvider.getCoPoUserRepo().saveAll(poUsers);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "queryPOUsers:" + e.toString();
            }
        }).execute();
    }

    /**
     * 同步所有的控制账户
     *
     * @param projectID
     */
    public void syncControlAccounts(final String projectID, boolean isToSynAllData) {
        // Control accounts use their own repository date. Failures are recorded under the same
        // label as syncPoUsers.
        String controlAccountUpdateDate = "1900-01-01 00:00:00";
        if (!isToSynAllData) {
            controlAccountUpdateDate = DaoProvider.getControlAccountRepo().getLastUpdateDate();
        }
        new QueryControlAccountRequest(context, projectID, controlAccountUpdateDate, new ResultListener() {
            @Override
            public String parseResponse(String response) {
                List<ControlAccountEntity> controlAccounts = JsonUtils.parseList(response, ControlAccountEntity.class);
                if (!ListUtils.isEmpty(controlAccounts)) {
                    DaoProvider.getControlAccountRepo().saveAll(controlAccounts);
                }
                return null;
            }

            @Override
            public void onSuccess(Object response) {
                sendDownloadingBroadcast();
            }

            @Override
            public void onError(Exception e) {
                lastError = "queryPOUsers:" + e.toString();
            }
        }).execute();
    }
}
