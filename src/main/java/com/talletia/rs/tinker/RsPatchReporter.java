package com.talletia.rs.tinker;

import android.content.Context;

import com.talletia.rs.util.BugLogger;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

import java.io.File;

/**
 * Tinker patch reporter installed by RsApplicationLike: logs a failed patch to the bug log.
 */
public class RsPatchReporter extends DefaultPatchReporter {

    private static final String TAG = "RsPatchReporter";

    public RsPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        BugLogger.logWithTag(TAG, "onPatchException " + patchFile + ", " + e);
        super.onPatchException(patchFile, e);
    }
}
