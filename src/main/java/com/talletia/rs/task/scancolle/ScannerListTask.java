/*
 * Sends a DownloadRequest as the request data to Constants.PMIC_SITECOLLE_LIST_API, with no path
 * suffix, passing the callback to WebApiBase and returning null from getParams. The request type
 * is the same one DeliverySubmitDownloadTask uses.
 */
package com.talletia.rs.task.scancolle;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 现场条形码主页下载数据
 */

public class ScannerListTask extends WebApiBase {
    private DownloadRequest request;

    public ScannerListTask(DownloadRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMIC_SITECOLLE_LIST_API;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
