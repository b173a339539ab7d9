/*
 * Sends debug output to Logcat via Log.d and info output via Log.i, returning Log's int result.
 */
package com.talletia.rs.util;

import android.util.Log;

/**
 * 日志打印输出到android系统Logcat日志中
 * 
 */
public class LogcatLogger implements Logger {

    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

}
