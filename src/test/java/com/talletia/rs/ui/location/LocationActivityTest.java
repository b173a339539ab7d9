package com.talletia.rs.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.LocationInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /** The Google map shows the handed sites and the device's position; tapping a site offers its details. */
    @Test
    public void sitesAndMyPositionAreShownAndASiteOpens() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        DaoProvider.getAppSettingRepo().setMapMode(1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.0);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        SiteInfoEntity site = new SiteInfoEntity();
        site.setId("s-1");
        site.setName("Hill top");
        site.setAddress("1 Hill Road");
        LocationInfoEntity info = new LocationInfoEntity();
        info.title = "Hill top";
        info.lat = 22.5431;
        info.lng = 114.0578;
        info.siteInfoEntity = site;
        ArrayList<LocationInfoEntity> sites = new ArrayList<>();
        sites.add(info);
        Intent start = new Intent(app, LocationActivity.class).putExtra(LocationActivity.DATA, sites);

        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment fragment = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = fragment.getMap();

        assertEquals(2, map.getShownMarkers().size());
        Marker siteMarker = map.getShownMarkers().get(0);
        assertEquals("1 Hill Road", siteMarker.getSnippet());
        assertEquals(22.5, map.getShownMarkers().get(1).getPosition().latitude, 1e-6);

        // a tap on the site's marker: the camera is centred on it, so it sits in the middle of the map
        View mapView = fragment.getView();
        mapView.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 200, 0));
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choices.isShowing());
        shadowOf(choices.getListView()).performItemClick(0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("s-1", ((SiteInfoEntity) details.getSerializableExtra("siteInfo")).getId());
    }
}
