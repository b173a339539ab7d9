/*
 * Submits a site visit and its attachments: SiteVisitSubmitRequest holds a SiteVisitEntity and a
 * list of DocumentInfoEntity, and is returned from getRequestData for Constants.PMTC_SITE_API plus
 * "AppSubmitSiteVisit", while the callback goes to WebApiBase and getParams returns null.
 */
package com.talletia.rs.task.site;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.List;
import java.util.Map;

/**
 * 站点访问提交任务
 *
 */

public class AppSubmitSiteVisit extends WebApiBase {

	private SiteVisitSubmitRequest request;

	public AppSubmitSiteVisit(SiteVisitSubmitRequest request, ApiCallback<Object> callback) {
		super(callback);
		this.request = request;
	}

	@Override
	public RequestData getRequestData() {
		return request;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_SITE_API + "AppSubmitSiteVisit";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	/**
	 * arrAttachment and siteVisit start as null and are set independently, so nothing here
	 * requires an attachment list; the list reference is stored as given.
	 */
	public static class SiteVisitSubmitRequest extends RequestData {
		private List<DocumentInfoEntity> arrAttachment;
		private SiteVisitEntity siteVisit;

		public List<DocumentInfoEntity> getArrAttachment() {
			return arrAttachment;
		}

		public SiteVisitEntity getSiteVisit() {
			return siteVisit;
		}

		public void setArrAttachment(List<DocumentInfoEntity> arrAttachment) {
			this.arrAttachment = arrAttachment;
		}

		public void setSiteVisit(SiteVisitEntity siteVisit) {
			this.siteVisit = siteVisit;
		}
	}
}
