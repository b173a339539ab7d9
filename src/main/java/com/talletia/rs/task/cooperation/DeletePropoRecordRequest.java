/*
 * Builds a delete call to the cooperation API's DeletePropoRecord endpoint. It carries a single
 * record id as a filter and sends no data body.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class DeletePropoRecordRequest extends MapJsonWebService {
    /**
     * Id of the record to delete, sent under the key strRecordID. A null id is still put into the
     * filter map as a null entry.
     */
    private String recordId;

    public DeletePropoRecordRequest(Context xContext, String recordId, ResultListener callback) {
        super(xContext, callback);
        this.recordId = recordId;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> params = new HashMap<>();
        params.put("strRecordID", recordId);
        return params;
    }

    @Override
    public Map<String, Object> getData() {
        // No body payload is sent, because the id travels only in the filters.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "DeletePropoRecord";
    }
}
