/*
 * Sends any caller-supplied RequestData to the ReceiveTaskData endpoint under the download API
 * base. It accepts the general RequestData type rather than a specific subclass, and no parameter
 * map is supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ReceiveTaskDataRequest extends WebApiBase{
	private RequestData requestData;
	
	public ReceiveTaskDataRequest(RequestData requestData,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.requestData = requestData;
	}

	@Override
	public RequestData getRequestData() {
		// Returns exactly what the constructor received, by reference and unchanged.
		return requestData;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_DOWNLOAD_API + "ReceiveTaskData";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
