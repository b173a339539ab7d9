/*
 * Queries task delay reasons for a project from the task API's QueryTaskDelayReason endpoint. The
 * project id and task update stamp are sent as filters, and there is no data map.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryTaskDelayReasonRequest extends MapJsonWebService {

    private String projId;
    private String taskUpdateDate;


    /**
     * 构造函数
     */
    public QueryTaskDelayReasonRequest(Context context, String projId, String taskUpdateDate,  ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.taskUpdateDate = taskUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        // Both keys are always written, so a null update stamp appears as a null value under
        // taskUpdateDate.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("taskUpdateDate", taskUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryTaskDelayReason";
    }
}
