/*
 * Queries site scopes through MapJsonWebService, with projId and lastUpdateDate as filters and the
 * URL Constants.PMTC_SITE_API plus "QuerySiteScopes".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询多个站点信息任务
 *
 */

public class QuerySiteScopesTask extends MapJsonWebService {
    private String lastUpdateDate, projId;

    public QuerySiteScopesTask(Context c, String projId, String lastUpdateDate, ResultListener listener) {
        super(c, listener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> filters = new HashMap<>();
        filters.put("projId", projId);
        filters.put("lastUpdateDate", lastUpdateDate);
        return filters;
    }


    @Override
    public Map<String, Object> getData() {
        // Returns null rather than the empty map that QueryBarcodesTask and QuerySiteDocsTask
        // return; switching to an empty map would change what MapJsonWebService receives.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "QuerySiteScopes";
    }

}
