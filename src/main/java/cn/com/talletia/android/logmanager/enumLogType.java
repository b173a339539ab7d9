package cn.com.talletia.android.logmanager;

/** Kinds of log that are zipped and uploaded: crash reports and the system (warning) logs. */
public enum enumLogType {
    CRASH_LOG,
    WARN_LOG
}
