/*
 * Holds one report-filling item: id, name, the id of its parent node, an enabled flag and an
 * update time. Items can form a tree through preportID, which refers to another item's id. The
 * class only stores that link and does no lookup or cycle check. QueryProjectReportsResult carries
 * a list of these items.
 */
package com.talletia.rs.entity.project;

public class ProjectReportEntity {
    private String id;//ID
    private String reportName;//填报名称
    private String preportID;//父节点
    /**
     * Boxed, so it can be null when unset.
     */
    private Boolean enabled;//启用
    private String updateDate;//更新时间

    public ProjectReportEntity() {
    }

    public ProjectReportEntity(String id) {
        this.id = id;
    }

    public ProjectReportEntity(String id, String reportName, String preportID, Boolean enabled, String updateDate) {
        this.id = id;
        this.reportName = reportName;
        this.preportID = preportID;
        this.enabled = enabled;
        this.updateDate = updateDate;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getId() {
        return id;
    }

    public String getPreportID() {
        return preportID;
    }

    public String getReportName() {
        return reportName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPreportID(String preportID) {
        this.preportID = preportID;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
