/* Stand-in for the Google Maps SDK's BitmapDescriptor: names the resource a marker is drawn with. */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
