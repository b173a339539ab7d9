/*
 * Submits a user position record for a project through the WebApiBase path. The request object is
 * returned as-is as the request data, and no params are added. getUrl joins the base URL from
 * construction with a fixed API path.
 */
package com.talletia.rs.task.common;

import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.download.UserPositionSubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ProjectLocationUpload extends WebApiBase {
    private UserPositionSubmitRequest request;
    private String baseUrl;

    public ProjectLocationUpload(UserPositionSubmitRequest request, String baseUrl, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
        this.baseUrl = baseUrl;
        // Both timeouts are set to 90 * 1000 = 90000 at construction.
        setConnTimeout(90 * 1000);
        setWriteTimeout(90 * 1000);
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return baseUrl + "/api/PMTCProject/RecordProjectLocationInfo";
    }
}
