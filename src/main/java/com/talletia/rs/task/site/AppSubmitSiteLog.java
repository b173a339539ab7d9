/*
 * Uploads a site log with its tasks and attachments: SiteLogSubmitRequest bundles the log entity,
 * a list of task entities and a list of document entities, and this WebApiBase task returns it as
 * the request data for Constants.PMTC_SITE_API plus "AppSubmitSiteLog" with a null parameter map.
 * AppSubmitSiteVisit has the same shape, with a visit entity and no task list.
 */
package com.talletia.rs.task.site;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.List;
import java.util.Map;

/**
 * 站点日志上传任务
 *
 */

public class AppSubmitSiteLog extends WebApiBase {

    private SiteLogSubmitRequest request;

    public AppSubmitSiteLog(SiteLogSubmitRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "AppSubmitSiteLog";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * The three fields are independent and start as null; the setters keep the caller's list
     * references, so edits made to those lists after setting them show up through the getters.
     */
    public static class SiteLogSubmitRequest extends RequestData {
        private List<DocumentInfoEntity> arrAttachment;
        private SiteLogEntity siteLog;
        private List<SiteLogTaskEntity> siteLogTaskList;

        public List<DocumentInfoEntity> getArrAttachment() {
            return arrAttachment;
        }

        public SiteLogEntity getSiteLog() {
            return siteLog;
        }

        public List<SiteLogTaskEntity> getSiteLogTaskList() {
            return siteLogTaskList;
        }

        public void setArrAttachment(List<DocumentInfoEntity> arrAttachment) {
            this.arrAttachment = arrAttachment;
        }

        public void setSiteLog(SiteLogEntity siteLog) {
            this.siteLog = siteLog;
        }

        public void setSiteLogTaskList(List<SiteLogTaskEntity> siteLogTaskList) {
            this.siteLogTaskList = siteLogTaskList;
        }
    }
}
