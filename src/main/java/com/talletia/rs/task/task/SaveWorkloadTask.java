/*
 * Saves workload by passing a SavePoToPgwReq unchanged as the request data to
 * Constants.PO_FROM_PGW plus "saveWorkload", the same base address ListWorkloadTask reads from. No
 * extra parameters are added.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.SavePoToPgwReq;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class SaveWorkloadTask extends WebApiBase {
    private SavePoToPgwReq request;
    public SaveWorkloadTask(SavePoToPgwReq request, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.request=request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PO_FROM_PGW + "saveWorkload";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
