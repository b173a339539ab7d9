/*
 * Carries the detail of an issue as two lists: the handling steps as IssueProcessEntity records
 * and the related documents as DocumentInfoEntity records. Each list is null until its setter
 * runs.
 */
package com.talletia.rs.entity.project;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.util.List;

/**
 * QueryIssueDetail下载结果
 */
public class QueryIssueDetailResultEntity {

    private List<IssueProcessEntity> ObjIssues;
    private List<DocumentInfoEntity> objDocs;

    public List<DocumentInfoEntity> getObjDocs() {
        return objDocs;
    }

    public List<IssueProcessEntity> getObjIssues() {
        return ObjIssues;
    }

    public void setObjDocs(List<DocumentInfoEntity> objDocs) {
        this.objDocs = objDocs;
    }

    public void setObjIssues(List<IssueProcessEntity> objIssues) {
        ObjIssues = objIssues;
    }
}
