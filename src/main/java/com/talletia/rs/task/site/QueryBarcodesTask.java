/*
 * Queries barcodes through MapJsonWebService, with the project id and lastUpdateDate as filters,
 * an empty data map, and the URL Constants.PMTC_SITE_API plus "QueryBarcodesBySiteID".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询站点下面的条形码信息
 *
 */

public class QueryBarcodesTask extends MapJsonWebService {
    private String lastUpdateDate, projId;

    public QueryBarcodesTask(Context c, String projId, String lastUpdateDate, ResultListener listener) {
        super(c, listener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        // Both keys are put even when a value is null, because HashMap accepts null values, so the
        // filter map always holds exactly these two entries.
        Map<String, Object> filters = new HashMap<>();
        filters.put("lastUpdateDate", lastUpdateDate);
        filters.put("projId", projId);
        return filters;
    }

    @Override
    public Map<String, Object> getData() {
        return new HashMap<>();
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "QueryBarcodesBySiteID";
    }

}
