package com.talletia.rs.task.directions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.directions.DirectionsStandInServer;

@RunWith(RobolectricTestRunner.class)
public class DirectionsFetcherTest {
    private DirectionsStandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("rs.directions.url");
        if (server != null) {
            server.stop();
        }
    }

    private List<Message> fetch(LatLng from, LatLng to) {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        new DirectionsFetcher(from, to, handler).run();
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    /** The navigation screen's route: fetched from the service the setting names and decoded into points. */
    @Test
    public void routeFromTheConfiguredServiceIsDecoded() throws Exception {
        server = DirectionsStandInServer.start(0);
        System.setProperty("rs.directions.url", server.getUrl());

        List<Message> got = fetch(new LatLng(22.54310, 114.05786), new LatLng(-33.86785, 151.20732));

        assertEquals(1, got.size());
        assertEquals(1001, got.get(0).what);
        @SuppressWarnings("unchecked")
        List<LatLng> route = (List<LatLng>) got.get(0).obj;
        assertEquals(2, route.size());
        assertEquals(22.54310, route.get(0).latitude, 1e-5);
        assertEquals(114.05786, route.get(0).longitude, 1e-5);
        assertEquals(-33.86785, route.get(1).latitude, 1e-5);
        assertEquals(151.20732, route.get(1).longitude, 1e-5);
    }

    /** No service reachable at the configured address: the screen is told the route failed. */
    @Test
    public void unreachableServiceReportsFailure() {
        System.setProperty("rs.directions.url", "http://127.0.0.1:1/maps/api/directions/json");

        List<Message> got = fetch(new LatLng(1, 2), new LatLng(3, 4));

        assertEquals(1, got.size());
        assertEquals(1002, got.get(0).what);
    }
}
