/*
 * Serializable bean for a workload document attached to a task. It holds the document id, task id,
 * subject, file id, creator, dates and a submit flag, plus a file URL and an uploaded flag
 * declared after the other accessors. The full constructor sets neither fileUrl nor uploaded, so
 * those two stay null until their setters run.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskWorkLoadDocEntity implements Serializable{

	private String workDocId;    
	private String taskId;    
	private String docSubject;           
	private String fileId;          
	private String createUser;          
	private String createDate;          
	private String updateDate;  
	/**
	 * The field name begins with a capital letter. Property lookup through getSubmitOption sees
	 * submitOption, while mapping by field name sees SubmitOption.
	 */
	private Boolean SubmitOption;
	
	
	
	public TaskWorkLoadDocEntity() {
		super();
	}
	public TaskWorkLoadDocEntity(String workDocId) {
		super();
		this.workDocId = workDocId;
	}
	public TaskWorkLoadDocEntity(String workDocId, String taskId, String docSubject, String fileId,
			String createUser, String createDate, String updateDate, Boolean submitOption) {
		super();
		this.workDocId = workDocId;
		this.taskId = taskId;
		this.docSubject = docSubject;
		this.fileId = fileId;
		this.createUser = createUser;
		this.createDate = createDate;
		this.updateDate = updateDate;
		// Written without this. because the capitalised field name differs from the parameter
		// submitOption, so the parameter does not shadow the field.
		SubmitOption = submitOption;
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
	public Boolean getSubmitOption() {
		return SubmitOption;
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
	public void setSubmitOption(Boolean submitOption) {
		SubmitOption = submitOption;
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
	
	

    /**
     * Neither constructor sets fileUrl or uploaded, so callers must use these setters.
     */
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Boxed, so null, meaning no upload state recorded, stays distinct from false.
     */
    private Boolean uploaded;

    public Boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }
}
