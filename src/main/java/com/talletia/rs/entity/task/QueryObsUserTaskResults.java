/*
 * Holds a list of task records and a separate int totalCount; the count is stored as given rather
 * than taken from the list size, and reads 0 until set.
 */
package com.talletia.rs.entity.task;

import java.util.List;

public class QueryObsUserTaskResults {

	private List<TaskInfoEntity> objTasks;	//指定时间（差量）内的任务列表
	private int totalCount;	//时间范围内任务的总数

	public List<TaskInfoEntity> getObjTasks() {
		return objTasks;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setObjTasks(List<TaskInfoEntity> objTasks) {
		this.objTasks = objTasks;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
