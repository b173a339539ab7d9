/*
 * Sends a SaveTaskWorkItemFieldReq unchanged as the request data to Constants.PMTC_TASK_API plus
 * "SaveTaskWorkItemField1123", with no extra parameters. The attachments, field values and task
 * info all travel inside that one object.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class SaveTaskWorkItemFieldTask extends WebApiBase {
    private SaveTaskWorkItemFieldReq request;
    public SaveTaskWorkItemFieldTask(SaveTaskWorkItemFieldReq request, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.request=request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "SaveTaskWorkItemField1123";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
