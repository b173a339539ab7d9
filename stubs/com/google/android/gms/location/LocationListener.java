/* Stand-in for Google Play services' location LocationListener: told of each fix the LocationClient stand-in reports. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
