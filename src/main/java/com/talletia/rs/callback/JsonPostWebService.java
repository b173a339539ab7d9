/*
 * Posts a JSON string that a subclass builds to the URL it supplies, and reports the outcome
 * through a ResultListener. execute() sends only when the URL is non-empty and begins with "http"
 * after trimming; otherwise it writes an error log line that names the concrete class. The
 * callback hands 200 and 201 bodies to parseResponse and later gives that value to onSuccess. A
 * 401, 404, 500 or any other code becomes an IOException that reaches onError, which saves the
 * throwable before the listener is told. start() is another way to call execute().
 */
package com.talletia.rs.callback;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

abstract class JsonPostWebService {

    private ResultListener<Object> listener;

    private Context context;


    protected JsonPostWebService(Context context, ResultListener<Object> listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract String getUrl();

    public abstract String getBody();

    public void execute() {

        String url = getUrl();

        // A URL with spaces before "http" passes because of the trim, while an empty URL or one
        // without that prefix is only logged in the else branch.
        if(!StringUtils.isEmpty(url) && url.trim().startsWith("http")) {

            OkHttpUtils.postString()
                    .url(getUrl())
                    .content(getBody())
                    .mediaType(MediaType.parse("application/json"))//json请求所需要的媒体
                    .build()
                    .execute(new Callback<Object>() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws IOException {

                            LogUtil.log("NetConnection Code:" + response.code());

                            // The body can be read only once, so this string is used for both
                            // parsing and the error messages.
                            String entity = response.body().string();

                            switch (response.code()){
                                case 200:
                                case 201:
                                    // With no listener, the break leads to return null and
                                    // onResponse has nothing to notify.
                                    if(listener!=null){
                                        return listener.parseResponse(entity);
                                    }
                                    break;
                                case  401:
                                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                        }
                                    });

                                    // A 401 becomes a session-timeout IOException, which the
                                    // library then passes to onError.
                                    throw new IOException("The Session TimeOut Error:" + entity);
                                case  404:
                                case  500:
                                    throw new IOException("The server Inner Error: url:"+getUrl() + " ; message:" + entity);

                                default:
                                    throw new IOException("Unknow Error:url:"+getUrl() +" ; Code:" + response.code() + " ; Messages:" + entity);
                            }



                            return null;
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            if(listener!=null){
                                listener.onBefore();
                            };
                        }

                        @Override
                        public boolean validateReponse(Response response, int id) {
                            // Returning true lets every status code reach parseNetworkResponse
                            // instead of being rejected by the library first.
                            return true;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();

                            //记录出错的异常堆信息
                            CrashHandler.saveThrowable(e);

                            // The throwable is already saved at this point, so it is recorded
                            // whether or not a listener is set.
                            if(listener!=null){
                                listener.onError(e);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            if(listener!=null){
                                listener.onSuccess(response);
                            }
                        }
                    });
        } else {
            // No request is made and the listener gets no callback on this path; only the saved
            // log shows the bad URL.
            CrashHandler.saveErrorLog("APP Error | BaseWebService | getNetUrl() format error:"+url + " | Class:" + this.getClass().getName());
        }
    }

    /** What the callers name start(): the POST of execute(). */
    public void start() {
        execute();
    }
}
