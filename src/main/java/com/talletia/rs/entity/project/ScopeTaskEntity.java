/*
 * Describes one task inside a project scope. It ties the task to a project ID and a scope ID, and
 * it keeps a task ID, a separate task code and a display name. Like the scope entity, it holds the
 * update date as text and a nullable enabled flag, and each accessor reads or writes only its own
 * field.
 */
package com.talletia.rs.entity.project;

public class ScopeTaskEntity {
    private Long id;
    private String projID;     //项目编号
    private String scopeID;     //范围ID
    /**
     * This field has the same name and type as ScheduleStatics.scopeTaskID, but nothing in these
     * classes checks that the two values match.
     */
    private String scopeTaskID;     //任务ID
    private String taskCode;     //任务编号
    private String taskName;
    private String updateDate;
    /**
     * Null until set, so unboxing it needs a null check.
     */
    private Boolean enabled;

    public ScopeTaskEntity() {
    }

    public ScopeTaskEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow declaration order, with projID before scopeID, while the ScopeListEntity
     * constructor takes scopeID before projID. Both are Strings, so a positional call can swap
     * them without a compile error.
     */
    public ScopeTaskEntity(Long id, String projID, String scopeID, String scopeTaskID, String taskCode, String taskName, String updateDate, Boolean enabled) {
        this.id = id;
        this.projID = projID;
        this.scopeID = scopeID;
        this.scopeTaskID = scopeTaskID;
        this.taskCode = taskCode;
        this.taskName = taskName;
        this.updateDate = updateDate;
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getId() {
        return id;
    }

    public String getProjID() {
        return projID;
    }

    public String getScopeID() {
        return scopeID;
    }

    public String getScopeTaskID() {
        return scopeTaskID;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setScopeID(String scopeID) {
        this.scopeID = scopeID;
    }

    public void setScopeTaskID(String scopeTaskID) {
        this.scopeTaskID = scopeTaskID;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
