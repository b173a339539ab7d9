/*
 * Builds the web request for one project's task step templates changed since a given date. It
 * sends projId and lastUpdateDate as filters to QueryTaskStepTemplate under
 * Constants.PMTC_TASK_API and supplies no data map.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class TaskStepTemplateQuery  extends MapJsonWebService{

    private String projId;
    private String lastUpdateDate;

    public TaskStepTemplateQuery( Context context,String projId, String lastUpdateDate, ResultListener resultListener) {

        super(context, resultListener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String,Object> getFilters()
    {
        Map<String,Object> filters = new HashMap<String, Object>();

        filters.put("projId", projId);
        // Sends "lastUpdateDate" even though it shares the task API address with
        // TaskClassifyQuery, which uses its own date key.
        filters.put("lastUpdateDate", lastUpdateDate);

        return filters;

    }

    @Override
    public Map<String,Object> getData()
    {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API +"QueryTaskStepTemplate";
    }
}
