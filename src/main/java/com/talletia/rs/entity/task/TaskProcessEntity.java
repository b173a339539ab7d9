/*
 * A mutable progress record for a task, keyed by guid. It holds the completion percentage, planned
 * end date, delay reason, process detail, creating user and update date, all as strings with no
 * parsing or validation. The class does not implement Serializable, so writing it, or a
 * serializable object that refers to it, through Java object streams throws
 * NotSerializableException.
 */
package com.talletia.rs.entity.task;

public class TaskProcessEntity {

    private String guid;

    private String taskId;

    /**
     * Kept as text with no numeric or range check, so values like "50", "50%" or "" are stored
     * exactly as given.
     */
    private String completePct;

    /**
     * Text only; no date parsing happens here, so the format depends entirely on whoever sets it.
     */
    private String planEndDate;

    private String delayReason;

    private String processDetail;

    private String createUser;

    private String updateDate;

    public TaskProcessEntity() {
    }

    /**
     * Sets only guid; every other field stays null.
     */
    public TaskProcessEntity(String guid) {
        this.guid = guid;
    }

    public TaskProcessEntity(String guid, String taskId, String completePct, String planEndDate, String delayReason,
            String processDetail, String createUser, String updateDate) {
        this.guid = guid;
        this.taskId = taskId;
        this.completePct = completePct;
        this.planEndDate = planEndDate;
        this.delayReason = delayReason;
        this.processDetail = processDetail;
        this.createUser = createUser;
        this.updateDate = updateDate;
    }

    public String getCompletePct() {
        return completePct;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDelayReason() {
        return delayReason;
    }

    public String getGuid() {
        return guid;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public String getProcessDetail() {
        return processDetail;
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

    public void setCreateUser(String createUser) {

        this.createUser = createUser;
    }

    public void setDelayReason(String delayReason) {

        this.delayReason = delayReason;
    }

    public void setGuid(String guid) {

        this.guid = guid;
    }

    public void setPlanEndDate(String planEndDate) {

        this.planEndDate = planEndDate;
    }

    public void setProcessDetail(String processDetail) {

        this.processDetail = processDetail;
    }

    public void setTaskId(String taskId) {

        this.taskId = taskId;
    }

    public void setUpdateDate(String updateDate) {

        this.updateDate = updateDate;
    }

}
