/*
 * Carries the result of a task download as a response object. It extends ResponseData and adds
 * twenty-seven list properties, each backed by one private field with one getter and one setter
 * and no other logic. The lists cover logistics delivery detail and scan records, site logs,
 * visits and barcodes, task records of many kinds, and several document lists. Nothing inside the
 * class links one list to another, so any relation between entries, such as documents that belong
 * to a log, depends entirely on how the caller fills the lists.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.entity.task.QualityFormEntityChangeTemp;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskMessageEntity;
import com.talletia.rs.entity.task.TaskOutputInfoEnumEntity;
import com.talletia.rs.entity.task.TaskOutputInfoFieldEntity;
import com.talletia.rs.entity.task.TaskOutputInfoValueEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.entity.task.TaskTempDel;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;

import java.util.List;

/**
 * The class holds no state of its own beyond these lists and whatever ResponseData carries, so one
 * instance can carry any mix of filled and empty collections.
 */
public class TaskDownloadResponse extends ResponseData {

	    /**
	     * Each getter returns the stored reference itself, so it is null until the matching setter
	     * is called, and a caller that changes the returned list changes what this response holds.
	     */
	    public List<LgtDnDetailEntity> getLgtDnDetailList() {
            return lgtDnDetailList;
        }
        public List<LgtDnScanEntity> getLgtDnScanList() {
            return lgtDnScanList;
        }
        public List<BarcodeEntity> getSiteBarcodeList() {
			return siteBarcodeList;
		}
        /**
         * Five properties share the element type DocumentInfoEntity: siteLogDocList,
         * siteVisitDocList, taskDocList, taskLogDocsList and taskRelatedDocList. Only the property
         * name tells these documents apart, so filling the wrong setter compiles without error.
         */
        public List<DocumentInfoEntity> getSiteLogDocList() {
			return siteLogDocList;
		}
        public List<SiteLogEntity> getSiteLogList() {
            return siteLogList;
        }
        public List<SiteLogTaskEntity> getSiteLogTaskList() {
            return siteLogTaskList;
        }
        public List<DocumentInfoEntity> getSiteVisitDocList() {
			return siteVisitDocList;
		}
        public List<SiteVisitEntity> getSiteVisitList() {
			return siteVisitList;
		}
        public List<TaskAccountEntity> getTaskAccountList() {
            return taskAccountList;
        }
        public List<TaskDelayEntity> getTaskDelayList() {
            return taskDelayList;
        }
        /**
         * The property name says deleted while the element type is TaskTempDel, so a search by
         * entity name will not find this property by its name.
         */
        public List<TaskTempDel> getTaskDeletedList() {
			return taskDeletedList;
		}
        /**
         * The deliverable property holds TaskWorkLoadDocEntity, while taskWorkDetailList below
         * holds TaskWorkLoadEntity, so the two workload types sit under names that differ from
         * their types.
         */
        public List<TaskWorkLoadDocEntity> getTaskDeliverableList() {
			return taskDeliverableList;
		}
        /**
         * DisabledEntity is not imported, so it resolves from this same package.
         */
        public List<DisabledEntity> getTaskDisabledList() {
			return taskDisabledList;
		}
        
