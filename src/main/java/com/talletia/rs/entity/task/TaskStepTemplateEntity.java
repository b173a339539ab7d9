/*
 * A serializable template for one step of a scope task, with a name, weight, sla, notes,
 * zero-based sequence number, update date and enabled flag. getTitle builds a numbered label from
 * seqNum and stepName, while toString returns spinnerString, a separate display string set only
 * through setSpinnerString. No constructor fills spinnerString, so toString returns null until
 * that setter is called.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskStepTemplateEntity implements Serializable {

    /**
     * A fixed stream identifier, so compatible edits to this class still read previously
     * serialized instances.
     */
    private static final long serialVersionUID = 1L;
    private String scopeTaskStepId;
    private String scopeTaskID;
    /** 作业步骤名 **/
    private String stepName;
    /** 权重 **/
    private Float weight;
    /**
     * Nullable Float; this class defines no unit or range for it.
     */
    private Float sla;
    private String notes;
    /** 序号 **/
    private Integer seqNum;
    /** 更新时间 **/
    private String updateDate;
    /** 是否启用 **/
    private Boolean enabled;

    /**
     * Not derived from any other field and not set by any constructor; callers must set it
     * explicitly before toString gives anything but null.
     */
    private String spinnerString;

    public TaskStepTemplateEntity() {
    }

    public TaskStepTemplateEntity(String scopeTaskStepId) {
        this.scopeTaskStepId = scopeTaskStepId;
    }

    public TaskStepTemplateEntity(String scopeTaskStepId, String scopeTaskID, String stepName, Float weight, Float sla,
            String notes, Integer seqNum, String updateDate, Boolean enabled) {
        this.scopeTaskStepId = scopeTaskStepId;
        this.scopeTaskID = scopeTaskID;
        this.stepName = stepName;
        this.weight = weight;
        this.sla = sla;
        this.notes = notes;
        this.seqNum = seqNum;
        this.updateDate = updateDate;
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getNotes() {
        return notes;
    }

    public String getScopeTaskID() {
        return scopeTaskID;
    }

    public String getScopeTaskStepId() {
        return scopeTaskStepId;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public Float getSla() {
        return sla;
    }

    public String getSpinnerString() {
        return spinnerString;
    }

    public String getStepName() {
        return stepName;
    }

    /**
     * Treats seqNum as zero-based and adds one for display: seqNum 0 with stepName "Prepare" gives
     * "1. Prepare", seqNum 2 with no name gives "3", a name with no seqNum gives ". Prepare", and
     * both null give "".
     */
    public String getTitle() {
        String title = "";
        Integer stepNumber = null;
        if (this.seqNum != null) {
            stepNumber = this.seqNum + 1;
        }
        if (stepNumber != null) {
            title = title + stepNumber;
        }
        if (this.stepName != null) {
            // The ". " separator is added whenever a name exists, even if no number came before
            // it.
            title = title + ". " + this.stepName;
        }

        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public Float getWeight() {
        return weight;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setScopeTaskID(String scopeTaskID) {
        this.scopeTaskID = scopeTaskID;
    }

    public void setScopeTaskStepId(String scopeTaskStepId) {
        this.scopeTaskStepId = scopeTaskStepId;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public void setSla(Float sla) {
        this.sla = sla;
    }

    public void setSpinnerString(String spinnerString) {

        this.spinnerString = spinnerString;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    /**
     * Returns spinnerString rather than getTitle, so anything that displays the object through
     * toString shows that string, or null if it was never set.
     */
    @Override
    public String toString() {
        return this.spinnerString;
    }
}
