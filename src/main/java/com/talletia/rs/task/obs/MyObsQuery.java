/*
 * Queries the OBS entries the current user takes part in for one project, limited to changes after
 * a given date. The two values stored at construction become the filters and getData returns null.
 * The URL is the shared OBS API constant followed directly by "QueryMyObs".
 */
package com.talletia.rs.task.obs;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户参与的OBS
 */
public class MyObsQuery extends MapJsonWebService {
    private String                             projId;
    private String                            lastUpdateDate;
    
    public MyObsQuery(Context context, String projId,String lastUpdateDate, ResultListener callback) {
        super(context, callback);
        
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }
    
    @Override
    public Map<String, Object> getFilters() {
        // A fresh map is built on each call; a null project id or date is sent as a null value.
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
        return Constants.PMTC_OBS_API + "QueryMyObs";
    }
}
