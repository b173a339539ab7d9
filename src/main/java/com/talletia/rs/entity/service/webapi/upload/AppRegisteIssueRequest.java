/*
 * Request for registering an issue from the app. It holds the issue entity, its attachment
 * documents, a task id and a modify flag, all through plain accessors.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

/**
 * APP问题登记request实体
 */
public class AppRegisteIssueRequest extends RequestData {
	private IssueInfoEntity issue;
	private List<DocumentInfoEntity> arrAttachment;
	private String taskId;
	/**
	 * Starts as false, so isModify() returns false unless setModify(true) is called.
	 */
	private boolean isModify = false;	// 是否修改问题

    public List<DocumentInfoEntity> getArrAttachment() {
		return arrAttachment;
	}

    public IssueInfoEntity getIssue() {
		return issue;
	}

	public String getTaskId() {
		return taskId;
	}

	/**
	 * With the isModify and setModify accessors, the JavaBeans property name is modify, not
	 * isModify.
	 */
	public boolean isModify() {
		return isModify;
	}

	public void setArrAttachment(List<DocumentInfoEntity> arrAttachment) {
		this.arrAttachment = arrAttachment;
	}

	public void setIssue(IssueInfoEntity issue) {
		this.issue = issue;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
}
