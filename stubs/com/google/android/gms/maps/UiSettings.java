/* Stand-in for the Google Maps SDK's UiSettings: which gestures the map answers. */
package com.google.android.gms.maps;

public class UiSettings {
    boolean gesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
