/*
 * Fetches PRPO reviews for a project from QueryPrpoReviews. The project id and last-update date go
 * as filters, and no data body is sent.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryPrpoReviewsRequest  extends MapJsonWebService {

    private String projId = null;
    /**
     * Defaults to null and is always set by the constructor. The string reaches the server
     * unparsed.
     */
    private String lastUpdateDate = null;


    public QueryPrpoReviewsRequest(Context xContext, String projId,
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
        // There is no body, because both values travel in the filter map.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "QueryPrpoReviews";
    }
}
