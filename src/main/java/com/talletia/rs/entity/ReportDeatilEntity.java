/*
 * Extends ResponseData with a detail id string, which is exposed through a getter and a setter.
 */
package com.talletia.rs.entity;

import com.talletia.rs.entity.service.webapi.ResponseData;

public class ReportDeatilEntity extends ResponseData {

    private String mReportName;

    private String mReprotPlayerDetailId;

    public String getmReprotPlayerDetailId() {
        return mReprotPlayerDetailId;
    }

    public void setmReprotPlayerDetailId(String mReprotPlayerDetailId) {
        this.mReprotPlayerDetailId = mReprotPlayerDetailId;
    }

}
