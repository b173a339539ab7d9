/*
 * Carries the values for the listWorkloadForApp call made by ListWorkloadTask. Each field is
 * plain, with one getter and one setter and no validation, and stays null until it is set.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

public class PoFromPgwReq extends RequestData{
    /**
     * Three of the fields are lists of strings. The setters keep the list reference given, so
     * later changes to that list are seen by this object.
     */
    private List<String> controlAccount;
    private List<String> controlID;
    private String projectCode;
    private String projectId;
    private String scopeTaskID;
    private String siteCode;
    private List<String> taskAccountId;
    /**
     * Held alongside scopeTaskID; the two are set independently, and neither is derived from the
     * other.
     */
    private String taskId;

    public List<String> getControlAccount() {
        return controlAccount;
    }

    public List<String> getControlID() {
        return controlID;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getScopeTaskID() {
        return scopeTaskID;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public List<String> getTaskAccountId() {
        return taskAccountId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * The setters return nothing and can be called in any order before the object is handed to
     * ListWorkloadTask.
     */
    public void setControlAccount(List<String> controlAccount) {
        this.controlAccount = controlAccount;
    }

    public void setControlID(List<String> controlID) {
        this.controlID = controlID;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setScopeTaskID(String scopeTaskID) {
        this.scopeTaskID = scopeTaskID;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setTaskAccountId(List<String> taskAccountId) {
        this.taskAccountId = taskAccountId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
