/*
 * Sends the DownloadRequest given to the constructor as the request data, to
 * Constants.PMIC_OUTPUT_REFRESH_API with "DeliverySubmitDownload" appended; the callback goes to
 * WebApiBase and getParams returns null, so no parameter map is supplied.
 */
package com.talletia.rs.task.outputrecords;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 输出记录下载文档刷新状态任务
 *
 */

public class DeliverySubmitDownloadTask extends WebApiBase {
    private DownloadRequest request;

    public DeliverySubmitDownloadTask(DownloadRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMIC_OUTPUT_REFRESH_API + "DeliverySubmitDownload";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
