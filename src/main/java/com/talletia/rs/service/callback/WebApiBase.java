/*
 * Sends a subclass's request object as a JSON POST, or its parameter map as a GET, through
 * OkHttpUtils and relays the outcome to one ApiCallback. Subclasses supply the URL, the request
 * object and the parameters, and postJson (also reached through five alias methods) and executeGet
 * build and fire the request asynchronously. Both paths let every HTTP status through, turn 200
 * and 201 into callback.parseResponse results and every other code into an IOException. They then
 * call onBefore, onError or onSuccess on the stored callback when it is not null. The three
 * timeout fields apply only to postJson.
 */
package com.talletia.rs.service.callback;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public abstract class WebApiBase {
    /**
     * Shared by all instances and never reset; each postJson callback takes the next value as its
     * requestIndex, so the first request logs 0, the next 1, and so on.
     */
    public static int requestCount = 0;

    /**
     * May be null; every hook checks for null and then does nothing, and a successful response
     * then yields null.
     */
    private ApiCallback<Object> callback;
    /**
     * Milliseconds: 5 * 60 * 1000 = 300000 (five minutes) to read, 20000 to connect and 30000 to
     * write. The setters only affect requests built after they are called, and executeGet ignores
     * these fields.
     */
    private int readTimeout = 5 * 60 * 1000;
    private int connTimeout = 20 * 1000;
    private int writeTimeout = 30 * 1000;

    public WebApiBase(ApiCallback<Object> callback) {
        this.callback = callback;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnTimeout(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * Serialized to the POST body by JsonUtils; postJson calls it several times, so it should
     * return the same object on each call.
     */
    public abstract RequestData getRequestData();

    public abstract String getUrl();

    /**
     * Used only by executeGet; its token and moaUId entries become headers and the rest become the
     * query string.
     */
    public abstract Map<String, String> getParams();

    public void postJson() {
        // A request goes out only for a non-empty URL starting with "http", which also admits
        // "https"; otherwise the else branch saves an error log and no callback hook ever runs.
        if (!StringUtils.isEmpty(getUrl()) && getUrl().startsWith("http")) {
            String requestData = JsonUtils.toJson(getRequestData());
            // Logs the body only for unpaged data or the first page: a body with "pageIndex":0 or
            // with no pageIndex key is logged, but one with "pageIndex":3 is not.
            if (!TextUtils.isEmpty(requestData) && (!requestData.contains("\"pageIndex\"") || requestData.contains("\"pageIndex\":0"))) {
                BugLogger.logWithTag("WebApiBase", "execute requestData = " + requestData);
            }
            PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                    .url(getUrl())
                    .content(requestData)
                    .mediaType(MediaType.parse("application/json"));
            // For a DownloadRequest with a non-zero tag, the tag field is cut out of the JSON body
            // and attached as the OkHttp request tag instead, by rebuilding the builder from
            // scratch. Example: tag 42 and body {"requestHttpTag":42,"id":7} give the search
            // string "requestHttpTag":42, and the sent body {"id":7}. The match needs the trailing
            // comma, so when the field is last in the JSON the first builder is kept, with the
            // untouched body and no tag.
            if (getRequestData() instanceof DownloadRequest) {
                long requestTag = ((DownloadRequest) getRequestData()).getRequestHttpTag();
                if (requestTag != 0) {
                    String requestHttpTagStr = "\"requestHttpTag\":" + requestTag + ",";
                    BugLogger.logWithTag("WebApiBase", "execute requestTag = " + requestTag + " requestHttpTagStr = " + requestHttpTagStr);
                    if (!TextUtils.isEmpty(requestData) && requestData.contains(requestHttpTagStr)) {
                        String requestDataNew = requestData.replace(requestHttpTagStr, "");
                        if (requestData.contains("\"pageIndex\":0")) {
                            BugLogger.logWithTag("WebApiBase", "execute after remove tag, requestDataNew = " + requestDataNew);
                        }
                        if (!TextUtils.isEmpty(requestDataNew)) {
                            postStringBuilder = OkHttpUtils.postString()
                                    .url(getUrl())
                                    .content(requestDataNew)
                                    .tag(requestTag)
                                    .mediaType(MediaType.parse("application/json"));
                        }
                    }
                }
            }
            // Timeouts are set per call here; execute enqueues the request asynchronously, so
            // postJson returns before any hook fires.
            postStringBuilder.build()
                    .readTimeOut(readTimeout)
                    .connTimeOut(connTimeout)
                    .writeTimeOut(writeTimeout)
                    .execute(new Callback<Object>() {

                        // Initialized once when this anonymous callback is created, that is, once
                        // per request, so the onBefore and response log lines of one call share a
                        // number.
                        private final int requestIndex = requestCount++;

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            BugLogger.logWithTag("WebApiBase", "onBefore cnt = " + requestIndex + " , getURL() = " + WebApiBase.this.getUrl());
                            if (callback != null) {
                                callback.onBefore();
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            BugLogger.logWithTag("WebApiBase", requestIndex + ": " + WebApiBase.this.getUrl() + ">>>" + response.code());
                            String message = response.body().string();
                            // Only 200 and 201 count as success and are parsed by the ApiCallback.
                            // The codes 401, 404 and 500, and any other code such as 204, throw an
                            // IOException, which OkHttpUtils delivers to onError below, as it does
                            // with exceptions from parseResponse.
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
                            // Each failure is logged, reported, printed and saved through
                            // CrashHandler before the ApiCallback sees it.
                            BugLogger.logException("WebApiBase", e);
                            BugLogger.reportBug("WebApiBase/onError");
                            e.printStackTrace();
                            CrashHandler.saveThrowable(e);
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
        } else {
            CrashHandler.saveErrorLog("APP Error | WebApiBase | getURL() format error:" + getUrl() + " | Class:" + getClass().getName());
        }
    }

    /** What the callers name send(), start(), submit(), execute(), execute3(): the POST of postJson(). */
    public void send() {
        // Each alias runs one full postJson per call, so calling two of them sends two requests.
        postJson();
    }

    public void start() {
        postJson();
    }

    public void submit() {
        postJson();
    }

    public void execute() {
        postJson();
    }

    public void execute3() {
        postJson();
    }

    public void executeGet() {
        String requestUrl = null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        String token = "", userId = "";
        try {
            // getParams() is called again for every lookup, so it should return the same map on
            // each call.
            for (String key : getParams().keySet()) {
                String param;
                // A null value becomes an empty string, so a key mapped to null is sent as "key=".
                if (getParams().get(key) == null) {
                    param = "";
                } else {
                    param = getParams().get(key);
                }
                // token and moaUId are sent as headers instead of query parameters
                if (!key.equals("token")) {
                    if (key.equals("moaUId")) {
                        userId = param;
                    } else {
                        // Values are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; keys are
                        // appended as given.
                        sb.append(key + "=" + URLEncoder.encode(param, "utf-8"));
                        if (i < getParams().size() - 1) {
                            sb.append("&");
                        }
                    }
                } else {
                    token = param;
                }
                i++;
            }
            requestUrl = getUrl() + "?" + sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // A present token is masked as **** so it never reaches the log, while the URL and user id
        // are logged as they are.
        BugLogger.logWithTag("WebApiBase", "executeGet requestUrl: " + requestUrl + ", token: " + (TextUtils.isEmpty(token) ? "" : "****") + ", userId: " + userId);
        // Unlike postJson, this uses fixed timeouts of 300000 ms read, 10000 ms connect and 30000
        // ms write. Both headers are sent even when the token or user id is empty.
        OkHttpUtils
                .get()
                .url(requestUrl)
                .addHeader("X-Auth-Value", token)
                .addHeader("X-Emp-No", userId)
                .build()
                .readTimeOut(5 * 60 * 1000)
                .connTimeOut(10 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new Callback<Object>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (callback != null) {
                            callback.onBefore();
                        }
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String message = response.body().string();
                        // Same status mapping as postJson: only 200 and 201 are parsed, and every
                        // other code throws an IOException that ends in onError.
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
                        // This error path skips the BugLogger calls of postJson but still saves
                        // the throwable through CrashHandler.
                        e.printStackTrace();
                        CrashHandler.saveThrowable(e);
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
