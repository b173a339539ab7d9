package com.talletia.rs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * The device's media store as far as the camera intents need it: Android hands a file named as a camera's output
 * to the media scanner (MediaStore.scanFile, the file's path as the call's argument) when the app targets an SDK below 30; this one keeps the file's URI.
 */
public class DeviceMediaProvider extends ContentProvider {

    public static void install() {
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if (arg != null) {
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
