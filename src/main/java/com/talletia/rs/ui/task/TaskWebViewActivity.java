/*
 * Shows a task page in a WebView. initData asks ReportWebViewModel, built with the stored project
 * id, for the task URL when the intent carries a "source" extra and for the group task URL
 * otherwise. Links load inside the same view, a progress dialog covers each page load, and the
 * back key steps back through the WebView history before leaving the screen.
 */
package com.talletia.rs.ui.task;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletia.rs.R;
import com.talletia.rs.business.ReportWebViewModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.base.BaseActivity;

public class TaskWebViewActivity extends BaseActivity {

    private WebView webView;
    private ReportWebViewModel model;
    private String projId;

    @Override
    public int getContentView() {
        return R.layout.activity_task_webview;
    }

    @Override
    public void initData() {
        projId = DaoProvider.getAppSettingRepo().getProjId();
        model = new ReportWebViewModel(projId);
        String url = "";
        String source = getIntent().getStringExtra("source");
        // Any non-null "source" extra selects the task URL; only an absent extra selects the group
        // task URL.
        if (source != null) {
            url = model.initGetTaskUrl();
        } else {
            url = model.initGroupTaskUrl();
        }

        webView.loadUrl(url);
    }

    @Override
    public void initView() {
        webView = (WebView)findViewById(R.id.webview_group_task);
        WebSettings webSettings = webView.getSettings();
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        // Pages loaded here can run JavaScript.
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // The client is set in initView, so the first load from initData already opens and closes
        // the progress dialog.
        webView.setWebViewClient(new ProgressWebViewClient());
    }

    /**
     * 设置返回按键操作，responed to webview back key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling runs
        // and the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 自定义一个WebViewClient类用于监听webview加载
     */
    class ProgressWebViewClient extends WebViewClient {
        /**
         * 复写该方法，返回true
         * 接下来所有需要加载都在内部完成，而不需要启动系统自带的应用来加载URL。
         **/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start opens the dialog and onPageFinished closes it. The remaining
            // overrides only call the superclass.
            showProgressDialog(getString(R.string.on_loading));
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            closeProgressDialog();
            super.onPageFinished(view, url);
        }
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        /* 当webview加载出错时调用此方法，可以在此显示自定义的Html页面，通知用户加载出错。 */
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }
}
