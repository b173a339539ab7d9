/*
 * Pairs a list of issue records with an int total count; the count is stored on its own and not
 * derived from the list's size, so the two values can differ.
 */
package com.talletia.rs.entity.project;

import java.util.List;

public class IssueInfoListEntity {
    private List<IssueInfoEntity> ObjIssues;
    private int TotalCount;

    public List<IssueInfoEntity> getObjIssues() {
        return ObjIssues;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setObjIssues(List<IssueInfoEntity> objIssues) {
        ObjIssues = objIssues;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
