/*
 * Sends a ReportDetailReq to Constants.PMTC_REPORT_URL plus "GetPlayerDetailToApp": the
 * constructor keeps the request and gives the callback to WebApiBase, getRequestData returns the
 * request unchanged and getParams returns null. ReportDataTask takes the same request type and
 * differs only in the endpoint name.
 */
package com.talletia.rs.task.report;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.ReportDetailReq;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class PlayerDetailTask extends WebApiBase {
    private ReportDetailReq request;

    public PlayerDetailTask(ReportDetailReq request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_REPORT_URL + "GetPlayerDetailToApp";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
