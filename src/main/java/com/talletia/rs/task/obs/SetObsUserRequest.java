/*
 * Sends a list of OBS user assignments to the server as request data, with no filters. The list
 * kept from construction is wrapped under "obsUsers" in a new map on each getData call. The URL is
 * the shared OBS API constant followed by "SetObsUser".
 */
package com.talletia.rs.task.obs;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.group.ObsUsersEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetObsUserRequest extends MapJsonWebService {
    private List<ObsUsersEntity> obsUsers;

    public SetObsUserRequest(Context context, List<ObsUsersEntity> obsUsers, ResultListener callback) {
        super(context, callback);
        this.obsUsers = obsUsers;
    }

    @Override
    public Map<String, Object> getFilters() {
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // The caller's list is stored by reference, so the map reflects any later edits made to
        // it.
        dataMap.put("obsUsers", this.obsUsers);
        return dataMap;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_OBS_API + "SetObsUser";
    }

}
