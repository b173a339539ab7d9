/*
 * Installs a process-wide uncaught-exception handler that sends every crash to Sentry and then,
 * unless another crash was recorded less than two seconds earlier, stores the crash time, shows a
 * toast, logs the bug and tries to upload stored error logs before killing the process. The crash
 * time is kept in a private SharedPreferences file, so the two-second check still works after the
 * process restarts. A second crash inside that window goes to the previously installed default
 * handler instead. installHandler must run first because it sets the static application field that
 * the toast, service stops and log calls read. The exit paths, exitApp and restartToSplash, share
 * one teardown order: clear the working flag, release location and the activity stack, stop the
 * background services, then kill the process.
 */
package com.talletia.rs.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.ErrorLogModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.DomainManager;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.task.common.ErrorLogSubmit;
import com.talletia.rs.ui.Splash;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CrashHandler
{
    /**
     * Holds null until installHandler runs; every method below reads this field rather than its
     * own context argument.
     */
    private static Application application;

    /**
     * Called from both exit paths; LocationManagerService is released here and again in
     * stopServices, so each exit releases it twice.
     */
    public static void releaseResources()
    {
        LocationManagerService.getInstance().release();
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().clear();
    }

    public static void installHandler(Context context)
    {
        // Kept so that a crash inside the two-second window can still be passed to whatever
        // handler was installed before this one.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Stores the application context, so later code does not keep the caller's context, which
        // may be an activity.
        application = (Application) context.getApplicationContext();
        Sentry.init("http://SENTRY_PUBLIC_KEY@sentry.example:8885/4", new AndroidSentryClientFactory(application));
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread t, Throwable throwable)
            {
                throwable.printStackTrace();
                // Every crash is sent to Sentry, including repeats that fall inside the two-second
                // window.
                Sentry.capture(throwable);
                // Example: last crash stored at 10,000 ms and this one at 11,500 ms gives a gap of
                // 1,500 < 2,000, so the previous handler is called and the toast, logging and
                // upload path is skipped.
                if (isRecentCrash(application))
                {
                    if (defaultHandler != null)
                    {
                        defaultHandler.uncaughtException(t, throwable);
                    }
                }
                else
                {
                    // Written first with a synchronous commit, so the timestamp is already on disk
                    // if a later step crashes again or the process dies.
                    saveCrashTime(application, new Date().getTime());
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    throwable.printStackTrace(printWriter);
                    // If the stack trace mentions NewSystemPhotoAndVideoActivity, "1" is stored in
                    // the camera preference along with the current app version.
                    if (writer.toString().contains("NewSystemPhotoAndVideoActivity"))
                    {
                        SettingsPreferences settingsPreferences = new SettingsPreferences(application);
                        settingsPreferences.cameraPref.set("1");
                        settingsPreferences.appVersionPref.set(VersionUtil.getVersion(application));
                    }
                    // The toast runs on its own looper thread because the crashing thread cannot
                    // be relied on to have one.
                    showCrashToast();
                    BugLogger.logException("CrashHandler", throwable);
                    BugLogger.reportBug("CrashHandler");
                    // Every branch of syncPendingData ends in exitApp, either directly, through
                    // the submit callbacks, or through the 300 ms timer.
                    syncPendingData();
                }
            }
        });
    }

    public static void saveErrorLog(String log)
    {
        ErrorLogModel.saveErrorLog(application, log);
    }

    public static void saveThrowable(Throwable throwable)
    {
        // Stores the full printed stack trace, cause chain included, as one error-log string
        // through ErrorLogModel.
        saveErrorLog(stackTraceToString(throwable));
    }

    private static String stackTraceToString(Throwable throwable)
    {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    public static void stopServices()
    {
        LocationManagerService.getInstance().release();
        stopBackgroundServices();
    }

    /**
     * Works on the static application and does not read its context argument; isAppWorked is
     * cleared before teardown starts.
     */
    public static void exitApp(Context context)
    {
        RsApplicationLike.isAppWorked = false;
        releaseResources();
        stopServices();
        killProcess();
    }

    private static void saveCrashTime(Context context, long time)
    {
        // commit writes synchronously, which matters here because the process may be killed right
        // after.
        context.getSharedPreferences("custom_activity_on_crash", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_crash_timestamp", time)
                .commit();
    }

    /**
     * Calls exitApp on a Timer thread 300 ms later, so the process ends even if the error-log
     * submission never calls back.
     */
    public static void scheduleRestart()
    {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                exitApp(application);
            }
        }, 300);
    }

    /**
     * Runs the same teardown as exitApp, but starts Splash before the process is killed.
     */
    public static void restartToSplash(Context context)
    {
        RsApplicationLike.isAppWorked = false;
        releaseResources();
        stopServices();
        Intent intent = new Intent(context, Splash.class);
        context.startActivity(intent);
        killProcess();

    }

    public static void showCrashToast()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // Toast needs a Looper on the calling thread; Looper.loop then blocks this helper
                // thread so the toast can show while the crash path goes on.
                Looper.prepare();
                Toast.makeText(application, R.string.crash_error_msg, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
    }

    private static boolean isRecentCrash(Context context)
    {
        long lastCrashTime = getLastCrashTime(context);
        long now = new Date().getTime();
        // Returns true only when the stored time is not in the future and is less than 2,000 ms
        // old; the default of -1 for "never crashed" gives a huge gap and so false.
        if (lastCrashTime <= now && now - lastCrashTime < 2000)
        {
            return true;
        }
        return false;
    }

    private static long getLastCrashTime(Context context)
    {
        return context.getSharedPreferences("custom_activity_on_crash", Context.MODE_PRIVATE)
                .getLong("last_crash_timestamp", -1);
    }

    private static void stopBackgroundServices()
    {
        // Stops each background service by building the same Intent it was started with through
        // IntentFactory.
        application.stopService(IntentFactory.docDownloadServiceIntent(application));
        application.stopService(IntentFactory.downloadIntent(application));
        application.stopService(IntentFactory.uploadIntent(application));
        application.stopService(IntentFactory.gpsTrackingIntent(application));
        application.stopService(IntentFactory.oneKeyDownloadIntent(application));
        application.stopService(IntentFactory.scheduleIntent(application));
        application.stopService(IntentFactory.monitorDocumentIntent(application));
        application.stopService(IntentFactory.getGpsIntent(application));
    }

    private static void killProcess()
    {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        // Runs only if killProcess on the own pid returns.
        System.exit(0);
    }

    // When online, submits pending error logs before exiting; otherwise exits right away.
    private static void syncPendingData()
    {
        // With no domain repository there is nothing to submit, so the app exits straight away.
        DomainManager domainManager = DaoProvider.getDomainRepo();
        if (domainManager != null)
        {
            DomainEntity domainEntity = domainManager.findCurrent();
            if (DaoProvider.getDomainRepo().getCurrentOnline())
            {
                String domain = domainEntity.getDomain();
                if (!StringUtils.isEmpty(domain))
                {
                    // The server domain is updated before the upload, so the error logs go to the
                    // currently stored domain.
                    Constants.updateServerDomain(domain);
                }
                final List errorLogs = DaoProvider.getErrorLogRepo().findAll();
                if (!ListUtils.isEmpty(errorLogs))
                {
                    new ErrorLogSubmit(application, errorLogs, new ResultListener()
                    {

                        public void handleResult(String s)
                        {
                        }

                        public String handleResponse(String response)
                        {
                            // Logs are deleted only after the server response arrives; on the
                            // error path they stay stored for a later attempt.
                            DaoProvider.getErrorLogRepo().delete(errorLogs);
                            exitApp(application);
                            return null;
                        }

                        @Override
                        public void onBefore()
                        {

                        }

                        @Override
                        public void onError(Exception e)
                        {
                            exitApp(application);
                        }

                        @Override
                        public void onSuccess(Object o)
                        {
                            handleResult((String) o);
                        }

                        @Override
                        public Object parseResponse(String response)
                        {
                            return handleResponse(response);
                        }
                    }).submit();
                    // Started right after submit, so the process ends within about 300 ms whether
                    // or not the upload has finished.
                    scheduleRestart();
                }
                else
                {
                    exitApp(application);
                }
            }
            else
            {
                exitApp(application);
            }
        }
        else
        {
            exitApp(application);
        }
    }
}
