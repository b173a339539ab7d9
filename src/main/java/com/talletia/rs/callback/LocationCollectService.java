/*
 * Sends a location's collect state for a user as a JSON POST through JsonPostWebService. The URL
 * is the download API base joined with the action name, and the body is made from four getters of
 * the entity.
 */
package com.talletia.rs.callback;

import android.content.Context;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.LocationCollectInfoEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationCollectService extends JsonPostWebService {

    private LocationCollectInfoEntity collectInfo;

    public LocationCollectService(Context context, LocationCollectInfoEntity collectInfo, ResultListener listener) {
        super(context, listener);
        this.collectInfo = collectInfo;
    }

    @Override
    public String getUrl() {
        // Plain concatenation, so the base constant has to end in whatever separator the action
        // name needs.
        return Constants.PMTC_DOWNLOAD_API+"AppUpdateLocationCollect";
    }

    /**
     *  请求体字段: projId, userGuid, isCollect, collectId
     */
    @Override
    public String getBody() {
        Map<String,Object> parameters=new HashMap<>();
        parameters.put("projId",collectInfo.getProjId());
        parameters.put("userGuid",collectInfo.getUserGuid());
        parameters.put("isCollect",collectInfo.getIsCollect());
        parameters.put("collectId",collectInfo.getCollectId());

        // The map becomes one flat JSON object holding projId, userGuid, isCollect and collectId;
        // because the source is a HashMap, the key order in the string is not fixed.
        JSONObject json=new JSONObject(parameters);

        return json.toString();
    }

}
