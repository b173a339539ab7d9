/*
 * Requests one page of issues from the issue API's QueryIssueList endpoint. Project, organisation
 * ID, level, type, a delay flag and paging values are all sent as filters. The values are fixed at
 * construction, no data map is sent, and results go to the ResultListener passed to
 * MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class IssueListQuery extends MapJsonWebService {

  private String projId;
  private String obsId;
  private String issueLevel;
  private String issueType;
  private boolean isDelay;
  private int pageSize;
  private int currentPage;


    /**
     * The parameter order differs from the field order, with obsId after isDelay. Every value
     * except isDelay, pageSize and currentPage is a String, so a swapped argument still compiles.
     */
    public IssueListQuery(Context context, String projId, String issueLevel, String issueType, boolean isDelay,
                          String obsId, int pageSize, int currentPage, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.issueLevel = issueLevel;
        this.issueType = issueType;
        this.isDelay = isDelay;
        this.obsId = obsId;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }

    @Override
    public Map<String, Object> getFilters() {
        // The boolean and the two ints are boxed, so their keys are always set. Paging values are
        // sent as given with no range check; pageSize 20 and currentPage 2 go out as 20 and 2.
        Map<String, Object> ht = new HashMap<String, Object>();
        ht.put("projId", projId);
        ht.put("issueLevel", issueLevel);
        ht.put("issueType", issueType);
        ht.put("isDelay", isDelay);
        ht.put("obsId", obsId);
        ht.put("pageSize", pageSize);
        ht.put("currentPage", currentPage);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        // Returns null: the query has no data section.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_ISSUE_API + "QueryIssueList";
    }

}
