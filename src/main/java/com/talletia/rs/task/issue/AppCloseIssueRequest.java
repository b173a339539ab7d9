/*
 * Posts an AppReplyIssueRequest payload to the issue API's AppCloseIssue endpoint and reports
 * through the callback given to WebApiBase. Closing reuses the reply payload type, so a close
 * request is built from the same kind of object as a reply and differs from ReplyIssueRequest only
 * by endpoint name.
 */
package com.talletia.rs.task.issue;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class AppCloseIssueRequest extends WebApiBase {

    private AppReplyIssueRequest request;

    public AppCloseIssueRequest(AppReplyIssueRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_ISSUE_API + "AppCloseIssue";
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null: the payload alone carries the request.
        return null;
    }
}
