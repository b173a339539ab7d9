/* Stand-in for the Baidu location SDK's BDLocation: one fix, as the LocationClient stand-in reads it from the device. */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float radius;
    private final float direction;
    private final long time;

    public BDLocation(double latitude, double longitude, double altitude, float radius, float direction, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.radius = radius;
        this.direction = direction;
        this.time = time;
    }

    BDLocation(Location location) {
        this(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(),
                location.getBearing(), location.getTime() > 0 ? location.getTime() : System.currentTimeMillis());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Bearing in degrees. */
    public float getDirection() {
        return direction;
    }

    /** The fix's time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
