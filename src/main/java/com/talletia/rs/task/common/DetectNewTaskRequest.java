/*
 * Builds the request that probes whether new tasks exist for a project and user since a given
 * update date. The constructor only stores the values. getFilters builds a new three-entry map on
 * each call, getData returns null, and getUrl joins the stored base URL with a fixed path.
 */
package com.talletia.rs.task.common;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 探测是否存在新的任务信息
 */
public class DetectNewTaskRequest extends MapJsonWebService {
    private String                             projId;
    private String                             userId;
    private String                             taskUpdateDate;
    private String baseUrl;

    public DetectNewTaskRequest(Context context, String baseUrl, String projId, String userId,
            String taskUpdateDate, ResultListener callback)
    {
        super(context, callback);

        this.projId = projId;
        this.userId = userId;
        this.taskUpdateDate = taskUpdateDate;
        this.baseUrl = baseUrl;
    }

    @Override
    public Map<String, Object> getFilters() {
        // Because each call makes a new map, a caller may modify the returned filters without
        // changing later requests.
        Map<String, Object> filter = new HashMap<String, Object>();
        filter.put("projId", this.projId);
        filter.put("userId", this.userId);
        filter.put("taskUpdateDate", this.taskUpdateDate);

        return filter;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.baseUrl + "/PMTC/PMTCTask/DetectNewTask";
    }

}
