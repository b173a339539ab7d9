/* Stand-in for the Google Maps SDK's SupportMapFragment, a renderer: a plain view that draws markers as dots and lines around the map's centre, tells the map-loaded callback once laid out, and hands a tap on a marker to the info-window listener. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapCanvas(inflater.getContext());
        map.view.post(new Runnable() {
            @Override
            public void run() {
                if (map.mapLoadedCallback != null) {
                    map.mapLoadedCallback.onMapLoaded();
                }
            }
        });
        return map.view;
    }

    private class MapCanvas extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapCanvas(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE0, 0xE8, 0xF0));
            setClickable(true);
        }

        private float[] toScreen(LatLng p) {
            double scale = 256.0 / 360.0 * Math.pow(2, map.zoom);
            double cLat = map.target != null ? map.target.latitude : p.latitude;
            double cLng = map.target != null ? map.target.longitude : p.longitude;
            return new float[]{(float) (getWidth() / 2 + (p.longitude - cLng) * scale),
                    (float) (getHeight() / 2 - (p.latitude - cLat) * scale)};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStrokeWidth(5);
            for (PolylineOptions line : map.polylines) {
                paint.setColor(line.getColor());
                for (int i = 1; i < line.getPoints().size(); i++) {
                    float[] a = toScreen(line.getPoints().get(i - 1));
                    float[] b = toScreen(line.getPoints().get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
            }
            paint.setColor(Color.RED);
            for (Marker m : map.shownMarkers) {
                if (m.getPosition() == null || !m.isVisible()) {
                    continue;
                }
                float[] xy = toScreen(m.getPosition());
                canvas.drawCircle(xy[0], xy[1], 12, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && map.infoWindowClickListener != null) {
                Marker hit = null;
                float best = 40 * 40;
                for (Marker m : map.shownMarkers) {
                    if (m.getPosition() == null) {
                        continue;
                    }
                    float[] xy = toScreen(m.getPosition());
                    float d = (xy[0] - event.getX()) * (xy[0] - event.getX()) + (xy[1] - event.getY()) * (xy[1] - event.getY());
                    if (d <= best) {
                        best = d;
                        hit = m;
                    }
                }
                if (hit != null) {
                    map.infoWindowClickListener.onInfoWindowClick(hit);
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }
    }
}
