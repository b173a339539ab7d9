/*
 * Holds one base-data download reply. On top of what ResponseData carries, it gathers thirty-two
 * separate lists of configuration and reference rows covering project structure, users and
 * permissions, tasks and forms, purchase orders, control accounts, locations and system settings.
 * Each list has one plain getter and setter pair with no copying, merging or defaults, so a list
 * that was never set stays null. Nothing in this class checks that related lists agree with each
 * other.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.common.AppLocationWhiteListEntity;
import com.talletia.rs.entity.common.EquipmentTypeEntity;
import com.talletia.rs.entity.common.LocationCollectInfoEntity;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.common.TrackOrderEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckFieldEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckItemAndFormEntity;
import com.talletia.rs.entity.group.MyObsEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.logistics.ScopeTaskAccountRelatedEntity;
import com.talletia.rs.entity.project.ProjectReportEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.site.SiteColDefineEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.TaskClassifyEntity;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemModelPhotosEntity;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;
import com.talletia.rs.task.me.AppRegisteIssue;

import java.util.List;

/**
 * The common reply fields come from ResponseData; only the download lists are declared here.
 */
public class BaseDataDownloadResponse extends ResponseData {
    /**
     * DisabledEntity is not imported, so it resolves from this same download package.
     */
    private List<DisabledEntity> disabledTemplateList;//禁用表单
    private List<EquipmentTypeEntity> equipmentTypeList;
    private List<FormLinkageEntity> formLinkageList;//表单联动关系表
    private List<LocationCollectInfoEntity> locationCollectList;//位置采集时间间隔设置表
    private List<AppLocationWhiteListEntity> locationWhiteListList;//员工位置白名单
    /**
     * Separate from the project OBS lists below: this one holds MyObsEntity rows, while those use
     * ProjectObsEntity and ObsUsersEntity.
     */
    private List<MyObsEntity> myManageObsList;
    /**
     * Outsource information is typed as SubContractorEntity rows.
     */
    private List<SubContractorEntity> outsourceInfoList;
    /**
     * This list and poCheckItemList are set independently, so a caller that pairs check items with
     * their fields must match the rows itself.
     */
    private List<PrpoCheckFieldEntity> poCheckItemFieldList; //PrpoCheckItemAndFormEntity的子
    private List<PrpoCheckItemAndFormEntity> poCheckItemList;//PrpoChartEntity的子表格
    /**
     * Order lines use CoPoEntity rows from the cooperation package.
     */
    private List<CoPoEntity> poLineList;//开通采购订单行信息
    private List<ProjectObsEntity> projectObsList; //项目底下的OBS列表
    /**
     * Users for every OBS arrive in one flat list for the whole reply, not nested under each
     * projectObsList row.
     */
    private List<ObsUsersEntity> projectObsUserList; //某个OBS中的用户列表
    private List<ProjectReportEntity> projectReportList;//CoProjectEntity的子表
    private List<ProjectUserEntity> projectUserList;
    private List<ControlAccountEntity> scopeTaskControlAccountList;//控制账户表
    private List<TaskDelayReasonEntity> scopeTaskDelayReasonList;//任务延误状态表
    /**
     * Despite the scopeTask name, the rows are SiteScopeEntity from the site package, not the
     * ScopeTaskEntity type in the project package.
     */
    private List<SiteScopeEntity> scopeTaskList;//项目任务表
    /**
     * Relationship rows typed ScopeTaskAccountRelatedEntity come from the logistics package, while
     * the accounts themselves in scopeTaskControlAccountList come from the cooperation package.
     */
    private List<ScopeTaskAccountRelatedEntity> scopeTaskRelatedControlAccountList;//站点控制账户关系表
    private List<TaskStepTemplateEntity> scopeTaskStepList;
    private List<SiteColDefineEntity> siteColDefineList;//列参数表
    /**
     * System enums and system parameters are two separate lists with their own entity types.
     */
    private List<SystemEnumEntity> systemEnumList;
    private List<SystemParamEntity> systemParamList;
    private List<TaskClassifyEntity> taskClassifyList;
    /**
     * The misspelled name is repeated in getTaskTempalteList and setTaskTempalteList, so a rename
     * must cover the field and both accessors together to keep them consistent.
     */
    private List<TemplateEntity> taskTempalteList;//工序-表单对应表
    private List<TemplateEnumEntity> taskTemplateEnumList;//表单枚举配置表
    private List<TrackOrderEntity> trackOrderList;
    /**
     * The element type is the nested IssueContent class of AppRegisteIssue from the task package,
     * unlike the other lists, which use entity types.
     */
    private List<AppRegisteIssue.IssueContent> userInfo; //登陆返回的用户信息
    /**
     * Permissions arrive as a list of UserPermissionEntity rows.
     */
    private List<UserPermissionEntity> userPermissionList;
    private List<WorkItemFormFieldEntity> workItemFormFieldList;//工序表单字段配置数据表
    private List<WorkItemFormEntity> workItemFormList;//数据下载的所有表单表
    /**
     * Work items, their forms, form fields and model-photo links arrive as four parallel lists;
     * nothing here ties a field to its form or a form to its work item.
     */
    private List<WorkItemEntity> workItemList;//数据下载的所有工序表
    private List<WorkItemModelPhotosEntity> workItemModelPhotosList;//照片模板与工序关系配置表

