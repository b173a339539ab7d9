/*
 * Posts a JSON string that a subclass builds, or sends a GET to the subclass URL, and reports the
 * result through a ResultListener. Both paths send only when the URL is non-empty and begins with
 * "http" after trimming; otherwise they save an error log line. On the POST path a 200 reply is
 * parsed into Output, and only its getD() value goes to listener.parseResponse, whose result later
 * reaches onSuccess. Other codes become IOExceptions, and a 401 also starts a new sign-in. POST
 * calls use 10000 ms timeouts and GET calls 50000 ms, and GET also accepts a 201. send, start,
 * submit, executeTask, execute3 and startTask each call execute().
 */
package com.talletia.rs.callback;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.entity.Output;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

abstract class TimedWebService {

    /**
     * Can be null; every callback below checks it before use.
     */
    private ResultListener<Object> listener;

    private Context context;


    protected TimedWebService(Context context, ResultListener<Object> listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract String getUrl();

    public abstract String getBody();

    public void execute() {

        String url = getUrl();

        // A URL with spaces before "http" passes the trim check, while an empty URL or one without
        // that prefix goes to the error log and is never sent.
        if(!StringUtils.isEmpty(url) && url.trim().startsWith("http")) {

            String body = getBody();
            OkHttpUtils.postString()
                    .url(getUrl())
                    .content(getBody())
                    .mediaType(MediaType.parse("application/json"))//json请求所需要的媒体
                    .build()
                    .readTimeOut(timeoutMs)
                    .connTimeOut(timeoutMs)
                    .writeTimeOut(timeoutMs)
                    .execute(new Callback<Object>() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws IOException {
                            BugLogger.logWithTag("BaseWebService",getUrl() + ">>>" +response.code()+ " : " + response.message());
                            // Read once into a string, because a response body can be consumed
                            // only once and it is needed for both parsing and the messages.
                            String entity = response.body().string();

                            IOException exception = null;
                            switch (response.code()){
                                case 200:
                                    {
                                        Output result = JsonUtils.parseObject(entity, Output.class);
                                        if(listener!=null){
                                            // The listener parses only the getD() value of the
                                            // Output envelope, not the whole reply text.
                                            return listener.parseResponse(result.getD());
                                        }
                                        // Without a listener this reaches return null, so
                                        // onResponse gets null and notifies no one.
                                        break;
                                    }
                                // A 201 reply is not a success here. The throw routes it to the
                                // callback's onError, which tells the listener.
                                case 201:
                                    throw new IOException("Task complete exception  ; Messages:" + entity);
                                case 401:
                                    // The sign-in runs on the library's delivery executor rather
                                    // than the thread parsing the response.
                                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            relogin();
                                        }
                                    });
                                    exception = new IOException("The Session TimeOut Error:" + entity);
                                    // The listener gets this exception directly before the throw
                                    // hands it to the library's error path.
                                    if(listener!=null){
                                        listener.onError(exception);
                                    }
                                    throw exception;
                                case 404:
                                    // A 404 is reported to the listener here the same way as a
                                    // 401, but it starts no sign-in.
                                    exception = new IOException("The server Inner Error: url:"+getUrl() + " ; message:" + entity);
                                    if(listener!=null){
                                        listener.onError(exception);
                                    }
                                    throw exception;
                                // A 500 reply is thrown like 201, so only onError is reported.
                                case 500:
                                    throw new IOException("server error exception  ; Messages:" + entity);
                                // Any other code is handled like 500.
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
                            // Returning true lets every status code reach parseNetworkResponse, so
                            // the switch can tell 201, 401, 404 and 500 apart.
                            return true;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            //记录出错的异常堆信息
                            BugLogger.logException("BaseWebService",e);
                            // The throwable is saved before the listener is told, so it is
                            // recorded whether or not a listener is set.
                            CrashHandler.saveThrowable(e);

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
            // No request is sent and the listener gets no callback on this path.
            CrashHandler.saveErrorLog("APP Error | BaseWebService | getNetUrl() format error:"+url + " | Class:" + this.getClass().getName());
        }
    }

    /** What the callers name send(), start(), submit(), executeTask(), execute3(), startTask(): the POST of execute(). */
    public void send() {
        execute();
    }

    public void start() {
        execute();
    }

    public void submit() {
        execute();
    }

    public void executeTask() {
        execute();
    }

    public void execute3() {
        execute();
    }

    public void startTask() {
        execute();
    }

    /**
     * Starts the app's sign-in again with the context given at construction; both 401 branches
     * post it.
     */
    protected void relogin() {
        new LoginProcess(context).startSingIn();
    }

    /**
     * Set by field initialization during construction, so it holds 10000 before execute() can read
     * it, even though it is declared below that method.
     */
    private int  timeoutMs = 10000;


    /**
     * Sends a GET with no body to getUrl() and reports through the same listener. It differs from
     * execute() in three ways: a 201 counts as success, a 401 does not call the listener directly,
     * and the timeouts are 50000 ms.
     */
    public void executeGet(){
        String url = getUrl();

        if(!StringUtils.isEmpty(url) && url.trim().startsWith("http")) {

            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .readTimeOut(50000L)
                    .connTimeOut(50000L)
                    .writeTimeOut(50000L)
                    .execute(new Callback<Object>() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws IOException {

                            BugLogger.logWithTag("BaseWebService",getUrl() + ">>>" +response.code());

                            String entity = response.body().string();

                            String url;
                            switch (response.code()){
                                case 200:
                                // Unlike execute(), a 201 here is parsed like a 200 and its getD()
                                // value goes to the listener.
                                case 201:
                                    Output result = JsonUtils.parseObject(entity, Output.class);
                                    if(listener!=null){
                                        return listener.parseResponse(result.getD());
                                    }
                                    break;

                                case 401:
                                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            relogin();
                                        }
                                    });

                                    // Only the throw reports this case, so the listener learns of
                                    // the timeout through onError alone.
                                    throw new IOException("The Session TimeOut Error:" + entity);
                                case 404:
                                // A 404 and a 500 share one message here, and neither starts a
                                // sign-in.
                                case 500:
                                    url = getUrl();
                                    throw new IOException("The server Inner Error: url:"+url + " ; message:" + entity);

                                default:
                                    url = getUrl();
                                    throw new IOException("Unknow Error:url:"+url +" ; Code:" + response.code() + " ; Messages:" + entity);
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
                            return true;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();

                            //记录出错的异常堆信息
                            CrashHandler.saveThrowable(e);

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
            // The same check as execute(): nothing is sent and only the error log shows the bad
            // URL.
            CrashHandler.saveErrorLog("APP Error | BaseWebService | getNetUrl() format error:"+url + " | Class:" + this.getClass().getName());
        }
    }
}
