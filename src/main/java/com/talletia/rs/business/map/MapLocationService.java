/*
 * Common contract for a location back end: start and stop its updates, and return its latest fix
 * on request.
 */
package com.talletia.rs.business.map;

import android.location.Location;

public abstract class MapLocationService {
    public abstract void start();

    public abstract void stop();
    public abstract Location requestLocation();
}
