/*
 * Combines logistics detail and scan lists in one response. Its getter names match the alias
 * getters of the two single-list responses.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class LogisticsDataDownloadResponse extends ResponseData
{
    /**
     * Each list is independent and null until set, and there is no dataList name here.
     */
    private List<LgtDnDetailEntity> lgtDnDetailList;
    private List<LgtDnScanEntity> lgtDnScanList;

    public List<LgtDnDetailEntity> getLgtDnDetailList() {
        return lgtDnDetailList;
    }

    public List<LgtDnScanEntity> getLgtDnScanList() {
        return lgtDnScanList;
    }

    public void setLgtDnDetailList(List<LgtDnDetailEntity> lgtDnDetailList) {
        this.lgtDnDetailList = lgtDnDetailList;
    }

    public void setLgtDnScanList(List<LgtDnScanEntity> lgtDnScanList) {
        this.lgtDnScanList = lgtDnScanList;
    }
}
