/*
 * Links one site log to one task by their ids, under its own primary key, with a boxed enable flag
 * that may be null; it is serializable and is set either through the four-argument constructor or
 * through the setters.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

/**
 * 站点日志与任务关联关系实体类
 *
 */
public class SiteLogTaskEntity implements Serializable {

	private String primaryKey;
	private String taskId;
	private String siteLogId;
	private Boolean enable;
	
	public SiteLogTaskEntity() {
		super();
	}

	public SiteLogTaskEntity(String primaryKey) {
		super();
		this.primaryKey = primaryKey;
	}

	/**
	 * Arguments are primaryKey, taskId, siteLogId and enable; taskId and siteLogId are both
	 * String, so swapping them still compiles.
	 */
	public SiteLogTaskEntity(String primaryKey, String taskId,
			String siteLogId, Boolean enable) {
		super();
		this.primaryKey = primaryKey;
		this.taskId = taskId;
		this.siteLogId = siteLogId;
		this.enable = enable;
	}
	
	

	public Boolean getEnable() {
		return enable;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public String getSiteLogId() {
		return siteLogId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setSiteLogId(String siteLogId) {
		this.siteLogId = siteLogId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
}
