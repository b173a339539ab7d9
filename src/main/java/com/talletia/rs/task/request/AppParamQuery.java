/*
 * Builds one web request for a project's app parameters. The project id goes into the filter map,
 * no data map is supplied, and the URL is QueryAppParam under Constants.PMTC_BASE_API.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class AppParamQuery extends MapJsonWebService{
    /**
     * Sent unchanged as the "projId" filter, even when it is null.
     */
    private String projId;
    public AppParamQuery(Context context,  String projId, ResultListener resultListener) {
        super(context, resultListener);
        this.projId = projId;
    }

    @Override
    public Map<String,Object> getFilters()  {
        // A new map is built on each call, so a caller that changes it does not affect later
        // calls.
        Map<String,Object> filters = new HashMap<String, Object>();

        filters.put("projId",projId);

        return filters;
    }

    @Override
    public Map<String,Object> getData()
    {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API +"QueryAppParam";
    }
}
