/*
 * Shows a report page in a WebView, loaded from a URL that ReportWebViewModel builds from the
 * intent's action and id, and lets the user swipe left or right to load neighbouring pages.
 * initView creates the WebView and must run before initData, which loads the first URL and
 * registers the JavaScript bridge. The bridge stores a scope id that later page turns pass back to
 * the model. A shared progress dialog opens on each page start and closes on page finish, while
 * the lifecycle methods record the visit through the page view repository.
 */
package com.talletia.rs.ui.report;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.ReportWebViewModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;

public class ReportWebViewActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private ProgressDialog dialog;
    private WebView webView;
    private GestureDetector mGestureDetector;
    private ReportWebViewModel m_model;
    private String actionString;
    private String projID;
    private long starttime;
    private String url;
    /**
     * Zero-based page index; onFling only decrements it while it is above 0, so it never goes
     * negative.
     */
    private int currentPage = 0;
    /**
     * Lets the swipe hint toast appear only once, on the first finished page load.
     */
    private boolean toastFlage = true;
    private boolean isNeedTurnPage = true;//是否需要翻页
    private boolean supportZoom = false; //是否支持缩放
    private String record_id;
    private String playId = null;
    //保存scope id
    private String scopeIdString = "";

    @Override
    public int getContentView() {
        return R.layout.activity_report_webview;
    }

    @Override
    public void initData() {
        //记录页面访问信息
        record_id = DaoProvider.getPVInfoRepo().startEvent(ReportWebViewActivity.this, getClass().getSimpleName());
        projID = DaoProvider.getAppSettingRepo().getProjId();
        actionString = this.getIntentStringExtra("action");
        isNeedTurnPage = getIntent().getBooleanExtra("isNeedTurnPage", true);
        playId = getIntent().getStringExtra("id");

        m_model = new ReportWebViewModel(projID);
        // Without the touch listener no gestures reach mGestureDetector, so paging is off when the
        // intent sets isNeedTurnPage to false.
        if (isNeedTurnPage) {
            webView.setOnTouchListener(this);
        }
        url = m_model.initUrl(actionString, playId);
        webView.loadUrl(url);
        //监听javascript
        webView.addJavascriptInterface(new ScopeJsInterface(ReportWebViewActivity.this), "AndroidWebView");
    }

    /**
     * Reads the zoom flag from the intent and configures the WebView that initData later uses.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"}) @Override
    public void initView() {
        ActivityStack.getInstance().push(this);
        starttime = System.currentTimeMillis();
        supportZoom = getIntent().getBooleanExtra("supportZoom", false);

        webView = (WebView) findViewById(R.id.webview_report);
        mGestureDetector = new GestureDetector(this);
        //WebView 界面设置
        WebSettings settings = webView.getSettings();
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        settings.setJavaScriptEnabled(true);
        // When zoom is on, the page starts zoomed out (FAR) with pinch zoom, and the on-screen
        // zoom buttons are hidden on every API level.
        if (supportZoom) {
            settings.setUseWideViewPort(true);

            settings.setSupportZoom(true);
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            settings.setBuiltInZoomControls(true);
            if (Build.VERSION.SDK_INT >= 11) {
                settings.setDisplayZoomControls(false);
            } else {
                ZoomButtonsController zoomController = new ZoomButtonsController(webView);
                zoomController.getZoomControls().setVisibility(View.GONE);
            }
        }
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebViewClient(new ReportWebViewClient());
    }

    //WebView 事件监听
    class ReportWebViewClient extends WebViewClient {
        @Override public void onPageFinished(WebView view, String url) {
            long endTime = System.currentTimeMillis();
            long currentTime = endTime - starttime;
            // The toast shows only when paging is enabled; clearing the flag first stops later
            // loads from repeating it.
            if (toastFlage && isNeedTurnPage) {
                toastFlage = false;
                prompt(R.string.load_more_toast);
            }
            // The dialog is nulled after cancel, so the next onPageStarted creates a fresh one.
            if (dialog !=null && !isFinishing()) {
                dialog.cancel();
                dialog = null;
            }
            super.onPageFinished(view, url);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showUnCancelableProgressDialog(getString(R.string.on_loading));
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads every followed link inside this WebView and returns true, so no other app handles
         * the navigation.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        /**
         * Rejects any page with a certificate error instead of proceeding, so such a load stops
         * there.
         */
        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    @Override protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        // Closes out the visit record before the view is torn down.
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
        // Removes all cookies, then disables JavaScript and clears the cache, so nothing from this
        // session carries over to the next report.
        CookieSyncManager.createInstance(RsApplicationLike.getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Returning false lets the WebView keep handling the down event and its own scrolling; only
     * flings are acted on here.
     */
    @Override public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A horizontal travel of more than 200 pixels turns the page. For example, start x 500 and end
     * x 250 gives 250, so currentPage goes from 0 to 1 and the next page URL loads. Start x 100
     * and end x 400 gives -300, which goes back one page, but only while currentPage is above 0.
     */
    @Override public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if ((start.getX() - end.getX()) > 200) {
            // 向左手势
            webView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            currentPage++;
            String path = m_model.turnOnPage(actionString, currentPage, scopeIdString);
            webView.loadUrl(path);
        } else if ((start.getX() - end.getX()) < -200 && currentPage > 0) {
            // 向右手势
            webView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            currentPage--;
            String path = m_model.turnOnPage(actionString, currentPage, scopeIdString);
            webView.loadUrl(path);
        }
        return true;
    }

    @Override public void onLongPress(MotionEvent e) {

    }

    /**
     * Ends the timed event each time the screen leaves the foreground; onResume restarts its
     * clock.
     */
    @Override protected void onPause() {
        super.onPause();
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override protected void onResume() {
        super.onResume();
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override public void onShowPress(MotionEvent e) {

    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Hands every touch to the gesture detector; its result decides whether the WebView also
     * handles the event.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }


    private class ScopeJsInterface {
        private Context context;

        public ScopeJsInterface(Context context) {
            this.context = context;
        }

        //js调用该接口，传递scopeId到Java
        @JavascriptInterface
        public void getInfoFromJs(String scopeId) {
            Log.d("ReportWebViewActivity", "scopeId=" + scopeId);
            scopeIdString = scopeId;
        }
    }

    /**
     * Reuses one dialog across loads and only shows it while the activity is not finishing. The
     * message is set even when the dialog is already visible, so a new call just updates its text.
     */
    public void showUnCancelableProgressDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(ctx);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (!isFinishing()) {
            if(!dialog.isShowing()) {
                dialog.show();
            }
        }
        dialog.setMessage(msg);
    }
}
