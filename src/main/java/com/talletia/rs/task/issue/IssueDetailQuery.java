/*
 * Queries the issue API's QueryIssueDetail endpoint for one issue in one project. The project ID,
 * issue ID and an integer type are fixed at construction and sent as filters. No data body is
 * sent, and replies go to the ResultListener passed to MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class IssueDetailQuery extends MapJsonWebService {
    
  private String projId;
  private String issueId;
  private int type;
    
    public IssueDetailQuery(Context context, String projId, String issueId, int type, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.issueId = issueId;
        this.type = type;
    }

    @Override
    public Map<String, Object> getFilters() {
        // type is boxed to an Integer, so its key is always present, even at 0. Null projId or
        // issueId values are stored as null.
        Map<String, Object> ht = new HashMap<String, Object>();
        ht.put("projId", projId);
        ht.put("issueId", issueId);
        ht.put("type", type);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        // Returns null, because all three values are filters.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_ISSUE_API + "QueryIssueDetail";
    }

}
