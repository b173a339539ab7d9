/*
 * Sends a TaskInfoRequest body to the AppRestoreTask endpoint under the task API base. The
 * constructor keeps the body and passes the callback to WebApiBase, and no parameter map is
 * supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class RestoreTaskRequest extends WebApiBase{
    private TaskInfoRequest taskInfo;

    public RestoreTaskRequest(TaskInfoRequest taskInfo, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.taskInfo = taskInfo;
    }

    @Override
    public RequestData getRequestData() {
        // Returns the stored TaskInfoRequest by reference, so a null argument yields a null body.
        return taskInfo;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "AppRestoreTask";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
