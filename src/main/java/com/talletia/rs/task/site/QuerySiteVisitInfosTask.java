/*
 * Queries several site visits through MapJsonWebService: projId, lastUpdateDate and
 * siteVisitUpdateDate form the filter map, the list of visit ids goes into the data map under
 * "arrSiteVisitIDs", and the URL is Constants.PMTC_SITE_API plus "QuerySiteVisitInfos". It mirrors
 * QuerySiteLogsTask, with visit ids in place of log ids.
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
 * 查询多个站点访问信息任务
 *
 */

public class QuerySiteVisitInfosTask extends MapJsonWebService {
    private String lastUpdateDate, siteVisitUpdateDate;
    private String projId;
    private List<String> visitIds;

    public QuerySiteVisitInfosTask(Context c, String projId, String lastUpdateDate, String siteVisitUpdateDate, List<String> visitIds, ResultListener listener) {
        super(c, listener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
        this.siteVisitUpdateDate = siteVisitUpdateDate;
        this.visitIds = visitIds;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> filters = new HashMap<>();
        filters.put("lastUpdateDate", lastUpdateDate);
        filters.put("siteVisitUpdateDate", siteVisitUpdateDate);
        filters.put("projId", projId);
        return filters;
    }

    @Override
    public Map<String, Object> getData() {
        // visitIds is put by reference with no null or empty check, so the data map holds exactly
        // the list passed to the constructor.
        Map<String, Object> data = new HashMap<>();
        data.put("arrSiteVisitIDs", visitIds);
        return data;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "QuerySiteVisitInfos";
    }

}
