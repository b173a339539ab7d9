/*
 * Response wrapping a list of LgtDnDetailEntity, the same element type TaskDownloadResponse uses
 * for lgtDnDetailList.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

/**
 * dn数据返回dto
 */
public class GetDnDataResponse extends ResponseData {
    /**
     * 结果数据集合
     */
    private List<LgtDnDetailEntity> dnDetailList;

    /**
     * Returns the stored reference, which is null until set.
     */
    public List<LgtDnDetailEntity> getDnDetailList() {
        return dnDetailList;
    }

    public void setDnDetailList(List<LgtDnDetailEntity> dnDetailList) {
        this.dnDetailList = dnDetailList;
    }
}
