/*
 * Uploads error logs through the WebApiBase path. The given LogUploadRequest is returned unchanged
 * as the request data, no extra params are sent, and the URL is read from a shared constant each
 * time getUrl runs.
 */
package com.talletia.rs.task.common;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.LogUploadRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/*
* 错误日志接口
*
* */
public class ErrorLogUpload extends WebApiBase {
    private LogUploadRequest request;

    public ErrorLogUpload(LogUploadRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
        // Both timeouts are raised to 90 * 1000 = 90000 when the object is built, before any
        // request is made.
        setConnTimeout(90 * 1000);
        setWriteTimeout(90 * 1000);
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMIC_ERROR_LOG_UPLOAD_API;
    }
}
