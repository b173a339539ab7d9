/*
 * Wraps a list of report-filling items; the list is null until set, and the getter returns the
 * same reference that was set.
 */
package com.talletia.rs.entity.project;

import java.util.List;

/**
 *填报返回结果
 */
public class QueryProjectReportsResult {
    private List<ProjectReportEntity> objProjectReport;

    public List<ProjectReportEntity> getObjProjectReport() {
        return objProjectReport;
    }

    public void setObjProjectReport(List<ProjectReportEntity> objProjectReport) {
        this.objProjectReport = objProjectReport;
    }
}
