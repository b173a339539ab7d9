package com.talletia.rs.view.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.talletia.rs.R;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaiduPolyLinesActivityTest {

    /** The polyline screen draws its line on the Baidu map. */
    @Test
    public void lineIsDrawn() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(new LatLng(39.9, 116.3));
        points.add(new LatLng(39.95, 116.4));
        Intent start = new Intent(app, BaiduPolyLinesActivity.class)
                .putParcelableArrayListExtra(BaiduPolyLinesActivity.BAIDU_POLYLINES_ARRAY, points);
        BaiduPolyLinesActivity screen = Robolectric.buildActivity(BaiduPolyLinesActivity.class, start).setup().get();

        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        assertEquals(1, map.getMap().getOverlays().size());
        assertTrue(map.getMap().getOverlays().get(0) instanceof PolylineOptions);
    }
}
