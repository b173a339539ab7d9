/*
 * Sends a StringRequest with a project id and a site id to Constants.PMTC_SITE_API plus
 * "AppQuerySiteScopeTasks"; getRequestData returns the stored request, the callback goes to
 * WebApiBase and getParams returns null.
 */
package com.talletia.rs.task.site;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 查询站点范围内的任务
 */

public class AppQuerySiteScopeTasks extends WebApiBase {
    private StringRequest request;

    public AppQuerySiteScopeTasks(StringRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "AppQuerySiteScopeTasks";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Carries two ids, reqProjId and reqSiteId, as separate fields on top of RequestData; neither
     * is checked, so an id that is never set stays null.
     */
    public static class StringRequest extends RequestData {
        private String reqProjId, reqSiteId;

        public String getReqProjId() {
            return reqProjId;
        }

        public String getReqSiteId() {
            return reqSiteId;
        }

        public void setReqProjId(String reqProjId) {
            this.reqProjId = reqProjId;
        }

        public void setReqSiteId(String reqSiteId) {
            this.reqSiteId = reqSiteId;
        }
    }
}
