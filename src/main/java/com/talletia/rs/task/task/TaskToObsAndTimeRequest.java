/*
 * Sends a TaskInfoRequest body to the AppTaskToObsAndTime endpoint under the task API base. The
 * constructor keeps the body and passes the callback to WebApiBase, and no parameter map is
 * supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class TaskToObsAndTimeRequest extends WebApiBase{
	private TaskInfoRequest taskInfoRequest;
	
	public TaskToObsAndTimeRequest(TaskInfoRequest taskInfoRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.taskInfoRequest = taskInfoRequest;
	}
	
	@Override
	public RequestData getRequestData() {
		// Returns the constructor's object by reference, so a null argument gives a null body.
		return taskInfoRequest;
	}
	
	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "AppTaskToObsAndTime";
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
