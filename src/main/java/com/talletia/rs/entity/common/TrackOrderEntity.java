/*
 * Data holder for a tracking order tied to a project and a user. It stores start and end dates and
 * times, an update date, an enabled flag, a server URL, and upload bookkeeping made of an uploaded
 * flag and a last upload time. All values are strings or boxed Booleans set through the
 * constructors or setters. The class holds no logic, so checks such as start before end are left
 * to callers. Equality is reference identity.
 */
package com.talletia.rs.entity.common;

public class TrackOrderEntity {
    private String id;
    private String projID;
    private String userId;
    /**
     * Dates and times are separate strings with no parsing here. Their format is whatever the
     * writer stored, and their order is never checked.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String updateDate;
    /**
     * enabled and isUploaded are boxed, so null is a third state distinct from false. Comparing
     * with Boolean.TRUE.equals avoids a NullPointerException from unboxing.
     */
    private Boolean enabled;
    private String serverUrl;
    private Boolean isUploaded;
    /**
     * lastUploadTime is a free string set independently of isUploaded, and the class does not keep
     * the two consistent.
     */
    private String lastUploadTime;

    public TrackOrderEntity() {
    }

    public TrackOrderEntity(String id) {
        this.id = id;
    }

    /**
     * Takes all twelve fields positionally. Many of them are adjacent Strings, so swapping
     * arguments such as startDate and startTime compiles without any error.
     */
    public TrackOrderEntity(String id, String projID, String userId, String startDate, String endDate, String startTime, String endTime, String updateDate, Boolean enabled, String serverUrl, Boolean isUploaded, String lastUploadTime) {
        this.id = id;
        this.projID = projID;
        this.userId = userId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updateDate = updateDate;
        this.enabled = enabled;
        this.serverUrl = serverUrl;
        this.isUploaded = isUploaded;
        this.lastUploadTime = lastUploadTime;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsUploaded() {
        return isUploaded;
    }

    public String getLastUploadTime() {
        return lastUploadTime;
    }

    public String getProjID() {
        return projID;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUploaded(Boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setLastUploadTime(String lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
