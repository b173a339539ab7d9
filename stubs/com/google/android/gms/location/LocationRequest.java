/* Stand-in for Google Play services' LocationRequest: how often fixes are wanted. */
package com.google.android.gms.location;

public class LocationRequest {
    long interval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
