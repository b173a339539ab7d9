/*
 * Binds a GetDnDataRequest payload and a result callback to the task API's GetDnDataByBarcode
 * endpoint. WebApiBase receives the callback, and the three overrides hand back the stored
 * payload, the full URL and no parameter map of this class's own.
 */
package com.talletia.rs.task.delivery;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.GetDnDataRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class DnBarcodeRequest extends WebApiBase {

    private GetDnDataRequest request;

    public DnBarcodeRequest(GetDnDataRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        // The endpoint name is joined straight onto PMTC_TASK_API with no separator added, so that
        // constant has to carry its own trailing path separator.
        return Constants.PMTC_TASK_API + "GetDnDataByBarcode";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
