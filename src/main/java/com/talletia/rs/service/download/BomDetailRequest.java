/*
 * Builds the material-API request for the BOM details of one project. The constructor stores the
 * project, user and GUID list, getUrl names the GetBomDetail endpoint, and getParams packs the
 * stored values into the map that the MapRequest base sends.
 */
package com.talletia.rs.service.download;

import android.content.Context;

import com.talletia.rs.callback.MapRequest;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BomDetailRequest extends MapRequest {
    private String projectId;
    private List<String> guidList;
    private String userId;

    public BomDetailRequest(Context context, String projectId, List<String> guidList, String userId, ResultListener listener) {
        super(context, listener);
        this.projectId = projectId;
        this.guidList = guidList;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_MATERIAL_API + "GetBomDetail";
    }

    @Override
    public Map<String, Object> getParams() {
        // The GUID list goes out under the key siteIdList, so callers pass site identifiers here;
        // each call builds a new map.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("projectId", projectId);
        params.put("userId", userId);
        params.put("siteIdList", guidList);
        return params;
    }
}
