/*
 * Passes a TaskInfoRequest through unchanged as the request data to Constants.PMTC_TASK_API plus
 * "AppTaskToPeopleAndTime", adding no parameters. DeliverTaskToMyTask and ReceiveTaskTask send the
 * same request type to other paths.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class TaskToPeopleAndTimeTask extends WebApiBase {
    private TaskInfoRequest request;

    public TaskToPeopleAndTimeTask(TaskInfoRequest request, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.request=request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "AppTaskToPeopleAndTime";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
