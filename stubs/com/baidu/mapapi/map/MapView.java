/* Stand-in for the Baidu maps SDK's MapView, a renderer: a plain view that draws markers as dots and lines around the map's centre, and hands a tap on a marker to the map's marker listener. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    // Web-Mercator-like scale: 256 px for 360 degrees at zoom 0, doubled at each zoom level.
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
        for (OverlayOptions o : map.overlays) {
            if (o instanceof PolylineOptions && ((PolylineOptions) o).points.size() > 1) {
                PolylineOptions line = (PolylineOptions) o;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                float[] a = toScreen(line.points.get(0));
                for (int i = 1; i < line.points.size(); i++) {
                    float[] b = toScreen(line.points.get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                    a = b;
                }
            } else if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null && ((MarkerOptions) o).visible) {
                float[] xy = toScreen(((MarkerOptions) o).position);
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1], 12, paint);
            }
        }
        if (map.isMyLocationEnabled() && map.locationData != null) {
            float[] xy = toScreen(new LatLng(map.locationData.latitude, map.locationData.longitude));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(xy[0], xy[1], 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            Marker hit = null;
            float best = 40 * 40;
            for (Marker m : map.getMarkers()) {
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
                return map.markerClickListener.onMarkerClick(hit);
            }
        }
        return super.onTouchEvent(event);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
