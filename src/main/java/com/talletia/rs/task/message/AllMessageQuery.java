/*
 * Queries the login API's QueryAllMessage endpoint for one user's messages in one project. The
 * user GUID and project ID are sent as filters with no data map, and replies go to the
 * ResultListener passed to MapJsonWebService.
 */
package com.talletia.rs.task.message;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class AllMessageQuery extends MapJsonWebService {

    private String projId;
    private String userGuid;

    /**
     * userGuid comes before projId here, the reverse of the field order. Both are Strings, so
     * swapped arguments still compile.
     */
    public AllMessageQuery(Context context, String userGuid, String projId, ResultListener listener) {
        super(context, listener);
        this.userGuid = userGuid;
        this.projId = projId;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> ht = new HashMap<String, Object>();
        ht.put("userGuid", userGuid);
        ht.put("projId", projId);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        // Returns null, since both values are filters.
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_LOGIN_API + "QueryAllMessage";
    }

}
