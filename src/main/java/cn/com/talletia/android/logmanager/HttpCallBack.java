package cn.com.talletia.android.logmanager;

import cn.com.talletia.android.common.log.Log;

/**
 * Result of a log upload (HttpUrlFileTask): progress while the file goes out, then success with
 * the server's answer or failure with the error. Made with the zip's path, it deletes the zip once
 * the upload has ended either way.
 */
public class HttpCallBack {

    private static final String TAG = "Log-Upload";

    private boolean progress = true;

    private String filePath;

    public HttpCallBack() {
    }

    public HttpCallBack(String filePath) {
        this.filePath = filePath;
    }

    public boolean isProgress() {
        return progress;
    }

    public HttpCallBack progress(boolean progress) {
        this.progress = progress;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public void onLoading(long count, long current) {
        Log.d(TAG, "uploading " + current + "/" + count);
    }

    public void onSuccess(Object t) {
        deleteFile();
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Log.w(TAG, "upload failed: " + errorNo + " " + strMsg, t);
        deleteFile();
    }

    private void deleteFile() {
        if (filePath != null) {
            java.io.File f = new java.io.File(filePath);
            if (f.exists() && !f.delete()) {
                Log.w(TAG, "could not delete " + filePath);
            }
        }
    }
}
