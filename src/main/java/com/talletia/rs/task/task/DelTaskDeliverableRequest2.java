/*
 * Sends a DelTaskDeliverableRequest body to the AppDelTaskDeliverable endpoint under the task API
 * base. The class carries a 2 suffix because its body type already uses the plain name. The
 * constructor keeps the body and the callback goes to WebApiBase.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.DelTaskDeliverableRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class DelTaskDeliverableRequest2 extends WebApiBase{
	private DelTaskDeliverableRequest delDeliverableRequest;
	
	public DelTaskDeliverableRequest2(
			DelTaskDeliverableRequest delDeliverableRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.delDeliverableRequest = delDeliverableRequest;
	}

	@Override
	public RequestData getRequestData() {
		// Returns the stored body object itself, so a null passed to the constructor becomes a
		// null body.
		return delDeliverableRequest;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "AppDelTaskDeliverable";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
