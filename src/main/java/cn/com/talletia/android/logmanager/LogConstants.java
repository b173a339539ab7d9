package cn.com.talletia.android.logmanager;

import android.os.Environment;

/** Folders of the log files on external storage; the level folders end with a slash. */
public final class LogConstants {

    private LogConstants() {
    }

    /** Root of the SDK's log and cache files. */
    public static final String SD_CECHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** System logs, one folder per level. */
    public static final String SD_SYSTEM_LOG_DIR = SD_CECHE_DIR + "/.LOG/system/";
    public static final String SD_DEBUG_LOG_DIR = SD_SYSTEM_LOG_DIR + "debug/";
    public static final String SD_INFO_LOG_DIR = SD_SYSTEM_LOG_DIR + "info/";
    public static final String SD_WARN_LOG_DIR = SD_SYSTEM_LOG_DIR + "warn/";
    public static final String SD_ERROR_LOG_DIR = SD_SYSTEM_LOG_DIR + "error/";

    /** Sign-in log of an app, relative to SD_CECHE_DIR + "/." + package. */
    public static final String SD_SSOAuth_ERROR_LOG_DIR = "/.LOG/ssoauth/sso_auth_log.txt";

    /** Zips made for upload. */
    public static final String SD_CECHE_ZIP_ROOT_DIR = SD_CECHE_DIR + "/.ZIP/";
    public static final String SD_CECHE_ZIP_DIR = SD_CECHE_ZIP_ROOT_DIR + "log.zip";
    public static final String SD_CECHE_SSOAuth_ZIP_DIR = SD_CECHE_ZIP_ROOT_DIR + "sso_auth_log.zip";
}
