/*
 * Downloads one URL into one file on an AsyncTask worker thread and reports back through five
 * abstract callbacks that subclasses implement. During the download, every report is sent through
 * publishProgress as a type code followed by a payload. On the UI thread, onProgressUpdate
 * switches on that code to call onTotalLength, onProgress, onSuccess or onError. onStart runs from
 * onPreExecute, so it comes before any network work.
 */
package com.talletia.rs.util;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class DownloadTask extends AsyncTask<Void, Object, Void> {
    /**
     * These codes go in slot 0 of each publishProgress call. Slot 1 then carries an Integer, a
     * String path or an Exception, depending on the code.
     */
    private static final int TYPE_DOWNLOAD_PROGRESS = 102;
    private static final int TYPE_DOWNLOAD_TOTAL_LENGTH = 103;
    private static final int TYPE_DOWNLOAD_SUCCESS = 104;
    private static final int TYPE_DOWNLOAD_FAILED = 105;

    private String url;
    private File file;

    public DownloadTask(String url, File file){
        this.url = url;
        this.file = file;
    }

    public abstract void onStart();

    public abstract void onTotalLength(int length);

    public abstract void onError(Exception e);

    public abstract void onSuccess(String filePath);

    public abstract void onProgress(int progress);

    /**
     * Replaces any existing file with a new empty one, then connects with a 15-second connect and
     * read timeout and publishes the reported content length. It then streams the body in 100 KB
     * chunks. Exceptions are caught and published as failures instead of being thrown, and the
     * method returns null in every case.
     */
    protected Void download(Void... params) {

        URL myUrl;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;

        try {
            if (file.exists())
                file.delete();
            file.createNewFile();

            myUrl = new URL(url);
            conn = (HttpURLConnection) myUrl.openConnection();
            conn.setRequestMethod("GET");//设定 请求格式 方法为GET
            conn.setReadTimeout(15000);//设置读取超时为15秒
            conn.setConnectTimeout(15000);//设置连接网络超时为15秒
            conn.setDoInput(true);//设置输入流可用
            conn.setDoOutput(false);//设置输出流不可用，不用上传参数了
            conn.connect();

            int resCode = conn.getResponseCode();
            int length = conn.getContentLength();
            // The length is published before the status is checked, so onTotalLength also fires
            // for a rejected response. The value is -1 when the server sends no length.
            publishProgress(TYPE_DOWNLOAD_TOTAL_LENGTH, length);

            if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_PARTIAL) {

                bis = new BufferedInputStream(conn.getInputStream());
                raf = new RandomAccessFile(file, "rw");

                byte[] byteArr = new byte[100 * 1024];
                int len = 0;
                int current = 0;
                while ((len = bis.read(byteArr)) != -1) {
                    raf.write(byteArr, 0, len);
                    current += len;
                    // Percentage of the reported length received so far; for example, 51,200 of
                    // 204,800 bytes gives (51200/204800)*100 = 25.
                    int progress = (int) (((float)current / (float)length) * 100);
                    publishProgress(TYPE_DOWNLOAD_PROGRESS, progress);
                }
                // Published only after the read loop reaches end of stream, with the absolute path
                // of the written file as payload.
                publishProgress(TYPE_DOWNLOAD_SUCCESS, file.getAbsolutePath());
            } else {
                // Any status other than 200 or 206 deletes the created file and reports an
                // IOException through onError.
                file.delete();
                publishProgress(TYPE_DOWNLOAD_FAILED, new IOException("DownloadApkError:Code 416"));
            }

        } catch (Exception e) {
            publishProgress(TYPE_DOWNLOAD_FAILED, e);
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (raf != null)
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return download(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Codes other than these four are ignored. Each cast of values[1] depends on download
        // pairing every code with its matching payload type.
        switch ((Integer) values[0]) {
            case TYPE_DOWNLOAD_TOTAL_LENGTH: {
                onTotalLength((Integer) values[1]);
                break;
            }

            case TYPE_DOWNLOAD_PROGRESS: {
                onProgress((Integer) values[1]);
                break;
            }

            case TYPE_DOWNLOAD_SUCCESS: {
                onSuccess((String) values[1]);
                break;
            }

            case TYPE_DOWNLOAD_FAILED: {
                onError((Exception) values[1]);
                break;
            }
        }
    }
}
