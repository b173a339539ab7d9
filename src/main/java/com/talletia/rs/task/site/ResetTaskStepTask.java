/*
 * Sends a reset request for one task: the id given at construction goes into the filter map under
 * "taskID", and the URL is Constants.PMTC_TASK_API plus "ResetTaskStep".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置工序
 *
 */
public class ResetTaskStepTask extends MapJsonWebService {
  
  private String taskId;
  public ResetTaskStepTask(Context context, String taskId, ResultListener resultListener) {
    super(context, resultListener);
    this.taskId = taskId;
  }

  @Override
  public Map<String, Object> getFilters() {
    Map<String, Object> filters = new HashMap<>();
    filters.put("taskID",taskId);
    return filters;
  }

  @Override
  public Map<String, Object> getData() {
    // No data map is built for this call; only the filter carries the task id.
    return null;
  }

  @Override
  public String getUrl() {
    return Constants.PMTC_TASK_API+"ResetTaskStep";
  }

}
