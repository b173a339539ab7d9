/* Stand-in for the Baidu maps SDK's Marker: a marker shown on the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    Marker(MarkerOptions options) {
        super(options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }

    public String getTitle() {
        return ((MarkerOptions) options).title;
    }
}
