/*
 * On every resume, AppCompat activities log their runtime subclass's simple name through BugLogger
 * before the framework's onResume.
 */
package com.talletia.rs.ui.base;

import android.support.v7.app.AppCompatActivity;

import com.talletia.rs.util.BugLogger;

/**
 * 页面埋点，AppCompatActivity基类
 *
 */

public class BaseLogAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        BugLogger.logMessage(getClass().getSimpleName());
        super.onResume();
    }
}
