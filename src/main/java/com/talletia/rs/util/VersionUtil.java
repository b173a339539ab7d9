package com.talletia.rs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/** The installed app's version, and the installer for a downloaded new version. */
public class VersionUtil {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /** Name and code together, e.g. "2.3.1(231)". */
    public static String getAppVersion(Context context) {
        return getVersionName(context) + "(" + getVersionCode(context) + ")";
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    /** Opens the system installer for the apk; false when the file is missing. */
    public static boolean installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }
}
