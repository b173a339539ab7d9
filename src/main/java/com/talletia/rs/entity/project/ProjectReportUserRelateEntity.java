/*
 * Links one user to one report-filling item by their ids under a separate primary key, with an
 * enable flag. Values are stored as given; nothing here checks that the report or user ids exist
 * or that a pair is not duplicated.
 */
package com.talletia.rs.entity.project;

public class ProjectReportUserRelateEntity {
    private String primaryKey;//主键
    private String reportID;//填报ID
    private String userID;//用户ID
    /**
     * Named enable here, while ProjectReportEntity uses enabled, so each class's accessors must be
     * called by their own names.
     */
    private Boolean enable;//启用

    public ProjectReportUserRelateEntity() {
    }

    public ProjectReportUserRelateEntity(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public ProjectReportUserRelateEntity(String primaryKey, String reportID,
                                         String userID, Boolean enable) {
        this.primaryKey = primaryKey;
        this.reportID = reportID;
        this.userID = userID;
        this.enable = enable;
    }

    public Boolean getEnable() {
        return enable;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getReportID() {
        return reportID;
    }

    public String getUserID() {
        return userID;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
