/* Stand-in for the Baidu maps SDK's OverlayOptions: what an overlay on the map is made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    Overlay createOverlay() {
        return new Overlay(this);
    }
}
