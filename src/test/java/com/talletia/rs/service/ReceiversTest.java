package com.talletia.rs.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Switch;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.StartFlow;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.MainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's receivers, reached by the system's broadcasts. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReceiversTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @After
    public void tearDown() {
        RsApplicationLike.isAppWorked = false;
    }

    /** After a boot, once the app has worked, the schedule service starts; before that nothing does. */
    @Test
    public void bootStartsTheScheduleOnceTheAppHasWorked() throws Exception {
        Application app = ServiceJobs.start();
        RsApplicationLike.isAppWorked = false;
        ServiceJobs.startedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> none = ServiceJobs.startedServices();
        assertTrue(none.toString(), none.isEmpty());

        RsApplicationLike.isAppWorked = true;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = ServiceJobs.startedServices();
        assertEquals(1, started.size());
        assertEquals(ScheduleService.class.getName(), started.get(0));
    }

    /** A connectivity change stores the current domain's online state and, when offline, the main screen's switch shows it. */
    @Test
    public void connectivityChangeStoresTheOnlineState() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        Application app = RuntimeEnvironment.getApplication();

        // Robolectric's device has a connected mobile network
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DaoProvider.getDomainRepo().getCurrentDomain().getIsOnline());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DaoProvider.getDomainRepo().getCurrentDomain().getIsOnline());
        assertFalse(((Switch) main.findViewById(R.id.sw_network)).isChecked());
    }
}
