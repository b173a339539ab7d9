/*
 * Sends a CalculateScheduledEntity as the body of a call to the CalculateScheduled endpoint under
 * the task API base. The constructor stores the entity and passes the callback to WebApiBase, and
 * no parameter map is supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.CalculateScheduledEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class CalculateScheduledRequest extends WebApiBase{
	private CalculateScheduledEntity calculateEntity;
	
	public CalculateScheduledRequest(
			CalculateScheduledEntity calculateEntity,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.calculateEntity = calculateEntity;
	}

	@Override
	public RequestData getRequestData() {
		// Returns the entity held by reference; a null entity passed to the constructor comes back
		// here as a null body.
		return calculateEntity;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "CalculateScheduled";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
