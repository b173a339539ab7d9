/*
 * Stand-in for the company's fork of android-async-http (com.loopj.android.http), which no
 * registry serves: the response handler with the members the SDK calls. Results are posted to the
 * looper of the thread that made the handler (the main thread in the app), else delivered directly.
 */
package com.loopj.android.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public class AsyncHttpResponseHandler {

    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int PROGRESS_MESSAGE = 4;
    protected static final int CANCEL_MESSAGE = 5;

    protected WeakReference<Context> mContextRef = new WeakReference<Context>(null);

    protected ProgressDialog progressDialog;

    private Handler handler;

    private Future<?> requestFuture;

    public AsyncHttpResponseHandler() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    AsyncHttpResponseHandler.this.handleMessage(msg);
                }
            };
        }
    }

    public void setNativeContext(Context context) {
        mContextRef = new WeakReference<Context>(context);
    }

    public Context getNativeContext() {
        return mContextRef.get();
    }

    public void setRequestFuture(Future<?> requestFuture) {
        this.requestFuture = requestFuture;
    }

    /** Stops the running request; the handler then gets onCancel. */
    public void cancelRequest() {
        if (requestFuture != null) {
            requestFuture.cancel(true);
        }
        sendCancelMessage();
    }

    /** Shows a spinner dialog on the handler's context while the request runs. */
    public void progressStart(String progressTitle, String progressInfo, boolean flagOfCancelDialog) {
        progressStop();
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(progressTitle);
            progressDialog.setMessage(progressInfo);
            progressDialog.setCancelable(flagOfCancelDialog);
            progressDialog.show();
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    public void progressStop() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        progressDialog = null;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    public void onSuccess(int statusCode, Header[] headers, String content) {
        onSuccess(statusCode, content);
    }

    public void onFailure(Throwable error) {
    }

    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    protected void onProgress(int progress) {
    }

    public void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    public void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }

    public void sendCancelMessage() {
        sendMessage(obtainMessage(CANCEL_MESSAGE, null));
    }

    public void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, headers, responseBody}));
    }

    public void sendFailureMessage(Throwable e, String responseBody) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{e, responseBody}));
    }

    public void sendFailureMessage(Throwable e, byte[] responseBody) {
        sendFailureMessage(e, responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8));
    }

    protected void sendProgressMessage(int progress) {
        sendMessage(obtainMessage(PROGRESS_MESSAGE, progress));
    }

    public void handleSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        onSuccess(statusCode, headers, responseBody);
    }

    public void handleFailureMessage(Throwable error, String responseBody) {
        onFailure(error, responseBody);
    }

    public void handleMessage(Message msg) {
        Object[] response;
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                response = (Object[]) msg.obj;
                handleSuccessMessage((Integer) response[0], (Header[]) response[1], (String) response[2]);
                break;
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                handleFailureMessage((Throwable) response[0], (String) response[1]);
                break;
            case START_MESSAGE:
                onStart();
                break;
            case FINISH_MESSAGE:
                onFinish();
                break;
            case PROGRESS_MESSAGE:
                onProgress((Integer) msg.obj);
                break;
            case CANCEL_MESSAGE:
                onCancel();
                break;
            default:
                break;
        }
    }

    public void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    public Message obtainMessage(int responseMessage, Object response) {
        if (handler != null) {
            return handler.obtainMessage(responseMessage, response);
        }
        Message msg = Message.obtain();
        msg.what = responseMessage;
        msg.obj = response;
        return msg;
    }

    /** Called by AsyncHttpClient on its worker thread with the server's answer. */
    void sendResponseMessage(int statusCode, String reason, Header[] headers, InputStream body, long contentLength)
            throws IOException {
        String content = body == null ? null : new String(readAll(body), StandardCharsets.UTF_8);
        if (statusCode >= 300) {
            sendFailureMessage(new HttpResponseException(statusCode, reason), content);
        } else {
            sendSuccessMessage(statusCode, headers, content);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
