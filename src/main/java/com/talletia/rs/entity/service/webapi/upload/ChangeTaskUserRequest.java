/*
 * Request naming a task by taskId together with a changeUserGuid value. Both are plain strings
 * stored without checks.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class ChangeTaskUserRequest extends RequestData {

	private String taskId;
	/**
	 * Null until set.
	 */
	private String changeUserGuid;

	public String getChangeUserGuid() {
		return changeUserGuid;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setChangeUserGuid(String changeUserGuid) {
		this.changeUserGuid = changeUserGuid;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

}
