/*
 * Groups the three lists a site-log query returns: the logs, their tasks and their documents.
 * Nothing here links a task or a document to a log; the lists are held side by side. The fields
 * are public, so callers can read or replace them directly as well as through the getters and
 * setters.
 */
package com.talletia.rs.entity.site;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.util.List;

/**
 * 查询日志的返回结果实体
 */
public class QuerySiteLogsResultEntity {
    public List<SiteLogEntity> objSiteLogs;
    public List<SiteLogTaskEntity> objLogTasks;
    public List<DocumentInfoEntity> objSiteLogDocs;

    public QuerySiteLogsResultEntity() {
        super();
    }

    /**
     * Stores the given list references as they are, so a null argument leaves that field null and
     * later changes by the caller show through.
     */
    public QuerySiteLogsResultEntity(List<SiteLogEntity> objSiteLogs, List<SiteLogTaskEntity> objLogTasks,
            List<DocumentInfoEntity> objSiteLogDocs) {
        super();
        this.objSiteLogs = objSiteLogs;
        this.objLogTasks = objLogTasks;
        this.objSiteLogDocs = objSiteLogDocs;
    }

    public List<SiteLogTaskEntity> getObjLogTasks() {
        return objLogTasks;
    }

    public List<DocumentInfoEntity> getObjSiteLogDocs() {
        return objSiteLogDocs;
    }

    public List<SiteLogEntity> getObjSiteLogs() {
        return objSiteLogs;
    }

    public void setObjLogTasks(List<SiteLogTaskEntity> objLogTasks) {
        this.objLogTasks = objLogTasks;
    }

    public void setObjSiteLogDocs(List<DocumentInfoEntity> objSiteLogDocs) {
        this.objSiteLogDocs = objSiteLogDocs;
    }

    public void setObjSiteLogs(List<SiteLogEntity> objSiteLogs) {
        this.objSiteLogs = objSiteLogs;
    }
}
