/*
 * Shows a bundled HTML page in a WebView with zoom and JavaScript enabled, sets the toolbar title,
 * and closes when the cancel button is tapped. initData uses mClaimWebView, so initView must run
 * before it.
 */
package com.talletia.rs.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;

public class OpenSourceClaimActivity extends BaseActivity implements View.OnClickListener {
    private static final String CONTENT_URL = "file:///android_asset/open_source_claim_tips.html";
    private Button mExitBtn;
    private WebView mClaimWebView;

    @Override
    public int getContentView() {
        return R.layout.activity_open_source_claim;
    }

    @Override
    public void initData() {
        // Inside-overlay scrollbars are drawn over the page content instead of taking up width of
        // their own.
        mClaimWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mClaimWebView.getSettings().setBuiltInZoomControls(true);
        WebSettings webSettings = mClaimWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        mClaimWebView.loadUrl(CONTENT_URL);
    }

    @Override
    public void initToolBarDatas() {
        // super runs first and then the title is set.
        super.initToolBarDatas();
        setTitle(R.string.open_source_claim);
    }

    @Override
    public void initView() {
        mExitBtn = (Button) findViewById(R.id.btn_cancel);
        mClaimWebView = (WebView) findViewById(R.id.webview_claim_content);
        mExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // finish() closes this screen, and the user goes back to the previous one.
                finish();
                break;
            default:
                break;
        }
    }
}
