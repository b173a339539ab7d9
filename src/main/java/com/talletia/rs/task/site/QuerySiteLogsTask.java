/*
 * Queries several site logs through MapJsonWebService: the constructor stores a project id, two
 * update dates and a list of log ids, getFilters puts the project id and both dates into one map,
 * getData puts the id list under "arrSiteLogIDs", and the URL is Constants.PMTC_SITE_API plus
 * "QuerySiteLogs".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询多个站点日志列表
 *
 */

public class QuerySiteLogsTask extends MapJsonWebService {
    private String lastUpdateDate, siteLogDocUpdateDate;
    private String projId;
    private List<String> siteLogIds;

    public QuerySiteLogsTask(Context c, String projId, String lastUpdateDate, String siteLogDocUpdateDate, List<String> siteLogIds, ResultListener listener) {
        super(c, listener);
        this.lastUpdateDate = lastUpdateDate;
        this.siteLogDocUpdateDate = siteLogDocUpdateDate;
        this.siteLogIds = siteLogIds;
        this.projId = projId;
    }

    @Override
    public Map<String, Object> getFilters() {
        // All three keys are put on every call, null values included; the two dates are carried
        // side by side and never compared here.
        Map<String, Object> filters = new HashMap<>();
        filters.put("lastUpdateDate", lastUpdateDate);
        filters.put("siteLogDocUpdateDate", siteLogDocUpdateDate);
        filters.put("projId", projId);
        return filters;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap<>();
        data.put("arrSiteLogIDs", siteLogIds);
        return data;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "QuerySiteLogs";
    }

}
