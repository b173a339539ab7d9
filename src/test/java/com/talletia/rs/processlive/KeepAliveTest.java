package com.talletia.rs.processlive;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.talletia.rs.service.GetGpsService;
import com.talletia.rs.service.ServiceJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive work: WorkManager's periodic LiveWorker and the pair of services that restart each other. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /** WorkManager as its start-up provider initialises it, with a background thread for its work. */
    private static void initWorkManager(Application app) throws Exception {
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Executor background = Executors.newSingleThreadExecutor();
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build());
    }

    /** The periodic request MainActivity enqueues runs LiveWorker, which starts LocalService when it is not running. */
    @Test
    public void liveWorkStartsTheLocalService() throws Exception {
        Application app = ServiceJobs.start();
        initWorkManager(app);
        // as MainActivity schedules it
        WorkManager.getInstance().cancelAllWorkByTag("liveWork");
        WorkManager.getInstance().enqueue(LiveServiceUtils.getWorkRequest());

        List<String> started = new ArrayList<String>();
        long end = System.currentTimeMillis() + 10000;
        while (!started.contains(LocalService.class.getName()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            started.addAll(ServiceJobs.startedServices());
        }
        assertTrue(started.toString(), started.contains(LocalService.class.getName()));
    }

    /**
     * LocalService binds and starts RomoteService and starts the position service; when the remote one
     * goes, the local one starts it again.
     */
    @Test
    public void localServiceKeepsItsPartnerGoing() throws Exception {
        Application app = ServiceJobs.start();
        ServiceController<LocalService> local = Robolectric.buildService(LocalService.class,
                new Intent(app, LocalService.class)).create().startCommand(0, 1);
        List<String> started = ServiceJobs.startedServices();
        assertTrue(started.toString(), started.contains(RomoteService.class.getName()));
        assertTrue(started.toString(), started.contains(GetGpsService.class.getName()));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        local.get().connection.onServiceDisconnected(null);
        assertEquals(RomoteService.class.getName(), ServiceJobs.startedServices().get(0));
        local.destroy();
    }
}
