/* Stand-in for the Baidu maps SDK's MapView, a renderer: a plain view that draws each marker as a dot around the map's centre. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Web-Mercator-like scale: 256 px for 360 degrees at zoom 0, doubled at each zoom level.
        double scale = 256.0 / 360.0 * Math.pow(2, map.zoom);
        paint.setColor(Color.RED);
        for (OverlayOptions o : map.overlays) {
            if (!(o instanceof MarkerOptions) || ((MarkerOptions) o).position == null) {
                continue;
            }
            MarkerOptions m = (MarkerOptions) o;
            double cLat = map.target != null ? map.target.latitude : m.position.latitude;
            double cLng = map.target != null ? map.target.longitude : m.position.longitude;
            float x = (float) (getWidth() / 2 + (m.position.longitude - cLng) * scale);
            float y = (float) (getHeight() / 2 - (m.position.latitude - cLat) * scale);
            canvas.drawCircle(x, y, 12, paint);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
