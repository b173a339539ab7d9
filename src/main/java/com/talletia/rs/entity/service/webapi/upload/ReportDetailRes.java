/*
 * Response holding one list of ReportDeatilEntity records. It is reached only through a getter and
 * setter that hand the same list reference in and out unchanged.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.ReportDeatilEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class ReportDetailRes extends ResponseData {

    private List<ReportDeatilEntity> mReportPlayerDetail;

    public List<ReportDeatilEntity> getmReportPlayerDetail() {
        return mReportPlayerDetail;
    }

    public void setmReportPlayerDetail(List<ReportDeatilEntity> mReportPlayerDetail) {
        this.mReportPlayerDetail = mReportPlayerDetail;
    }
}
