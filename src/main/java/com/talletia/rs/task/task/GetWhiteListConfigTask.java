/*
 * Requests white list configuration data from Constants.PMTC_TASK_API plus
 * "getWhiteListConfigData", keyed by an id and a type.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.WorkLoadSd3Req;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class GetWhiteListConfigTask extends WebApiBase {
    private String id,type;

    public GetWhiteListConfigTask(String id,String type, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.id=id;
        this.type=type;
    }

    @Override
    public RequestData getRequestData() {
        // A new WorkLoadSd3Req is built on every call from the two stored strings, so repeated
        // calls give separate but equal request objects.
        WorkLoadSd3Req request = new WorkLoadSd3Req();
        request.setId(id);
        request.setType(type);
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "getWhiteListConfigData";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
