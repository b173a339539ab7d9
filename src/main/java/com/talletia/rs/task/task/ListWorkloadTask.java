/*
 * Sends a PoFromPgwReq unchanged as the request data to Constants.PO_FROM_PGW plus
 * "listWorkloadForApp", with no extra parameters. SaveWorkloadTask and TaskOutsourceTask use the
 * same base address.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ListWorkloadTask extends WebApiBase {
    private PoFromPgwReq request;
    public ListWorkloadTask(PoFromPgwReq request, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.request=request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PO_FROM_PGW + "listWorkloadForApp";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
