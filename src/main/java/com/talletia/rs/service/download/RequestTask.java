/*
 * Binds a request and a URL to WebApiBase so that DownloadTask.execute can send it with postJson.
 * The same value, 300000, is set for the read, connect and write timeouts, and getParams returns
 * null.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

class RequestTask extends WebApiBase {
	private RequestData request;
	private String url;
	
	public RequestTask(RequestData request, String url, ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.request = request;
		this.url = url;
		setReadTimeout(300000);
		setConnTimeout(300000);
		setWriteTimeout(300000);
	}

	@Override
	public RequestData getRequestData() {
		return request;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
