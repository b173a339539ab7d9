/*
 * Sends a list of DocumentTranInfo to the DocumentUploadValid endpoint. That endpoint sits under
 * the base API, not the task API. The list travels in the data map under documentInfoEntityList,
 * and the filter map is null.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.task.DocumentTranInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentUploadValidRequest extends MapJsonWebService{
    private List<DocumentTranInfo>  documentTranList;
    /**
     * 构造函数
     */
    public DocumentUploadValidRequest(Context context, List<DocumentTranInfo>  documentTranList, ResultListener listener) {
        super(context, listener);
        this.documentTranList = documentTranList;
    }

    @Override
    public Map<String, Object> getFilters() {
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        // The list is put in by reference, so entries added to it after construction still show up
        // here. A null list is stored as a null value under the key.
        Map<String, Object> map = new HashMap<>();
        map.put("documentInfoEntityList", documentTranList);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API + "DocumentUploadValid";
    }
}
