/*
 * Describes one web API call to the user-info endpoint: the constructor stores an
 * AppRegisteIssueRequest and hands the callback to WebApiBase, and the overrides return that
 * request, a URL of Constants.PMTC_USERINFO_API followed by "AppRegisteIssue", and a null
 * parameter map.
 */
package com.talletia.rs.task.me;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 提交意见与反馈任务
 */

public class AppRegisteIssue extends WebApiBase {

	private AppRegisteIssueRequest request;

	public AppRegisteIssue(AppRegisteIssueRequest request, ApiCallback<Object> callback) {
		super(callback);
		this.request = request;
	}

	@Override
	public RequestData getRequestData() {
		return request;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_USERINFO_API + "AppRegisteIssue";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	/**
	 * Request body whose only own field is stringName; everything else comes from RequestData.
	 */
	public static class AppRegisteIssueRequest extends RequestData {
		private String stringName;

		public String getStringName() {
			return stringName;
		}

		public void setStringName(String stringName) {
			this.stringName = stringName;
		}
	}

	public static class IssueContent {
		private String content;

		public String getContent() {
			return content;
		}
	}

}
