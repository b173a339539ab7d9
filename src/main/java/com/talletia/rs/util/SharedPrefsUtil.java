/*
 * Reads and writes key-value pairs in one private SharedPreferences file named by PREFS_NAME. Each
 * call looks the file up again, and each write uses commit(), which saves synchronously and
 * returns whether the save succeeded. The numbered getters differ only in their defaults, and the
 * last group forwards to them under other names.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    /**
     * Public and not final, so reassigning it redirects every later read and write, including the
     * location flags used by LocationAuthUtil, to another file.
     */
    public static String PREFS_NAME = "TrineaAndroidCommon";

    public static int getInt3(Context context, String key) {
        // Returns -1 when the key is absent.
        return getInt2(context, key, -1);
    }
    
    public static int getInt2(Context context, String key, int defaultInt) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // A key stored under another type makes getInt throw ClassCastException rather than return
        // the default.
        return settings.getInt(key, defaultInt);
    }

    public static String getString3(Context context, String key) {
        // Returns null when the key is absent.
        return getString2(context, key, null);
    }

    public static String getString2(Context context, String key, String defaultStr) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultStr);
    }

    public static boolean getBoolean2(Context context, String key) {
        // Returns false when the key is absent.
        return getBoolean3(context, key, false);
    }

    public static boolean getBoolean3(Context context, String key, boolean defaultflag) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultflag);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    
    public static boolean clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in this file, not only those belonging to one feature.
        editor.clear();
        return editor.commit();
    }

    /** The same reads and writes under the names other callers use. */
    public static String getString(Context context, String key) {
        return getString3(context, key);
    }

    public static String getValue(Context context, String key) {
        return getString3(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean2(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultflag) {
        return getBoolean3(context, key, defaultflag);
    }

    public static boolean putValue(Context context, String key, String value) {
        return putString(context, key, value);
    }

    public static boolean putValue(Context context, String key, boolean value) {
        return putBoolean(context, key, value);
    }
}
