package com.talletia.rs.business.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerServiceTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        app = MediaTestSupport.startSignedIn();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void deviceFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Baidu mode (the stored map mode 2): the device's fix reaches the app through the Baidu location client. */
    @Test
    public void baiduModeReportsTheDeviceFix() {
        LocationManagerService service = LocationManagerService.getInstance();
        final LocationEntity[] told = new LocationEntity[1];
        service.setLocationChangeListener(new LocationManagerService.LocationChangedListener() {
            @Override
            public void onLocationChanged(LocationEntity location) {
                told[0] = location;
            }
        });
        service.setMapMode(2, app);
        assertEquals(2, service.getCurrentMapMode());
        deviceFix(22.543100, 114.057861);

        assertNotNull(told[0]);
        assertEquals(22.543100, told[0].lat, 1e-6);
        LocationEntity now = service.getLocation();
        assertEquals(114.057861, now.lng, 1e-6);
    }

    /** Google mode (map mode 1): the platform location service's updates reach the app through GooGleLocationService. */
    @Test
    public void googleModeReportsTheDeviceFix() {
        LocationManagerService service = LocationManagerService.getInstance();
        final LocationEntity[] told = new LocationEntity[1];
        service.setLocationChangeListener(new LocationManagerService.LocationChangedListener() {
            @Override
            public void onLocationChanged(LocationEntity location) {
                told[0] = location;
            }
        });
        service.setMapMode(1, app);
        assertEquals(1, service.getCurrentMapMode());
        deviceFix(-33.867850, 151.207320);

        assertNotNull(told[0]);
        assertEquals(-33.867850, told[0].lat, 1e-6);
        assertEquals(151.207320, service.getLocationManual().lng, 1e-6);
    }
}
