package com.talletia.rs.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Log of the app's steps: each line goes to Logcat and into a buffer that saveLog writes to one
 * of the files 0.txt to 9.txt under ZTE-EPMS/log, the files the feedback screen attaches. The
 * oldest (or first missing) file is written next.
 */
public class BugLogger {

    private static final String TAG = "BugLogger";
    static final int LOG_FILES = 10;
    private static final int MAX_LINES = 2000;

    private static final List<String> lines = new ArrayList<String>();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static File getLogDir() {
        return new File(Environment.getExternalStorageDirectory(), "ZTE-EPMS/log");
    }

    private static synchronized void append(String level, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        lines.add(time + " " + level + "/" + tag + ": " + msg);
        if (lines.size() > MAX_LINES) {
            lines.remove(0);
        }
    }

    public static void log(String tag, String msg) {
        LoggerHolder.getLogger().debug(tag, String.valueOf(msg));
        append("D", tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LoggerHolder.getLogger().info(tag, String.valueOf(msg));
        append("I", tag, msg);
    }

    public static void logTrace(String tag, String msg) {
        logInfo(tag, "trace: " + msg);
    }

    public static void download(String tag, String msg) {
        logInfo(tag, "download: " + msg);
    }

    public static void logMessage(String msg) {
        log(TAG, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        append("W", tag, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
        append("E", TAG, msg);
    }

    public static void logException(String tag, Throwable e) {
        StringWriter sw = new StringWriter();
        if (e != null) {
            e.printStackTrace(new PrintWriter(sw));
        }
        Log.e(tag, sw.toString());
        append("E", tag, sw.toString());
    }

    /**
     * A state the code should never reach: logged with the current stack, so the log shows who
     * got there.
     */
    public static void reportBug(String msg) {
        logException("BUG", new Exception(msg));
    }

    /**
     * Writes the buffered lines to the next log file and empties the buffer. Nothing is written
     * when the buffer is empty; a failed write keeps the lines for the next call.
     */
    public static synchronized void saveLog() {
        if (lines.isEmpty()) {
            return;
        }
        File dir = getLogDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File target = nextLogFile(dir);
        FileWriter writer = null;
        try {
            writer = new FileWriter(target, false);
            for (String line : lines) {
                writer.write(line);
                writer.write("\n");
            }
            writer.flush();
            lines.clear();
        } catch (IOException e) {
            Log.e(TAG, "saveLog failed: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static File nextLogFile(File dir) {
        File oldest = null;
        for (int i = 0; i < LOG_FILES; i++) {
            File f = new File(dir, i + ".txt");
            if (!f.exists()) {
                return f;
            }
            if (oldest == null || f.lastModified() < oldest.lastModified()) {
                oldest = f;
            }
        }
        return oldest;
    }
}
