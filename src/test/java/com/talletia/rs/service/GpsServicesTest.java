package com.talletia.rs.service;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.util.LocationAuthUtil;
import com.talletia.rs.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The location services: fixes of the device are stored and uploaded to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GpsServicesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<?> running;

    @After
    public void tearDown() {
        if (running != null) {
            running.destroy();
        }
        TimeZone.setDefault(zone);
    }

    /**
     * With the project's collection switch on and the user's consent, MainActivity's check starts the
     * position service; in working hours it stores a position each pass and uploads them six at a time.
     */
    @Test
    public void authorizedCollectionRecordsAndUploadsPositions() throws Exception {
        // noon on this machine's clock, inside the 08:30-24:00 working hours
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
        Application app = SignedIn.signIn(backend);
        ServiceJobs.deviceFix(22.543100, 114.057861);
        DaoProvider.getSystemParamRepo().insert(new SystemParamEntity("p-19", "19", "1", SignedIn.NORTH));
        SharedPrefsUtil.putBoolean(app, "USER_AUTHORIZE_COLLECT_LOCATION", true);

        LocationAuthUtil.startGpsIfAuthorized(app);
        running = ServiceJobs.startNext(GetGpsService.class);
        final ServiceController<?> service = running;
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                // each start command wakes the loop for one more pass
                service.startCommand(0, 2);
                return backend.server.table("projectLocation").size() > 0;
            }
        });
        JSONArray sent = backend.server.table("projectLocation");
        assertTrue(sent.toJSONString(), sent.toJSONString().contains("114.057861"));
        assertTrue(DaoProvider.getUserPositionRepo().loadAll().size() >= 6);
    }

    /** A fix reaching the app starts the period task once a day. */
    @Test
    public void aFixStartsThePeriodTaskOncePerDay() throws Exception {
        ServiceJobs.start();
        ServiceJobs.startedServices();
        LocationManagerService.getInstance().setMapMode(1, RsApplicationLike.getContext());
        ServiceJobs.deviceFix(22.543100, 114.057861);
        ServiceJobs.deviceFix(22.543200, 114.057900);
        List<String> started = ServiceJobs.startedServices();
        assertEquals(1, started.size());
        assertEquals(PeriodTaskService.class.getName(), started.get(0));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                SharedPrefsUtil.getInt2(RsApplicationLike.getContext(), PeriodTaskService.KEY_LAST_RUN, 0));
    }
}
