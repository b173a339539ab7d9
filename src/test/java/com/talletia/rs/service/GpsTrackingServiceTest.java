package com.talletia.rs.service;

import android.app.Application;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.TrackGPSEntity;
import com.talletia.rs.entity.common.TrackOrderEntity;
import com.talletia.rs.util.IntentFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The GPS tracking service stores the device's fixes for a tracking order and uploads them.
 * Pending: GPSTrackingService builds its upload window from DateUtils.getCurrentDate() plus a time of
 * day, and the common part's DateUtils.getCurrentDate() returns a date and time, so no sample falls in
 * the window until it returns the date alone.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackingServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ServiceController<?> running;

    @After
    public void tearDown() {
        if (running != null) {
            running.destroy();
        }
    }

    /** The tracking service, as the schedule starts it, stores a sample of a tracking order and uploads it. */
    @Test
    public void trackingStoresTheFixAndUploadsIt() throws Exception {
        Application app = SignedIn.signIn(backend);
        ServiceJobs.deviceFix(22.543100, 114.057861);
        TrackOrderEntity order = new TrackOrderEntity("order-1");
        order.setProjID(SignedIn.NORTH);
        order.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        order.setStartDate("2000-01-01");
        order.setEndDate("2999-12-31");
        order.setStartTime("00:00:00");
        order.setEndTime("23:59:59");
        order.setEnabled(true);
        order.setUpdateDate("2026-12-01 08:00:00");
        DaoProvider.getTrackOrderRepo().insert(order);

        running = ServiceJobs.startService(IntentFactory.gpsTrackingIntent(app));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return backend.server.table("gpsInfo").size() == 1;
            }
        });
        List<TrackGPSEntity> stored = DaoProvider.getTrackGpsRepo().loadAll();
        assertEquals(1, stored.size());
        assertEquals("22.5431", stored.get(0).getLatitude());
        assertTrue(backend.server.table("gpsInfo").toJSONString().contains("22.5431"));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return Boolean.TRUE.equals(DaoProvider.getTrackOrderRepo().loadAll().get(0).getIsUploaded());
            }
        });
    }
}
