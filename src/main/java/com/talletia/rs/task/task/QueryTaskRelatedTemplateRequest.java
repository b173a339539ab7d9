/*
 * Queries the templates related to a set of tasks from the task API's QueryTaskRelatedTemplate
 * endpoint. The project id and a related-template update stamp are sent as filters, and the task
 * ids are sent as data under arrTaskID.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryTaskRelatedTemplateRequest extends MapJsonWebService {
    private String projId;
    private List<String> taskIds;
    private String taskRelateTemUpdateDate;

    /**
     * 构造函数
     */
    public QueryTaskRelatedTemplateRequest(Context context, String projId, List<String> taskIds, String taskRelateTemUpdateDate, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.taskIds = taskIds;
        this.taskRelateTemUpdateDate = taskRelateTemUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        // Both filter keys are always present; a null stamp is kept as a null value rather than
        // omitted.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("taskRelateTemUpdateDate", taskRelateTemUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        // The list is placed by reference, so later changes to the caller's list before this runs
        // are included.
        Map<String, Object> map = new HashMap<>();
        map.put("arrTaskID", taskIds);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryTaskRelatedTemplate";
    }
}
