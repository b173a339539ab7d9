/*
 * Queries the issue API's QueryIssues endpoint. The project ID, a last-update date and a document
 * update date go as filters, and the issue ID list goes as data under arrIssueIDs. Values are
 * fixed at construction, and replies go to the ResultListener given to MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class IssuesQuery extends MapJsonWebService
{
	private String projId;
	private String lastUpdateDate;
	private String docUpdateDate;
	/**
	 * Package-visible, unlike the other fields. It holds the caller's list by reference.
	 */
	List<String> issueIds;

    public IssuesQuery(Context context, String projId, String lastUpdateDate, String docUpdateDate, List<String> issueIds, ResultListener listener) {
        super(context,listener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
        this.docUpdateDate = docUpdateDate;
        this.issueIds = issueIds;
    }


	@Override
	public Map<String, Object> getFilters()
	{
		Map<String, Object> ht = new HashMap<String, Object>();
		ht.put("projId",projId);
		ht.put("lastUpdateDate",lastUpdateDate);
        // This key starts with a capital D, unlike the others, and is sent exactly as written.
        ht.put("DocUpdateDate",docUpdateDate);
		return ht;
	}

	@Override
	public Map<String, Object> getData() {
        Map<String, Object> ht = new HashMap<String, Object>();
        // The key name matches the one used by IssueProcessQuery's data map.
        ht.put("arrIssueIDs",issueIds);
		return ht;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_ISSUE_API + "QueryIssues";
	}

}
