/*
 * Builds absolute paths under the device's external storage root for the disk-backed storage base
 * class, reports its type as external, and counts as writable only when the external storage state
 * equals the mounted state.
 */
package cn.com.talletia.android.filestorage;

import android.os.Environment;

import java.io.File;

public class ExternalStorage extends AbstractDiskStorage {
    ExternalStorage() {
    }

    @Override
    protected String buildPath(String fileName) {
        return new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append(fileName).toString();
    }

    @Override
    protected String buildPath(String directoryName, String fileName){
        // Parts are joined with the platform separator, so root "/sdcard", directory "logs" and
        // file "a.txt" give "/sdcard/logs/a.txt".
        return new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append(directoryName).append(File.separator).append(fileName).toString();
    }

    @Override
    public SimpleStorage.StorageType getStorageType() {
        return SimpleStorage.StorageType.EXTERNAL;
    }

    public boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? true : false;
    }
}
