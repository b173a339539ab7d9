/*
 * Sends each OkHttp logging-interceptor message to Logcat at debug level under the tag
 * HttpLogInfo.
 */
package com.talletia.rs.service.callback;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogcatHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.d("HttpLogInfo", message);
    }
}
