/*
 * Requests template linkage for a list of template ids: the ids go into the data map as
 * "arrTemplateIDs", the last update date goes into the filters, and the URL is
 * Constants.PMTC_TASK_API plus "QueryTaskTemplateLinkage".
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Get task template linkage info from server.
 *
 */
public class QueryTaskTemplateLinkageTask extends MapJsonWebService {

  private List<String> templateIds;

  private String lastUpdateDate;

  public QueryTaskTemplateLinkageTask(Context context, List<String> templateIds,
          String lastUpdateDate, ResultListener resultListener) {
    super(context, resultListener);
    this.templateIds = templateIds;
    this.lastUpdateDate = lastUpdateDate;
  }

  @Override
  public Map<String, Object> getFilters() {
    Map<String, Object> filters = new HashMap<>();
    // A null date is still put into the map, since HashMap accepts null values; the key is present
    // either way.
    filters.put("lastUpdateDate", lastUpdateDate);
    return filters;
  }

  @Override
  public Map<String, Object> getData() {
    Map<String, Object> data = new HashMap<>();
    data.put("arrTemplateIDs", templateIds);
    return data;
  }

  @Override
  public String getUrl() {
    return Constants.PMTC_TASK_API + "QueryTaskTemplateLinkage";
  }

}
