/*
 * Result of a query for the user's tasks, holding a list of task records and a list of
 * verify-status entries for tasks to download. Both lists stay null until their setters run, so
 * callers should check before iterating.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.common.DataVerifyStatusEntity;

import java.util.List;

/**
 * 查询我的任务返回结果实体类
 */
public class QueryMyTaskResults {

	private List<TaskInfoEntity> objTasks;	//指定时间（差量）内的任务列表
	private List<DataVerifyStatusEntity> objDowloadTasks;	//时间范围内该用户需要下载的taskId列表

	public List<DataVerifyStatusEntity> getObjDowloadTasks() {
		return objDowloadTasks;
	}
	public List<TaskInfoEntity> getObjTasks() {
		return objTasks;
	}
	public void setObjDowloadTasks(List<DataVerifyStatusEntity> objDowloadTasks) {
		this.objDowloadTasks = objDowloadTasks;
	}
	public void setObjTasks(List<TaskInfoEntity> objTasks) {
		this.objTasks = objTasks;
	}
}
