/*
 * Requests the schedule list: the ScheduleListEntity given at construction is itself returned as
 * the request data, so it must be a RequestData subtype. The URL is Constants.PMTC_TASK_API plus
 * "ScheduleList".
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.ScheduleListEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class ScheduleListTask extends WebApiBase{

	private ScheduleListEntity request;
	public ScheduleListTask(ScheduleListEntity request, ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.request=request;
	}

	@Override
	public RequestData getRequestData() {
		return request;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "ScheduleList";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
