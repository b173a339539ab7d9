/*
 * Sends a site information update: SiteSubmitRequest wraps one SiteInfoEntity, which this
 * WebApiBase task returns as the request data for Constants.PMTC_SITE_API plus
 * "AppUpdateSiteInfo", with the callback passed to the superclass and a null parameter map.
 */
package com.talletia.rs.task.site;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 站点信息更新任务
 *
 */

public class AppUpdateSiteInfo extends WebApiBase {

	private SiteSubmitRequest request;

	public AppUpdateSiteInfo(SiteSubmitRequest request, ApiCallback<Object> callback) {
		super(callback);
		this.request = request;
	}

	@Override
	public RequestData getRequestData() {
		return request;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_SITE_API + "AppUpdateSiteInfo";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	/**
	 * Its only own field is siteInfo, which stays null until setSiteInfo is called.
	 */
	public static class SiteSubmitRequest extends RequestData {
		private SiteInfoEntity siteInfo;

		public SiteInfoEntity getSiteInfo() {
			return siteInfo;
		}

		public void setSiteInfo(SiteInfoEntity siteInfo) {
			this.siteInfo = siteInfo;
		}
	}
}
