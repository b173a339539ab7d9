/*
 * Sends a ReportDetailReq to Constants.PMTC_REPORT_URL plus "GetReportDataApp"; getRequestData
 * returns the stored request, the callback is handed to WebApiBase and getParams returns null.
 * Apart from the endpoint name it matches PlayerDetailTask, so one ReportDetailReq type serves
 * both calls.
 */
package com.talletia.rs.task.report;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.ReportDetailReq;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ReportDataTask extends WebApiBase {
    private ReportDetailReq request;

    public ReportDataTask(ReportDetailReq request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_REPORT_URL + "GetReportDataApp";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
