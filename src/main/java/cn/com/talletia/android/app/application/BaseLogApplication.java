/*
 * Collects device, display, package and storage facts once at application start and keeps them in
 * fields exposed through getters, several of which satisfy LogContentInterface. onCreate calls
 * initBase, which fills the fields in a fixed order and then logs them all at info level, using
 * the app name as the tag. The app storage directory is derived from the external storage
 * directory and the package name, so those two fields must be set before it. Setters let callers
 * replace values, but initBase overwrites every field it reaches.
 */
package cn.com.talletia.android.app.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;

import cn.com.talletia.android.common.android.AndroidVersion;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.logmgr.LogContentInterface;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

public class BaseLogApplication extends Application implements LogContentInterface {
	private static final String TAG = BaseApplication.class.getSimpleName();

	private String appName;
	private String appPackage;
	private String appVersionName;
	private Integer appVersionCode;
	private File appStorage;
	private File extStorage;

	private Locale defaultLocale;
	private Properties buildProps;
	private float density;
	private int widthPixels;
	private int heightPixels;

	/**
	 * creates the app storage directory
	 */
	private File getAppStorage(String appPackage) {
		// Prefers a hidden folder named "." plus the package under external storage; for package
		// a.b that is <external>/.a.b. If that folder neither exists nor can be made, storage
		// stays the external storage root itself. With no external storage, the app's internal
		// files directory is used.
		File storage = extStorage;
		if (storage != null) {
			File dir = new File(storage, "." + appPackage);
			if (dir.isDirectory() || dir.mkdir())
				storage = dir;
		} else {
			storage = getApplicationContext().getFilesDir();
		}
		// The mkdirs result is ignored, so the path is returned even if the directory could not be
		// created.
		storage.mkdirs(); // make sure it's there...
		return storage.getAbsoluteFile();
	}

	@Override
	public String getAppName() {
		return appName;
	}

	@Override
	public String getAppPackage() {
		return appPackage;
	}

	@Override
	public File getAppStorage() {
		return appStorage;
	}

	/**
	 * Boxed, so it stays null rather than zero when initBase stopped before reading package info.
	 */
	public Integer getAppVersionCode() {
		return appVersionCode;
	}

	@Override
	public String getAppVersionName() {
		return appVersionName;
	}

	@Override
	public Properties getBuildProps() {
		return buildProps;
	}

	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	public float getDensity() {
		return density;
	}

	public File getExtStorage() {
		return extStorage;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	/**
	 * Apart from loading build.prop, every step shares one try block, so the first exception skips all later steps. Fields not
	 * reached by then stay null or zero, and the getters return those values.
	 */
	protected void initBase() {
		FileInputStream fileInputStream = null;
		try {
			Configuration config = getApplicationContext()
					.getResources()
					.getConfiguration();
			density = getResources().getDisplayMetrics().density;
			widthPixels = getResources().getDisplayMetrics().widthPixels;
			heightPixels = getResources().getDisplayMetrics().heightPixels;
			defaultLocale = config.locale;
			// Created before the load attempt, so a failed read leaves an empty Properties rather
			// than null. The getProperty calls below then return null instead of throwing.
			buildProps = new Properties();
			/* load build.prop */
			try {
				fileInputStream = new FileInputStream("/system/build.prop");
				buildProps.load(fileInputStream);
			} catch (Exception e) {
				Log.w(TAG, "build.prop load error", e);
			}
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appName = packInfo.applicationInfo.loadLabel(getPackageManager()).toString();
			appVersionCode = packInfo.versionCode;
			// An empty or null versionName is reported as 1.0.
			appVersionName = StringUtil.isNotEmpty(packInfo.versionName) ? packInfo.versionName : "1.0";
			appPackage = packInfo.packageName;
			// Must be assigned before getAppStorage, which reads this field rather than taking it
			// as an argument.
			extStorage = Environment.getExternalStorageDirectory();
			appStorage = getAppStorage(appPackage);
			Log.i(appName, appName + " (" + appPackage + ")" + " " + appVersionName + "(" + appVersionCode + ")");
			Log.i(appName, "Root             dir: " + Environment.getRootDirectory());
			Log.i(appName, "Data             dir: " + Environment.getDataDirectory());
			Log.i(appName, "External storage dir: " + extStorage);
			Log.i(appName, "App      storage dir: " + appStorage);
			String nullDir = "";
			Log.i(appName, "Files            dir: " + (getFilesDir() == null ? nullDir : getFilesDir().getAbsoluteFile()));
			Log.i(appName, "Cache            dir: " + (getCacheDir() == null ? nullDir : getCacheDir().getAbsoluteFile()));
			Log.i(appName, "System locale       : " + defaultLocale);
			Log.i(appName, "VERSION             : " + AndroidVersion.VERSION);
			Log.i(appName, "BOARD               : " + Build.BOARD);
			Log.i(appName, "BRAND               : " + Build.BRAND);
			// CPU ABI and manufacturer come from build.prop, not from Build, so they log null when
			// the file could not be read.
			Log.i(appName, "CPU_ABI             : " + buildProps.getProperty("ro.product.cpu.abi"));
			Log.i(appName, "CPU_ABI2            : " + buildProps.getProperty("ro.product.cpu.abi2"));
			Log.i(appName, "DEVICE              : " + Build.DEVICE);
			Log.i(appName, "DISPLAY             : " + Build.DISPLAY);
			Log.i(appName, "FINGERPRINT         : " + Build.FINGERPRINT);
			Log.i(appName, "ID                  : " + Build.ID);
			Log.i(appName, "MANUFACTURER        : " + buildProps.getProperty("ro.product.manufacturer"));
			Log.i(appName, "MODEL               : " + Build.MODEL);
			Log.i(appName, "PRODUCT             : " + Build.PRODUCT);
			Log.i(appName, "DENSITY             : " + density);
			Log.i(appName, "WIDTHPIXELS         : " + widthPixels);
			Log.i(appName, "HEIGHTPIXELS        : " + heightPixels);
		} catch (Exception e) {
			Log.w(TAG, "init NameNotFoundException", e);
		} finally {
			// Null when opening build.prop failed or an exception came before that point; the
			// stream is closed here whichever path the try took.
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception e) {
					Log.w(TAG, "fileInputStream close error", e);
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "BaseLogApplication onCreate...");
		// The fields stay unset until this returns, so anything that reads them during
		// super.onCreate sees null or zero.
		initBase();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i(TAG, "BaseLogApplication onLowMemory...");
	}

	@Override
	public void onTerminate() {
		Log.i(TAG, "BaseLogApplication onTerminate...");
		super.onTerminate();
	}

	/**
	 * Setters for fields that initBase assigns: a value set before onCreate is overwritten once
	 * initBase reaches that field, and one set afterwards persists.
	 */
	public void setAppName(String name) {
		this.appName = name;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setAppStorage(File appStorage) {
		this.appStorage = appStorage;
	}

	public void setAppVersionCode(Integer versionCode) {
		this.appVersionCode = versionCode;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setBuildProps(Properties buildProps) {
		this.buildProps = buildProps;
	}

	public void setDefaultLocale(Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	public void setExtStorage(File extStorage) {
		this.extStorage = extStorage;
	}
}
