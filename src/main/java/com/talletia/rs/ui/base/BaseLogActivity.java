/*
 * On every resume, logs the runtime subclass's simple name through BugLogger, then runs the
 * framework's onResume.
 */
package com.talletia.rs.ui.base;

import android.app.Activity;

import com.talletia.rs.util.BugLogger;

/**
 * 页面埋点Activity基类
 *
 */

public class BaseLogActivity extends Activity {

    @Override
    protected void onResume() {
        BugLogger.logMessage(getClass().getSimpleName());
        super.onResume();
    }
}
