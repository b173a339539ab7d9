package cn.com.talletia.android.common.android;

import android.os.Build;

/** The running Android release, as written into the device part of logs and crash reports. */
public final class AndroidVersion {

	public static final String VERSION = Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";

	private AndroidVersion() {
	}
}
