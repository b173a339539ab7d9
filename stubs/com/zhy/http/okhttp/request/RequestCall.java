/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): one built request with its own timeouts. execute()
 * enqueues it on okhttp3; parseNetworkResponse runs on okhttp's thread, the other callbacks on the main
 * thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequestBuilder<?> builder;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private Callback callback;
    private Call call;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /** Hands the bytes sent of a request body to the callback, on the main thread. */
    public void progress(final long sent, final long total) {
        final Callback cb = callback;
        if (cb != null) {
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    cb.inProgress(sent, total, builder.getId());
                }
            });
        }
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings("unchecked")
    public void execute(Callback callback) {
        final Callback cb = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        this.callback = cb;
        final int id = builder.getId();
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        final Request request;
        try {
            request = builder.buildRequest(this);
        } catch (final RuntimeException e) {
            delivery.execute(new Runnable() {
                @Override
                public void run() {
                    cb.onError(null, e, id);
                    cb.onAfter(id);
                }
            });
            return;
        }
        call = client.newCall(request);
        // onBefore runs at once on the calling thread, before the call is queued.
        cb.onBefore(request, id);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(c, new IOException("Canceled!"));
                        return;
                    }
                    if (!cb.validateReponse(response, id)) {
                        fail(c, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final Object o = cb.parseNetworkResponse(response, id);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(o, id);
                            cb.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }

            private void fail(final Call c, final Exception e) {
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(c, e, id);
                        cb.onAfter(id);
                    }
                });
            }
        });
    }
}
