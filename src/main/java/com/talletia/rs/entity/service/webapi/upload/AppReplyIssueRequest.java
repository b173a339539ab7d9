/*
 * Request for replying to an issue. It pairs the issue entity with an IssueProcessEntity, and
 * plain accessors store and return both unchanged.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.service.webapi.RequestData;

public class AppReplyIssueRequest extends RequestData {

    /**
     * Null until setIssue is called; nothing here checks that issue and issueProcess refer to the
     * same issue.
     */
    private IssueInfoEntity issue;
    private IssueProcessEntity issueProcess;//问题当前处理过程对象

    public IssueInfoEntity getIssue() {
		return issue;
	}

	public IssueProcessEntity getIssueProcess() {
		return issueProcess;
	}

	public void setIssue(IssueInfoEntity issue) {
		this.issue = issue;
	}

	public void setIssueProcess(IssueProcessEntity issueProcess) {
		this.issueProcess = issueProcess;
	}
}
