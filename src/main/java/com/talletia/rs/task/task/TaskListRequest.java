package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskAssignRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * Fetches a task list, choosing among four download API endpoints by the select type of the stored
 * TaskAssignRequest. That same object is also sent as the body. No parameter map is supplied.
 */
public class TaskListRequest extends WebApiBase{
	private TaskAssignRequest taskAssignRequest;
	
	public TaskListRequest(TaskAssignRequest taskAssignRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.taskAssignRequest = taskAssignRequest;
	}

	@Override
	public RequestData getRequestData() {
		return taskAssignRequest;
	}

	@Override
	public String getUrl() {
		 // taskAssignRequest must be non-null here because getSelectType is called on it directly.
		 // Type 2 maps to TaskHistoryData, 3 to TaskSuspendedData, and -1 to
		 // MyScheduleTaskListData. Any other value, for example 0 or 1, falls through to
		 // AssignTaskData.
		 if(  taskAssignRequest.getSelectType() == 2){
			return Constants.PMTC_DOWNLOAD_API+"TaskHistoryData";
		 }else if(  taskAssignRequest.getSelectType() == 3){
			return Constants.PMTC_DOWNLOAD_API+"TaskSuspendedData";
		 }else if(  taskAssignRequest.getSelectType() == -1){
			return Constants.PMTC_DOWNLOAD_API+"MyScheduleTaskListData";
		 }else{
		 return Constants.PMTC_DOWNLOAD_API+"AssignTaskData";
		 	}
		
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
