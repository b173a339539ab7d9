/*
 * Posts an AppRegisteIssueRequest payload to the issue API's AppRegisteIssue endpoint. The
 * callback goes to WebApiBase, and the overrides return the stored payload, the full URL and no
 * parameter map of their own.
 */
package com.talletia.rs.task.issue;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.AppRegisteIssueRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class RegisterIssueRequest extends WebApiBase {

    private AppRegisteIssueRequest request;

    public RegisterIssueRequest(AppRegisteIssueRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        // The endpoint name is spelled the same way as the payload type and is sent exactly as
        // written.
        return Constants.PMTC_ISSUE_API + "AppRegisteIssue";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
