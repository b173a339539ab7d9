/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: only the members that the
 * app calls, written from its callers. The calls run on okhttp3 (real HTTP); callbacks are delivered on
 * the main thread, as the app expects.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostRangeFileBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private final Executor delivery = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private OkHttpUtils(OkHttpClient client) {
        okHttpClient = client == null ? new OkHttpClient() : client;
    }

    /** Sets the client that every later call goes through; the first call wins, as getInstance() makes one otherwise. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(client);
                }
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs a task on the main thread. */
    public Executor getDelivery() {
        return delivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostRangeFileBuilder postRangeFile() {
        return new PostRangeFileBuilder();
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
