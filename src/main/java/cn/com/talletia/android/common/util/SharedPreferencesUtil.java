package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the SDK, kept in SharedPreferences files: the two-argument forms use the
 * app's default file, the three-argument forms name the file.
 */
public class SharedPreferencesUtil {

	public static final String DEFAULT_FILE_NAME = "talletia_sdk_sp";

	private static SharedPreferencesUtil instance;

	/** transient: requests that hold this util are turned into JSON without it */
	private final transient Context context;

	private SharedPreferencesUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
			instance = new SharedPreferencesUtil(context);
		}
		return instance;
	}

	private SharedPreferences sp(String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return getString(DEFAULT_FILE_NAME, key, defValue);
	}

	public String getString(String fileName, String key, String defValue) {
		return sp(fileName).getString(key, defValue);
	}

	public int getInt(String fileName, String key, int defValue) {
		return sp(fileName).getInt(key, defValue);
	}

	public boolean addOrModify(String key, String value) {
		return addOrModify(DEFAULT_FILE_NAME, key, value);
	}

	public boolean addOrModify(String fileName, String key, String value) {
		return sp(fileName).edit().putString(key, value).commit();
	}

	public boolean addOrModifyInt(String fileName, String key, int value) {
		return sp(fileName).edit().putInt(key, value).commit();
	}

	/**
	 * Written for other apps of the same signature (the MOA app) to read; since Android 7 a file
	 * can only be private, so other apps get it through the SSO broadcast instead.
	 */
	public boolean addOrModifyAllowOtherAppRead(String fileName, String key, String value) {
		return addOrModify(fileName, key, value);
	}

	public void remove(String fileName, String key) {
		sp(fileName).edit().remove(key).commit();
	}
}
