/*
 * Queries work-item field definitions for a set of templates from the task API's
 * QueryAllWorkItemFieldsInTemplate endpoint. The field update-date stamp goes in the filter map
 * and the template ids go in the data map.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  QueryAllWorkItemFieldsRequest extends MapJsonWebService{

    private List<String> templateIds;
    private String fieldUpdateDate;

    /**
     * 构造函数
     */
    public QueryAllWorkItemFieldsRequest(Context context, String fieldUpdateDate, List<String> templateIds, ResultListener listener) {
        super(context, listener);
        this.templateIds = templateIds;
        this.fieldUpdateDate = fieldUpdateDate;
    }
    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> map = new HashMap<>();
        map.put("fieldUpdateDate", fieldUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();
        // The template id list is stored by reference under arrTemplateIDs, and a null list
        // becomes a null value.
        map.put("arrTemplateIDs", templateIds);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryAllWorkItemFieldsInTemplate";
    }
}
