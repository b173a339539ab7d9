/*
 * Request body for SaveTaskWorkItemFieldTask that groups attachments, work item form field values
 * and the task info. Each field has a plain getter and setter and stays null until set.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;

import java.util.List;

public class SaveTaskWorkItemFieldReq extends RequestData{
    private List<DocumentInfoEntity> arrAttachment;
    /**
     * The lower-case v in "fieldvalues" is also in the getter and setter names, so the JavaBeans
     * property name is "fieldvalues".
     */
    private List<WorkItemFormFieldValueEntity> fieldvalues;
    private TaskInfoEntity taskInfo;

    public List<DocumentInfoEntity> getArrAttachment() {
        return arrAttachment;
    }

    public List<WorkItemFormFieldValueEntity> getFieldvalues() {
        return fieldvalues;
    }

    public TaskInfoEntity getTaskInfo() {
        return taskInfo;
    }

    public void setArrAttachment(List<DocumentInfoEntity> arrAttachment) {
        this.arrAttachment = arrAttachment;
    }

    public void setFieldvalues(List<WorkItemFormFieldValueEntity> fieldvalues) {
        this.fieldvalues = fieldvalues;
    }

    public void setTaskInfo(TaskInfoEntity taskInfo) {
        this.taskInfo = taskInfo;
    }
}
