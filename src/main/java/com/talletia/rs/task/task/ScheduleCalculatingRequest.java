/*
 * Sends a MyOBSRequest body to the ScheduleCalculating endpoint under the task API base. It shares
 * its body type with the request that fetches the calculation result. No parameter map is
 * supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.MyOBSRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ScheduleCalculatingRequest extends WebApiBase{
	private MyOBSRequest  obsRequest;
	
	public ScheduleCalculatingRequest(MyOBSRequest  obsRequest ,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.obsRequest = obsRequest;
	}

	@Override
	public RequestData getRequestData() {
		// Returns the constructor's object by reference, not a copy.
		return obsRequest;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "ScheduleCalculating";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
