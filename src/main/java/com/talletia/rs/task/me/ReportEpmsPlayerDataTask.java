/*
 * Wraps a plain RequestData in a WebApiBase task whose URL is Constants.PMTC_DOWNLOAD_API followed
 * by "ReportEPMSPlayerData"; getRequestData returns the request unchanged, the callback goes to
 * the superclass, and getParams returns null.
 */
package com.talletia.rs.task.me;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ReportEpmsPlayerDataTask extends WebApiBase {
    private RequestData request;

    public ReportEpmsPlayerDataTask(RequestData request,ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_DOWNLOAD_API + "ReportEPMSPlayerData";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
