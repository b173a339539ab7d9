/*
 * Detects an upgrade by comparing the version name saved in shared preferences with the installed
 * one, then stores the installed name.
 */
package com.talletia.rs.business.common;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.VersionUtil;

/**
 * 每次安装新的版本进行本地数据更新的方法
 */
public class AppUpdateDataProcess {

    public static void appIsUpdate(Context context) {
        String versionBeforeStr = SharedPrefsUtil.getString3(context, "APP_VERSION_NAME");
        String versionNowStr = VersionUtil.getVersionName(context);
        // No saved name means a first install, so no update runs. The new name is stored either
        // way, so each upgrade triggers updateData only once.
        boolean isNeedUpdate = versionBeforeStr != null && !TextUtils.equals(versionBeforeStr, versionNowStr);
        SharedPrefsUtil.putString(context, "APP_VERSION_NAME", versionNowStr);
        if (isNeedUpdate) {
            updateData(versionNowStr);
        }
    }

    private static void updateData(String versionNow) {
        if (TextUtils.equals("3.6.3.17", versionNow)) {
        }
    }
}
