/*
 * Wraps the platform LocationManager as one eagerly created MapLocationService. getBestProvider
 * builds a Criteria on first use and asks for the best enabled provider, falling back to GPS when
 * none matches. registerListener subscribes the caller's listener to that provider and keeps it so
 * stop or unRegisterListener can remove it later. requestLocation returns that provider's last
 * known fix. start is empty, so updates only flow after registerListener has been called.
 */
package com.talletia.rs.business.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.SessionUtil;

public class GooGleLocationService extends MapLocationService {

    public static final String TAG = "GooGleLocationService";
    private static GooGleLocationService sGooGleLocationService = new GooGleLocationService();
    private LocationListener listener;
    private Criteria criteria;
    /**
     * Guards the lazily built criteria and the provider lookup; intrinsic locks are reentrant, so
     * requestLocation can call getBestProvider while already holding it.
     */
    private Object objLock = new Object();
    private LocationManager mLocationManager = null;

    private GooGleLocationService() {
        synchronized (objLock) {
            if(mLocationManager == null) {
                mLocationManager = (LocationManager) RsApplicationLike.getContext().getSystemService(Context.LOCATION_SERVICE);
            }
        }
    }

    public static GooGleLocationService getInstance() {
        if (null == sGooGleLocationService) {
            sGooGleLocationService = new GooGleLocationService();
        }
        return sGooGleLocationService;
    }

    public String getBestProvider() {
        synchronized (objLock) {
            // Built once and then reused by every later lookup.
            if(criteria == null) {
                criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置为最大精度
                criteria.setAltitudeRequired(true);// 设置是否需要返回海拔信息
                criteria.setBearingRequired(true);// 设置是否需要返回方位信息
                criteria.setCostAllowed(true);// 设置是否允许付费服务
                criteria.setSpeedRequired(false);// 设置是否需要返回速度信息
                criteria.setPowerRequirement(Criteria.POWER_MEDIUM);// 设置对电源的需求
            }
            // Passing true limits the choice to enabled providers, so a device with every provider
            // switched off gets null here and drops to GPS below.
            String bestProvider = mLocationManager.getBestProvider(criteria, true);
            if (bestProvider == null) {
                BugLogger.logWithTag(TAG, "bestProvider is null, use the default provider.");
                bestProvider = LocationManager.GPS_PROVIDER;
            }
            return bestProvider;
        }
    }

    @SuppressLint("MissingPermission")
    public boolean registerListener(LocationListener listener) {

        boolean bResult = false;

        if (null != listener) {
            // Kept so stop and unRegisterListener know what to remove; a later call replaces the
            // stored reference.
            this.listener = listener;
            String bestProvider = getBestProvider();
            try {
                // Asks for updates at most every LOCATION_UPDATE_TIME (20000 ms) and only after at
                // least 10 m of movement; any exception signs the session out, and the method
                // still returns true.
                mLocationManager.requestLocationUpdates(bestProvider, LocationManagerService.LOCATION_UPDATE_TIME, 10, listener);
            } catch (Exception e) {
                SessionUtil.signOut(RsApplicationLike.getContext(), false);
            }
            bResult = true;
        }
        return bResult;
    }

    @Override
    public Location requestLocation() {
        synchronized (objLock) {
            String bestProvider = getBestProvider();
            // May be null when the chosen provider has no cached fix.
            return mLocationManager.getLastKnownLocation(bestProvider);
        }
    }

    public void unRegisterListener() {
        if (null != listener) {
            mLocationManager.removeUpdates(listener);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        if (null != listener) {
            mLocationManager.removeUpdates(listener);
        }
    }
}
