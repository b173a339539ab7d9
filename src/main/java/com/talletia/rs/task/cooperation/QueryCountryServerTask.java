/*
 * Looks up per-country server information by posting to a fixed QueryCountryServerInfo URL, with
 * the country code in the query string. It overrides execute to run the call directly through
 * OkHttpUtils and takes the application context, so callers need no Context of their own. The
 * anonymous callback first forwards onBefore. It then parses the raw response by status code: a
 * 200 is turned into a CountryServerEntity by the listener's parseResponse and delivered to
 * onSuccess, and any other code becomes an IOException. Every listener call is guarded against a
 * null listener.
 */
package com.talletia.rs.task.cooperation;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.CountryServerEntity;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.StringUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class QueryCountryServerTask extends MapJsonWebService {

    /**
     * Applied to the read, connect and write phases alike, so each phase may take up to 10000 ms
     * (10 s).
     */
    private int timeoutMillis = 10000;
    private String countryCode;
    /**
     * Typed copy of the listener that is also passed to the superclass, so parseResponse's result
     * can be returned as a CountryServerEntity.
     */
    private ResultListener<CountryServerEntity> callback;

    public QueryCountryServerTask(String countryCode, ResultListener<CountryServerEntity> callback) {
        super(RsApplicationLike.getContext(), callback);
        this.countryCode = countryCode;
        this.callback = callback;

    }

    @Override
    public Map<String, Object> getFilters() {
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // countryCode is appended without encoding. A null code yields the literal text null in
        // the query.
        return "https://server.example/api/App/QueryCountryServerInfo?code=" + countryCode;
    }

    @Override
    public void execute() {
        String url = this.getUrl();
        // When the URL is empty or does not start with http after trimming, no request is sent.
        // The error is only logged and the listener is never called.
        if (!StringUtils.isEmpty(url) && url.trim().startsWith("http")) {
            // The body comes from the inherited getBody and is posted with the application/json
            // media type.
            String reqMessage = getBody();

            OkHttpUtils
                    .postString()
                    .url(this.getUrl())
                    .content(reqMessage)
                    .mediaType(MediaType.parse("application/json"))
                    .build()
                    .readTimeOut(timeoutMillis)
                    .connTimeOut(timeoutMillis)
                    .writeTimeOut(timeoutMillis)
                    .execute(new Callback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            if (callback != null) {
                                callback.onBefore();
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return parseCountryServer(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            CrashHandler.saveThrowable(e);
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The cast holds because the object passed in is exactly what
                            // parseCountryServer returned.
                            handleSuccess((CountryServerEntity) response, id);
                        }

                        @Override
                        public boolean validateReponse(Response response, int id) {
                            // Returning true lets every status code reach parseNetworkResponse,
                            // where the switch decides between success and error.
                            return true;
                        }

                        public CountryServerEntity parseCountryServer(Response response, int id) throws IOException {
                            LogUtil.log("NetConnection Code:" + response.code());
                            // The body is read once before the switch, since an OkHttp response
                            // body can be consumed only once. Every branch then reuses the text in
                            // its result or its error message.
                            String repStr = response.body().string();
                            switch (response.code()) {
                                case 200:
                                    if (callback != null) {
                                        return callback.parseResponse(repStr);
                                    }
                                    // With no listener, a 200 falls through to return null.
                                    // onResponse then passes null to handleSuccess, which does
                                    // nothing.
                                    break;
                                case 401:
                                    // relogin is handed to the library's delivery executor instead
                                    // of running inside this parsing callback.
                                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            relogin();
                                        }
                                    });
                                    IOException e401 = new IOException("The Session TimeOut Error:" + repStr);
                                    if (callback != null) {
                                        callback.onError(e401);
                                    }
                                    // 401 and 404 throw after calling onError. 201, 500 and
                                    // unknown codes throw, and the throw calls onError.
                                    throw e401;
                                case 201:
                                    throw new IOException("Task complete exception; Messages:" + repStr);
                                case 404:
                                    IOException e404 = new IOException("The server Inner Error: url:" + getUrl() + " ; message:" + repStr);
                                    if (callback != null) {
                                        callback.onError(e404);
                                    }
                                    throw e404;
                                case 500:
                                    throw new IOException("server error exception  ; Messages:" + repStr);
                                default:
                                    // Example: a 403 reply produces a message containing the URL,
                                    // Code:403 and the body text.
                                    throw new IOException("Unknow Error:url:" + getUrl() + " ; Code:" + response.code() + " ; Messages:" + repStr);
                            }
                            return null;
                        }

                        public void handleSuccess(CountryServerEntity result, int id) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
        } else {
            // The log entry records the rejected URL and the runtime class name, so the failing
            // task can be identified.
            CrashHandler.saveErrorLog("APP Error | BaseWebService | getNetUrl() format error:" + url + " | Class:" + this.getClass().getName());
        }
    }

}
