/*
 * Builds the request that asks the server whether new issues exist for one project and user. The
 * constructor only stores the caller's values. getFilters packs four of them into a fresh map on
 * each call, getData supplies no body, and getUrl appends a fixed path to the base URL given at
 * construction.
 */
package com.talletia.rs.task.common;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class DetectNewIssueRequest extends MapJsonWebService {
    private String projId;
    private String userId;
    private String issueUpdateDate;
    private String uid;
    private String baseUrl;

    public DetectNewIssueRequest(Context context, String baseUrl,String projId, String userId,
            String issueUpdateDate,String uid, ResultListener callback)
    {
        super(context, callback);

        this.projId = projId;
        this.userId = userId;
        this.issueUpdateDate = issueUpdateDate;
        this.uid = uid;
        this.baseUrl = baseUrl;
    }

    @Override
    public Map<String, Object> getFilters() {
        // Keys are sent exactly as written here, and a null argument is stored as a null value,
        // since HashMap accepts nulls.
        Map<String, Object> filter = new HashMap<String, Object>();
        filter.put("projId", this.projId);
        filter.put("userId", this.userId);
        filter.put("issueUpdateDate", this.issueUpdateDate);
        filter.put("uid", this.uid);
        return filter;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.baseUrl + "/PMTC/PMTCTask/DetectNewIssue";
    }

}
