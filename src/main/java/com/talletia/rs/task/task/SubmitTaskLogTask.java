/*
 * Uploads a task log with its attachments: both go into the data map, as "taskLogInfo" and
 * "arrAttachment", no filters are sent, and the URL is Constants.PMTC_TASK_API plus
 * "SubmitTaskLog".
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务日志上传
 *
 */
public class SubmitTaskLogTask extends MapJsonWebService {

  private List<DocumentInfoEntity> attachments;
  
  private TaskLogEntity taskLog;

  /**
   * The log comes before the attachments here, the reverse of the field order.
   */
  public SubmitTaskLogTask(Context context, TaskLogEntity taskLog, List<DocumentInfoEntity> attachments,
		  ResultListener resultListener) {
    super(context, resultListener);
    this.taskLog = taskLog;
    this.attachments=attachments;
  }

  @Override
  public Map<String, Object> getFilters() {
    // Null rather than an empty map; all content is carried in getData.
    return null;
  }

  @Override
  public Map<String, Object> getData() {
    Map<String, Object> taskLogMap = new HashMap<>();
    taskLogMap.put("taskLogInfo", taskLog);
    taskLogMap.put("arrAttachment", attachments);
    return taskLogMap;
  }

  @Override
  public String getUrl() {
    return Constants.PMTC_TASK_API + "SubmitTaskLog";
  }
}
