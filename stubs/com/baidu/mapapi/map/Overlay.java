/* Stand-in for the Baidu maps SDK's Overlay: something shown on the map, made from its OverlayOptions. */
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;
    BaiduMap map;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
