/*
 * Sends a TaskInfoRequest body to the AppOverdueOrSuspendedTask endpoint under the task API base.
 * The same body type is also used by the restore and obs-and-time requests. No parameter map is
 * supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class OverdueOrSuspendedTaskRequest extends WebApiBase{
	private TaskInfoRequest taskInfoRequest;
	
	public OverdueOrSuspendedTaskRequest(TaskInfoRequest taskInfoRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.taskInfoRequest = taskInfoRequest;
	}
	
	@Override
	public RequestData getRequestData() {
		// Returns the constructor's object by reference, not a copy.
		return taskInfoRequest;
	}
	
	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "AppOverdueOrSuspendedTask";
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
