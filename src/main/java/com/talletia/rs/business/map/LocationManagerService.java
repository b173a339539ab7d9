/*
 * Keeps one process-wide cached location fix and refreshes it from whichever MapLocationService
 * the stored map-mode setting selects, Google or Baidu. initMapLocationService registers this
 * class's platform or Baidu listener with the chosen service. Each callback converts the fix to a
 * LocationEntity, stores it in the static cache and forwards it to the single
 * LocationChangedListener. getLocation serves the cache while it is younger than 20 seconds,
 * otherwise polls the service, and reads the GPS or network provider directly when nothing is
 * cached. release stops the service and clears the cache; setMapMode saves a new mode before
 * re-initialising.
 */
package com.talletia.rs.business.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.service.PeriodTaskService;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocationManagerService {
    private static LocationManagerService sLocationManagerService = new LocationManagerService();
    /**
     * Static, so the cached fix is shared by all instances; its systemTime marks when it was
     * cached and drives the freshness check in getLocation.
     */
    private static LocationEntity mLocationToEntity;
    /**
     * Milliseconds; used as the cache lifetime in getLocation and as the minimum update interval
     * given to the Google service.
     */
    public static final int LOCATION_UPDATE_TIME = 20000;
    /**
     * Null until initMapLocationService runs; release stops the service but leaves it assigned.
     */
    public static MapLocationService mapLocationService;
    private LocationChangedListener locationChangeListener;

    public static final String TAG = "LocationManagerService";
    /**
     * Reports Google until initMapLocationService reads the stored setting.
     */
    private int CURRENT_MAP_MODE = Constants.MAP_MODE.GOOGLE_MAP;

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // ParseLocationToEntity returns null only for a null location, so for any fix the
            // checks below pass, including a zero-coordinate fix that yields an entity without
            // coordinates set.
            LocationEntity entity = ParseLocationToEntity(location);
            if (entity != null) {
                // Runs before the assignment below, so it logs the entity cached before this fix.
                BugLogger.logWithTag(TAG, "onLocationChanged/Google mLocationToEntity: " + mLocationToEntity);
            }
            if (entity != null) {
                mLocationToEntity = entity;
            }
            if (null != locationChangeListener && entity != null) {
                locationChangeListener.onLocationChanged(mLocationToEntity);
            }
            // Called on every platform callback, whether or not an entity was produced.
            PeriodTaskService.startOncePerDay(-1);
        }
    };
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Unlike the platform parser, the Baidu parser returns null when either coordinate
            // rounds to zero, and such fixes leave the cache and the listener untouched.
            LocationEntity entity = ParseBDLocationToEntity(location);
            if (entity != null) {
                mLocationToEntity = entity;
                BugLogger.logWithTag(TAG, "onReceiveLocation/Baidu mLocationToEntity: " + mLocationToEntity);
                if (null != locationChangeListener) {
                    locationChangeListener.onLocationChanged(mLocationToEntity);
                }
            }
            // Runs on every Baidu callback, including ones that produced no entity.
            PeriodTaskService.startOncePerDay(-1);
        }
    };

    /**
     * Bypasses the selected map service: picks GPS if enabled, else network, and returns null when
     * neither is enabled, when there is no last known fix, or when the lookup throws, in which
     * case the error is saved through CrashHandler.
     */
    private LocationEntity getLocationRealTime() {
        LocationManager locationManager = (LocationManager) RsApplicationLike.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        LocationEntity entity = null;

        String locationProvider = null;
        List<String> providers = locationManager.getProviders(true);
        if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果GPS可用，则使用
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //否则如果Network可用，使用Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return entity;
        }

        try {
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                entity = ParseLocationToEntity(location);
            }
        } catch (Exception e) {
            CrashHandler.saveErrorLog("locationManager.getLastKnownLocation获取实时定位失败：" + e.getMessage());
        }
        return entity;
    }

    public static LocationManagerService getInstance() {
        if (null == sLocationManagerService) {
            sLocationManagerService = new LocationManagerService();
        }
        return sLocationManagerService;

    }

    /**
     * 地图定位监听事件接口
     */
    public interface LocationChangedListener {
        void onLocationChanged(LocationEntity location);
    }

    /**
     * Rounds both coordinates to six decimals; the pattern's integer digit is optional, so 0.0
     * formats as ".000000" and 0.0000004 rounds to the same, both rejected, while 31.23456789
     * gives "31.234568" and is kept. The Baidu time string is parsed and reformatted with the same
     * pattern; if parsing fails, ltime stays unset but the coordinates are still returned.
     */
    public static LocationEntity ParseBDLocationToEntity(BDLocation bdLocation) {
        LocationEntity location = null;
        if (bdLocation != null) {
            DecimalFormat fNumber = new DecimalFormat("#.000000");
            String sLat = fNumber.format(bdLocation.getLatitude());
            String sLon = fNumber.format(bdLocation.getLongitude());
            if (!sLat.equals("0.000000") && !sLat.equals(".000000") && !sLon.equals("0.000000") && !sLon.equals(".000000")) {
                location = new LocationEntity();
                location.altitude = bdLocation.getAltitude();
                location.lat = Double.valueOf(StringUtils.cleanNumber(sLat));
                location.lng = Double.valueOf(StringUtils.cleanNumber(sLon));
                location.systemTime = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date d = formatter.parse(bdLocation.getTime());
                    String s = formatter.format(d);
                    location.ltime = s.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return location;
    }


    public static LocationEntity ParseLocationToEntity(Location location) {
        LocationEntity locationEntity = null;
        if (location != null) {
            DecimalFormat fNumber = new DecimalFormat("#.000000");
            String sLat = fNumber.format(location.getLatitude());
            String sLon = fNumber.format(location.getLongitude());
            // Created before the zero check, so a fix at 0,0 still returns a non-null entity, just
            // without coordinates, altitude or times.
            locationEntity = new LocationEntity();
            if (!sLat.equals("0.000000") && !sLat.equals(".000000") && !sLon.equals("0.000000") && !sLon.equals(".000000")) {
                locationEntity.altitude = location.getAltitude();
                locationEntity.lat = Double.valueOf(StringUtils.cleanNumber(sLat));
                locationEntity.lng = Double.valueOf(StringUtils.cleanNumber(sLon));
                // Formats the fix's epoch-millisecond timestamp in the device's default time zone.
                locationEntity.ltime = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())));
                locationEntity.systemTime = System.currentTimeMillis();
            }

            // isFromMockProvider exists from API 18 on; a mocked fix is reported and its
            // coordinates replaced with 1.0, 1.0, overriding the rounded values above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider()) {
                BugLogger.reportBug("mock location!");
                locationEntity.lat = 1.0;
                locationEntity.lng = 1.0;
            }
        }
        return locationEntity;
    }

    public LocationEntity getLocation() {
        // Example: a fix cached 15 s ago gives 15000 < 20000, so the cache is returned as is; one
        // cached 25 s ago makes the service get polled, and a null or unparseable poll keeps the
        // stale entry.
        if (mLocationToEntity == null || System.currentTimeMillis() - mLocationToEntity.systemTime >= LOCATION_UPDATE_TIME) {
            if (mapLocationService == null) {
                // With no service, release has nothing to stop, so the cache is kept; initialising
                // only registers listeners, and fresh fixes arrive later through the callbacks.
                release();
                initMapLocationService();
            } else {
                Location location = mapLocationService.requestLocation();
                if (location != null) {
                    LocationEntity entity = ParseLocationToEntity(location);
                    if (entity != null) {
                        mLocationToEntity = entity;
                        BugLogger.logWithTag(TAG, "getLocation/requestLocation mLocationToEntity: " + mLocationToEntity);
                    }
                }
            }
        }
        // Last resort when neither the cache nor the service produced anything; the result may
        // still be null.
        if (mLocationToEntity == null) {
            mLocationToEntity = getLocationRealTime();
            BugLogger.logWithTag(TAG, "getLocation/getLocationRealTime mLocationToEntity: " + mLocationToEntity);
        }
        BugLogger.logWithTag(TAG, "getLocation: " + mLocationToEntity);
        return mLocationToEntity;
    }

    /**
     * Polls the service whatever the cache age and has no direct-provider fallback, so it can
     * return the previous cache or null.
     */
    public LocationEntity getLocationManual() {
        if (mapLocationService == null) {
            release();
            initMapLocationService();
        } else {
            Location location = mapLocationService.requestLocation();
            if (location != null) {
                LocationEntity entity = ParseLocationToEntity(location);
                if (entity != null) {
                    mLocationToEntity = entity;
                }
                BugLogger.logWithTag(TAG, "getLocationManual/requestLocation mLocationToEntity: " + mLocationToEntity);
            }
        }
        return mLocationToEntity;
    }

    /**
     * Any stored mode other than Google selects Baidu; for Google, registerListener is what starts
     * updates, since its start method is empty.
     */
    public void initMapLocationService() {
        //1:google  2:baidu
        int nMapModel = DaoProvider.getAppSettingRepo().getMapMode();
        if (nMapModel == Constants.MAP_MODE.GOOGLE_MAP) {
            BugLogger.logWithTag(TAG, "use GooGleLocationService");
            CURRENT_MAP_MODE = Constants.MAP_MODE.GOOGLE_MAP;
            mapLocationService = GooGleLocationService.getInstance();
            GooGleLocationService.getInstance().registerListener(locationListener);
        } else {
            BugLogger.logWithTag(TAG, "use BDLocationService");
            CURRENT_MAP_MODE = Constants.MAP_MODE.BAIDU_MAP;
            mapLocationService = BDLocationService.getInstance();
            BDLocationService.getInstance().registerListener(bdLocationListener);
        }
        mapLocationService.start();
    }

    public int getCurrentMapMode() {
        return CURRENT_MAP_MODE;
    }

    public void setLocationChangeListener(LocationChangedListener locationChangeListener) {
        this.locationChangeListener = locationChangeListener;
    }

    /**
     * Checks only whether the GPS provider is switched on, not whether a fix is available.
     */
    public boolean isGpsEnable() {
        LocationManager locationManager = (LocationManager) RsApplicationLike.getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void setMapMode(final int nMapMode, final Context context) {
        // Saved first because initMapLocationService reads the mode back from settings.
        DaoProvider.getAppSettingRepo().setMapMode(nMapMode);
        release();
        initMapLocationService();
    }

    public void release() {
        // Does nothing when no service was ever initialised, so the cache survives in that case.
        if (mapLocationService != null) {
            mapLocationService.stop();
            mLocationToEntity = null;
        }
    }
}
