/*
 * Builds the web request for control-account related records of one project changed since a given
 * date. Both values are sent as filters to QueryControlAccountRelated under
 * Constants.PMTC_BASE_API, and no data map is supplied.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class ControlAccountRelatedQuery extends MapJsonWebService {

    /**
     * Kept as a string and never parsed here, so its format is whatever the caller passes.
     */
    private String lastUpdateDate;
    private String projId;

    public ControlAccountRelatedQuery(Context context,String projId, String lastUpdateDate,ResultListener resultListener) {

        super(context, resultListener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String,Object> getFilters()  {
        Map<String,Object> filters = new HashMap<String, Object>();
        filters.put("projId",projId);
        filters.put("lastUpdateDate",this.lastUpdateDate);

        return filters;
    }

    @Override
    public Map<String,Object> getData()
    {
        // Null means this request supplies no data map.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API +"QueryControlAccountRelated";
    }
}
