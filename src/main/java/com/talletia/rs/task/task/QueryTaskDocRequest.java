/*
 * Queries task documents from the task API's QueryTaskDoc endpoint. It uses two separate update
 * stamps, one for the task's own documents and one for related documents, both sent as filters
 * beside the project id. The task id list goes in the data map.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryTaskDocRequest extends MapJsonWebService {
    private String projId;
    private List<String> taskIds;
    private String taskDocUpdateDate;
    private String taskRelateDocUpdateDate;

    /**
     * 构造函数
     */
    public QueryTaskDocRequest(Context context, String projId, List<String> taskIds, String taskDocUpdateDate,String taskRelateDocUpdateDate, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.taskIds = taskIds;
        this.taskDocUpdateDate = taskDocUpdateDate;
        this.taskRelateDocUpdateDate = taskRelateDocUpdateDate;
    }
    @Override
    public Map<String, Object> getFilters() {
        // All three filter keys are always present, with null values kept as null.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("taskDocUpdateDate", taskDocUpdateDate);
        map.put("taskRelateDocUpdateDate", taskRelateDocUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        // The id list goes under arrTaskID by reference.
        Map<String, Object> map = new HashMap<>();
        map.put("arrTaskID", taskIds);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryTaskDoc";
    }
}
