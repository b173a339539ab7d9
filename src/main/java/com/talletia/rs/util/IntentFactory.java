/*
 * Builds the intents used to start and stop the app's background services. Each method returns a
 * new Intent addressed by an action string. setPackage limits each one to the caller's own
 * package, so only components of this app can match it. Because every call returns a fresh object,
 * callers may change it without affecting others.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.service.DowloadIntentService;

public class IntentFactory {

    public static Intent oneKeyDownloadIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.OneKeyDownloadService");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent scheduleIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.ScheduleService");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent uploadIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.UploadService");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent downloadIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.DownloadService");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent gpsTrackingIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.GPSTrackingService");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent docDownloadServiceIntent(Context context) {
        // Unlike the others, this intent also names the service class directly, so it is explicit
        // as well as carrying the action.
        Intent intent = new Intent(context, DowloadIntentService.class);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent monitorDocumentIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.MonitorDocumentService");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent getGpsIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.GetGpsService");
        // LocationAuthUtil passes this intent to both startService and stopService, so changing
        // its action changes which service both calls reach.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        return intent;
    }

}
