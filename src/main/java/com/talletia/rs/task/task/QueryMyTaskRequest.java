/*
 * Queries the user's tasks from the task API's QueryMyTask endpoint. The project id and task
 * update stamp go in the filter map, and the list of task ids goes in the data map under
 * arrTaskID.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryMyTaskRequest extends MapJsonWebService{
    private String projId;
    private List<String> taskIds;
    private String taskUpdateDate;

    /**
     * 构造函数
     */
    public QueryMyTaskRequest(Context context, String projId,List<String> taskIds, String taskUpdateDate, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.taskIds = taskIds;
        this.taskUpdateDate = taskUpdateDate;
    }
    @Override
    public Map<String, Object> getFilters() {
        // Both filter keys are always present; a null projId or taskUpdateDate is sent as a null
        // map value, not dropped.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("taskUpdateDate", taskUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        // The id list is kept by reference from the constructor, so its contents are read when
        // this map is built, not when the request is created.
        Map<String, Object> map = new HashMap<>();
        map.put("arrTaskID", taskIds);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryMyTask";
    }
}
