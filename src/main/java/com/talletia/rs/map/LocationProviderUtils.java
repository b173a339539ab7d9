package com.talletia.rs.map;

import android.content.Context;
import android.location.LocationManager;

/**
 * Reports whether a given location provider is currently enabled on the device.
 */
public class LocationProviderUtils {
    public static boolean isGpsEnabled(Context context) {
        // "gps" is the value of LocationManager.GPS_PROVIDER.
        return isProviderEnabled2(context, "gps");
    }

    private static boolean isProviderEnabled2(Context context, String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(provider);
    }

    public static boolean isNetworkEnabled(Context context) {
        return isProviderEnabled2(context, LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isPassiveEnabled(Context context) {
        return isProviderEnabled2(context, LocationManager.PASSIVE_PROVIDER);
    }
}
