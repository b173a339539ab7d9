/* Stand-in for the Baidu maps SDK's Polyline: a line shown on the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    Polyline(PolylineOptions options) {
        super(options);
    }

    public List<LatLng> getPoints() {
        return ((PolylineOptions) options).points;
    }
}
