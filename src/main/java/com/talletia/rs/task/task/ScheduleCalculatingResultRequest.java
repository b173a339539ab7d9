/*
 * Sends a MyOBSRequest body to the GetScheduleCalculatingResult endpoint under the task API base.
 * It uses the same body type as the request that starts the calculation. No parameter map is
 * supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.MyOBSRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ScheduleCalculatingResultRequest extends WebApiBase{
	private MyOBSRequest  obsRequest;
	
	public ScheduleCalculatingResultRequest(MyOBSRequest  obsRequest ,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.obsRequest = obsRequest;
	}

	@Override
	public RequestData getRequestData() {
		// Returns the stored request object itself, so changes made after construction are visible
		// here.
		return obsRequest;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "GetScheduleCalculatingResult";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
