/*
 * Queries the task API's QueryLgtDnScan endpoint, filtered by a project ID and a last-update date
 * string that are fixed at construction. It sends no data map, and replies reach the
 * ResultListener passed on to MapJsonWebService.
 */
package com.talletia.rs.task.delivery;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class LgtDnScanQuery extends MapJsonWebService {
    
  private String projId;
  private String lastUpdateDate;


    public LgtDnScanQuery(Context context, String projId, String lastUpdateDate, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public Map<String, Object> getFilters() {
        // A new HashMap is made on each call. Null arguments are kept as keys mapped to null
        // rather than being left out, so the server always sees both keys.
        Map<String, Object> ht = new HashMap<String, Object>();
        ht.put("projId", projId);
        ht.put("lastUpdateDate", lastUpdateDate);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        // Returns null, because everything is sent in the filters map.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryLgtDnScan";
    }

}
