/*
 * Queries Constants.PMTC_FEEDBACK_DEP_API through MapJsonFeedbackService, sending the project code
 * as the "projCode" filter. The URL is the constant itself, with no path appended.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonFeedbackService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryFeedbackDepTask extends MapJsonFeedbackService {

    private String projCode;

    public QueryFeedbackDepTask(Context context, String projCode, ResultListener resultListener) {
        super(context, resultListener);
        this.projCode = projCode;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_FEEDBACK_DEP_API;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> filters = new HashMap<>();
        filters.put("projCode",projCode);
        return filters;
    }

    @Override
    public Map<String, Object> getData() {
        // Returns a new empty map, not null, so the data part is present but has no entries.
        Map<String,Object> data=new HashMap<>();
        return data;
    }
}
