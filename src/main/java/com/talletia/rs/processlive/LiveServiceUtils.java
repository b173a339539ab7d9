package com.talletia.rs.processlive;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.PeriodicWorkRequest;

import com.talletia.rs.util.BugLogger;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveServiceUtils {

    public static PeriodicWorkRequest workRequest;

    /**
     * Built lazily and cached, so every caller gets the same request object and id.
     */
    public static PeriodicWorkRequest getWorkRequest() {
        if (workRequest == null) {
            workRequest =
                    new PeriodicWorkRequest.Builder(LiveWorker.class, 5, TimeUnit.SECONDS)
                            .addTag("liveWork")
                            .build();
        }
        return workRequest;
    }




    /**
     * 判断服务是否在运行
     * @param serviceName 服务全名
     */
    public static boolean isServiceRunning(Context context, String serviceName) {

        boolean isRunning = false;

        // A null or empty name always yields false, without querying the system.
        if (TextUtils.isEmpty(serviceName)) {
            return isRunning;
        }

        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);



        // Returns at most 1000 entries. On newer Android versions it lists only the caller's own
        // services.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(1000);

        for (int i = 0; i < runningService.size(); i++) {
            BugLogger.logWithTag("liveWork","isServiceRunning running "+runningService.get(i).service.getClassName().toString());
            // Compares the full class name exactly. A simple name never matches.
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {

                isRunning = true;

                break;

            }

        }
        return isRunning;

    }
}
