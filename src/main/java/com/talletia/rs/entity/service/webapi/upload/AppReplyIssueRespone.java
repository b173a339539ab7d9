/*
 * Response to an issue reply, carrying an IssueResultEntity state and the IssueInfoEntity, both
 * through plain accessors.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueResultEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

public class AppReplyIssueRespone extends ResponseData{
    
    /**
     * This field is public and also has accessors, so direct access and getIssueState or
     * setIssueState read and write the same value.
     */
    public IssueResultEntity issueState;
    private IssueInfoEntity issueInfo;
    
	public IssueInfoEntity getIssueInfo() {
		return issueInfo;
	}

	public IssueResultEntity getIssueState() {
		return issueState;
	}

	public void setIssueInfo(IssueInfoEntity issueInfo) {
		this.issueInfo = issueInfo;
	}

	public void setIssueState(IssueResultEntity issueState) {
		this.issueState = issueState;
	}

}
