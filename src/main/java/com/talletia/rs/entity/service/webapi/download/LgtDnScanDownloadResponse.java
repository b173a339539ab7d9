/*
 * Holds one dataList field of scan entities, with an extra getter under a name specific to the
 * type.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class LgtDnScanDownloadResponse extends ResponseData
{
    private List<LgtDnScanEntity> dataList;

    public List<LgtDnScanEntity> getDataList() {
        return dataList;
    }

    /**
     * Returns exactly what getDataList returns, because there is no separate field.
     */
    public List<LgtDnScanEntity> getLgtDnScanList() {
        return getDataList();
    }

    public void setDataList(List<LgtDnScanEntity> dataList) {
        this.dataList = dataList;
    }
}