        public List<DocumentInfoEntity> getTaskDocList() {
			return taskDocList;
		}
        public List<WorkItemFormFieldValueEntity> getTaskFieldValueList() {
			return taskFieldValueList;
		}
        public List<TaskInfoEntity> getTaskInfoList() {
			return taskInfoList;
		}
        public List<DocumentInfoEntity> getTaskLogDocsList() {
			return taskLogDocsList;
		}
        public List<TaskLogEntity> getTaskLogList() {
            return taskLogList;
        }
        public List<TaskMessageEntity> getTaskMessageList() {
            return taskMessageList;
        }
        /**
         * These three properties hold the enum, field and value entities of task output info,
         * named taskOutputInfoFieldEnumList, taskOutputInfoFieldList and
         * taskOutputInfoFieldValueList.
         */
        public List<TaskOutputInfoEnumEntity> getTaskOutputInfoFieldEnumList() {
			return taskOutputInfoFieldEnumList;
		}
        public List<TaskOutputInfoFieldEntity> getTaskOutputInfoFieldList() {
			return taskOutputInfoFieldList;
		}
        public List<TaskOutputInfoValueEntity> getTaskOutputInfoFieldValueList() {
			return taskOutputInfoFieldValueList;
		}
        public List<DocumentInfoEntity> getTaskRelatedDocList() {
			return taskRelatedDocList;
		}
        public List<TaskStepValueEntity> getTaskStepValueList() {
            return taskStepValueList;
        }
        public List<TaskTemplateLinkEntity> getTaskTemplateList() {
            return taskTemplateList;
        }
     
        /**
         * The property is named work detail, yet its elements are TaskWorkLoadEntity.
         */
        public List<TaskWorkLoadEntity> getTaskWorkDetailList() {
			return taskWorkDetailList;
		}
       
        /**
         * The property is named quality result, yet its elements are QualityFormEntityChangeTemp.
         */
        public List<QualityFormEntityChangeTemp> getTaskWorkItemQualityResultList() {
			return taskWorkItemQualityResultList;
		}
        /**
         * Each setter stores the given reference without copying and accepts null, so later
         * changes to the caller's list show through this response, and passing null clears the
         * property.
         */
        public void setLgtDnDetailList(List<LgtDnDetailEntity> lgtDnDetailList) {
            this.lgtDnDetailList = lgtDnDetailList;
        }  
        public void setLgtDnScanList(List<LgtDnScanEntity> lgtDnScanList) {
            this.lgtDnScanList = lgtDnScanList;
        }
        public void setSiteBarcodeList(List<BarcodeEntity> siteBarcodeList) {
			this.siteBarcodeList = siteBarcodeList;
		}
        public void setSiteLogDocList(List<DocumentInfoEntity> siteLogDocList) {
			this.siteLogDocList = siteLogDocList;
		}
        public void setSiteLogList(List<SiteLogEntity> siteLogList) {
            this.siteLogList = siteLogList;
        }    
        public void setSiteLogTaskList(List<SiteLogTaskEntity> siteLogTaskList) {
            this.siteLogTaskList = siteLogTaskList;
        }
        public void setSiteVisitDocList(List<DocumentInfoEntity> siteVisitDocList) {
			this.siteVisitDocList = siteVisitDocList;
		}
        public void setSiteVisitList(List<SiteVisitEntity> siteVisitList) {
			this.siteVisitList = siteVisitList;
		}
        public void setTaskAccountList(List<TaskAccountEntity> taskAccountList) {
            this.taskAccountList = taskAccountList;
        }  
        public void setTaskDelayList(List<TaskDelayEntity> taskDelayList) {
            this.taskDelayList = taskDelayList;
        }
        public void setTaskDeletedList(List<TaskTempDel> taskDeletedList) {
			this.taskDeletedList = taskDeletedList;
		}
        public void setTaskDeliverableList(List<TaskWorkLoadDocEntity> taskDeliverableList) {
			this.taskDeliverableList = taskDeliverableList;
		}
        public void setTaskDisabledList(List<DisabledEntity> taskDisabledList) {
			this.taskDisabledList = taskDisabledList;
		}
        public void setTaskDocList(List<DocumentInfoEntity> taskDocList) {
			this.taskDocList = taskDocList;
		}
        public void setTaskFieldValueList(List<WorkItemFormFieldValueEntity> taskFieldValueList) {
			this.taskFieldValueList = taskFieldValueList;
		}
        public void setTaskInfoList(List<TaskInfoEntity> taskInfoList) {
			this.taskInfoList = taskInfoList;
		}
        public void setTaskLogDocsList(List<DocumentInfoEntity> taskLogDocsList) {
			this.taskLogDocsList = taskLogDocsList;
		}
        public void setTaskLogList(List<TaskLogEntity> taskLogList) {
            this.taskLogList = taskLogList;
        }
        public void setTaskMessageList(List<TaskMessageEntity> taskMessageList) {
            this.taskMessageList = taskMessageList;
        }
        public void setTaskOutputInfoFieldEnumList(List<TaskOutputInfoEnumEntity> taskOutputInfoFieldEnumList) {
			this.taskOutputInfoFieldEnumList = taskOutputInfoFieldEnumList;
		}
        public void setTaskOutputInfoFieldList(List<TaskOutputInfoFieldEntity> taskOutputInfoFieldList) {
			this.taskOutputInfoFieldList = taskOutputInfoFieldList;
		}
        public void setTaskOutputInfoFieldValueList(List<TaskOutputInfoValueEntity> taskOutputInfoFieldValueList) {
			this.taskOutputInfoFieldValueList = taskOutputInfoFieldValueList;
		}
        
