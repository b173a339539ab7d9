/*
 * Request carrying a single TaskDelivDocId string.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class DelTaskDeliverableRequest extends RequestData {

	private String TaskDelivDocId;

	public String getTaskDelivDocId() {
		return TaskDelivDocId;
	}

	/**
	 * The lower-case parameter lets the capitalised field be assigned without this.
	 */
	public void setTaskDelivDocId(String taskDelivDocId) {
		TaskDelivDocId = taskDelivDocId;
	}

}
