/*
 * Asks the site API to delete a site log: a DeleteSiteLogRequest, whose only own field is the log
 * id string, becomes the request data for Constants.PMTC_SITE_API plus "AppDeleteSiteLog", with
 * the callback passed to WebApiBase and a null parameter map.
 */
package com.talletia.rs.task.site;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 删除日志任务
 *
 */

public class AppDeleteSiteLog extends WebApiBase {

    private DeleteSiteLogRequest request;

    public AppDeleteSiteLog(DeleteSiteLogRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "AppDeleteSiteLog";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * strSiteLogID is not checked here; a null or empty id is passed on as it is.
     */
    public static class DeleteSiteLogRequest extends RequestData {
        private String strSiteLogID;

        public String getStrSiteLogID() {
            return strSiteLogID;
        }

        public void setStrSiteLogID(String strSiteLogID) {
            this.strSiteLogID = strSiteLogID;
        }
    }
}
