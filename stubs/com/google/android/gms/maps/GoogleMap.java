/* Stand-in for the Google Maps SDK's GoogleMap: the map's markers, lines, centre and zoom, drawn by SupportMapFragment's view, which hands a tap on a marker to the info-window listener. */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    final List<MarkerOptions> markers = new ArrayList<>();
    final List<Marker> shownMarkers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    LatLng target;
    float zoom = 12f;
    View view;
    private final UiSettings uiSettings = new UiSettings();
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    LocationSource locationSource;
    OnMapLoadedCallback mapLoadedCallback;
    OnInfoWindowClickListener infoWindowClickListener;
    OnMyLocationButtonClickListener myLocationButtonClickListener;
    OnMyLocationChangeListener myLocationChangeListener;

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    public Marker addMarker(final MarkerOptions options) {
        final Marker[] made = new Marker[1];
        made[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(options);
                shownMarkers.remove(made[0]);
                redraw();
            }
        });
        markers.add(options);
        shownMarkers.add(made[0]);
        redraw();
        return made[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        redraw();
        return new Polyline(options);
    }

    public void clear() {
        markers.clear();
        shownMarkers.clear();
        polylines.clear();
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

    /** The markers shown, in the order they were added. */
    public List<Marker> getShownMarkers() {
        return shownMarkers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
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

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }
}
