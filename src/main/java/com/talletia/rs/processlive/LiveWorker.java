package com.talletia.rs.processlive;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talletia.rs.util.BugLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Periodic task that restarts LocalService if it is not running.
 */
public class LiveWorker extends Worker {

    /**
     * Static, so it keeps growing with one timestamp per run until the process dies.
     */
    private static String workLog ="";

    public LiveWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Date date = new Date();
        date.toLocaleString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒 E");
        String dateString = simpleDateFormat.format(date);
        workLog = workLog + " , " + dateString;
        BugLogger.logWithTag("LiveWorker", "LiveWorker doWork count = " + workLog);
        Context context = getApplicationContext();

        // The name must be the exact fully qualified class name, because the lookup uses string
        // equality.
        boolean isServiceRunning = LiveServiceUtils.isServiceRunning(context, "com.talletia.rs.processlive.LocalService");
        if (!isServiceRunning) {
            Intent serviceIntent = new Intent(context, LocalService.class);
            // From Android 8 the start is refused while the app is in the background; a later run
            // tries again.
            try {
                context.startService(serviceIntent);
            } catch (IllegalStateException ex) {
                BugLogger.logWithTag("LiveWorker", "startService ex = " + ex);
            }
        }
        // Always reports success, even when the start attempt fails, so WorkManager keeps the
        // periodic schedule.
        return Result.success();
    }
}
