/*
 * Holds one response's data set as eleven lists: task, site, work item, form, form field, field
 * value, form linkage, template, template link, template enum and disabled-template records, on
 * top of whatever ResponseData carries. Each list is a public field and also has a getter and
 * setter. Both ways reach the same reference, so nothing is copied. A list that was never set
 * stays null, so readers must check for null before iterating.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.download.DisabledEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;

import java.util.List;

public class NewTaskReceiveResponse extends ResponseData {
    public List<TaskInfoEntity> taskInfoList;
    public List<SiteInfoEntity> siteInfoList;
    public List<WorkItemEntity> workItemList;
    public List<WorkItemFormEntity> workItemFormList;
    public List<WorkItemFormFieldEntity> workItemFormFieldList;
    /**
     * Not the same as taskTemplateList below. This one holds TemplateEntity records and that one
     * holds TaskTemplateLinkEntity records, so choose the accessor by element type, not by the
     * similar name.
     */
    public List<TemplateEntity> taskTempalteList;
    /**
     * Uses the same element type, WorkItemFormFieldValueEntity, as the values list that
     * TaskSubmitRequest sends, so records read here have the shape a later submit expects.
     */
    public List<WorkItemFormFieldValueEntity> taskFieldValueList;

    public List<FormLinkageEntity> formLinkageList;

    public List<TaskTemplateLinkEntity> taskTemplateList;
    public List<TemplateEnumEntity> taskTemplateEnumList;

    /**
     * DisabledEntity comes from the download package, not the task package the other element types
     * use.
     */
    public List<DisabledEntity> disabledTemplateList;


    /**
     * Each getter returns the stored list itself, not a copy. Adding to or removing from the
     * returned list changes this response's content.
     */
    public List<DisabledEntity> getDisabledTemplateList() {
        return disabledTemplateList;
    }

    public List<FormLinkageEntity> getFormLinkageList() {
        return formLinkageList;
    }

    public List<SiteInfoEntity> getSiteInfoList() {
        return siteInfoList;
    }

    public List<WorkItemFormFieldValueEntity> getTaskFieldValueList() {
        return taskFieldValueList;
    }

    public List<TaskInfoEntity> getTaskInfoList() {
        return taskInfoList;
    }

    public List<TemplateEntity> getTaskTempalteList() {
        return taskTempalteList;
    }

    public List<TemplateEnumEntity> getTaskTemplateEnumList() {
        return taskTemplateEnumList;
    }

    public List<TaskTemplateLinkEntity> getTaskTemplateList() {
        return taskTemplateList;
    }

    public List<WorkItemFormFieldEntity> getWorkItemFormFieldList() {
        return workItemFormFieldList;
    }

    public List<WorkItemFormEntity> getWorkItemFormList() {
        return workItemFormList;
    }

    public List<WorkItemEntity> getWorkItemList() {
        return workItemList;
    }

    /**
     * Each setter assigns the argument as given, with no copy or null check. Passing null clears
     * the list, and later changes to the caller's list show up here.
     */
    public void setDisabledTemplateList(List<DisabledEntity> disabledTemplateList) {
        this.disabledTemplateList = disabledTemplateList;
    }

    public void setFormLinkageList(List<FormLinkageEntity> formLinkageList) {
        this.formLinkageList = formLinkageList;
    }

    public void setSiteInfoList(List<SiteInfoEntity> siteInfoList) {
        this.siteInfoList = siteInfoList;
    }

    public void setTaskFieldValueList(List<WorkItemFormFieldValueEntity> taskFieldValueList) {
        this.taskFieldValueList = taskFieldValueList;
    }

    public void setTaskInfoList(List<TaskInfoEntity> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }

    public void setTaskTempalteList(List<TemplateEntity> taskTempalteList) {
        this.taskTempalteList = taskTempalteList;
    }

    public void setTaskTemplateEnumList(List<TemplateEnumEntity> taskTemplateEnumList) {
        this.taskTemplateEnumList = taskTemplateEnumList;
    }

    public void setTaskTemplateList(List<TaskTemplateLinkEntity> taskTemplateList) {
        this.taskTemplateList = taskTemplateList;
    }

    public void setWorkItemFormFieldList(List<WorkItemFormFieldEntity> workItemFormFieldList) {
        this.workItemFormFieldList = workItemFormFieldList;
    }

    public void setWorkItemFormList(List<WorkItemFormEntity> workItemFormList) {
        this.workItemFormList = workItemFormList;
    }

    public void setWorkItemList(List<WorkItemEntity> workItemList) {
        this.workItemList = workItemList;
    }
}
