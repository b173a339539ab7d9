/*
 * Passes a TaskInfoRequest through unchanged as the request data to Constants.PMTC_TASK_API plus
 * "AppDeliverToMyTask", with no extra parameters. ReceiveTaskTask and TaskToPeopleAndTimeTask use
 * the same request type.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class DeliverTaskToMyTask extends WebApiBase {
    private TaskInfoRequest request;
    public DeliverTaskToMyTask( TaskInfoRequest request, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.request=request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "AppDeliverToMyTask";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
