/*
 * Each time a dialog fragment resumes, it logs its runtime subclass's simple name through
 * BugLogger, then calls the framework's onResume.
 */
package com.talletia.rs.ui.base;

import android.support.v4.app.DialogFragment;

import com.talletia.rs.util.BugLogger;

/**
 * 页面埋点DialogFragment基类
 *
 */

public class BaseLogDialogFragment extends DialogFragment {



    @Override
    public void onResume() {
        BugLogger.logMessage(getClass().getSimpleName());
        super.onResume();
    }
}
