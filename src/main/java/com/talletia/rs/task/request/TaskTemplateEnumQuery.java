/*
 * Builds the web request for the enum values of a set of task templates in one project. projId and
 * tempUpdateDate go into the filter map, the template id list is the single entry of the data map,
 * and the URL is QueryTaskTemplateEnum under Constants.PMTC_TASK_API. It is the only query in this
 * package whose getData returns a map.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskTemplateEnumQuery extends MapJsonWebService {

    private String tempUpdateDate = null;

    /**
     * The caller's list reference is stored without a copy, so changes the caller makes before
     * getData runs appear in the request.
     */
    private ArrayList<String> templateIds;


    private String projId = null;


    public TaskTemplateEnumQuery(Context context, String projId, ArrayList<String> templateIds, String tempUpdateDate,  ResultListener resultListener) {

        super(context, resultListener);
        this.projId = projId;
        this.templateIds = templateIds;
        this.tempUpdateDate = tempUpdateDate;

    }

    @Override
    public Map<String,Object> getFilters()
    {
        Map<String,Object> filters = new HashMap<String, Object>();

        filters.put("projId", projId);
        // The date goes under "tempUpdateDate", a key unlike the other queries' date keys.
        filters.put("tempUpdateDate", tempUpdateDate);

        return filters;

    }

    @Override
    public Map<String,Object> getData()
    {
        Map<String,Object> data = new HashMap<String, Object>();

        // For example, ids ["a", "b"] give the data map {"arrTemplateIDs": ["a", "b"]}, and a null
        // list is stored as a null value under that key.
        data.put("arrTemplateIDs", templateIds);

        return data;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API +"QueryTaskTemplateEnum";
    }
}
