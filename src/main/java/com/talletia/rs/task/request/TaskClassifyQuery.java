/*
 * Builds the web request for one project's task classifications. It sends projId and
 * taskClaUpdateDate as filters to QueryTaskClassify under Constants.PMTC_TASK_API rather than the
 * base API address, and supplies no data map.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class TaskClassifyQuery  extends MapJsonWebService{

    /**
     * These null initial values are always replaced by the constructor.
     */
    private String projId = null;
    private String taskClaUpdateDate = null;

    public TaskClassifyQuery (Context context, String projId, String taskClaUpdateDate, ResultListener resultListener) {

        super(context, resultListener);
        this.projId = projId;
        this.taskClaUpdateDate = taskClaUpdateDate;
    }

    @Override
    public Map<String,Object> getFilters()
    {
        Map<String,Object> filters = new HashMap<String, Object>();

        filters.put("projId", projId);
        // The date goes under "taskClaUpdateDate", not the "lastUpdateDate" key used by most other
        // queries in this package.
        filters.put("taskClaUpdateDate", taskClaUpdateDate);

        return filters;

    }

    @Override
    public Map<String,Object> getData()
    {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API +"QueryTaskClassify";
    }
}
