/* Stand-in for the Baidu maps SDK's UiSettings: which gestures the map answers. */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean gesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
