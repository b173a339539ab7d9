/*
 * Lists writable storage roots and describes each one with a name, free size and total size.
 * getStoragePaths starts with the standard external storage directory when it is mounted and
 * writable. It then adds other writable directories parsed from the output of the mount command.
 * getStorageInfos keeps only the paths where a temporary file can actually be created, and fills a
 * StorageInfo for each using StatFs.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.talletia.rs.R;
import com.talletia.rs.entity.me.StorageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * Size is the block count times the block size, computed as a long and turned into a readable
     * string by Formatter.
     */
    public static String getTotalSize(Context context, String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        return Formatter.formatFileSize(context, statFs.getBlockCount() * blockSize);
    }

    public static String getFreeSize(Context context, String path){
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        // Counts only the blocks available to the app, which can be fewer than the file system's
        // free blocks.
        return Formatter.formatFileSize(context, statFs.getAvailableBlocks() * blockSize);
    }

    public static List<String> getStoragePaths() {
        List<String> lResult = new ArrayList<>();
        String defaultPath = Environment.getExternalStorageState();
        File defaultFile = Environment.getExternalStorageDirectory();
        if (defaultPath.equals(Environment.MEDIA_MOUNTED) && defaultFile.exists() && defaultFile.isDirectory() && defaultFile.canWrite()) {
            lResult.add(defaultFile.getAbsolutePath());
            BugLogger.logWithTag("ExtenalStorageUtils", "standard external storage:" + defaultFile.getAbsolutePath());
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("mount").getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A mount line qualifies when it mentions fat, fuse or storage and contains none
                // of the excluded words. The second whitespace-separated field is taken as the
                // mount point; for example, "/dev/fuse /storage/sdcard1 fuse rw" yields
                // "/storage/sdcard1".
                if ((line.contains("fat") || line.contains("fuse") || line.contains("storage"))
                        && !line.contains("secure") && !line.contains("asec") && !line.contains("firmware")
                        && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy") && !line
                        .contains("data")) {
                    String[] temp = line.split("\\s");
                    String path = null;
                    if (1 < temp.length) {
                        path = temp[1];
                        if (path.contains("/") && !(path.contains("data") || path.contains("Data"))) {
                            File f = new File(path);
                            // Comparing against the default path stops the standard directory from
                            // being added a second time.
                            if (f != null && f.exists() && f.isDirectory() && f.canWrite() && !path.equals(defaultFile.getAbsolutePath())) {
                                lResult.add(path);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return lResult;
    }


    /**
     * 获取存储信息
     */
    public static List<StorageInfo> getStorageInfos(Context context) {
        List<StorageInfo> result = new ArrayList<>();

        List<String> storages = getStoragePaths();
        for (int i = 0; i < storages.size(); i++) {
            String path = storages.get(i);
            BugLogger.logWithTag("ExtenalStorageUtils", "storage: " + path);
            // Writability is tested by creating a file named from the current time. The finally
            // block deletes that file whatever happens next, and an IOException just drops the
            // path.
            File testWritable = new File(path, System.currentTimeMillis() + "temp");
            try {
                if (testWritable.createNewFile()) {
                    StorageInfo info = new StorageInfo();
                    info.path = path;
                    info.freeSize = getFreeSize(context, path);
                    info.totalSize = getTotalSize(context, path);
                    // Below Lollipop the flag is not set here and keeps whatever value StorageInfo
                    // starts with.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        info.isRemoveable = Environment.isExternalStorageRemovable(new File(info.path));
                    }
                    if (info.isRemoveable) {
                        info.name = context.getString(R.string.external_sd);
                    } else {
                        info.name = context.getString(R.string.internal_sd);
                    }
                    result.add(info);
                }
            } catch (IOException ignored) {
            } finally {
                if (testWritable.exists()) {
                    testWritable.delete();
                }
            }
        }

        return result;
    }
}
