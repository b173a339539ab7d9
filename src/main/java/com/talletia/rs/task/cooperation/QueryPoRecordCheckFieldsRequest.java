/*
 * Downloads PO record check fields for one project from QueryPoRecordCheckFields. It filters by
 * project id and last-update date and sends no data body.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryPoRecordCheckFieldsRequest extends MapJsonWebService {

    private String projId = null;
    /**
     * The date is an opaque string handed to the server unchanged, and this class does no parsing
     * or checks. A null still goes into the filter map.
     */
    private String lastUpdateDate = null;


    public QueryPoRecordCheckFieldsRequest(Context xContext, String projId,
                                           String lastUpdateDate, ResultListener callback) {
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
        // Nothing goes in the body, because both inputs are filters.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "QueryPoRecordCheckFields";
    }

}
