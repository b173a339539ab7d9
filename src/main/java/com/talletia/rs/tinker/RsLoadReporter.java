package com.talletia.rs.tinker;

import android.content.Context;

import com.talletia.rs.util.BugLogger;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Tinker load reporter installed by RsApplicationLike: logs a failed patch load to the bug log,
 * then lets Tinker's default handling clean up.
 */
public class RsLoadReporter extends DefaultLoadReporter {

    private static final String TAG = "RsLoadReporter";

    public RsLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        BugLogger.logWithTag(TAG, "onLoadException errorCode = " + errorCode + ", " + e);
        super.onLoadException(e, errorCode);
    }
}
