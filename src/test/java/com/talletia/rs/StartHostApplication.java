package com.talletia.rs;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;
import com.tencent.tinker.lib.tinker.Tinker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app as Robolectric hosts it: RSApplication in a fresh process for each test. Robolectric
 * keeps one class loader for many tests, so the per-process singletons that the last start set
 * (Tinker's, Picasso's, WorkManager's) are cleared first, as in a new process, and WorkManager is
 * initialised as its start-up provider does on a device.
 */
public class StartHostApplication extends RSApplication {

    @Override
    protected void attachBaseContext(Context base) {
        clear(Tinker.class, "sInstance", null);
        clear(Tinker.class, "sInstalled", Boolean.FALSE);
        clear(Picasso.class, "singleton", null);
        clear(WorkManagerImpl.class, "sDefaultInstance", null);
        clear(WorkManagerImpl.class, "sDelegatedInstance", null);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // On a device WorkManager's start-up provider, which the library's manifest adds,
        // initialises it before the app's onCreate; MainActivity schedules its keep-alive work there.
        WorkManager.initialize(this, new Configuration.Builder().build());
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // As the process ends: the test's Picasso stops its statistics thread. An image load still
        // running would otherwise report to it after Robolectric resets the clock for the next test,
        // and the reports, out of order, divide by a count of zero in that thread.
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Object last = singleton.get(null);
            if (last != null) {
                Field stats = Picasso.class.getDeclaredField("stats");
                stats.setAccessible(true);
                Method shutdown = stats.getType().getDeclaredMethod("shutdown");
                shutdown.setAccessible(true);
                shutdown.invoke(stats.get(last));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private static void clear(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
