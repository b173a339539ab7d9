/*
 * Queries work orders for a project changed since a given date. The project id and date are stored
 * at construction and put into a new filter map on each getFilters call. There is no data body,
 * and the URL comes from the shared base API constant.
 */
package com.talletia.rs.task.common;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询工单
 */
public class WorkTrackOrdersQuery extends MapJsonWebService {
    private String                             projId;
    private String                             lastUpdateDate;
    
    public WorkTrackOrdersQuery(Context context, String projId,String lastUpdateDate, ResultListener callback) {
        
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
        // The constant is read on each call, so a value changed after construction is the one
        // used. It is joined without a separator, so it must end where "QueryWorkTrackOrders" can
        // follow directly.
        return Constants.PMTC_BASE_API + "QueryWorkTrackOrders";
    }
}
