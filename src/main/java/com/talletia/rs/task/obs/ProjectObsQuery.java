/*
 * Queries the OBS structure of one project, limited to changes after a given date. Both values
 * stored at construction go into a fresh filter map on each call, and no data body is sent. The
 * URL is the shared OBS API constant with "QueryProjectOBS" appended.
 */
package com.talletia.rs.task.obs;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class ProjectObsQuery extends MapJsonWebService {
    private String                             projId;
    private String                             lastUpdateDate;
    
    public ProjectObsQuery(Context context, String projId,String lastUpdateDate, ResultListener callback) {
        super(context, callback);
        
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }
    
    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> filter = new HashMap<String, Object>();
        filter.put("projId", this.projId);
        filter.put("lastUpdateDate", this.lastUpdateDate);

        return filter;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // The constant is read at call time, so its current value, not the value at construction,
        // decides the endpoint.
        return Constants.PMTC_OBS_API + "QueryProjectOBS";
    }
}
