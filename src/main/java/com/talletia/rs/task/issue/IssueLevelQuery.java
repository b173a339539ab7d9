/*
 * Queries the issue API's QueryIssueByLevel endpoint for one project. The project ID is the only
 * filter, and no data body is sent. Replies reach the ResultListener given to MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class IssueLevelQuery extends MapJsonWebService {
    
  private String projId;

    public IssueLevelQuery(Context context, String projId, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
    }

    @Override
    public Map<String, Object> getFilters() {
        // Rebuilt on every call, with the single projId key present even when its value is null.
        Map<String, Object> ht = new HashMap<String, Object>();
        ht.put("projId", projId);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // Appended without a separator, like the other issue endpoints.
        return Constants.PMTC_ISSUE_API + "QueryIssueByLevel";
    }

}
