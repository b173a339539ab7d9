/*
 * Queries template field values for a set of tasks from the task API's
 * QueryAllFieldValuesInTemplate endpoint. The update-date stamp goes in the filter map and the
 * task ids go in the data map, so the server can limit results by both.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryAllFieldValuesRequest extends MapJsonWebService {
    private List<String> taskIds;
    private String valueUpdateDate;

    /**
     * 构造函数
     */
    public QueryAllFieldValuesRequest(Context context, List<String> taskIds,String valueUpdateDate, ResultListener listener) {
        super(context, listener);
        this.taskIds = taskIds;
        this.valueUpdateDate = valueUpdateDate;
    }
    @Override
    public Map<String, Object> getFilters() {
        // Only valueUpdateDate is a filter. A null stamp is stored as a null value under the key
        // rather than omitted.
        Map<String, Object> map = new HashMap<>();
        map.put("valueUpdateDate", valueUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        // The id list is placed under arrTaskID by reference, so it reflects the list's contents
        // at the time this method runs.
        Map<String, Object> map = new HashMap<>();
        map.put("arrTaskID", taskIds);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryAllFieldValuesInTemplate";
    }
}
