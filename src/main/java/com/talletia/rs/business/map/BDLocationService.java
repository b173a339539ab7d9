package com.talletia.rs.business.map;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talletia.rs.RsApplicationLike;

/**
 * Location source built on the Baidu LocationClient. A single shared instance, like GooGleLocationService.
 */
public class BDLocationService extends MapLocationService {

    private static BDLocationService sBDLocationService;
    private LocationClient client;
    private BDLocationListener listener;

    private BDLocationService() {
        client = new LocationClient(RsApplicationLike.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(LocationManagerService.LOCATION_UPDATE_TIME);
        option.setOpenGps(true);
        client.setLocOption(option);
    }

    public static synchronized BDLocationService getInstance() {
        if (null == sBDLocationService) {
            sBDLocationService = new BDLocationService();
        }
        return sBDLocationService;
    }

    public boolean registerListener(BDLocationListener listener) {
        if (null == listener) {
            return false;
        }
        if (this.listener != null) {
            client.unRegisterLocationListener(this.listener);
        }
        this.listener = listener;
        client.registerLocationListener(listener);
        return true;
    }

    @Override
    public void start() {
        client.start();
    }

    @Override
    public void stop() {
        client.stop();
    }

    /** The last Baidu fix as a platform Location, or null when there is none yet. */
    @Override
    public Location requestLocation() {
        BDLocation bdLocation = client.getLastKnownLocation();
        if (bdLocation == null) {
            return null;
        }
        Location location = new Location("baidu");
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setAltitude(bdLocation.getAltitude());
        location.setAccuracy(bdLocation.getRadius());
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
