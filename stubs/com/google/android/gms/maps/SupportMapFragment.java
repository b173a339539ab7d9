/* Stand-in for the Google Maps SDK's SupportMapFragment, a renderer: a plain view that draws each marker as a dot around the map's centre. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.MarkerOptions;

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
        return map.view;
    }

    private class MapCanvas extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapCanvas(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE0, 0xE8, 0xF0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            double scale = 256.0 / 360.0 * Math.pow(2, map.zoom);
            paint.setColor(Color.RED);
            for (MarkerOptions m : map.markers) {
                if (m.getPosition() == null) {
                    continue;
                }
                double cLat = map.target != null ? map.target.latitude : m.getPosition().latitude;
                double cLng = map.target != null ? map.target.longitude : m.getPosition().longitude;
                float x = (float) (getWidth() / 2 + (m.getPosition().longitude - cLng) * scale);
                float y = (float) (getHeight() / 2 - (m.getPosition().latitude - cLat) * scale);
                canvas.drawCircle(x, y, 12, paint);
            }
        }
    }
}
