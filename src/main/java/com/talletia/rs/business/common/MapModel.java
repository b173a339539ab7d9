/*
 * Picks and stores a map mode from the device language the first time it is needed, then starts
 * the location service through LocationManagerService.
 */
package com.talletia.rs.business.common;

import android.content.Context;

import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;

public class MapModel {

    public static void initMapData(Context mContext) {
        Context appContext = mContext.getApplicationContext();
        // Only a negative stored mode is replaced, so a stored choice survives later calls.
        if (DaoProvider.getAppSettingRepo().getMapMode() < 0) {
            // Chinese locale gets map type 2, any other locale map type 1
            int mapMode = Constants.MAP_MODE.BAIDU_MAP;
            if (!appContext.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                mapMode = Constants.MAP_MODE.GOOGLE_MAP;
            }
            DaoProvider.getAppSettingRepo().setMapMode(mapMode);
        }
        LocationManagerService.getInstance().initMapLocationService();
    }
}
