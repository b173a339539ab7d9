/*
 * Sends a subclass's SubmitFeedEntity as a JSON POST to its URL through OkHttpUtils and relays the
 * result to an optional ApiCallback. postFeed serializes the entity with Gson, uses fixed
 * timeouts, and maps status codes as WebApiBase does: 200 and 201 go to parseResponse, and other
 * codes raise an IOException that reaches onError.
 */
package com.talletia.rs.service.callback;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.entity.common.SubmitFeedEntity;
import com.talletia.rs.util.BugLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public abstract class WebApiBaseMitsp {
    /**
     * Kept apart from WebApiBase.requestCount; it numbers this class's requests from 0 in the
     * response log.
     */
    public static int requestCount = 0;
    /**
     * May be null, in which case each hook skips it and a successful response yields null.
     */
    private ApiCallback<Object> callback;

    public WebApiBaseMitsp(ApiCallback<Object> callback) {
        this.callback = callback;
    }

    public abstract SubmitFeedEntity getFeedEntity();

    public abstract String getUrl();

    public void postFeed() {
        SubmitFeedEntity submitFeedEntity = getFeedEntity();
        // No URL check is made here, unlike WebApiBase.postJson, so the URL goes to OkHttpUtils
        // just as getUrl returns it.
        String dataJson = new Gson().toJson(submitFeedEntity).toString();

        OkHttpUtils
                .postString()
                .url(getUrl())
                .content(dataJson)
                .mediaType(MediaType.parse("application/json"))
                .build()
                .readTimeOut(5 * 60 * 1000)
                .connTimeOut(10 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new Callback<Object>() {

                    // Set once per request when the callback is created, pairing a request with
                    // its response log line.
                    private final int requestIndex = requestCount++;

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (callback != null) {
                            callback.onBefore();
                        }
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        BugLogger.logWithTag("WebApiBaseMITSP", requestIndex + ": " + WebApiBaseMitsp.this.getUrl() + ">>>" + response.code() + "/" + response.message());
                        String message = response.body().string();
                        // Only 200 and 201 are parsed; every other code throws an IOException that
                        // OkHttpUtils routes to onError.
                        switch (response.code()) {
                            case 200:
                            case 201:
                                return callback == null ? null : callback.parseResponse(message);
                            case 401:
                                throw new IOException("The Session TimeOut Error:" + message);
                            case 404:
                            case 500:
                                throw new IOException("The server Inner Error:" + message);
                            default:
                                throw new IOException("Unknow Error:Code:" + response.code() + " ; Messages:" + message);
                        }
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        return true;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged and reported but, unlike WebApiBase, not saved
                        // through CrashHandler.
                        BugLogger.logException("WebApiBaseMITSP", e);
                        BugLogger.reportBug("WebApiBaseMITSP:onError");
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

}
