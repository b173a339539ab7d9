/*
 * Posts a DownloadRequest payload to the notice API's ProjectNotice endpoint. The callback goes to
 * WebApiBase, and the overrides return the stored payload, the full URL and no parameter map of
 * this class's own.
 */
package com.talletia.rs.task.notice;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ProjectNoticeRequest extends WebApiBase {

    private DownloadRequest request;

    public ProjectNoticeRequest(DownloadRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        // APP_NOTICE_API is the base here rather than any of the PMTC API constants.
        return Constants.APP_NOTICE_API + "ProjectNotice";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
