/*
 * Passes a TaskInfoRequest through unchanged as the request data to Constants.PMTC_TASK_API plus
 * "AppTaskReceive3704", with no extra parameters.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ReceiveTaskTask extends WebApiBase{

	private TaskInfoRequest request;
	
	public ReceiveTaskTask(TaskInfoRequest request,ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.request=request;
	}

	@Override
	public RequestData getRequestData() {
		return request;
	}

	@Override
	public String getUrl() {
		// The path string has to be kept exactly as written, trailing digits included.
		return Constants.PMTC_TASK_API + "AppTaskReceive3704";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
