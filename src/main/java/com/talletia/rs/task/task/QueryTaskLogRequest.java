/*
 * Queries task logs from the task API's QueryTaskLog endpoint. It sends a log update stamp and a
 * log-document update stamp as filters beside the project id, and the task id list goes in the
 * data map.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryTaskLogRequest extends MapJsonWebService {
    private String projId;
    private List<String> taskIds;
    private String taskLogUpdateDate;
    private String taskLogDocUpdateDate;

    /**
     * 构造函数
     */
    public QueryTaskLogRequest(Context context, String projId, List<String> taskIds, String taskLogUpdateDate,String taskLogDocUpdateDate, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.taskIds = taskIds;
        this.taskLogUpdateDate = taskLogUpdateDate;
        this.taskLogDocUpdateDate = taskLogDocUpdateDate;
    }
    @Override
    public Map<String, Object> getFilters() {
        // Every call writes all three keys, keeping null values.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("taskLogUpdateDate", taskLogUpdateDate);
        map.put("taskLogDocUpdateDate", taskLogDocUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        // The list is read from the field at call time and stored under arrTaskID by reference.
        Map<String, Object> map = new HashMap<>();
        map.put("arrTaskID", taskIds);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryTaskLog";
    }
}
