package com.talletia.rs.util;

import android.util.Log;

/**
 * Debug log to Logcat; nothing is written while isDebug is off.
 */
public class LogUtil {

    private static final String TAG = "RS";

    public static boolean isDebug = true;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            LoggerHolder.getLogger().debug(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (isDebug) {
            LoggerHolder.getLogger().info(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        logInfo(TAG, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String msg) {
        log(TAG, msg);
    }

    public static void print(String msg) {
        if (isDebug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }
}
