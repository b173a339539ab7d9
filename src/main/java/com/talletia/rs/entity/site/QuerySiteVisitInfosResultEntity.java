/*
 * Pairs the site visits from a query with their documents in two public lists, reachable directly
 * or through getters and setters. Nothing here links a visit to its documents.
 */
package com.talletia.rs.entity.site;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.util.List;

public class QuerySiteVisitInfosResultEntity {
    public List<SiteVisitEntity> objSiteVisites;
    public List<DocumentInfoEntity> objSiteVisDocs;

    public QuerySiteVisitInfosResultEntity() {
        super();
    }

    /**
     * Keeps the passed lists by reference, so later changes the caller makes to them show through
     * this result; a null argument leaves that field null.
     */
    public QuerySiteVisitInfosResultEntity(List<SiteVisitEntity> objSiteVisites, List<DocumentInfoEntity> objSiteVisDocs) {
        super();
        this.objSiteVisites = objSiteVisites;
        this.objSiteVisDocs = objSiteVisDocs;
    }

    public List<DocumentInfoEntity> getObjSiteVisDocs() {
        return objSiteVisDocs;
    }

    public List<SiteVisitEntity> getObjSiteVisites() {
        return objSiteVisites;
    }

    public void setObjSiteVisDocs(List<DocumentInfoEntity> objSiteVisDocs) {
        this.objSiteVisDocs = objSiteVisDocs;
    }

    public void setObjSiteVisites(List<SiteVisitEntity> objSiteVisites) {
        this.objSiteVisites = objSiteVisites;
    }
}
