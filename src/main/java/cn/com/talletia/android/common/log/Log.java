package cn.com.talletia.android.common.log;

/**
 * The SDK's log front: hands each line to android.util.Log when its level is at or above the
 * level set through {@link #setLogLevel(String)} (VERBOSE, DEBUG, INFO, WARN, ERROR).
 */
public final class Log {

	private static int logLevel = android.util.Log.VERBOSE;

	private Log() {
	}

	public static void setLogLevel(String level) {
		if (level == null) {
			return;
		}
		String l = level.trim().toUpperCase(java.util.Locale.ENGLISH);
		if (l.startsWith("V")) logLevel = android.util.Log.VERBOSE;
		else if (l.startsWith("D")) logLevel = android.util.Log.DEBUG;
		else if (l.startsWith("I")) logLevel = android.util.Log.INFO;
		else if (l.startsWith("W")) logLevel = android.util.Log.WARN;
		else if (l.startsWith("E")) logLevel = android.util.Log.ERROR;
	}

	public static boolean isLoggable(int level) {
		return level >= logLevel;
	}

	public static void v(String tag, String msg) {
		if (isLoggable(android.util.Log.VERBOSE)) android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (isLoggable(android.util.Log.VERBOSE)) android.util.Log.v(tag, String.valueOf(msg), tr);
	}

	public static void d(String tag, String msg) {
		if (isLoggable(android.util.Log.DEBUG)) android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (isLoggable(android.util.Log.DEBUG)) android.util.Log.d(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		if (isLoggable(android.util.Log.INFO)) android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (isLoggable(android.util.Log.INFO)) android.util.Log.i(tag, String.valueOf(msg), tr);
	}

	public static void w(String tag, String msg) {
		if (isLoggable(android.util.Log.WARN)) android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (isLoggable(android.util.Log.WARN)) android.util.Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		if (isLoggable(android.util.Log.ERROR)) android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isLoggable(android.util.Log.ERROR)) android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
