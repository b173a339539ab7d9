/* Stand-in for the Baidu maps SDK's BitmapDescriptor: names the resource a marker is drawn with. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
