/*
 * Queries the users under a set of OBS nodes in a project, changed after a given date. The
 * constructor stores the project id, the date and the id list. getFilters puts all three into a
 * new map, getData returns null, and getUrl appends "QueryObsUsers" to the shared OBS API
 * constant.
 */
package com.talletia.rs.task.obs;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询OBS下的用户
 */
public class ObsUsersQuery extends MapJsonWebService {
    private String                             projId;
    private String                             lastUpdateDate;
    private List<String>                       obsIds;
    
    public ObsUsersQuery(Context context, String projId,String lastUpdateDate, List<String> obsIds,ResultListener callback) {
        super(context, callback);
        
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
        this.obsIds = obsIds;
    }
    
    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> filter = new HashMap<String, Object>();
        filter.put("projId", this.projId);
        filter.put("lastUpdateDate", this.lastUpdateDate);
        // The caller's list is stored by reference, not copied, so the map reflects any later
        // edits made to that list.
        filter.put("obsIds", this.obsIds);

        return filter;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_OBS_API + "QueryObsUsers";
    }
}
