/*
 * Describes one account tied to a task: its ID and name, the project, site and task it belongs to,
 * a scope-related ID, an enable flag, an update date and a type flag. Objects are built empty,
 * from the account ID alone, or with every field except accountTypeFlag. That field is declared
 * after the accessors and can be set only through its own setter.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * 维护账户
 */
public class TaskAccountEntity implements Serializable {

	private String taskAccountId;
	private String taskAccountName;
	private String projId;
	private String siteId;
	private String scopetaskAccountId;	// 范围名称
	private String taskId;
	/**
	 * enableFlag is a boxed Boolean and stays null until set, so unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean enableFlag;
	private String updateDate;

	public TaskAccountEntity() {
	}

	public TaskAccountEntity(String taskAccountId) {
		this.taskAccountId = taskAccountId;
	}

	/**
	 * Takes eight arguments in field order; several adjacent String parameters mean a swapped pair
	 * compiles without error, and accountTypeFlag stays null afterwards.
	 */
	public TaskAccountEntity(String taskAccountId, String taskAccountName, String projId, String siteId,
			String scopetaskAccountId, String taskId, Boolean enableFlag, String updateDate) {
		this.taskAccountId = taskAccountId;
		this.taskAccountName = taskAccountName;
		this.projId = projId;
		this.siteId = siteId;
		this.scopetaskAccountId = scopetaskAccountId;
		this.taskId = taskId;
		this.enableFlag = enableFlag;
		this.updateDate = updateDate;
	}

	public Boolean getEnableFlag() {
		return enableFlag;
	}
	public String getProjId() {
		return projId;
	}
	public String getScopetaskAccountId() {
		return scopetaskAccountId;
	}
	public String getSiteId() {
		return siteId;
	}
	public String getTaskAccountId() {
		return taskAccountId;
	}
	public String getTaskAccountName() {
		return taskAccountName;
	}
	public String getTaskId() {
		return taskId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setEnableFlag(Boolean enableFlag) {
		this.enableFlag = enableFlag;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public void setScopetaskAccountId(String scopetaskAccountId) {
		this.scopetaskAccountId = scopetaskAccountId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public void setTaskAccountId(String taskAccountId) {
		this.taskAccountId = taskAccountId;
	}
	public void setTaskAccountName(String taskAccountName) {
		this.taskAccountName = taskAccountName;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

    /**
     * Declared apart from the other fields and left out of every constructor, so it is null unless
     * setAccountTypeFlag is called.
     */
    private String accountTypeFlag;

    public String getAccountTypeFlag() {
        return accountTypeFlag;
    }

    public void setAccountTypeFlag(String accountTypeFlag) {
        this.accountTypeFlag = accountTypeFlag;
    }
}
