/*
 * Queries a project's common documents from the document API base. It sends only filters, a
 * project id and a last-update stamp, and leaves the data map null.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class QueryCommonDocumentsRequest  extends MapJsonWebService{

    private String projId;
    private String lastUpdateDate;
    /**
     * 构造函数
     */
    public QueryCommonDocumentsRequest(Context context, String projId, String lastUpdateDate, ResultListener listener) {
        super(context, listener);
        this.projId = projId;
        this.lastUpdateDate = lastUpdateDate;
    }
    @Override
    public Map<String, Object> getFilters() {
        // Both values are placed even when null, so the map always has exactly the keys projId and
        // lastUpdateDate.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        map.put("lastUpdateDate", lastUpdateDate);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // This is the only request here built on PMTC_DOCUMENT_API.
        return Constants.PMTC_DOCUMENT_API + "QueryCommonDocuments";
    }
}
