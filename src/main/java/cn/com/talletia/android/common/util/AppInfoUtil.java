package cn.com.talletia.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public final class AppInfoUtil {

	private AppInfoUtil() {
	}

	/** Name of the process this code runs in; the package name when the system lists none. */
	public static String getAppProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list != null) {
				for (ActivityManager.RunningAppProcessInfo info : list) {
					if (info.pid == pid) return info.processName;
				}
			}
		}
		return context.getPackageName();
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
