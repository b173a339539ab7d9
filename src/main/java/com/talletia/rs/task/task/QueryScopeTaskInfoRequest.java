/*
 * Queries one scope task's information from the task API's QueryScopeTaskInfo endpoint. It sends
 * everything as filters, the project, site and scope task ids, and leaves the data map null.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryScopeTaskInfoRequest extends MapJsonWebService {

    private String projId;
    private String siteId;
    private String scopeTaskId;

    /**
     * 构造函数
     */
    public QueryScopeTaskInfoRequest(Context context, String projId, String siteId, String scopeTaskId, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.siteId = siteId;
        this.scopeTaskId = scopeTaskId;
    }

    @Override
    public Map<String, Object> getFilters() {
        // Each call builds a new map with all three keys, storing null values as given.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("siteId", siteId);
        map.put("scopeTaskId", scopeTaskId);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryScopeTaskInfo";
    }
}