        public void setTaskRelatedDocList(List<DocumentInfoEntity> taskRelatedDocList) {
			this.taskRelatedDocList = taskRelatedDocList;
		}
        public void setTaskStepValueList(List<TaskStepValueEntity> taskStepValueList) {
            this.taskStepValueList = taskStepValueList;
        }    
        public void setTaskTemplateList(List<TaskTemplateLinkEntity> taskTemplateList) {
            this.taskTemplateList = taskTemplateList;
        }
        public void setTaskWorkDetailList(List<TaskWorkLoadEntity> taskWorkDetailList) {
			this.taskWorkDetailList = taskWorkDetailList;
		}
        public void setTaskWorkItemQualityResultList(List<QualityFormEntityChangeTemp> taskWorkItemQualityResultList) {
            this.taskWorkItemQualityResultList = taskWorkItemQualityResultList;
        }
    
        /**
         * Every field starts as null, not as an empty list, so code reading a property that was
         * never set must handle null.
         */
        private List<LgtDnDetailEntity> lgtDnDetailList;
        private List<LgtDnScanEntity> lgtDnScanList;
        private List<BarcodeEntity>  siteBarcodeList;
        private List<DocumentInfoEntity> siteLogDocList;
        private List<SiteLogEntity> siteLogList;
        private List<SiteLogTaskEntity> siteLogTaskList;
        private List<DocumentInfoEntity> siteVisitDocList;
        private List<SiteVisitEntity> siteVisitList;
        private List<TaskAccountEntity> taskAccountList;
        private List<TaskDelayEntity> taskDelayList;
        private List<TaskTempDel> taskDeletedList;  
        private List<TaskWorkLoadDocEntity>  taskDeliverableList;
        /**
         * Holds DisabledEntity records from this package, unlike every other field here, whose
         * element type comes from an imported entity package.
         */
        private List<DisabledEntity> taskDisabledList;
        private List<DocumentInfoEntity> taskDocList;
        private List<WorkItemFormFieldValueEntity> taskFieldValueList;
        private List<TaskInfoEntity> taskInfoList;
        private List<DocumentInfoEntity> taskLogDocsList;
        private List<TaskLogEntity> taskLogList;
        private List<TaskMessageEntity> taskMessageList;
        private List<TaskOutputInfoEnumEntity>  taskOutputInfoFieldEnumList;
        private List<TaskOutputInfoFieldEntity>  taskOutputInfoFieldList;
        private List<TaskOutputInfoValueEntity> taskOutputInfoFieldValueList;
        private List<DocumentInfoEntity> taskRelatedDocList;
        private List<TaskStepValueEntity> taskStepValueList;
        private List<TaskTemplateLinkEntity> taskTemplateList;
        private List<TaskWorkLoadEntity> taskWorkDetailList;
        private List<QualityFormEntityChangeTemp> taskWorkItemQualityResultList;
}