    /**
     * Getters return the stored list reference itself, so changes a caller makes to the returned
     * list show through this object, and a list that was never set comes back as null.
     */
    public List<DisabledEntity> getDisabledTemplateList() {
        return disabledTemplateList;
    }

    public List<EquipmentTypeEntity> getEquipmentTypeList() {
        return equipmentTypeList;
    }

    public List<FormLinkageEntity> getFormLinkageList() {
        return formLinkageList;
    }

    public List<LocationCollectInfoEntity> getLocationCollectList() {
        return locationCollectList;
    }

    /**
     * The doubled List in the name comes from the field locationWhiteListList and is kept in both
     * accessors.
     */
    public List<AppLocationWhiteListEntity> getLocationWhiteListList() {
        return locationWhiteListList;
    }

    public List<MyObsEntity> getMyManageObsList() {
        return myManageObsList;
    }

    public List<SubContractorEntity> getOutsourceInfoList() {
        return outsourceInfoList;
    }

    public List<PrpoCheckFieldEntity> getPoCheckItemFieldList() {
        return poCheckItemFieldList;
    }

    public List<PrpoCheckItemAndFormEntity> getPoCheckItemList() {
        return poCheckItemList;
    }

    public List<CoPoEntity> getPoLineList() {
        return poLineList;
    }

    public List<ProjectObsEntity> getProjectObsList() {
        return projectObsList;
    }

    public List<ObsUsersEntity> getProjectObsUserList() {
        return projectObsUserList;
    }

    public List<ProjectReportEntity> getProjectReportList() {
        return projectReportList;
    }

    public List<ProjectUserEntity> getProjectUserList() {
        return projectUserList;
    }

    public List<ControlAccountEntity> getScopeTaskControlAccountList() {
        return scopeTaskControlAccountList;
    }

    public List<TaskDelayReasonEntity> getScopeTaskDelayReasonList() {
        return scopeTaskDelayReasonList;
    }

    public List<SiteScopeEntity> getScopeTaskList() {
        return scopeTaskList;
    }

    public List<ScopeTaskAccountRelatedEntity> getScopeTaskRelatedControlAccountList() {
        return scopeTaskRelatedControlAccountList;
    }

    public List<TaskStepTemplateEntity> getScopeTaskStepList() {
        return scopeTaskStepList;
    }

    public List<SiteColDefineEntity> getSiteColDefineList() {
        return siteColDefineList;
    }

    public List<SystemEnumEntity> getSystemEnumList() {
        return systemEnumList;
    }

    public List<SystemParamEntity> getSystemParamList() {
        return systemParamList;
    }

    public List<TaskClassifyEntity> getTaskClassifyList() {
        return taskClassifyList;
    }

    public List<TemplateEntity> getTaskTempalteList() {
        return taskTempalteList;
    }

    public List<TemplateEnumEntity> getTaskTemplateEnumList() {
        return taskTemplateEnumList;
    }

    public List<TrackOrderEntity> getTrackOrderList() {
        return trackOrderList;
    }

    /**
     * User info comes back as a list, so a caller that wants a single user must pick an element
     * and handle a null or empty list itself.
     */
    public List<AppRegisteIssue.IssueContent> getUserInfo() {
        return userInfo;
    }

