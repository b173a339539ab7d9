package cn.com.talletia.android.logmgr;

import android.content.Context;
import android.os.Looper;

import cn.com.talletia.android.common.log.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Process-wide handler for uncaught exceptions. It writes a crash report through LogManager,
 * starts a report upload, then passes the exception to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	public static final boolean DEBUG = true;

	// //////////////////////////////////////
	// ////// SINGLETON PATTERN //////////
	// //////////////////////////////////////
	private static CrashHandler INSTANCE;

	public static CrashHandler getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CrashHandler();
		return INSTANCE;
	}

	// /////////////////////////////////////////
	// ////// SINGLETON PATTERN Ended //////////
	// /////////////////////////////////////////
	/** Default Android "CRASH" handler */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMdd.HHmmss", Locale.getDefault());
	/** Application context */
	private Context mContext;

	private LogManager logManager;

	private CrashHandler() {
	}

	/**
	 * Process the caught exception.
	 * 
	 * @param e
	 *            - {@link Throwable}
	 * @return true if processed
	 */
	private boolean handleException(Throwable e) {
		if (e != null) {
			Log.w(TAG, "handleException", e);
			// log the crash
			logManager.logCrash(e);
			logManager.asyncSendCrashReportsToServer();
		}
		return true;
	}

	/**
	 * Saves the current default handler before replacing it, so crashes can still be passed on to
	 * it. logManager must be set before any crash reaches handleException.
	 */
	public void init(Context context, LogManager logManager) {
		this.mContext = context;
		this.logManager = logManager;
		// Get the default "Crash" exception handler
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Set THIS to be the default "Crash" exception handler
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(final Thread thread, Throwable e) {
		// process the exception
		if (handleException(e) || mDefaultHandler == null) {
			// if the handler has no default process _or_ handler consumed this
			// exception
			// process the "pseudo" crash

			e.getLocalizedMessage();

			// log the crash hint on a separate looper thread
			new Thread() {
				@Override
				public void run() {
					// Looper.prepare must come before Looper.loop on this new thread. Looper.loop
					// then blocks, which keeps the thread alive while the hint is shown.
					Looper.prepare();
					Log.i(TAG, LogManager.getCrashToastHint());
					Looper.loop();
				}
			}.start();

			// Gives the hint thread about three seconds before the previous handler is called,
			// since that handler usually ends the process.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException ex) {
				Log.e(TAG, "Error : ", ex);
			}

			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, e);
			}
		} else {
			// pass to the default exception handler
			mDefaultHandler.uncaughtException(thread, e);
		}
	}

}
