/*
 * Sends a TaskCloseRequset body to a task-close endpoint under the task API base. The constructor
 * keeps the body and passes the callback to WebApiBase, and the request adds no parameter map.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskCloseRequset;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class CloseTaskRequest extends WebApiBase{
	private TaskCloseRequset taskCloseRequest;
	
	public CloseTaskRequest(TaskCloseRequset taskCloseRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.taskCloseRequest = taskCloseRequest;
	}

	@Override
	public RequestData getRequestData() {
		// Returns the constructor's object by reference, so fields set on it after construction
		// are included in the body returned here.
		return taskCloseRequest;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "AppCloseTask3704";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
