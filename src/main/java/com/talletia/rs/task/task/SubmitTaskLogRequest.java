/*
 * Sends a TaskLogSubmitRequest body to the AppSubmitTaskLog endpoint under the task API base. The
 * constructor stores the body and passes the callback to WebApiBase, and no parameter map is
 * supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskLogSubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class SubmitTaskLogRequest extends WebApiBase{
	private TaskLogSubmitRequest taskLogRequest;
	
	public SubmitTaskLogRequest(TaskLogSubmitRequest taskLogRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.taskLogRequest = taskLogRequest;
	}

	@Override
	public RequestData getRequestData() {
		// Returns the constructor's object by reference, not a copy.
		return taskLogRequest;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "AppSubmitTaskLog";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
