/*
 * Queries the users of one project changed after a given date. getFilters builds a new map from
 * the stored project id and date on each call, and getData returns null. getUrl appends
 * "QueryProjectUsers" to the shared OBS API constant as read at that moment.
 */
package com.talletia.rs.task.obs;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class ProjectUsersQuery extends MapJsonWebService {
    private String                             projId;
    private String                             lastUpdateDate;
    
    public ProjectUsersQuery(Context context, String projId,String lastUpdateDate, ResultListener callback) {
        super(context, callback);
        
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }
    
    @Override
    public Map<String, Object> getFilters() {
        // Both keys are always present in the map; a null argument is sent as a null value.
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
        return Constants.PMTC_OBS_API + "QueryProjectUsers";
    }
}
