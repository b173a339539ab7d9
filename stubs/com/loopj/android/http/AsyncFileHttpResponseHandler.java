/*
 * Stand-in for the company's fork of android-async-http (com.loopj.android.http), which no
 * registry serves: a handler that writes the answer's body to a file, reporting progress in percent.
 */
package com.loopj.android.http;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public class AsyncFileHttpResponseHandler extends AsyncHttpResponseHandler {

    protected String mFilePath;

    private final File mFile;

    public AsyncFileHttpResponseHandler(String filePath) {
        super();
        this.mFilePath = filePath;
        this.mFile = new File(filePath);
    }

    public File getFile() {
        return mFile;
    }

    public void onSuccess(File file) {
    }

    public void onFailure(Throwable error, File file) {
    }

    protected void onSuccessProgress(int progress) {
    }

    @Override
    protected void onProgress(int progress) {
        onSuccessProgress(progress);
    }

    @Override
    public void handleSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        onSuccess(mFile);
    }

    @Override
    public void handleFailureMessage(Throwable error, String responseBody) {
        onFailure(error, mFile);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    void sendResponseMessage(int statusCode, String reason, Header[] headers, InputStream body, long contentLength)
            throws IOException {
        if (statusCode >= 300) {
            sendFailureMessage(new HttpResponseException(statusCode, reason), (String) null);
            return;
        }
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(mFile);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while (body != null && (n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (contentLength > 0) {
                    int percent = (int) (done * 100 / contentLength);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        sendProgressMessage(percent);
                    }
                }
            }
        } finally {
            out.close();
        }
        sendSuccessMessage(statusCode, headers, null);
    }
}
