/*
 * Writes a bitmap as a full-quality JPEG into a given directory and reports the result both as a
 * toast and as a returned map. saveBitmap first asks isStorageAvailable, which reads a storage
 * path saved in shared preferences under "SDCARD" and accepts it only when that volume is mounted
 * read-write. On success the caller gets a map holding the base file name and the byte size. When
 * storage is unavailable or an IOException occurs, it gets null.
 */
package com.talletia.rs.sketch.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.util.ExifUtils;
import com.talletia.rs.util.SharedPrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap存储
 */
public class BitmapSaver {
    /**
     * 保存方法
     */
    public static Map<String, String> saveBitmap(Bitmap bitmap, Context context, String fileName, String dirPath) {

        // Stays null until storage is confirmed writable, and only the success path fills and
        // returns it.
        Map<String, String> map = null;
        FileOutputStream outStream = null;
        try {
            if (isStorageAvailable(context)) {
                map = new HashMap<String, String>();
                //获取sd卡图片存储路径并新建文件夹
                File file = new File(dirPath);
                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure shows up as an IOException when the stream is opened.
                if (!file.exists()) {
                    file.mkdirs();
                }
                //新建图片
                File pictureFile = new File(dirPath, fileName + ".jpg");
                //保存图片
                outStream = new FileOutputStream(pictureFile);
                // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);


                // The file length in bytes, kept as a decimal string for the returned map.
                String size = String.valueOf(pictureFile.length());
                outStream.flush();
                // Runs on the absolute path after the bytes are written, so the EXIF helper works
                // on the saved file.
                ExifUtils.setMake(pictureFile.getAbsolutePath());
                //图片已保存
                Toast.makeText(context, R.string.draw_save_success, Toast.LENGTH_SHORT).show();
                map.put("name", fileName);
                map.put("size", size);

                return map;
            } else {
                // Only the storage check reports failure by toast. An IOException is printed and
                // leads to the null return without a toast.
                Toast.makeText(context, R.string.draw_save_failure, Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            //图片保存出错
            e.printStackTrace();
        } finally {

            // The finally block closes the stream on every path, including the early return of the
            // map.
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
        return null;
    }

    /**
     * 存储空间是否可用
     */
    @SuppressLint("NewApi")
    public static boolean isStorageAvailable(Context context) {
        // The path comes from preferences, not from the default external storage directory.
        String settingPath = SharedPrefsUtil.getString3(context, "SDCARD");
        String state = "";
        try {
            // If this call throws any Exception, the state is read with getExternalStorageState on
            // the same path instead.
            state = Environment.getStorageState(new File(settingPath));
        } catch (Exception localException) {
            state = Environment.getExternalStorageState(new File(settingPath));
        }

        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        // These are the string values of Environment.MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY.
        if ("mounted".equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if ("mounted_ro".equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        // Read-only media counts as available but not writable, so only "mounted" yields true.
        return mExternalStorageAvailable && mExternalStorageWriteable;
    }

}
