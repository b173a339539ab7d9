package com.talletia.rs.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.MessageConfigEntity;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.util.IntentFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule, which starts the sync services and the services that look for new work on the backend
 * stand-in and tell the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectServicesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final List<ServiceController<?>> running = new ArrayList<ServiceController<?>>();

    @After
    public void tearDown() {
        for (ServiceController<?> service : running) {
            service.destroy();
        }
    }

    /** Signed in, with a quiet time of the message settings that is not now. */
    private Application signedInOutsideQuietTime() throws Exception {
        Application app = SignedIn.signIn(backend);
        MessageConfigEntity config = new MessageConfigEntity();
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        config.setStartTime(morning ? "13:00" : "01:00");
        config.setEndTime(morning ? "14:00" : "02:00");
        config.setIsOnUsing(true);
        DaoProvider.getMessageConfigRepo().saveConfig(config);
        return app;
    }

    private static void awaitNotification(final int id) {
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return shadowOf(manager).getNotification(id) != null;
            }
        });
    }

    /** The schedule as the app starts it (MainActivity, after a boot), with the user signed in and online. */
    private void scheduleStarted(Application app) throws Exception {
        ServiceJobs.startedServices();
        running.add(ServiceJobs.startService(IntentFactory.scheduleIntent(app)));
    }

    /** The schedule starts the new-task detection; the stand-in holds a task of alice's newer than any local one: a notification shows. */
    @Test
    public void newTaskOnTheBackendShowsANotification() throws Exception {
        scheduleStarted(signedInOutsideQuietTime());
        running.add(ServiceJobs.startWhenStarted(DetectNewTaskService.class));
        awaitNotification(3);
    }

    /** With the app open (its start marks it so on entering MainActivity), a tap on the new-task notification opens MainActivity. */
    @Test
    public void newTaskNotificationOpensTheOpenApp() throws Exception {
        Application app = signedInOutsideQuietTime();
        RsApplicationLike.isAppWorked = true;
        scheduleStarted(app);
        running.add(ServiceJobs.startWhenStarted(DetectNewTaskService.class));
        awaitNotification(3);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(3).contentIntent.send();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }

    /** The schedule starts the new-issue detection; the stand-in holds an issue alice owns newer than any local one: a notification shows. */
    @Test
    public void newIssueOnTheBackendShowsANotification() throws Exception {
        scheduleStarted(signedInOutsideQuietTime());
        running.add(ServiceJobs.startWhenStarted(DetectNewIssueService.class));
        awaitNotification(4);
    }

    /** The task query service loads its parameter and stops itself (nothing in the app starts it). */
    @Test
    public void queryMyTaskServiceStopsItself() throws Exception {
        Application app = SignedIn.signIn(backend);
        ServiceController<QueryMyTaskService> query = Robolectric.buildService(QueryMyTaskService.class,
                new Intent(app, QueryMyTaskService.class)).create();
        assertTrue(shadowOf(query.get()).isStoppedBySelf());
        query.destroy();
    }

    /** Signed in and online, the schedule starts the download, upload, document and GPS services. */
    @Test
    public void scheduleStartsTheSyncServices() throws Exception {
        scheduleStarted(SignedIn.signIn(backend));
        final List<String> started = new ArrayList<String>();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                started.addAll(ServiceJobs.startedServices());
                return started.size() >= 4;
            }
        });
        assertTrue(started.toString(), started.contains(RemoteDownloadService.class.getName()));
        assertTrue(started.toString(), started.contains(RemoteUploadService.class.getName()));
        assertTrue(started.toString(), started.contains(MonitorDocumentService.class.getName()));
        assertTrue(started.toString(), started.contains(GPSTrackingService.class.getName()));
    }
}
