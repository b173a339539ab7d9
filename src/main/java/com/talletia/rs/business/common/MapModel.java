package com.talletia.rs.business.common;

import android.content.Context;

import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;

public class MapModel {

    /**
     * The map type is chosen once, only while the stored value is negative. A stored choice is
     * kept, but the location service is initialised on every call.
     */
    public static void initMapData(Context mContext) {
        Context appContext = mContext.getApplicationContext();
        if (DaoProvider.getAppSettingRepo().getMapMode() < 0) {
            // Chinese locale gets map type 2, any other locale map type 1
            int locale = 2;
            if (!appContext.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                locale = 1;
            }
            DaoProvider.getAppSettingRepo().setMapMode(locale);
        }
        LocationManagerService.getInstance().initMapLocationService();
    }
}
