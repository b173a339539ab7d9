package cn.com.talletia.android.logmanager;

/** Level of a system log line written by LogUtils.writeSystemLogs; each has its own folder. */
public enum enumLogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
