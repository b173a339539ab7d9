/* Stand-in for the Google Maps SDK's GoogleMap: the map's markers, centre and zoom, drawn by SupportMapFragment's view. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng target;
    float zoom = 12f;
    View view;
    private final UiSettings uiSettings = new UiSettings();
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        redraw();
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        redraw();
    }

    public LatLng getTarget() {
        return target;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }
}
