/*
 * Wraps a GetPoLineRequest for the GetPRPO_PO endpoint under Constants.PMTC_PRPO_PO. The object
 * itself is handed to WebApiBase as the request data, and no separate parameter map is used.
 */
package com.talletia.rs.task.cooperation;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.GetPoLineRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class GetPrpoPoRequest extends WebApiBase {
    private GetPoLineRequest request;

    /**
     * @param request  请求参数
     * @param callback 回调
     */
    public GetPrpoPoRequest(GetPoLineRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        // Returns the same reference stored by the constructor, so changes made to that object
        // after construction are visible here.
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_PRPO_PO + "GetPRPO_PO";
    }

    @Override
    public Map<String, String> getParams() {
        // There is no query map, because all input goes through getRequestData.
        return null;
    }
}
