/*
 * Downloads template data for a project. The project id and two separate update dates, one for
 * items and one for forms, become filters. The template and task id lists become data, and the URL
 * is Constants.PMTC_TASK_API plus "QueryTaskTemplate".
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
 * 模板数据下载。
 *
 */
public class QueryTaskTemplateTask extends MapJsonWebService {

  private String projId;
  private String itemUpdateDate;
  /**
   * Kept apart from itemUpdateDate so that each kind of data has its own date in the filters.
   */
  private String formUpdateDate;
  private List<String> templateIds;
  private List<String> taskIds;
  public QueryTaskTemplateTask(Context context, String projId, String itemUpdateDate,
          String formUpdateDate,List<String> templateIds,List<String> taskIds,
      ResultListener resultListener) {
    super(context, resultListener);
    this.projId = projId;
    this.itemUpdateDate = itemUpdateDate;
    this.formUpdateDate = formUpdateDate;
    this.templateIds = templateIds;
    this.taskIds = taskIds;
  }

  @Override
  public Map<String, Object> getFilters() {
    Map<String, Object> filters = new HashMap<>();
    filters.put("projId", projId);
    filters.put("itemUpdateDate", itemUpdateDate);
    filters.put("formUpdateDate", formUpdateDate);
    return filters;
  }

  @Override
  public Map<String, Object> getData() {
    Map<String, Object> data = new HashMap<>();
    data.put("arrTemplateIDs", templateIds);
    // The task id list goes under "arrTaskID", singular, beside "arrTemplateIDs"; both keys are
    // fixed strings unrelated to the field names.
    data.put("arrTaskID", taskIds);
    return data;
  }

  @Override
  public String getUrl() {
    return Constants.PMTC_TASK_API + "QueryTaskTemplate";
  }

}
