/*
 * Defines a body-less call to the AssignObsListData endpoint under the download API base. It
 * builds an empty RequestData, supplies no parameter map, and hands the caller's callback to
 * WebApiBase.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class AssignObsListDataRequest extends WebApiBase{

	public AssignObsListDataRequest(ApiCallback<Object> apiCallback) {
		super(apiCallback);
	}

	@Override
	public RequestData getRequestData() {
		// A new empty RequestData is built on every call, so no body state is shared between
		// calls.
		return new RequestData();
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_DOWNLOAD_API + "AssignObsListData";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
