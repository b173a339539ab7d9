/*
 * Links a task to a template as a serializable bean. It holds the link's own id, the task and
 * template ids, a rectify count, an enable flag, a bill id and an update time. Fields are set
 * through the constructors or setters without checks, and toString shows only some of them.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskTemplateLinkEntity implements Serializable{
	
	private String taskTemplateID;	    
	private String taskId;	    
	private String templateId;	    
	/**
	 * Boxed Integer that stays null until it is set, so reading it into an int without a null
	 * check throws.
	 */
	private Integer rectifyCount;	    
	private Boolean enable;	    
	private String billId;
	private String updateDate;	    
	
	
	
	public TaskTemplateLinkEntity() {
		super();
	}
	
	public TaskTemplateLinkEntity(String taskTemplateID) {
		super();
		this.taskTemplateID = taskTemplateID;
	}
	/**
	 * Arguments map one to one onto the fields, with enable placed before billId and updateDate.
	 */
	public TaskTemplateLinkEntity(String taskTemplateID, String taskId,
			       String templateId, Integer rectifyCount,
			      Boolean enable, String billId, String updateDate) {
		super();
		this.taskTemplateID = taskTemplateID;
		this.taskId = taskId;
		this.templateId = templateId;
		this.rectifyCount = rectifyCount;
		this.enable = enable;
		this.billId = billId;
		this.updateDate = updateDate;
	}
	public String getBillId() {
		return billId;
	}
	public Boolean getEnable() {
		return enable;
	}
	public Integer getRectifyCount() {
		return rectifyCount;
	}
	public String getTaskId() {
		return taskId;
	}
	public String getTaskTemplateID() {
		return taskTemplateID;
	}
	public String getTemplateId() {
		return templateId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}
	public void setRectifyCount(Integer rectifyCount) {
		this.rectifyCount = rectifyCount;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setTaskTemplateID(String taskTemplateID) {
		this.taskTemplateID = taskTemplateID;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Prints taskTemplateID, taskId, templateId, enable and billId only, leaving out rectifyCount
	 * and updateDate. A null field appears as the text null through string concatenation.
	 */
	@Override
	public String toString() {
		return "TaskTemplateLinkEntity{" +
				"taskTemplateID='" + taskTemplateID + '\'' +
				"taskId='" + taskId + "\'"+
				"templateId" + templateId + '\'' +
				", enable='" + enable + '\'' +
				", billId='" + billId +
				'}';
	}
}
