/*
 * Queries the POs of one project from the QueryPOs endpoint. The project id and last-update date
 * are sent as filters, and no data body is sent.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryPosRequest extends MapJsonWebService {

    private String projId;
    /**
     * Forwarded unchanged as a string. A null still becomes a null entry under lastUpdateDate.
     */
    private String lastUpdateDate;

    public QueryPosRequest(Context xContext, String projId, String lastUpdateDate,
                           ResultListener callback) {
        super(xContext, callback);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> params = new HashMap<>();
        params.put("projId", projId);
        params.put("lastUpdateDate", lastUpdateDate);
        return params;
    }

    @Override
    public Map<String, Object> getData() {
        // No body is sent, because both inputs are filters.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "QueryPOs";
    }
}
