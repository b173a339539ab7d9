/*
 * Stand-in for the Baidu location SDK's LocationClient, a device: it reports the fixes of this machine's platform
 * location service (GPS, else network provider; under Robolectric a test sets them through ShadowLocationManager),
 * or, when the platform has none, the position in the system property "rs.location" ("lat,lng").
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new BDLocation(location));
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
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        long interval = option.scanSpan >= 1000 ? option.scanSpan : 0;
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, interval, 0, platformListener, Looper.getMainLooper());
            } catch (RuntimeException e) {
                // no permission or no such provider: that source gives no fixes
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation fix = readFix();
                if (started && fix != null) {
                    report(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        try {
            locationManager.removeUpdates(platformListener);
        } catch (RuntimeException ignored) {
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one fix now; it reaches the listeners. */
    public int requestLocation() {
        BDLocation fix = readFix();
        if (!started || fix == null) {
            return 1;
        }
        report(fix);
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return last != null ? last : readFix();
    }

    private void report(BDLocation fix) {
        last = fix;
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(fix);
        }
    }

    private List<String> providers() {
        List<String> result = new ArrayList<>();
        List<String> enabled = locationManager.getProviders(true);
        if (option.openGps && enabled.contains(LocationManager.GPS_PROVIDER)) {
            result.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                && enabled.contains(LocationManager.NETWORK_PROVIDER)) {
            result.add(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    private BDLocation readFix() {
        Location best = null;
        for (String provider : providers()) {
            try {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (RuntimeException ignored) {
            }
        }
        if (best != null) {
            return new BDLocation(best);
        }
        String setting = System.getProperty("rs.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            try {
                return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 0, 0, 0,
                        System.currentTimeMillis());
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }
}
