/*
 * Sends a TaskBeginRequest body to the AppStartTask endpoint under the task API base. Unlike most
 * requests here, its constructor raises the connection and write timeouts to 90000 on this
 * instance.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskBeginRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class StartTaskRequest extends WebApiBase{
	private TaskBeginRequest taskBeginRequest;
	
	public StartTaskRequest(TaskBeginRequest taskBeginRequest,ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.taskBeginRequest = taskBeginRequest;
		//设置公共超时
        setConnTimeout(90000);
        setWriteTimeout(90000);
	}

	@Override
	public RequestData getRequestData() {
		// Returns the stored body by reference.
		return taskBeginRequest;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "AppStartTask";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
