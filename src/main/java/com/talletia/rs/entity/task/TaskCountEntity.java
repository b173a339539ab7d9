/*
 * Plain holder of a project's id, name and four task counts, all kept as public String fields.
 */
package com.talletia.rs.entity.task;

/**
 * 项目作业数量统计
 *
 */
public class TaskCountEntity {

	public String projectId;
	public String projectName;
	public String aheadtaskCount;// 提前任务数
	public String delaytaskCount;// 延迟任务数
	public String newtaskCount;// 新下发任务数
	public String updatetaskCount;// 变更任务数

}
