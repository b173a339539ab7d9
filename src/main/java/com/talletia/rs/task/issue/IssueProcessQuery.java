/*
 * Queries the issue API's QueryIssueProcess endpoint. It splits its input in two: project ID and
 * last-update date go out as filters, and the list of issue IDs goes as data under arrIssueIDs.
 * Replies go to the ResultListener handed to MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueProcessQuery extends MapJsonWebService {
    
  private String projId;
  private String lastUpdateDate;
  private List<String> issueIds;

    public IssueProcessQuery(Context context, String projId, String lastUpdateDate, List<String> issueIds, ResultListener listener) {
        super(context,listener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
        // The list reference is stored, not copied. Changes the caller makes to it before getData
        // runs show up in what is sent.
        this.issueIds = issueIds;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> ht = new HashMap<String, Object>();
        // issueIds is left out here on purpose, because getData sends it.
        ht.put("projId",this.projId);
        ht.put("lastUpdateDate",lastUpdateDate);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        // A new map is made per call. A null issueIds still produces the arrIssueIDs key with a
        // null value.
        Map<String,Object> ht = new HashMap<String, Object>();
        ht.put("arrIssueIDs",issueIds);
        return ht;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_ISSUE_API + "QueryIssueProcess";
    }

}
