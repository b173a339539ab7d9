package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries the step values of a batch of tasks changed since taskStepUpdateDate. The answer is the
 * list of step values that SubmitTaskStep stores.
 */
public class QueryTaskStepValuesRequest extends MapJsonWebService {
    private String projId;
    private List<String> taskIds;
    private String taskStepUpdateDate;

    public QueryTaskStepValuesRequest(Context context, String projId, List<String> taskIds, String taskStepUpdateDate, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.taskIds = taskIds;
        this.taskStepUpdateDate = taskStepUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("taskStepUpdateDate", taskStepUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("arrTaskID", taskIds);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryTaskStepValues";
    }
}
