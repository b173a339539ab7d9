/*
 * Holds one task delay record: the task, a delay type code, the new planned end date, the reason
 * text and category id, progress as a percentage string and as a completed quantity, plus creator
 * and update time. Nested DELAYTYPE supplies the int codes 0, 1 and 2 for delayType. Fields are
 * reached through getter and setter pairs.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding or renaming fields changes it and makes older serialized instances
 * unreadable.
 */
public class TaskDelayEntity implements Serializable {

    public static class DELAYTYPE {
        public final static int DELAY = 0;
        public final static int HANG_UP = 1;
        public final static int PROCESS = 2;
    }

    private String guid;
    private String taskId;
    /**
     * Integer code from DELAYTYPE; comparing it with those int constants unboxes it, which throws
     * NullPointerException when it is null.
     */
    private Integer delayType;
    private String planEndDate;
    private String delayReason;
    private String reasonCategoryId;
    private String completePct;
    /**
     * Capitalised unlike the other fields, so the constructor and setter assign it without
     * "this.". It is the completed quantity as a Double, kept apart from the percentage string
     * completePct.
     */
    private Double CompleteNumber;
    private String createUser;
    private String updateDate;

    public TaskDelayEntity() {
        super();
    }

    public TaskDelayEntity(String guid) {
        super();
        this.guid = guid;
    }

    /**
     * Arguments are stored in parameter order without conversion; completePct and completeNumber
     * are not checked against each other.
     */
    public TaskDelayEntity(String guid, String taskId, Integer delayType,
                           String planEndDate, String delayReason,
                           String reasonCategoryId, String completePct,
                           Double completeNumber, String createUser, String updateDate) {
        super();
        this.guid = guid;
        this.taskId = taskId;
        this.delayType = delayType;
        this.planEndDate = planEndDate;
        this.delayReason = delayReason;
        this.reasonCategoryId = reasonCategoryId;
        this.completePct = completePct;
        CompleteNumber = completeNumber;
        this.createUser = createUser;
        this.updateDate = updateDate;
    }

    public Double getCompleteNumber() {
        return CompleteNumber;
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

    public Integer getDelayType() {
        return delayType;
    }

    public String getGuid() {
        return guid;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public String getReasonCategoryId() {
        return reasonCategoryId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCompleteNumber(Double completeNumber) {
        CompleteNumber = completeNumber;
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

    public void setDelayType(Integer delayType) {
        this.delayType = delayType;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public void setReasonCategoryId(String reasonCategoryId) {
        this.reasonCategoryId = reasonCategoryId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
