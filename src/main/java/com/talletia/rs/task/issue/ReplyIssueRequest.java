/*
 * Posts an AppReplyIssueRequest payload to the issue API's AppReplyIssue endpoint, reporting
 * through the callback handed to WebApiBase. AppCloseIssueRequest takes the same payload type, so
 * one request object type serves both replying and closing.
 */
package com.talletia.rs.task.issue;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ReplyIssueRequest extends WebApiBase {

    private AppReplyIssueRequest request;

    public ReplyIssueRequest(AppReplyIssueRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_ISSUE_API + "AppReplyIssue";
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null: the reply travels in the payload.
        return null;
    }
}
