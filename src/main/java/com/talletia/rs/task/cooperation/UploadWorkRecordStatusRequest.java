/*
 * Reports a work record's status to UploadWorkRecordStatus on the cooperation API. The document id
 * and project id are sent as filters, with no body.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class UploadWorkRecordStatusRequest extends MapJsonWebService {

    private String documentId;
    private String projId;

    public UploadWorkRecordStatusRequest(Context xContext, String documentId, String projId,
                                   ResultListener callback) {
        super(xContext, callback);
        this.documentId = documentId;
        this.projId = projId;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> params = new HashMap<>();
        // Uses the same keys as UploadTaskStatusRequest, and only the endpoint base and path
        // differ. A null id is still put under strDocumentID.
        params.put("strDocumentID", documentId);
        params.put("projId", projId);
        return params;
    }

    @Override
    public Map<String, Object> getData() {
        // The body is null, because both values travel in the filters.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "UploadWorkRecordStatus";
    }
}
