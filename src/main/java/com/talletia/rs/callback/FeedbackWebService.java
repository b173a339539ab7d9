/*
 * Posts a JSON string that a subclass builds to the URL it supplies, and reports the result
 * through a ResultListener. execute() reads getUrl and getBody and sends them through OkHttpUtils.
 * An anonymous Callback then sorts the reply by status code: 200 and 201 go to
 * listener.parseResponse, whose value later reaches onSuccess. A 401 starts a new sign-in and
 * fails, and every other code fails with an IOException that ends in onError. A static counter
 * numbers the requests in the bug log, and start() is another way to call execute().
 */
package com.talletia.rs.callback;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.R;
import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

abstract class FeedbackWebService {

    /**
     * Shared by all instances and read once per request, when the callback is created, so every
     * log line of one request has the same number; the third request sent logs as 2:url>>>200/OK.
     */
    public static int requestCount = 0;
    private ResultListener<Object> listener;

    private Context context;


    protected FeedbackWebService(Context context, ResultListener<Object> listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract String getUrl();

    public abstract String getBody();

    public void execute() {

        String url = getUrl();

        // A null URL only shows an error toast, and the listener then gets no callback at all; an
        // empty string is not caught here and is passed on to the request builder.
        if (url == null) {
            ToastUtil.showToast(context, context.getString(R.string.dataasylistadapter_file_param_error));
        } else {
            OkHttpUtils.postString()
                    .url(getUrl())
                    .content(getBody())
                    .mediaType(MediaType.parse("application/json"))//json请求所需要的媒体
                    .build()
                    .execute(new Callback<Object>() {

                        private final int requestId = requestCount++;

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws IOException {

                            LogUtil.log("NetConnection Code:" + response.code());
                            BugLogger.logWithTag("BaseWebServiceByFeedBack", requestId + ":" + getUrl() + ">>>" + response.code() + "/" + response.message());

                            // A response body can be consumed only once, so it is read into one
                            // string that serves both the listener and the error messages below.
                            String entity = response.body().string();

                            switch (response.code()) {
                                case 200:
                                case 201:
                                    if (listener != null) {
                                        return listener.parseResponse(entity);
                                    }
                                    // With no listener a success falls through to return null, and
                                    // onResponse then has no one to pass it to.
                                    break;
                                case 401:
                                    // The sign-in is handed to the library's delivery executor
                                    // rather than run on the thread parsing the response; the
                                    // throw that follows still sends this reply to onError.
                                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            relogin();
                                        }
                                    });

                                    throw new IOException("The Session TimeOut Error:" + entity);
                                case 404:
                                case 500:
                                    throw new IOException("The server Inner Error: url:" + getUrl() + " ; message:" + entity);

                                default:
                                    throw new IOException("Unknow Error:url:" + getUrl() + " ; Code:" + response.code() + " ; Messages:" + entity);
                            }


                            return null;
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            if (listener != null) {
                                listener.onBefore();
                            }
                            ;
                        }

                        @Override
                        public boolean validateReponse(Response response, int id) {
                            // Accepting every response stops the library from failing non-2xx
                            // codes on its own, so the switch above gets to see 401, 404 and 500.
                            return true;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            //记录出错的异常堆信息
                            BugLogger.logException("BaseWebServiceByFeedBack", e);
                            // Both the stack trace and a bug report are logged before the listener
                            // hears of the failure.
                            BugLogger.reportBug("BaseWebServiceByFeedBack:onError");
                            e.printStackTrace();

                            if (listener != null) {
                                listener.onError(e);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });
        }
    }

    protected void relogin() {
        // Restarts the app's sign-in with the context given at construction; the 401 branch
        // triggers it.
        new LoginProcess(context).startSingIn();
    }


    /** What the callers name start(): the POST of execute(). */
    public void start() {
        execute();
    }
}
