/*
 * Serializable record of one audit on a form. It holds project, site, user, form, template and
 * task IDs, an audit type code, an audit memo, an enable flag and a creation date. All fields are
 * public and also have getters and setters. No constructor is declared, so every field starts
 * unset.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public  class QualityFormEntityChangeTemp implements Serializable {
	 public   String guid;	  
	 public   String projId;//项目ID
	 public   String siteId;//站点ID
	 public   String userId;//EST全网唯一用户号	
	 public   String formId;//表单id
	 public   String templateId;//模版ID
	 public   String taskId;		  
	 /**
	  * auditType is a primitive int, so a record whose setAuditType was never called reads as 0
	  * and cannot be told apart from one that stored type 0.
	  */
	 public   int auditType;//0合格，1返工，2需要替换
	 public   String auditMemo;//审核结论
	 /**
	  * enableFlag is a String rather than a boolean, so callers compare text values and must
	  * handle null.
	  */
	 public   String enableFlag;//否是有效，未被替换
	 public   String createDate;//日期	 
	public String getAuditMemo() {
		return auditMemo;
	}
	public int getAuditType() {
		return auditType;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getEnableFlag() {
		return enableFlag;
	}
	public String getFormId() {
		return formId;
	}
	public String getGuid() {
		return guid;
	}
	public String getProjId() {
		return projId;
	}
	public String getSiteId() {
		return siteId;
	}
	public String getTaskId() {
		return taskId;
	}
	public String getTemplateId() {
		return templateId;
	}
	public String getUserId() {
		return userId;
	}
	public void setAuditMemo(String auditMemo) {
		this.auditMemo = auditMemo;
	}
	public void setAuditType(int auditType) {
		this.auditType = auditType;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setEnableFlag(String enableFlag) {
		this.enableFlag = enableFlag;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	 
	 
	 
	 
}
