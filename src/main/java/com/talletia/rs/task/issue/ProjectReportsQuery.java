/*
 * Asks the base API's QueryProjectReports endpoint for project reports. It sends only a
 * last-update date as a filter, with no project ID and no data map. Replies go to the
 * ResultListener passed to MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class ProjectReportsQuery extends MapJsonWebService {

    private String lastUpdateDate;

    public ProjectReportsQuery(Context context, String lastUpdateDate, ResultListener listener) {
        super(context, listener);
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> ht = new HashMap<String, Object>();
        ht.put("lastUpdateDate", lastUpdateDate);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // This uses PMTC_BASE_API, not the issue API that the other classes in this package call.
        return Constants.PMTC_BASE_API + "QueryProjectReports";
    }

}
