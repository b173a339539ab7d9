/*
 * Sends a list of GPS track points to the server. The list and the base URL are kept from
 * construction. getData wraps the list under "trackGpsInfo" on each call, getFilters supplies
 * nothing, and getUrl appends a fixed path to the stored base.
 */
package com.talletia.rs.task.common;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.common.TrackGPSEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上送GPS信息
 * 
 */
public class GpsInfoUpload extends MapJsonWebService {
    private List<TrackGPSEntity> gpsInfos;
    private String baseUrl;

    public GpsInfoUpload(Context context, String baseUrl, List<TrackGPSEntity> gpsInfos, ResultListener callback) {
        super(context, callback);
        this.baseUrl = baseUrl;
        this.gpsInfos = gpsInfos;
    }

    @Override
    public Map<String, Object> getFilters() {
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("trackGpsInfo", this.gpsInfos);
        return dataMap;
    }

    @Override
    public String getUrl() {
        return this.baseUrl + "/PMTC/PMTCBaseData/UploadGpsInfo";
    }

}
