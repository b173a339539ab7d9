/*
 * Helpers for the security-auth integration. They read the SSO login address settings and a saved
 * timestamp from shared preferences, append timestamped lines to a hidden file on external
 * storage, delete local databases or directories through FileStorageManager, and read the app's
 * version name. The instance methods depend on the Context passed to the constructor and on
 * sharedUtil, which the constructor fills from SharedPreferencesUtil.getInstance. isSSOExpiring
 * compares the current time with the time stored under ssoCheckSP/ssoCurrentTime and writes the
 * current time back once more than 30 seconds have passed, so it works as a 30-second throttle.
 */
package cn.com.talletia.android.securityauth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.DateUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/*
 * 对接安全服务的接口，相关工具类
 */
public class SecurityAuthUtils {

	private SharedPreferencesUtil sharedUtil;
	private Context mContext;
	private static final String TAG = SecurityAuthUtils.class.getSimpleName();

	public SecurityAuthUtils(Context context) {
		this.mContext = context;
		sharedUtil = initSharedPreferences();
	}
	
	/**
	 * 获取SDcard的路径
	 * @return
	 */
	public static String getSDCardPath() {

		// The result stays empty when external storage is not mounted, so writeFileToDisk then
		// builds the path "/.ssoLog.ini" at the filesystem root.
		String sdcardPath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}

	/**
	 * 获取上个后台时间戳
	 * @return
	 */
	@SuppressLint("UseValueOf")
	private long getSSOOldCurrentTime() {

		String ssoCurrentTime;
		// Refreshes sharedUtil before reading. The default "0" makes the first call treat the
		// whole epoch time as elapsed, so isSSOExpiring reports expiring and records the current
		// time.
		sharedUtil = initSharedPreferences();
		ssoCurrentTime = sharedUtil.getString("ssoCheckSP", "ssoCurrentTime",
				"0");
		// Long.valueOf throws NumberFormatException on stored text that is not a number.
		// isSSOExpiring catches that exception and returns true.
		Long ssoCurrentTimeLong = Long.valueOf(ssoCurrentTime);
		return ssoCurrentTimeLong.longValue();
	}

	public static void printLogToSDCard(String content) {

		String curDate = DateUtil.formatDate(new Date(),
				"yyyy-MM-dd HH:mm:ss");
		// writeFileToDisk adds a date prefix of its own, so every line written through this method
		// carries two timestamps.
		String LogContent = curDate + " ============ " + content;

		writeFileToDisk(LogContent);

	}

	/**
	 * 保存上个后台时间戳
	 * @param ssoCurrentTime
	 */
	private void saveSSOCurrentTime(String ssoCurrentTime) {
		sharedUtil.addOrModify("ssoCheckSP", "ssoCurrentTime", ssoCurrentTime);
	}

	/**
	 * 设置上个后台时间戳
	 * @param ssoCurrentTime
	 */
	private void setSSOCurrentTime(String ssoCurrentTime) {
		initSharedPreferences();
		saveSSOCurrentTime(ssoCurrentTime);
	}

