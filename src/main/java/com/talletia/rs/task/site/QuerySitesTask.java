/*
 * Builds a site query request. The constructor stores a project id, keyword, query type,
 * last-update date and site id list. getFilters spreads the first four into a filter map, getData
 * wraps the site ids, and getUrl appends "QuerySites" to Constants.PMTC_SITE_API.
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
 * Get some sites info from server.
 *
 */
public class QuerySitesTask extends MapJsonWebService {

  private String projId;

  private String keyword;

  private int queryType;

  private String lastUpdateDate;
  
  /**
   * The list reference is kept as passed, so any change the caller makes before getData runs shows
   * up under "arrSiteIDs".
   */
  private List<String> siteIds;

  public QuerySitesTask(Context context, String projId, String keyword,
      int queryType, String lastUpdateDate,List<String> siteIds, ResultListener resultListener) {
    super(context, resultListener);
    this.projId = projId;
    this.keyword = keyword;
    this.queryType = queryType;
    this.lastUpdateDate = lastUpdateDate;
    this.siteIds = siteIds;
  }

  @Override
  public Map<String, Object> getFilters() {
    Map<String, Object> filters = new HashMap<>();
    filters.put("projId", projId);
    // The map key "strKeyword" differs from the field name, so renaming the field must leave this
    // key unchanged.
    filters.put("strKeyword", keyword);
    filters.put("queryType", queryType);
    filters.put("lastUpdateDate", lastUpdateDate);
    return filters;
  }

  @Override
  public Map<String, Object> getData() {
    Map<String, Object> data = new HashMap<>();
    data.put("arrSiteIDs", siteIds);
    return data;
  }

  @Override
  public String getUrl() {
    return Constants.PMTC_SITE_API + "QuerySites";
  }

}
