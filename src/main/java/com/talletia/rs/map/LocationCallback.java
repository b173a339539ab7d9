package com.talletia.rs.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One location request on the device's own providers (GPS and network), set by a LocationConfig.
 * onLocation gets each fix; without keepAlive the request ends after the first one. onTimeout runs
 * when no fix came within the config's timeout.
 */
public abstract class LocationCallback implements LocationListener {

    private final LocationManager manager;
    private final LocationConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean located;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!located) {
                stop();
                onTimeout();
            }
        }
    };

    public LocationCallback(Context context, LocationConfig config) {
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.config = config == null ? LocationConfig.DEFAULT : config;
    }

    public abstract void onLocation(Location location);

    public abstract void onTimeout();

    @SuppressLint("MissingPermission")
    public void start() {
        located = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, config.getIntervalMillis(), config.getMinDistance(), this, Looper.getMainLooper());
            }
        }
        handler.postDelayed(timeout, config.getTimeoutMillis());
    }

    public void stop() {
        handler.removeCallbacks(timeout);
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        located = true;
        handler.removeCallbacks(timeout);
        if (!config.isKeepAlive()) {
            stop();
        }
        onLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
