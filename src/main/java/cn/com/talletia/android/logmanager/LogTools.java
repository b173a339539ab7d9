package cn.com.talletia.android.logmanager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Log lines of the log upload and the sign-in code; the sign-in ones are also kept in a file for upload. */
public final class LogTools {

    private LogTools() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Appends a sign-in log line to SD_CECHE_DIR/.package/.LOG/ssoauth/, the file that
     * LogManagerUtil.uploadSSOAuthLogToServer zips and uploads. Debug builds also print it.
     */
    public static void printSSOAuthLogToSD(Context context, boolean isDebugVersion, String tag, String msg) {
        if (isDebugVersion) {
            Log.d(tag, msg);
        }
        FileWriter writer = null;
        try {
            File file = new File(LogConstants.SD_CECHE_DIR + "/." + context.getPackageName()
                    + LogConstants.SD_SSOAuth_ERROR_LOG_DIR);
            file.getParentFile().mkdirs();
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
                    + " " + tag + ": " + msg + "\r\n");
        } catch (Exception e) {
            Log.w(tag, "printSSOAuthLogToSD error", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
