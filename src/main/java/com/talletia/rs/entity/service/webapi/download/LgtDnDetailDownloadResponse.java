/*
 * Holds a list of logistics detail entities under the generic name dataList and also exposes it
 * through getLgtDnDetailList.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class LgtDnDetailDownloadResponse extends ResponseData
{
    private List<LgtDnDetailEntity> dataList;

    public List<LgtDnDetailEntity> getDataList() {
        return dataList;
    }

    /**
     * Delegates to getDataList, so both names always return the same list object.
     */
    public List<LgtDnDetailEntity> getLgtDnDetailList() {
        return getDataList();
    }

    public void setDataList(List<LgtDnDetailEntity> dataList) {
        this.dataList = dataList;
    }
}
