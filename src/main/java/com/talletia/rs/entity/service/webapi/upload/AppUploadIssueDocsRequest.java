/*
 * Request carrying an issue entity with a list of attachment documents. Unlike
 * AppRegisteIssueRequest, it has no task id and no modify flag.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

public class AppUploadIssueDocsRequest extends RequestData {

	private IssueInfoEntity issue;
	/**
	 * Null until set, not an empty list.
	 */
	private List<DocumentInfoEntity> arrAttachment;

	public List<DocumentInfoEntity> getArrAttachment() {
		return arrAttachment;
	}

	public IssueInfoEntity getIssue() {
		return issue;
	}

	public void setArrAttachment(List<DocumentInfoEntity> arrAttachment) {
		this.arrAttachment = arrAttachment;
	}

	public void setIssue(IssueInfoEntity issue) {
		this.issue = issue;
	}
}