	/**
	 * 将内容字符串写入SDcard
	 * @param content
	 */
	public static void writeFileToDisk(String content) {

		// 获取系统当前时间
		String curDate = DateUtil.formatDate(new Date(),
				"yyyy-MM-dd HH:mm:ss");

		// Each entry ends in CRLF, and the writer opens the file in append mode, so lines build up
		// across calls.
		String LogContent = curDate + " ============ " + content + "\r\n";

		try {

			String strFilepath = getSDCardPath() + "/" + ".ssoLog.ini";

			File objFile = new File(strFilepath);
			if (!objFile.exists()) { // 判断文件是否存在，不存在则重新创建
				objFile.createNewFile();
				objFile = new File(strFilepath);
			}
			FileWriter objFileWriter = new FileWriter(objFile, true); // true表示追加写入
			try {
				objFileWriter.write(LogContent);
			} finally {
				objFileWriter.close();
			}

		} catch (Exception e) {
			// An I/O failure here is only logged and printed and is never passed to the caller, so
			// a failed write cannot be detected.
			Log.i("FileStoreManager", "writeFileError...");
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 删除应用本地数据库
	 * @param obsoleteDbName
	 * @return
	 */
	public boolean deleteAppLocalDatabases(String obsoleteDbName) {
		FileStorageManager fsm = new FileStorageManager(this.mContext);

		return fsm.deleteAndroidDatabases(obsoleteDbName);
	}

	/**
	 * 通过版本目录删除文件夹
	 * @param obsoleteVersionDir
	 * @return
	 */
	public boolean deleteAppLocalDir(String obsoleteVersionDir) {
		FileStorageManager fsm = new FileStorageManager(this.mContext);

		return fsm.clearLocalDirectoryData(obsoleteVersionDir);
	}

	/**
	 * 获取应用的版本号
	 * @return
	 */
	public String getAppVersion() {

		String versionName = "";

		try {
			PackageInfo packageInfo = this.mContext.getPackageManager()
					.getPackageInfo(this.mContext.getPackageName(), 0);
			if (StringUtil.isNotEmpty(packageInfo.versionName)) {
				versionName = packageInfo.versionName;
			} else {
				versionName = "";
			}

		} catch (Throwable t) {
			Log.w(TAG, "getAppVersion error", t);
		}
		return versionName;
	}

	/**
	 * 获取SSoauth登录地址
	 * @return
	 */
	public String getSSOAuthLoginIp() {

		String ssoLoginIp;

		ssoLoginIp = sharedUtil.getString("ssoAuthLoginAddressSP",
				"ssoAuthLoginIp", "");

		return ssoLoginIp;
	}

	/**
	 * 获取SSoauth登录包名
	 * @return
	 */
	public String getSSOAuthLoginMoaPN() {

		String ssoLoginMoaPN;

		ssoLoginMoaPN = sharedUtil.getString("ssoAuthLoginAddressSP"
				, "ssoAuthLoginMoaPN", "");

		return ssoLoginMoaPN;
	}

	/**
	 * 获取SSoauth登录端口
	 * @return
	 */
	public String getSSOAuthLoginPort() {

		String ssoLoginPort;

		// Each address getter falls back to a default when nothing is stored: an empty string for
		// the address and the package name, "443" for the port, and "true" for the protocol flag.
		ssoLoginPort = sharedUtil.getString("ssoAuthLoginAddressSP",
				"ssoAuthLoginPort", "443");

		return ssoLoginPort;
	}

	/**
	 * 获取SSoauth登录防问协议
	 * @return
	 */
	public boolean getSSOAuthLoginProtocolFlag() {

		String ssoLoginisHttpProtocol;
		boolean isSsoLoginisHttpProtocol;
		ssoLoginisHttpProtocol = sharedUtil
				.getString("ssoAuthLoginAddressSP",
						"ssoLoginisHttpsProtocol", "true");
		// Boolean.parseBoolean returns true only for "true" in any letter case, so any other
		// stored text gives false.
		isSsoLoginisHttpProtocol = Boolean
				.parseBoolean(ssoLoginisHttpProtocol);

		return isSsoLoginisHttpProtocol;
	}

	/**
	 * 初始化共享首选项
	 * @return
	 */
	public SharedPreferencesUtil initSharedPreferences() {

		// Sets the field and returns the same object, so callers such as setSSOCurrentTime can
		// ignore the return value.
		this.sharedUtil = SharedPreferencesUtil.getInstance(this.mContext);
		SharedPreferencesUtil sharedSsoOldCurrentTime = this.sharedUtil;

		return sharedSsoOldCurrentTime;
	}

	/**
	 * 判断缓存时间是否过期（距上次记录超过30秒则记录当前时间并视为过期）
	 * @return
	 */
	public boolean isSSOExpiring()  {

		boolean expiringFlag = true;

		try {

			long ssoOldCurrentTime = getSSOOldCurrentTime();
			long ssoCurrentTime = System.currentTimeMillis();
			long diffMilSecs = ssoCurrentTime - ssoOldCurrentTime;
			Log.i(TAG, "sso diffMilSecs2: " + ssoCurrentTime);
			Log.i(TAG, "sso diffMilSecs1: " + ssoOldCurrentTime);
			Log.i(TAG, "sso diffMilSecs: " + String.valueOf(diffMilSecs));

			// Example: with 1000 stored, a current time of 32000 gives a difference of 31000,
			// which is over 30000, so 32000 is saved and true is returned. A current time of 31000
			// gives exactly 30000, so false is returned and nothing is saved. A stored time in the
			// future gives a negative difference and also returns false.
			if (diffMilSecs > 30000) {
				setSSOCurrentTime(String.valueOf(ssoCurrentTime));

				return expiringFlag;
			}
			expiringFlag = false;
			return expiringFlag;

		} catch (Exception e) {
			Log.e(TAG, "parse  Date Exception", e);
		}
		return expiringFlag;

	}
}
