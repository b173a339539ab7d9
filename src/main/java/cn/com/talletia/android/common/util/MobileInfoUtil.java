/*
 * Reads the OS release, the app's version name and the device model from Android's Build fields
 * and package manager; each method stands alone and returns a default instead of throwing.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.android.common.log.Log;

/**
 * @Title MobileInfoUtil
 */
public class MobileInfoUtil {

	/** @Fields TAG */
	private static final String TAG = MobileInfoUtil.class.getSimpleName();

	/*********************
	 * 取android的版本号
	 * 
	 * @return String
	 *******************/
	public static String getOSVersion() {
		// A non-empty release gets a V prefix, so "4.4" becomes "V4.4"; a null or empty release
		// gives an empty string.
		if (Build.VERSION.RELEASE != null
				&& "".equals(Build.VERSION.RELEASE) == false)
			return "V" + Build.VERSION.RELEASE;
		return "";
	}

	// 取app当前的版本:
	public static String getAppCurrentVersion(Context context) {
		String versionName = null;
		// Any failure, such as the package not being found, is logged and leaves versionName null.
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception localException) {
			Log.e(TAG, "getAppCurrentVersion error");
		}
		return versionName;
	}

	// 取设备类型
	public static String getDeviceType() {
		if (Build.MODEL != null)
			return Build.MODEL;
		return "Android";
	}

}
