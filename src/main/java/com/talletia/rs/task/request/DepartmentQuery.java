/*
 * Builds the web request for departments changed since a given date. Its only filter is
 * lastUpdateDate, it supplies no data map, and it targets QueryDepartment under
 * Constants.PMTC_BASE_API.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class DepartmentQuery extends MapJsonWebService {

    private String lastUpdateDate;

    /**
     * Unlike the project-scoped queries, this one takes and sends no project id.
     */
    public DepartmentQuery(Context context, String lastUpdateDate, ResultListener resultListener) {
        super(context, resultListener);
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String,Object> getFilters()  {
        Map<String,Object> filters = new HashMap<String, Object>();
        filters.put("lastUpdateDate",this.lastUpdateDate);
        return filters;
    }

    @Override
    public Map<String,Object> getData()
    {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API +"QueryDepartment";
    }
}
