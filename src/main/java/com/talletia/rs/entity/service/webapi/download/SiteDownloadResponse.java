/*
 * Bundles a site download: site info, disabled-site entries, site logs and log tasks, site visits,
 * barcodes, and three separate document-info lists for sites, visits and logs. Each list is an
 * independent field on top of ResponseData with a plain getter and setter, stored and returned by
 * reference and null until set. Because three lists share DocumentInfoEntity, only the field a
 * list is set into tells which owner its documents belong to.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;

import java.util.List;

public class SiteDownloadResponse extends ResponseData {
    private List<SiteInfoEntity> siteInfoList;
    /**
     * siteDocumentList, siteVisitDocList and siteLogDocList all have the same element type, so the
     * compiler will not catch a list passed to the wrong setter.
     */
    private List<DocumentInfoEntity> siteDocumentList;
    /**
     * Uses DisabledEntity, the guid, status and user-guid shape shared with the issue response.
     */
    private List<DisabledEntity> disabledSiteList;
    private List<SiteLogEntity> siteLogList;
    private List<SiteLogTaskEntity> siteLogTaskList;
    private List<SiteVisitEntity> siteVisitList;
    private List<DocumentInfoEntity> siteVisitDocList;
    private List<BarcodeEntity> siteBarcodeList;
    private List<DocumentInfoEntity> siteLogDocList;

    public List<DisabledEntity> getDisabledSiteList() {
        return disabledSiteList;
    }

    public List<BarcodeEntity> getSiteBarcodeList() {
        return siteBarcodeList;
    }

    public List<DocumentInfoEntity> getSiteDocumentList() {
        return siteDocumentList;
    }

    public List<SiteInfoEntity> getSiteInfoList() {
        return siteInfoList;
    }

    public List<DocumentInfoEntity> getSiteLogDocList() {
        return siteLogDocList;
    }

    public List<SiteLogEntity> getSiteLogList() {
        return siteLogList;
    }

    public List<SiteLogTaskEntity> getSiteLogTaskList() {
        return siteLogTaskList;
    }

    public List<DocumentInfoEntity> getSiteVisitDocList() {
        return siteVisitDocList;
    }

    public List<SiteVisitEntity> getSiteVisitList() {
        return siteVisitList;
    }

    public void setDisabledSiteList(List<DisabledEntity> disabledSiteList) {
        this.disabledSiteList = disabledSiteList;
    }

    public void setSiteBarcodeList(List<BarcodeEntity> siteBarcodeList) {
        this.siteBarcodeList = siteBarcodeList;
    }

    public void setSiteDocumentList(List<DocumentInfoEntity> siteDocumentList) {
        this.siteDocumentList = siteDocumentList;
    }

    public void setSiteInfoList(List<SiteInfoEntity> siteInfoList) {
        this.siteInfoList = siteInfoList;
    }

    /**
     * Each setter changes only its own field, so setting siteLogDocList leaves siteLogList and
     * siteDocumentList as they were.
     */
    public void setSiteLogDocList(List<DocumentInfoEntity> siteLogDocList) {
        this.siteLogDocList = siteLogDocList;
    }

    public void setSiteLogList(List<SiteLogEntity> siteLogList) {
        this.siteLogList = siteLogList;
    }

    public void setSiteLogTaskList(List<SiteLogTaskEntity> siteLogTaskList) {
        this.siteLogTaskList = siteLogTaskList;
    }

    public void setSiteVisitDocList(List<DocumentInfoEntity> siteVisitDocList) {
        this.siteVisitDocList = siteVisitDocList;
    }

    public void setSiteVisitList(List<SiteVisitEntity> siteVisitList) {
        this.siteVisitList = siteVisitList;
    }
}
