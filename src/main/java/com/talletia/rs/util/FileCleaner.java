package com.talletia.rs.util;

import android.content.Context;

import java.io.File;

/**
 * Removes the files the app keeps for one user: the user's folder in the app's external files
 * and its local copy under the app's files.
 */
public class FileCleaner {

    public static void deleteAllData(Context context, String userId) {
        if (userId == null || userId.length() == 0) {
            return;
        }
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            FileUtils2.deleteRecursively(context, new File(external, userId));
        }
        FileUtils2.deleteRecursively(context, new File(context.getFilesDir(), "local" + File.separator + userId));
    }
}
