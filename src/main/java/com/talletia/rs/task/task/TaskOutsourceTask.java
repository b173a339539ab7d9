/*
 * Sends a task outsource call to Constants.PO_FROM_PGW plus "taskOutsource", carried entirely in
 * string parameters. The token, moaUId and taskId are placed in the map from getParams, and there
 * is no request data object.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.HashMap;
import java.util.Map;

public class TaskOutsourceTask extends WebApiBase {
    private String taskId,token,moaUId;
    public TaskOutsourceTask(String taskId,String token,String moaUId, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.taskId=taskId;
        this.token=token;
        this.moaUId=moaUId;
    }

    @Override
    public RequestData getRequestData() {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PO_FROM_PGW + "taskOutsource";
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on every call, and a null argument still gives a key with a null
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("moaUId",moaUId);
        params.put("taskId",taskId);
        return params;
    }
}
