/*
 * Response wrapper that extends ResponseData with a list of TaskWorkloadFromSd3Entity rows, held
 * in the capitalised field TableResult and set only by its setter.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class TaskWorkloadFromSd3Res extends ResponseData {

	private List<TaskWorkloadFromSd3Entity> TableResult;

	public List<TaskWorkloadFromSd3Entity> getTableResult() {
		return TableResult;
	}

	public void setTableResult(List<TaskWorkloadFromSd3Entity> tableResult) {
		TableResult = tableResult;
	}
	
	
}
