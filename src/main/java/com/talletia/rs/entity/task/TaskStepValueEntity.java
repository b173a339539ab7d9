/*
 * Holds the state of one step within a task as a plain serializable bean. It carries an id, a
 * scoped step id, the owning task id, an integer completion value, start, complete and update
 * times kept as strings, notes and an enabled flag. Callers fill it through the full constructor
 * or the setters, and no field is checked or defaulted, so anything left unset stays null. The
 * public constants name five step states as the integers 0 to 4.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskStepValueEntity implements Serializable{

	/**
	 * The step-state codes run from 0 to 4 with no gaps. A new state needs an unused integer,
	 * because nothing here checks the values written to complete.
	 */
	public static final int TASKSTEPSTATE_UNSTART = 0;
	public static final int TASKSTEPSTATE_FINISHED = 1;
	public static final int TASKSTEPSTATE_DELAY = 2;
	public static final int TASKSTEPSTATE_RUNNING = 3;
	public static final int TASKSTEPSTATE_HANDSTOP = 4;
	

	
	private String taskStepId;          
	private String scopeTaskStepID;     
	private String taskID; 	    
	/**
	 * Boxed Integer, so null means no state has been set, which differs from 0, the unstarted
	 * code.
	 */
	private Integer complete;	    
	/**
	 * Times are kept as plain strings that this class never parses or formats, so their layout is
	 * whatever the caller stored.
	 */
	private String completeTime;	    
	private String startTime;	    
	private String updateDate;	    
	private String notes;	    
	private Boolean enabled;	
	
	
	public TaskStepValueEntity() {
		super();
	}
	

	/**
	 * Sets only taskStepId and leaves every other field null, which gives a key-only instance.
	 */
	public TaskStepValueEntity(String taskStepId) {
		super();
		this.taskStepId = taskStepId;
	}
	/**
	 * Each argument is assigned to the field of the same name with no checks, and nulls are stored
	 * as given.
	 */
	public TaskStepValueEntity(String taskStepId, String scopeTaskStepID,
			String taskID, Integer complete, String completeTime,
			String startTime, String updateDate, String notes, Boolean enabled) {
		super();
		this.taskStepId = taskStepId;
		this.scopeTaskStepID = scopeTaskStepID;
		this.taskID = taskID;
		this.complete = complete;
		this.completeTime = completeTime;
		this.startTime = startTime;
		this.updateDate = updateDate;
		this.notes = notes;
		this.enabled = enabled;
	}
	
	
	public Integer getComplete() {
		return complete;
	}
	public String getCompleteTime() {
		return completeTime;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public String getNotes() {
		return notes;
	}
	public String getScopeTaskStepID() {
		return scopeTaskStepID;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getTaskID() {
		return taskID;
	}
	public String getTaskStepId() {
		return taskStepId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setComplete(Integer complete) {
		this.complete = complete;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setScopeTaskStepID(String scopeTaskStepID) {
		this.scopeTaskStepID = scopeTaskStepID;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public void setTaskStepId(String taskStepId) {
		this.taskStepId = taskStepId;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	

}
