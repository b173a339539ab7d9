/*
 * Groups an issue download into three lists: issue records, per-issue verification status entries
 * and attached document records. The lists are independent, and the class itself links no element
 * in one list to any element in another.
 */
package com.talletia.rs.entity.project;

import com.talletia.rs.entity.common.DataVerifyStatusEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.util.List;

/**
 * 问题下载返回数据实体
 */
public class QueryIssueResults {

    private List<IssueInfoEntity> ObjIssues;
    private List<DataVerifyStatusEntity> ObjDownloadIssues;
    private List<DocumentInfoEntity> ObjDocs;

    /**
     * 获取下载的附件信息
     */
    public List<DocumentInfoEntity> getObjDocs() {
        return ObjDocs;
    }

    /**
     * 获取下载问题的校验状态
     */
    public List<DataVerifyStatusEntity> getObjDownloadIssues() {
        return ObjDownloadIssues;
    }

    public List<IssueInfoEntity> getObjIssues() {
        return ObjIssues;
    }

    public void setObjDocs(List<DocumentInfoEntity> objDocs) {
        ObjDocs = objDocs;
    }

    public void setObjDownloadIssues(List<DataVerifyStatusEntity> objDownloadIssues) {
        ObjDownloadIssues = objDownloadIssues;
    }

    public void setObjIssues(List<IssueInfoEntity> objIssues) {
        ObjIssues = objIssues;
    }
}
