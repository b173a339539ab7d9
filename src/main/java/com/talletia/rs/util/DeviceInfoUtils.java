/*
 * Small device queries: the string form of the camera preferences held by SettingsPreferences, a
 * MIUI check based on system build properties, and a navigation bar check that compares the full
 * display size with the size available to apps.
 */
package com.talletia.rs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;

public class DeviceInfoUtils {

	public static String getDeviceInfo(Context context){
	  SettingsPreferences settingsPreferences = new SettingsPreferences(context);
	  return settingsPreferences.cameraPref.getPreferences().toString();
	}

	/**
	 * 判断是否是小米系统
	 */
	public static boolean isMiui() {
		boolean isMiui = false;
		try {
			final BuildProperties prop = BuildProperties.getInstance();
			// Any one of the three MIUI property keys being present is enough for true; if the
			// properties cannot be read, the IOException path returns false.
			isMiui = prop.getProperty("ro.miui.ui.version.code", null) != null
				|| prop.getProperty("ro.miui.ui.version.name", null) != null
				|| prop.getProperty("ro.miui.internal.storage", null) != null
				|| Build.VERSION.SDK_INT > Build.VERSION_CODES.M ;
		} catch (final IOException e) {
			isMiui = false;
		}

		return isMiui;
	}

	/**
	* 检查是否有虚拟按钮
	*
	* 原理如下：
	*  真实的屏幕尺寸包括虚拟按钮之内的内容，即再次获取的尺寸会大于手机的物理尺寸。
	*
	* @param windowManager WindowManager
	* @return true    有，false   没有
	*/
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean hasNavigationBar(WindowManager windowManager) {
		boolean hasNavigationBar = false;

		Display d = windowManager.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);

		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;

		// For example, a real size of 1080x2340 against a usable 1080x2214 differs by 126 in
		// height, so the result is true; equal sizes on both axes give false.
		hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
		return hasNavigationBar;
	}

}
