/*
 * Logs device checks at most once per calendar day. startOncePerDay records the day and starts the
 * service with an option bitmask. onHandleIntent then runs on the IntentService worker thread,
 * reads the mask and logs through BugLogger. Bit OPTION_AUTO_TIME logs whether automatic time is
 * on. Bit OPTION_MOCK_LOCATION logs the mock-location setting, the installed apps that request the
 * mock-location permission, and the enabled and all location providers.
 */
package com.talletia.rs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.IBinder;
import android.os.Process;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SharedPrefsUtil;

import java.util.Calendar;
import java.util.List;

public class PeriodTaskService extends IntentService {
	private final static String TAG = "PeriodTaskService";
    /**
     * Preference key that holds the day of the year of the last start.
     */
    public final static String KEY_LAST_RUN = TAG + "_last_run";
    public final static String EXTRA_OPTIONS = "options";
    public final static int OPTION_AUTO_TIME = 1;
    public final static int OPTION_MOCK_LOCATION = 2;
    
    /**
     * Only the day of the year is compared, so a stored 45 from an earlier year still blocks a
     * start on day 45. The default 0 never matches, because days run from 1 to 366. The day is
     * stored before the service is started, so later calls on the same day start nothing even if
     * that run fails.
     */
    public static void startOncePerDay(int options) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int yesterday = SharedPrefsUtil.getInt2(RsApplicationLike.getContext(), KEY_LAST_RUN, 0);
        if(day != yesterday) {
            SharedPrefsUtil.putInt(RsApplicationLike.getContext(), KEY_LAST_RUN, day);
            Context context = RsApplicationLike.getContext();
            Intent intent = new Intent(context, PeriodTaskService.class);
            intent.putExtra(EXTRA_OPTIONS, options);
            context.startService(intent);
        }
    }

    public PeriodTaskService() {
        super("PeriodTaskService");
    }
    

    /**
     * Scans installed apps and skips those under the system uid. A package whose info can't be
     * loaded is skipped. A package that lists android.permission.ACCESS_MOCK_LOCATION among its
     * requested permissions is logged by package name.
     */
    private void logMockLocationApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo packageInfo = packages.get(i);
            if (packageInfo.uid != Process.SYSTEM_UID) {
                PackageInfo pkgInfo;
                try {
                    pkgInfo = getPackageManager().getPackageInfo(
                            packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                boolean requestCoaseLocation = false;
                if (pkgInfo.requestedPermissions != null) {
                    for (String info:pkgInfo.requestedPermissions) {
                        if (info.equals("android.permission.ACCESS_MOCK_LOCATION")) {
                            requestCoaseLocation = true;
                            break;
                        }
                    }
                }

                if (requestCoaseLocation) {
                	BugLogger.logWithTag("PeriodTaskService", "found app: " + packageInfo.packageName);
                }
            }
        }
    }
	
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
	}

     @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) {
        	BugLogger.logWithTag("PeriodTaskService", "onHandleIntent intent is null");
            return;
        }
        Context context = RsApplicationLike.getContext();
        // Missing options default to 0, which runs no check. For example, 3 sets both bits, runs
        // both blocks and is logged as hex "3".
        int options = intent.getIntExtra(EXTRA_OPTIONS, 0);
        BugLogger.logWithTag("PeriodTaskService", "onHandleIntent " + Integer.toHexString(options));
        if ((options & OPTION_AUTO_TIME) != 0) {
                boolean enable = SessionUtil.isAutoTimeEnabled(context);
                BugLogger.logWithTag("PeriodTaskService", "auto time: " + enable);
        }
        if ((options & OPTION_MOCK_LOCATION) != 0) {
                boolean enable = SessionUtil.isMockLocationEnabled(context);
                BugLogger.logWithTag("PeriodTaskService", "mock location: " + enable);
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                logMockLocationApps(context);
                // Enabled providers are listed first and then all providers, so an enabled
                // provider is logged once in each list. Each line names the provider and the class
                // of its LocationProvider.
                for (String provider : locationManager.getProviders(true)) {
                    LocationProvider info = locationManager.getProvider(provider);
                    BugLogger.logWithTag("PeriodTaskService", "enabled provider: " 
                     + provider + "/" + info.getClass().getName());
                }
                for (String provider : locationManager.getAllProviders()) {
                    LocationProvider info = locationManager.getProvider(provider);
                    BugLogger.logWithTag("PeriodTaskService", "all provider: " 
                            + provider + "/" + info.getClass().getName());
                }
        }
    }
   
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
