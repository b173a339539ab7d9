/*
 * Holds one delay reason category record: category id, project id, scope task id, category text,
 * notes, sequence number, update time and an enable flag, with getter and setter pairs. toString
 * returns the category text alone.
 */
package com.talletia.rs.entity.task;

/**
 * Unlike the task and delay entities in this package, it does not implement Serializable, so Java
 * serialization of an object graph containing it fails.
 */
public class TaskDelayReasonEntity {
    private String reasonCategoryID;
    private String projID;
    private String scopeTaskId;
    private String category;
    private String notes;
    /**
     * seqNum and enableFlag are wrapper types and may be null; unboxing either in arithmetic or a
     * condition throws NullPointerException.
     */
    private Integer seqNum;
    private String updateDate;
    private Boolean enableFlag;

    public TaskDelayReasonEntity() {
        super();
    }

    public TaskDelayReasonEntity(String reasonCategoryID) {
        super();
        this.reasonCategoryID = reasonCategoryID;
    }

    /**
     * Stores all eight values as given; no id, sequence or flag default is applied.
     */
    public TaskDelayReasonEntity(String reasonCategoryID, String projID,
                                 String scopeTaskId, String category, String notes,
                                 Integer seqNum, String updateDate, Boolean enableFlag) {
        super();
        this.reasonCategoryID = reasonCategoryID;
        this.projID = projID;
        this.scopeTaskId = scopeTaskId;
        this.category = category;
        this.notes = notes;
        this.seqNum = seqNum;
        this.updateDate = updateDate;
        this.enableFlag = enableFlag;
    }

    public String getCategory() {
        return category;
    }

    public Boolean getEnableFlag() {
        return enableFlag;
    }

    public String getNotes() {
        return notes;
    }

    public String getProjID() {
        return projID;
    }

    public String getReasonCategoryID() {
        return reasonCategoryID;
    }

    public String getScopeTaskId() {
        return scopeTaskId;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEnableFlag(Boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setReasonCategoryID(String reasonCategoryID) {
        this.reasonCategoryID = reasonCategoryID;
    }

    public void setScopeTaskId(String scopeTaskId) {
        this.scopeTaskId = scopeTaskId;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * @return 延迟原因类别
     */
    @Override
    public String toString() {
        // Returns the category text unchanged, so an unset category gives null rather than a
        // placeholder string.
        return this.category;
    }

}
