/*
 * Holds a task assignment as three strings (start date, user GUID and task ID) with plain
 * accessors and no validation.
 */
package com.talletia.rs.entity.task;

public class AssignTaskEntity {
	

	/**
	 * 任务指派实施人
	 */
	
	private String ActStartDate;
	private String ObsUserGuid;
	private String TaskId;


	/**
	 * 获取变量数据
	 */
	public String getActStartDate() {
		return ActStartDate;
	}

	public String getObsUserGuid() {
		return ObsUserGuid;
	}

	public String getTaskId() {
		return TaskId;
	}
	
	/**
	 * 设定变量的数据
	 */
	public void setActStartDate(String ActStartDate) {
		// The parameter shadows the field, so this. is needed; without it the assignment would
		// change only the parameter.
		this.ActStartDate = ActStartDate;
	}

	public void setObsUserGuid(String ObsUserGuid) {
		this.ObsUserGuid = ObsUserGuid;
	}

	public void setTaskId(String TaskId) {
		this.TaskId = TaskId;
	}
	}
