/*
 * Applies one page of the task download response to the local database. getGuidList supplies the
 * ids of locally stored tasks, getDataType and getApiUrl name the endpoint, and handleResponse
 * parses the JSON body and stops on a failed result. It then writes each non-empty list to its
 * repository in a fixed order: tasks, status changes and deletions, task detail records and
 * documents, site logs and visits, logistics scans, workload and output fields, and finally
 * quality results. Document records from site logs and site visits also start downloads of their
 * files, and notifyLastPage is reported only after every write has succeeded.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.service.webapi.download.DisabledEntity;
import com.talletia.rs.entity.service.webapi.download.TaskDownloadResponse;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.entity.task.QualityFormEntity;
import com.talletia.rs.entity.task.QualityFormEntityChangeTemp;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskOutputInfoEnumEntity;
import com.talletia.rs.entity.task.TaskOutputInfoFieldEntity;
import com.talletia.rs.entity.task.TaskOutputInfoValueEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.entity.task.TaskTempDel;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDataDownloader extends DownloadTask {

    @Override
    public List<String> getGuidList() {
        // Returns the ids held in the local task repository, read fresh on each call.
        return DaoProvider.getTaskInfoRepo().getAllTaskIds();
    }


    @Override
    public void handleResponse(String response) throws Exception {
        // The size is the byte count of the body in the platform's default charset, logged before
        // parsing so a parse failure still leaves the size in the log.
        saveLog("Finish Server Response! [" + response.getBytes().length + "bytes]");
        TaskDownloadResponse downloadModel = JsonUtils.parseObject(response, TaskDownloadResponse.class);
        saveLog("Finish JsonParse!");
        // A false result aborts before any save, so a rejected page writes nothing, and because
        // the exception propagates, notifyLastPage at the end is not reached.
        if (!downloadModel.getResult()) {
            throw new Exception(downloadModel.getMessage());
        }
		List<TaskInfoEntity> taskInfoEntities = downloadModel.getTaskInfoList();
		// Each list below is saved only when ListUtils.isEmpty reports it has entries, so an empty
		// section skips its repository.
		if(!ListUtils.isEmpty(taskInfoEntities)){
			DaoProvider.getTaskInfoRepo().saveList(taskInfoEntities);
		}
		
		// Disabled entries only change status and user on existing tasks; they run after the save
		// above, so a task sent both in full and as disabled ends up with the disabled status.
		List<DisabledEntity> taskDisabledList = downloadModel.getTaskDisabledList();
		if(!ListUtils.isEmpty(taskDisabledList)){
			for (DisabledEntity disabledEntity : taskDisabledList) {
				DaoProvider.getTaskInfoRepo().updateTaskStatus(disabledEntity.getGuid(),disabledEntity.getStatus(),disabledEntity.getUser_guid());
			}
		}

		// Deletions run after the saves and status updates, so a task id present in both the task
		// list and the deleted list ends up removed.
		List<TaskTempDel> taskDeletedList = downloadModel.getTaskDeletedList();
		if(!ListUtils.isEmpty(taskDeletedList)){
            for (TaskTempDel taskDeleted : taskDeletedList) {
                DaoProvider.getTaskInfoRepo().deleteTask(taskDeleted.getGuid());
            }
		}
		
		List<TaskTemplateLinkEntity> taskTemplateLinkEntities = downloadModel.getTaskTemplateList();
		if(!ListUtils.isEmpty(taskTemplateLinkEntities)){
			DaoProvider.getTaskTemplateLinkRepo().saveList(taskTemplateLinkEntities);
		}

		List<WorkItemFormFieldValueEntity> workItemFormFieldValueEntityList = downloadModel.getTaskFieldValueList();
		if(!ListUtils.isEmpty(workItemFormFieldValueEntityList)){
			DaoProvider.getWorkItemFormFieldValueRepo().saveList(workItemFormFieldValueEntityList);
		}

		List<TaskStepValueEntity> taskStepValueEntityList = downloadModel.getTaskStepValueList();
		if(!ListUtils.isEmpty(taskStepValueEntityList)){
			DaoProvider.getTaskStepValueRepo().saveList(taskStepValueEntityList);
		}

		// Task documents, related-project documents and task log documents all go to the same
		// document repository; only their records are stored here, with no file download, unlike
		// the site log and site visit documents below.
		List<DocumentInfoEntity> documentInfoEntityList = downloadModel.getTaskDocList();
		if(!ListUtils.isEmpty(documentInfoEntityList)){
			DaoProvider.getDocumentInfoRepo().saveList(documentInfoEntityList);
		}

		List<DocumentInfoEntity> relatedProjectDocumentInfoEntityList = downloadModel.getTaskRelatedDocList();
		if(!ListUtils.isEmpty(relatedProjectDocumentInfoEntityList)){
			DaoProvider.getDocumentInfoRepo().saveList(relatedProjectDocumentInfoEntityList);
		}

		List<DocumentInfoEntity> taskLogDocumentInfoEntityList = downloadModel.getTaskLogDocsList();
		if(!ListUtils.isEmpty(taskLogDocumentInfoEntityList)){
			DaoProvider.getDocumentInfoRepo().saveList(taskLogDocumentInfoEntityList);
		}

		List<TaskLogEntity> taskLogEntityList = downloadModel.getTaskLogList();
		if(!ListUtils.isEmpty(taskLogEntityList)){
			DaoProvider.getTaskLogRepo().saveList(taskLogEntityList);
		}
		
		downloadModel.getTaskMessageList();
		if(!ListUtils.isEmpty(taskDisabledList)){
			
		}
		
		List<TaskAccountEntity> taskAccountList = downloadModel.getTaskAccountList();
		if(!ListUtils.isEmpty(taskAccountList)){
			DaoProvider.getTaskAccountRepo().saveList(taskAccountList);
		}
		
		List<SiteLogEntity> siteLogList = downloadModel.getSiteLogList();
		if(!ListUtils.isEmpty(siteLogList)){
			DaoProvider.getSiteLogRepo().saveList(siteLogList);
		}
		
		List<DocumentInfoEntity> siteLogDocList = downloadModel.getSiteLogDocList();
		if(!ListUtils.isEmpty(siteLogDocList)){
			DaoProvider.getDocumentInfoRepo().saveList(siteLogDocList);
			// Site log documents are saved as records first, and then their files are fetched
			// through DocumentModel using the application context.
			DocumentModel.downloadDocumentFiles(RsApplicationLike.getContext(),siteLogDocList);
		}

		
		List<SiteLogTaskEntity> siteLogTaskList = downloadModel.getSiteLogTaskList();
		if(!ListUtils.isEmpty(siteLogTaskList)){
			DaoProvider.getSiteLogTaskRepo().saveList(siteLogTaskList);
		}
		
		List<SiteVisitEntity> siteVisitList = downloadModel.getSiteVisitList();
		if(!ListUtils.isEmpty(siteVisitList)){
			DaoProvider.getSiteVisitRepo().saveList(siteVisitList);
		}
		
		List<DocumentInfoEntity> siteVisitDocList = downloadModel.getSiteVisitDocList();
		if(!ListUtils.isEmpty(siteVisitDocList)){
			DaoProvider.getDocumentInfoRepo().saveList(siteVisitDocList);
			// Site visit documents follow the same record-then-file order as the site log
			// documents.
			DocumentModel.downloadDocumentFiles(RsApplicationLike.getContext(),siteVisitDocList);
		}

		List<BarcodeEntity> siteBarcodeList = downloadModel.getSiteBarcodeList();
		if(!ListUtils.isEmpty(siteBarcodeList)){
			DaoProvider.getBarcodeRepo().saveList(siteBarcodeList);
		}
		
		List<LgtDnScanEntity> logScanDnList = downloadModel.getLgtDnScanList();
		if(!ListUtils.isEmpty(logScanDnList)){
			DaoProvider.getLgtDnScanRepo2().saveList(logScanDnList);
		}
		
		List<LgtDnDetailEntity> logScanDnDetailList = downloadModel.getLgtDnDetailList();
		if(!ListUtils.isEmpty(logScanDnDetailList)){
			DaoProvider.getLgtDnScanRepo().saveList(logScanDnDetailList);
		}
		
		
		List<TaskDelayEntity> taskDipatchList = downloadModel.getTaskDelayList();
		if(!ListUtils.isEmpty(taskDipatchList)){
			DaoProvider.getTaskDelayRepo().saveList(taskDipatchList);
		}
		
		List<TaskWorkLoadDocEntity> taskWorkLoadDocList = downloadModel.getTaskDeliverableList();
		if(!ListUtils.isEmpty(taskWorkLoadDocList)){
			DaoProvider.getTaskWorkLoadDocRepo().saveList(taskWorkLoadDocList);
		}
		
		List<TaskWorkLoadEntity> taskWorkLoadList = downloadModel.getTaskWorkDetailList();
		if(!ListUtils.isEmpty(taskWorkLoadList)){
			DaoProvider.getTaskWorkLoadRepo().saveList(taskWorkLoadList);
		}

        List<TaskOutputInfoFieldEntity> taskOutputInfoFieldList = downloadModel.getTaskOutputInfoFieldList();
        if (!ListUtils.isEmpty(taskOutputInfoFieldList)) {
            DaoProvider.getTaskOutputInfoFieldRepo().saveList(taskOutputInfoFieldList);
        }

        List<TaskOutputInfoValueEntity> taskOutputInfoValueEntityList = downloadModel.getTaskOutputInfoFieldValueList();
        if (!ListUtils.isEmpty(taskOutputInfoValueEntityList)) {
            DaoProvider.getTaskOutputInfoValueRepo().saveList(taskOutputInfoValueEntityList);
        }

        List<TaskOutputInfoEnumEntity> taskOutputInfoEnumEntityList = downloadModel.getTaskOutputInfoFieldEnumList();
        if (!ListUtils.isEmpty(taskOutputInfoEnumEntityList)) {
            DaoProvider.getTaskOutputInfoEnumRepo().saveList(taskOutputInfoEnumEntityList);
        }


        // Quality results arrive in a flattened change form and are expanded into form entries
        // before they reach the quality form repository.
        List<QualityFormEntityChangeTemp> qualityFormEntities = downloadModel.getTaskWorkItemQualityResultList();

        // each quality result becomes a "radio_sampling" entry (verdict) and an "edit_sampling" entry (memo)
        List<QualityFormEntity> qualityEntities = new ArrayList<>();
        if(!ListUtils.isEmpty(qualityFormEntities)) {
            for (int i = 0; i < qualityFormEntities.size(); i++) {
                QualityFormEntityChangeTemp qualityFormEntity = qualityFormEntities.get(i);
                for(int j = 0; j < 2;j++) {
                    // Both labels are read from string resources, so the stored verdict text
                    // follows the device's current locale.
                    String pass_string = RsApplicationLike.getContext().getString(R.string.pass);
                    String nopass_string = RsApplicationLike.getContext().getString(R.string.no_pass);
                    if (j == 0) {
                        QualityFormEntity item = new QualityFormEntity();
                        // The entry id is set to the form id, so the verdict and memo entries
                        // built from one result share an id and are told apart by feature code.
                        item.setId(qualityFormEntity.getFormId());
                        item.setFeatureCode("radio_sampling");
                        item.setFormId(qualityFormEntity.getFormId());
                        item.setTaskId(qualityFormEntity.getTaskId());
                        item.setUserId(qualityFormEntity.getUserId());
                        // Audit type 1 maps to the pass label, 2 to the no-pass label and 3 to the
                        // literal NA; any other value leaves the entry's value unset. For example,
                        // a result with audit type 2 yields a radio_sampling entry holding the
                        // no-pass text and an edit_sampling entry holding its memo.
                        if (qualityFormEntity.getAuditType() == 1) {
                            item.setValue(pass_string);
                        } else if (qualityFormEntity.getAuditType() == 2) {
                            item.setValue(nopass_string);
                        }else if (qualityFormEntity.getAuditType() == 3) {
                            item.setValue("NA");
                        }
                        qualityEntities.add(item);
                    } else if (j == 1) {
                        QualityFormEntity item = new QualityFormEntity();
                        item.setId(qualityFormEntity.getFormId());
                        item.setFeatureCode("edit_sampling");
                        item.setFormId(qualityFormEntity.getFormId());
                        item.setTaskId(qualityFormEntity.getTaskId());
                        item.setUserId(qualityFormEntity.getUserId());
                        item.setValue(qualityFormEntity.getAuditMemo());
                        qualityEntities.add(item);
                    }
                }
            }
        }


        if (!ListUtils.isEmpty(qualityEntities)){
            for (int i = 0;i<qualityEntities.size();i++){
                QualityFormEntity qualityForm = qualityEntities.get(i);
                // Feature codes are compared case-insensitively; an entry with any other code
                // would be skipped, though only the two codes above are produced.
                if (qualityForm.getFeatureCode().equalsIgnoreCase("radio_sampling")){
                    // The existence check matches on form id, task id, value and feature code;
                    // when it finds a row the value is written through updateValue, otherwise the
                    // entry is inserted as a new row.
                    if (DaoProvider.getQualityFormRepo().exists(qualityForm.getFormId(),qualityForm.getTaskId(),qualityForm.getValue(),"radio_sampling")) {
                        DaoProvider.getQualityFormRepo().updateValue(qualityForm.getFormId(),qualityForm.getTaskId(),qualityForm.getValue(), "radio_sampling");
                    }else {
                        DaoProvider.getQualityFormRepo().insert(qualityForm);
                    }
                } else if (qualityForm.getFeatureCode().equalsIgnoreCase("edit_sampling")){
                    // The id passed here equals the form id, since both were set from getFormId
                    // above.
                    if (DaoProvider.getQualityFormRepo().exists(qualityForm.getId(),qualityForm.getTaskId(),qualityForm.getValue(),"edit_sampling")) {
                        DaoProvider.getQualityFormRepo().updateValue(qualityForm.getFormId(),qualityForm.getTaskId(),qualityForm.getValue(), "edit_sampling");
                    }else {
                        DaoProvider.getQualityFormRepo().insert(qualityForm);
                    }
                }
            }
        }

        // Paging state is reported last, after every list has been written.
        notifyLastPage(downloadModel.getIsLastPage());
    }


    @Override
    public String getDataType() {
        // The data type name and the URL suffix below use the same string.
        return "TaskData3704";
    }


    @Override
    public String getApiUrl() {
        return Constants.PMTC_DOWNLOAD_API + "TaskData3704";
    }

}