    public List<UserPermissionEntity> getUserPermissionList() {
        return userPermissionList;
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

    public List<WorkItemModelPhotosEntity> getWorkItemModelPhotosList() {
        return workItemModelPhotosList;
    }

    /**
     * Setters keep the passed list reference as is, so later changes the caller makes to that list
     * show up here, and passing null clears the stored list.
     */
    public void setDisabledTemplateList(List<DisabledEntity> disabledTemplateList) {
        this.disabledTemplateList = disabledTemplateList;
    }

    public void setEquipmentTypeList(List<EquipmentTypeEntity> equipmentTypeList) {
        this.equipmentTypeList = equipmentTypeList;
    }

    public void setFormLinkageList(List<FormLinkageEntity> formLinkageList) {
        this.formLinkageList = formLinkageList;
    }

    public void setLocationCollectList(List<LocationCollectInfoEntity> locationCollectList) {
        this.locationCollectList = locationCollectList;
    }

    public void setLocationWhiteListList(List<AppLocationWhiteListEntity> locationWhiteListList) {
        this.locationWhiteListList = locationWhiteListList;
    }

    public void setMyManageObsList(List<MyObsEntity> myManageObsList) {
        this.myManageObsList = myManageObsList;
    }

    public void setOutsourceInfoList(List<SubContractorEntity> outsourceInfoList) {
        this.outsourceInfoList = outsourceInfoList;
    }

    public void setPoCheckItemFieldList(List<PrpoCheckFieldEntity> poCheckItemFieldList) {
        this.poCheckItemFieldList = poCheckItemFieldList;
    }

    public void setPoCheckItemList(List<PrpoCheckItemAndFormEntity> poCheckItemList) {
        this.poCheckItemList = poCheckItemList;
    }

    public void setPoLineList(List<CoPoEntity> poLineList) {
        this.poLineList = poLineList;
    }

    public void setProjectObsList(List<ProjectObsEntity> projectObsList) {
        this.projectObsList = projectObsList;
    }

    public void setProjectObsUserList(List<ObsUsersEntity> projectObsUserList) {
        this.projectObsUserList = projectObsUserList;
    }

    public void setProjectReportList(List<ProjectReportEntity> projectReportList) {
        this.projectReportList = projectReportList;
    }

    public void setProjectUserList(List<ProjectUserEntity> projectUserList) {
        this.projectUserList = projectUserList;
    }

    public void setScopeTaskControlAccountList(List<ControlAccountEntity> scopeTaskControlAccountList) {
        this.scopeTaskControlAccountList = scopeTaskControlAccountList;
    }

    public void setScopeTaskDelayReasonList(List<TaskDelayReasonEntity> scopeTaskDelayReasonList) {
        this.scopeTaskDelayReasonList = scopeTaskDelayReasonList;
    }

    public void setScopeTaskList(List<SiteScopeEntity> scopeTaskList) {
        this.scopeTaskList = scopeTaskList;
    }

    public void setScopeTaskRelatedControlAccountList(List<ScopeTaskAccountRelatedEntity> scopeTaskRelatedControlAccountList) {
        this.scopeTaskRelatedControlAccountList = scopeTaskRelatedControlAccountList;
    }

    public void setScopeTaskStepList(List<TaskStepTemplateEntity> scopeTaskStepList) {
        this.scopeTaskStepList = scopeTaskStepList;
    }

    public void setSiteColDefineList(List<SiteColDefineEntity> siteColDefineList) {
        this.siteColDefineList = siteColDefineList;
    }

    public void setSystemEnumList(List<SystemEnumEntity> systemEnumList) {
        this.systemEnumList = systemEnumList;
    }

    public void setSystemParamList(List<SystemParamEntity> systemParamList) {
        this.systemParamList = systemParamList;
    }

    public void setTaskClassifyList(List<TaskClassifyEntity> taskClassifyList) {
        this.taskClassifyList = taskClassifyList;
    }

    public void setTaskTempalteList(List<TemplateEntity> taskTempalteList) {
        this.taskTempalteList = taskTempalteList;
    }

    public void setTaskTemplateEnumList(List<TemplateEnumEntity> taskTemplateEnumList) {
        this.taskTemplateEnumList = taskTemplateEnumList;
    }

    public void setTrackOrderList(List<TrackOrderEntity> trackOrderList) {
        this.trackOrderList = trackOrderList;
    }

    /**
     * Replaces the whole user info list at once; the class has no method to add or remove a single
     * entry.
     */
    public void setUserInfo(List<AppRegisteIssue.IssueContent> userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserPermissionList(List<UserPermissionEntity> userPermissionList) {
        this.userPermissionList = userPermissionList;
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

    public void setWorkItemModelPhotosList(List<WorkItemModelPhotosEntity> workItemModelPhotosList) {
        this.workItemModelPhotosList = workItemModelPhotosList;
    }
}
