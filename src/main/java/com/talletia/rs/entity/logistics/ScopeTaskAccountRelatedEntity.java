/*
 * Links a control id to a scope task and a task account within a project, with an enabled flag, a
 * string update date and an integer business type. It is Serializable and only stores values:
 * three constructors (empty, control id only, all fields) and getter and setter pairs, with no
 * validation.
 */
package com.talletia.rs.entity.logistics;

import java.io.Serializable;

/**
 * 工序ID和任务ID关联的实体
 * 
 */
public class ScopeTaskAccountRelatedEntity implements Serializable {

    // 工序ID
    private String controlId;

    // 项目id
    private String projId;

    // 任务ID
    private String scopeTaskID;

    // TASKACCOUNTID
    private String scopetaskAccountId;

    // 是否启用
    private Boolean enabled;

    // 更新日期
    private String updateDate;
    // 业务类型
    private Integer businessId;

    public ScopeTaskAccountRelatedEntity() {
    }

    /**
     * Sets only controlId. The other six fields stay null, including businessId, which is a boxed
     * Integer rather than an int.
     */
    public ScopeTaskAccountRelatedEntity(String controlId) {

        this.controlId = controlId;
    }

    /**
     * Parameters follow the field order. scopeTaskID and scopetaskAccountId are both Strings and
     * sit next to each other, so swapping them compiles and stores each in the other's field.
     */
    public ScopeTaskAccountRelatedEntity(String controlId, String projId, String scopeTaskID, String scopetaskAccountId, Boolean enabled, String updateDate, Integer businessId) {
        this.controlId = controlId;
        this.projId = projId;
        this.scopeTaskID = scopeTaskID;
        this.scopetaskAccountId = scopetaskAccountId;
        this.enabled = enabled;
        this.updateDate = updateDate;
        this.businessId = businessId;
    }

    public Integer getBusinessId() {
        return businessId;
    }

    public String getControlId() {
        return controlId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getProjId() {
        return projId;
    }

    public String getScopeTaskID() {
        return scopeTaskID;
    }

    public String getScopetaskAccountId() {
        return scopetaskAccountId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setScopeTaskID(String scopeTaskID) {
        this.scopeTaskID = scopeTaskID;
    }

    public void setScopetaskAccountId(String scopetaskAccountId) {
        this.scopetaskAccountId = scopetaskAccountId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
