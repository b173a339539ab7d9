/*
 * Asks the cooperation API's QueryPartnerUsers endpoint for partner users. The call takes no
 * filters and no body, so instances differ only in context and listener.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.Map;

public class QueryPartnerUsersRequest extends MapJsonWebService {


    public QueryPartnerUsersRequest(Context xContext, ResultListener callback) {
        super(xContext, callback);
    }

    @Override
    public Map<String, Object> getFilters() {
        // Null filters and null data mean nothing from the caller is sent.
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "QueryPartnerUsers";
    }

}
