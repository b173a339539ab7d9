package com.talletia.rs.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.map.BDLocationService;
import com.talletia.rs.business.map.GooGleLocationService;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoManager;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.util.CrashHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test setup of the background services: the application context and a fresh database as the app's
 * start leaves them, and a service started from the intent the app sends, resolved through the manifest.
 */
public final class ServiceJobs {

    private ServiceJobs() {
    }

    /** The application context in RsApplicationLike and a database of this test only. */
    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field context = RsApplicationLike.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // the database handles and location sources an earlier test of this sandbox kept
        for (Class<?> holder : new Class<?>[]{DaoManager.class, DaoProvider.class, LocationManagerService.class,
                GooGleLocationService.class, BDLocationService.class}) {
            for (Field field : holder.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        DaoManager.init(app);
        // the error log the app's start hands to the crash handler
        Field crashApp = CrashHandler.class.getDeclaredField("application");
        crashApp.setAccessible(true);
        crashApp.set(null, app);
        return app;
    }

    /** The service the manifest resolves the app's intent to, created and given the start command. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> ServiceController<T> startService(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("no service in the manifest for " + intent, info);
        Class<T> type = (Class<T>) Class.forName(info.serviceInfo.name);
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The next service the app asked to start, which must be the given one, created and started as the system does. */
    public static <T extends Service> ServiceController<T> startNext(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the app started no service", intent);
        ServiceController<T> controller = startService(intent);
        assertEquals(type, controller.get().getClass());
        return controller;
    }

    /**
     * Waits (running the main looper) until the app asks to start the given service, passing over the
     * others it starts, then creates and starts it as the system does.
     */
    public static <T extends Service> ServiceController<T> startWhenStarted(final Class<T> type) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                Intent intent;
                while (found[0] == null && (intent = shadowOf(app).getNextStartedService()) != null) {
                    ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                    if (info != null && type.getName().equals(info.serviceInfo.name)) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return startService(found[0]);
    }

    /** Waits until the project download (DowloadIntentService, started after the sign-in) has chosen a project. */
    public static void awaitProject() {
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getAppSettingRepo().getProjId() != null && !DaoProvider.getAppSettingRepo().getProjId().isEmpty();
            }
        });
    }

    /** The device's GPS is on and has this fix. */
    public static void deviceFix(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the services the app asked to start since the last call, resolved through the manifest. */
    public static List<String> startedServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<String>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            names.add(info == null ? "unresolved " + intent : info.serviceInfo.name);
        }
        return names;
    }
}
