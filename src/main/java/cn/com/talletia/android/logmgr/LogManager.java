/*
 * Installs the process-wide crash handler, creates a log directory tree under the app's storage,
 * and then starts a background upload of crash files left from earlier runs. Crash, error and warn
 * entries are each written to a new file named package.version.timestamp.extension. Each file
 * holds a device-information header followed by a stack trace or a message. Uploading collects the
 * crash files and hands them to sendCrashReportsToServer(List), which does nothing here, so a
 * subclass has to override it.
 */
package cn.com.talletia.android.logmgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import cn.com.talletia.android.common.android.AndroidVersion;
import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogManager {
    private static final String TAG = "CrashLogManager";
	/**
	 * The timestamp has one-second resolution, so two entries with the same extension in the same
	 * second get the same file name, and the later one overwrites the earlier because FileWriter
	 * truncates.
	 */
	private final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMdd.HHmmss", Locale.getDefault());
	
	protected CrashHandler crashHandler;
	
	/**
	 * The crash extension also selects the files to upload: getCrashReportFiles keeps only names
	 * ending in CRASH_REPORTER_EXTENSION, so changing it hides crash files already on disk.
	 */
	protected String CRASH_REPORTER_EXTENSION = ".cr";
	protected String ERROR_REPORTER_EXTENSION = ".error";
	protected String WARN_REPORTER_EXTENSION = ".warn";
	
	/**
	 * These flags gate only logError/logWarn and the upload; logCrash writes whatever their
	 * values.
	 */
	protected boolean saveErrorFlag = true;
	protected boolean saveWarnFlag = true;
	/**
	 * The constructor reads this flag before any subclass constructor body runs, so a subclass
	 * cannot turn off the startup upload by assigning it there.
	 */
	protected boolean sendCrashLogToServerFlag = true;
	
	/** 程序异常退出时弹出的提示文本 */
	public static String crashToastHint = "程序出错了:)";

	
	/**
	 * Supplies the package, version name, storage root, build properties and app name used in file
	 * names, headers and log tags.
	 */
	protected LogContentInterface logContentInterface;
	protected Context appContext;

	/**
	 * These directories stay null until initLogDirs runs inside the constructor.
	 */
	protected File logsStorageDir;
	protected File crashLogStorageDir;
	protected File logcatWarnLogStorageDir;
	protected File logcatErrorLogStorageDir;

	
	/**
	 * The crash handler is installed before the directories exist, and the upload runs last so
	 * that it can find the crash directory.
	 */
	public LogManager(Context appContext,LogContentInterface logContentInterface) {
		this.appContext = appContext;
		this.logContentInterface = logContentInterface;
		
		initCrashHandler(appContext, logContentInterface);
		initLogDirs();
		
		// send previous bug reports if any
        Log.i(TAG, "sendCrashReportsToServer...");
		asyncSendCrashReportsToServer();
	}
	
	/**
	 * Returns null when the crash directory is unset, or when listFiles fails or the path is not a
	 * directory.
	 */
	private File[] getCrashReportFiles() {
		File dir = crashLogStorageDir;
		if (dir == null)
			return null;
		return dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(CRASH_REPORTER_EXTENSION);
			}
		});
	}
	
	public static String getCrashToastHint() {
		return crashToastHint;
	}
	
	/**
	 * The debug check only feeds the log line below and has no other effect.
	 */
	private void initCrashHandler(Context context, LogContentInterface logContentInterface) {
		//检测是否已经启用了 debugging
		boolean mDebuggingEnabled = isDebugEnabledByDefault(context);
		// Init the CrashHandler
		crashHandler = CrashHandler.getInstance();
		// Passing this lets the crash handler call logCrash and asyncSendCrashReportsToServer on
		// this instance.
		crashHandler.init(context,this);
		Log.i(logContentInterface.getAppName(), new StringBuilder("Debug logging ")
				.append(mDebuggingEnabled ? "enabled" : "disabled")
				.append(" by default").toString());
	}
	
	/**
	 * The results of mkdirs are ignored; if a directory is missing, later writes fail inside
	 * writeToFile and are only logged.
	 */
	private void initLogDirs() {
		logsStorageDir = new File(logContentInterface.getAppStorage(), "logs");
		logsStorageDir.mkdirs();
		crashLogStorageDir = new File(logsStorageDir, "crash");
		crashLogStorageDir.mkdirs();
		File logcatDir = new File(logsStorageDir, "logcat");
		logcatDir.mkdirs();
		logcatErrorLogStorageDir = new File(logcatDir, "error");
        logcatErrorLogStorageDir.mkdirs();
		logcatWarnLogStorageDir = new File(logcatDir, "warn");
        logcatWarnLogStorageDir.mkdirs();
	}
	
	private boolean isDebugEnabledByDefault(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean res = false;
		try {
			ApplicationInfo info = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			// True when either the debuggable or the test-only flag is set; if the package lookup
			// fails the result stays false.
			res = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
					|| ((info.flags & ApplicationInfo.FLAG_TEST_ONLY) != 0);
		} catch (NameNotFoundException e) {
			Log.w(TAG, "loadCatalog error", e);
		}
		return res;
	}

	
	/**
	 * Any exception, including one from an overriding upload, is caught and logged here, so the
	 * background task always finishes normally.
	 */
	private void sendCrashReportsToServer() {
		try {
			File[] crFiles = getCrashReportFiles();
			
			if(StringUtil.isNotEmptyObj(crFiles)) {
				List<File>  files = new ArrayList<File>();
				for (File file : crFiles) files.add(file);
				sendCrashReportsToServer(files); 
			}
		} catch (Exception ex) {
			Log.w(TAG, "sendCrashReportsToServer error", ex);
		} 
	}
	
	public static void setCrashToastHint(String crashToastHint) {
		LogManager.crashToastHint = crashToastHint;
	}
	
	public static void setLogLevel(String level) {
		Log.setLogLevel(level);
	}

	/**
     * 将错误信息写入文件
     * 
     * @param stacktrace
     *            堆栈信息
     * @param toFile
     *            写入文件
     */
    private void writeToFile(String stacktrace, File toFile) {
        // The close in finally covers failures before the explicit close; after a successful close
        // the second call has no effect on an already closed BufferedWriter.
        BufferedWriter bos = null;
        try {
            bos = new BufferedWriter(new FileWriter(toFile));
            
            bos.write("Application information:\n\n");
            bos.write("This file was generated by the " + logContentInterface.getAppPackage() + "." + logContentInterface.getAppVersionName() + "\n");
            bos.write("\nDevice information:\n\n");
            bos.write("VERSION     : " + AndroidVersion.VERSION + "\n");
            bos.write("BOARD       : " + Build.BOARD + "\n");
            bos.write("BRAND       : " + Build.BRAND + "\n");
            // Properties.getProperty returns null for a missing key, and string concatenation
            // writes it as "null".
            bos.write("CPU_ABI     : " + logContentInterface.getBuildProps().getProperty("ro.product.cpu.abi") + "\n");
            bos.write("CPU_ABI2    : " + logContentInterface.getBuildProps().getProperty("ro.product.cpu.abi2") + "\n");
            bos.write("DEVICE      : " + Build.DEVICE + "\n");
            bos.write("DISPLAY     : " + Build.DISPLAY + "\n");
            bos.write("FINGERPRINT : " + Build.FINGERPRINT + "\n");
            bos.write("ID          : " + Build.ID + "\n");
            bos.write("MANUFACTURER: " + logContentInterface.getBuildProps().getProperty("ro.product.manufacturer") + "\n");
            bos.write("MODEL       : " + Build.MODEL + "\n");
            bos.write("PRODUCT     : " + Build.PRODUCT + "\n");
            bos.write("\nError information:\n\n");
            
            bos.write(stacktrace);
            bos.flush();

            bos.close();
            Log.d(TAG, "Stacktrace is written: " + toFile);
        } catch (Exception ex) {
            Log.w(TAG, "writeToFile fail", ex);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    Log.w(TAG, "writeToFile bos close error", ioe);
                }
            }
        }
    }
    
 	/**
 	 * Runs the collection and upload off the calling thread through AsyncTaskManager; nothing
 	 * happens when the upload flag is false.
 	 */
 	protected void asyncSendCrashReportsToServer() {
 		if (sendCrashLogToServerFlag) {
 			BaseAsyncTask<Object, Object, Object> appUpdateTask = new BaseAsyncTask<Object, Object, Object>(appContext, false) {

 				@Override
 				protected BaseAsyncTaskResult<Object> doInBackgroundInner(Object... params) {
 					BaseAsyncTaskResult<Object> result = new BaseAsyncTaskResult<Object>();
 					// The result is returned empty whatever the upload did, and
 					// onPostExecuteSuccess ignores it.
 					sendCrashReportsToServer();
 					return result;
 				}

 				@Override
 				protected void onPostExecuteSuccess(BaseAsyncTaskResult<Object> result) {
 				}

 			};

 			AsyncTaskManager.execute(appUpdateTask);
 		}
 	}
    
    
    /**
     * Hook for subclasses: it receives every crash file found, as a non-empty list.
     */
    protected void sendCrashReportsToServer(List<File> files) {
    }
    
    public void logCrash(Throwable ex) {
		logException(ex, crashLogStorageDir, CRASH_REPORTER_EXTENSION);
	}
	
	public void logError(String m) {
		if (saveErrorFlag)
			logString(m, logcatErrorLogStorageDir, ERROR_REPORTER_EXTENSION);
	}
	
	public void logError(Throwable ex) {
		if (saveErrorFlag)
			logException(ex, logcatErrorLogStorageDir, ERROR_REPORTER_EXTENSION);
	}
	
	/**
	 * The file name is package.version.timestamp.extension; with package "p", version "v" and the
	 * crash extension it becomes "p.v.yyyyMMdd.HHmmss.cr" with the current time filled in.
	 */
	public void logException(Throwable ex, File dir, String extension) {
		PrintWriter pw = null;
		try {
			String msg = SDF.format(new Date());
			StringWriter result = new StringWriter();
			pw = new PrintWriter(result);
			// A null throwable throws here; the exception is caught below, so no file is written.
			ex.printStackTrace(pw);
			String stacktrace = result.toString();
			String filename = new StringBuilder().append(logContentInterface.getAppPackage()).append(".").append(logContentInterface.getAppVersionName()).append(".")
					.append(msg).append(extension).toString();
			writeToFile(stacktrace, new File(dir, filename));
		} catch (Exception e) {
			Log.w(TAG, "logException Exception", e);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
	
	/**
	 * Uses the same naming as logException, but writes the string as it is after the header
	 * instead of a stack trace.
	 */
	public void logString(String m, File dir, String extension) {
		try {
			String msg = SDF.format(new Date());
			String filename = new StringBuilder().append(logContentInterface.getAppPackage()).append(".").append(logContentInterface.getAppVersionName()).append(".")
					.append(msg).append(extension).toString();
			writeToFile(m, new File(dir, filename));
		} catch (Exception e) {
			Log.w(TAG, "logString Exception", e);
		}
	}
	
	/**
	 * Warn entries go to logcat/warn with the ".warn" extension, unless saveWarnFlag is false.
	 */
	public void logWarn(String m) {
		if (saveWarnFlag)
			logString(m, logcatWarnLogStorageDir, WARN_REPORTER_EXTENSION);
	}
	
	public void logWarn(Throwable ex) {
		if (saveWarnFlag)
			logException(ex, logcatWarnLogStorageDir, WARN_REPORTER_EXTENSION);
	}
	
	

}
