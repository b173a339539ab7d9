/*
 * Turns background HTTP results into callback calls. When it is built on a thread that has a
 * Looper, its Handler sends each Message to dispatchMessage, which unpacks an Object array from
 * msg.obj and calls onMessage and then onSuccess, or notifyError and then onError. Subclasses
 * override the empty onProgress, onSuccess and onError hooks, and callers check enabled before
 * reporting progress.
 */
package com.talletia.rs.util.down;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 异步HTTP请求的回调事件及消息处理类
 *
 */
public class Callback2 {
    protected Handler mHandler;
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected boolean enabled = true;

    /**
     * mHandler stays null when the constructing thread has no Looper, because creating a Handler
     * on such a thread would throw.
     */
    public Callback2() {
        // Set up message handler
        if (Looper.myLooper() != null) {
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    Callback2.this.dispatchMessage(msg);
                }
            };
        }
    }

    /**
     * Any failure, including a null or non-numeric string, gives defValue; for example "12" gives
     * 12, while "12a" gives defValue.
     */
    public static int parseInt(String s, int defValue) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int toInt(Object o) {
        return o != null ? parseInt(o.toString(), 0) : 0;
    }

    public void onProgress(long total, long count) {
    }

    /**
     * DispatchMessage, this provides overriding Callback2 handler in your classes
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                // Success payload layout: index 1 is the status and index 2 the body text; index 0
                // is not read here.
                Object[] response = (Object[]) msg.obj;
                onMessage(response[1], (String) response[2]);
                break;
            case FAILURE_MESSAGE:
                Object[] res = (Object[]) msg.obj;
                // The failure payload is laid out differently: index 0 is the Throwable, index 1
                // the description and index 2 the status, which toInt turns into 0 when it is
                // missing or not numeric.
                notifyError((Throwable) res[0], toInt(res[2]), (String) res[1]);
                break;
        }
    }

    public void onSuccess(Object data) {
    }

    protected void onMessage(Object statusCode, String responseBuffer) {
        onSuccess(responseBuffer);
    }

    public void onError(Throwable error, int status, String msg) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected void notifyError(Throwable error, int status, String description) {
        onError(error, status, description);
    }
}
