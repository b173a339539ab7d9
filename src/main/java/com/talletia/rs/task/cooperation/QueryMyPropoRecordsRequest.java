/*
 * Fetches the current user's PRPO records from QueryMyPrpoRecords. The project id and last-update
 * date go in the filters, and the wanted record ids go in the body.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryMyPropoRecordsRequest extends MapJsonWebService {


    /**
     * Both filter fields start as null and are always overwritten by the constructor.
     */
    private String projId = null;
    private String lastUpdateDate = null;
    /**
     * Stored by reference, so later changes to the caller's list are seen when getData runs.
     */
    private List<String> recordIds;

    public QueryMyPropoRecordsRequest(Context xContext, String projId,
                                      List<String> recordIds, String lastUpdateDate, ResultListener callback) {
        super(xContext, callback);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
        this.recordIds = recordIds;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> params = new HashMap<>();
        params.put("projId", projId);
        params.put("lastUpdateDate", lastUpdateDate);
        return params;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> params = new HashMap<>();
        // The list goes under arrRecordID, and a null list is still put under that key.
        params.put("arrRecordID", recordIds);
        return params;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "QueryMyPrpoRecords";
    }
}
