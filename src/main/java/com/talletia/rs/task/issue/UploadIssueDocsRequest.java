/*
 * Posts an AppUploadIssueDocsRequest payload to the issue API's AppUploadIssueDocs endpoint. The
 * callback is handed to WebApiBase, and the overrides return the stored payload, the full URL and
 * no extra parameter map.
 */
package com.talletia.rs.task.issue;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.AppUploadIssueDocsRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class UploadIssueDocsRequest extends WebApiBase {

    private AppUploadIssueDocsRequest request;

    public UploadIssueDocsRequest(AppUploadIssueDocsRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_ISSUE_API + "AppUploadIssueDocs";
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null: the documents travel inside the payload.
        return null;
    }
}
