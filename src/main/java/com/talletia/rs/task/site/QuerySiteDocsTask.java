/*
 * Queries site documents through MapJsonWebService, with the project id and siteDocUpdateDate as
 * filters, an empty data map, and the URL Constants.PMTC_SITE_API plus "QuerySiteDocs".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询站点文档任务
 *
 */

public class QuerySiteDocsTask extends MapJsonWebService {
    private String siteDocUpdateDate, projId;

    public QuerySiteDocsTask(Context c, String projId, String siteDocUpdateDate, ResultListener listener) {
        super(c, listener);
        this.siteDocUpdateDate = siteDocUpdateDate;
        this.projId = projId;
    }

    @Override
    public Map<String, Object> getFilters() {
        // The keys are siteDocUpdateDate and projId; both are put even when null, since HashMap
        // accepts null values, so the map always holds both keys.
        Map<String, Object> filters = new HashMap<>();
        filters.put("siteDocUpdateDate", siteDocUpdateDate);
        filters.put("projId", projId);
        return filters;
    }

    @Override
    public Map<String, Object> getData() {
        return new HashMap<>();
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "QuerySiteDocs";
    }

}
