/*
 * Reports a document's task status through the task API's UploadTaskStatus endpoint. It sends the
 * document id as strDocumentID and the project id as filters, with no body.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class UploadTaskStatusRequest extends MapJsonWebService {
    private String documentId;
    private String projId;

    public UploadTaskStatusRequest(Context xContext, String documentId, String projId,
                                   ResultListener callback) {
        super(xContext, callback);
        this.documentId = documentId;
        this.projId = projId;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> params = new HashMap<>();
        // The key is strDocumentID rather than documentId, and it must stay in this form for the
        // endpoint.
        params.put("strDocumentID", documentId);
        params.put("projId", projId);
        return params;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // Built on PMTC_TASK_API, whereas UploadWorkRecordStatusRequest sends the same two filters
        // to PMTC_COOPERATION_API.
        return Constants.PMTC_TASK_API + "UploadTaskStatus";
    }
}
