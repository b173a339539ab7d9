/*
 * Bundles a site query's results: the site records and a separate list of DataVerifyEntity items
 * for download sites. Both lists are public and held by reference. Nothing here cross-checks them,
 * so their sizes and order need not match.
 */
package com.talletia.rs.entity.site;

import com.talletia.rs.entity.common.DataVerifyEntity;

import java.util.List;

public class QuerySitesResultEntity {
    public List<SiteInfoEntity> objSites;
    public List<DataVerifyEntity> objDownloadSites;

    public QuerySitesResultEntity() {
        super();
    }

    public QuerySitesResultEntity(List<SiteInfoEntity> objSites, List<DataVerifyEntity> objDownloadSites) {
        super();
        this.objSites = objSites;
        this.objDownloadSites = objDownloadSites;
    }

    public List<DataVerifyEntity> getObjDownloadSites() {
        return objDownloadSites;
    }

    public List<SiteInfoEntity> getObjSites() {
        return objSites;
    }

    public void setObjDownloadSites(List<DataVerifyEntity> objDownloadSites) {
        this.objDownloadSites = objDownloadSites;
    }

    public void setObjSites(List<SiteInfoEntity> objSites) {
        this.objSites = objSites;
    }
}
