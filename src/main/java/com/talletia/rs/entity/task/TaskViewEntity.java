/*
 * Serializable bean for a view record of a task. It pairs its own guid with a task id, a work
 * document id, that document's subject and file id, and the creator and dates. Values are stored
 * exactly as passed to the constructors or setters, dates stay strings, and no field is validated.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskViewEntity implements Serializable {

	private String guid;          
	private String taskId;    
	/**
	 * workDocId and docSubject have the same names as fields in TaskWorkLoadDocEntity, but nothing
	 * in this class joins the two.
	 */
	private String workDocId;    
	private String docSubject;           
	private String fileId;          
	private String createUser;          
	private String createDate;          
	private String updateDate;          
	
	
	public TaskViewEntity() {
		super();
	}

	

	/**
	 * Sets only guid, and every other field stays null.
	 */
	public TaskViewEntity(String guid) {
		super();
		this.guid = guid;
	}

	/**
	 * Copies each argument into the field of the same name with no conversion.
	 */
	public TaskViewEntity(String guid, String taskId, String workDocId,
			String docSubject, String fileId, String createUser,
			String createDate, String updateDate) {
		super();
		this.guid = guid;
		this.taskId = taskId;
		this.workDocId = workDocId;
		this.docSubject = docSubject;
		this.fileId = fileId;
		this.createUser = createUser;
		this.createDate = createDate;
		this.updateDate = updateDate;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getCreateUser() {
		return createUser;
	}
	public String getDocSubject() {
		return docSubject;
	}
	public String getFileId() {
		return fileId;
	}
	public String getGuid() {
		return guid;
	}
	public String getTaskId() {
		return taskId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getWorkDocId() {
		return workDocId;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public void setDocSubject(String docSubject) {
		this.docSubject = docSubject;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setWorkDocId(String workDocId) {
		this.workDocId = workDocId;
	}
	
	

}
