/*
 * Holds one operation record: which user did which operation type on which project and when. It is
 * a Serializable bean with getters and setters and no other logic.
 */
package com.talletia.rs.entity.statistics;

import java.io.Serializable;

public class PVInfoEntity implements Serializable {
    private String recordId;
    private String userGuid;
    private String projId;
    /**
     * Stored as a nullable Integer, while its getter and setter use int.
     */
    private Integer operateType;
    private String operateDate;

    public PVInfoEntity() {
    }

    public PVInfoEntity(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Sets all five fields; a null operateType is accepted here but later makes getOperateType
     * throw.
     */
    public PVInfoEntity(String recordId, String userGuid, String projId,
                      Integer operateType, String operateDate) {
        this.recordId = recordId;
        this.userGuid = userGuid;
        this.projId = projId;
        this.operateType = operateType;
        this.operateDate = operateDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    /**
     * Unboxes operateType, so it throws NullPointerException when the no-argument or id-only
     * constructor was used and setOperateType was never called.
     */
    public int getOperateType() {
        return operateType;
    }

    public String getProjId() {
        return projId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
