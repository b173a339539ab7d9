/*
 * Builds the web request for one project's check fields changed since a given date. It sends
 * lastUpdateDate and projId as filters to QueryPrpoCheckFields under Constants.PMTC_BASE_API and
 * supplies no data map.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class PrpoCheckFieldsQuery extends MapJsonWebService {
    private String projId;
    private String lastUpdateDate;

    public PrpoCheckFieldsQuery(Context context, String projId, String lastUpdateDate, ResultListener resultListener) {
        super(context, resultListener);
        this.lastUpdateDate = lastUpdateDate;
        // Stored and sent under the key "projId".
        this.projId=projId;
    }

    @Override
    public Map<String,Object> getFilters()  {
        Map<String,Object> filters = new HashMap<String, Object>();
        // A HashMap does not keep insertion order, so the order of these puts has no effect on the
        // map.
        filters.put("lastUpdateDate",this.lastUpdateDate);
        filters.put("projId",this.projId);
        return filters;
    }

    @Override
    public Map<String,Object> getData()
    {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API +"QueryPrpoCheckFields";
    }
}
