/*
 * Starts a file upload in one of two ways. upload hands an existing, non-empty file to an
 * UploadTask on the default executor. compressAndUpload does the same from a new thread that first
 * prepares its own Looper, and it wraps the caller's Callback2 so that a result delivered on some
 * other Looper quits this one and lets the thread end. The caller sees results only through the
 * hooks of the callback it passed in.
 */
package com.talletia.rs.util.down;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

/**
 * 文件上传的包装类
 */
public class FileUploader {

    private Context context;

    private final String TAG = FileUploader.class.getSimpleName();

    public FileUploader(Context context, HashMap<String, String> setting) {
        this.context = context;
    }


    /**
     * A null or empty path, a missing file or a zero-length file starts nothing and calls no
     * callback method.
     */
    public static void upload(int uploadType,String url, FormData formData, String path, Callback2 sHandler) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists() && f.length() != 0) {
                new UploadTask(uploadType, formData, sHandler, f.length(), f).execute5(url);
            }
        }
    }

    public void compressAndUpload(final int uploadType,final String url, final String filePath, Callback2 handler) {

        Thread compressImage = new Thread() {
            @Override
            public void run() {
                // The path is used exactly as given; this method does no compression.
                String compressedPath = filePath;
                if (TextUtils.isEmpty(compressedPath)) { //文件压缩后的路径
                    Log.d(TAG, "compressedPath = null 压缩后的文件路径为空..");
                } else {
                    Log.d(TAG, "文件压缩成功，压缩后的路径为 ： " + compressedPath);
                    FormData formData = new FormData();
                    Log.d(TAG, "url == " + url);
                    // The Looper must exist before wrapCallback builds its Callback2, because that
                    // constructor only creates a Handler when the thread already has a Looper.
                    Looper.prepare();
                    File f = new File(compressedPath);
                    boolean started = f.exists() && f.length() != 0;
                    upload(uploadType,url, formData, compressedPath, wrapCallback(handler, Looper.myLooper()));
                    // This is the same existence and length check that upload applies, so the
                    // thread enters the loop only when a task was actually started; otherwise
                    // nothing would ever quit the loop.
                    if (started) {
                        Looper.loop();
                    }
                }
            }

        };
        compressImage.start();
    }

    /**
     * Each call's upload reports to its own handler; a null result is passed on as "".
     */
    private Callback2 wrapCallback(final Callback2 target, final Looper looper) {
        return new Callback2() {

            @Override
            public void onProgress(long len, long doneLentgh) {
                target.onProgress(len, doneLentgh);
                Log.d(TAG, "附件 正在上传 count = " + len + ", current = " + doneLentgh);
            }

            @Override
            public void onSuccess(Object e) {
                // TaskExecutor delivers every result on the looper it first bound to; that one
                // must keep running for later uploads.
                if (looper != Looper.myLooper()) {
                    // Quitting makes Looper.loop() in compressAndUpload return, so the worker
                    // thread can finish.
                    looper.quit();
                }
                target.onSuccess(e == null ? "" : e);
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                if (looper != Looper.myLooper()) {
                    looper.quit();
                }
                target.onError(e, code, msg);
                Log.i(TAG, "附件 上传失败... ");
            }
        };
    }


}
