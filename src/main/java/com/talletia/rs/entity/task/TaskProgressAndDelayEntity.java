/*
 * A mutable record that combines progress and delay data for a task, keyed by delayGuid. It holds
 * an Integer delayType code, the completion percentage, planned end date, delay reason, progress
 * report and update date. Every field other than delayType is a string stored without validation.
 * The class does not implement Serializable, so Java object streams reject it, including when it
 * is reached from a serializable parent object.
 */
package com.talletia.rs.entity.task;

public class TaskProgressAndDelayEntity {

    private String delayGuid;

    private String taskId;

    /**
     * Boxed Integer with no constants defined in this class; it is null until set, and unboxing it
     * then throws NullPointerException.
     */
    private Integer delayType;

    /**
     * Percentage kept as text, with no numeric parsing or range check.
     */
    private String completePct;

    private String planEndDate;

    private String delayReason;

    private String processReport;

    private String updateDate;

    public TaskProgressAndDelayEntity() {
    }

    /**
     * Sets only delayGuid; every other field stays null.
     */
    public TaskProgressAndDelayEntity(String delayGuid) {
        this.delayGuid = delayGuid;
    }

    public TaskProgressAndDelayEntity(String delayGuid, String taskId, Integer delayType, String completePct,
            String planEndDate, String delayReason, String processReport, String updateDate) {
        this.delayGuid = delayGuid;
        this.taskId = taskId;
        this.delayType = delayType;
        this.completePct = completePct;
        this.planEndDate = planEndDate;
        this.delayReason = delayReason;
        this.processReport = processReport;
        this.updateDate = updateDate;
    }

    public String getCompletePct() {
        return completePct;
    }

    public String getDelayGuid() {
        return delayGuid;
    }

    public String getDelayReason() {
        return delayReason;
    }

    public Integer getDelayType() {
        return delayType;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public String getProcessReport() {
        return processReport;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCompletePct(String completePct) {

        this.completePct = completePct;
    }

    public void setDelayGuid(String delayGuid) {

        this.delayGuid = delayGuid;
    }

    public void setDelayReason(String delayReason) {

        this.delayReason = delayReason;
    }

    public void setDelayType(Integer delayType) {

        this.delayType = delayType;
    }

    public void setPlanEndDate(String planEndDate) {

        this.planEndDate = planEndDate;
    }

    public void setProcessReport(String processReport) {

        this.processReport = processReport;
    }

    public void setTaskId(String taskId) {

        this.taskId = taskId;
    }

    public void setUpdateDate(String updateDate) {

        this.updateDate = updateDate;
    }

}
