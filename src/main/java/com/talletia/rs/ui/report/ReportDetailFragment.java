/*
 * Shows one report detail as a chart in a WebView. initData takes the detail id from the fragment
 * arguments, turns on JavaScript and file access, and loads a bundled HTML page. When that page
 * finishes loading, initDataOnLine posts a request for the id and hands the raw response text to
 * the page's setChartDatas function. initView must run first, since it looks up the WebView that
 * initData and the callbacks use.
 */
package com.talletia.rs.ui.report;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletia.rs.R;
import com.talletia.rs.entity.service.webapi.upload.ReportDetailReq;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.report.ReportDataTask;
import com.talletia.rs.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * 报表详情
 */
public class ReportDetailFragment extends BaseFragment {
    private WebView mWebView;
    private String json = "ff";
    private PageFinishedClient pageFinishedClient;
    private String playDetailId;

    public class PageFinishedClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The request is sent only once the page has loaded, so the page's script is in place
            // when the response is pushed into it.
            initDataOnLine();
        }

    }

    private void initDataOnLine() {
        ReportDetailReq reportDetailReq = new ReportDetailReq();
        reportDetailReq.setmReprotPlayerDetailId(playDetailId);
        ReportDataTask task = new ReportDataTask(reportDetailReq, new ApiCallback<Object>() {

            @Override
            public Object parseResponse(String response) {
                // No parsing here: the response text is handed to the page unchanged.
                return response;
            }

            @Override
            public void onBefore() {
                showProgressDialog(getActivity().getResources().getString(R.string.on_loading));
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
            }

            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                json = o.toString();
                // 转义后放入 JS 单引号字符串
                String escaped = json.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are doubled before quotes and line breaks are escaped, so the added
                // escapes are not doubled again. For example, a\b becomes a\\b and it's becomes
                // it\'s, which the single-quoted JavaScript literal reads back as the original
                // text.
                mWebView.loadUrl("javascript:setChartDatas('" + escaped + "')");
            }

        });
        task.postJson();

    }

    /**
     * Bridge exposed to page script under the name Android. It holds the activity only through a
     * WeakReference, so the WebView that keeps the bridge does not keep the activity reachable.
     */
    public static class ReportJsInterface {
        WeakReference<Activity> activityRef;

        public ReportJsInterface(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @JavascriptInterface
        public void showToast() {
        }

        @JavascriptInterface
        public void startIssueListActivity() {
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_issues_mointor;
    }

    @Override
    public void initData() {
        // The arguments must carry detailId, which ReportDetailMainActivity sets for the chosen
        // entry.
        playDetailId = getArguments().getString("detailId");
        pageFinishedClient = new PageFinishedClient();
        mWebView.setWebViewClient(new PageFinishedClient());
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/echarts/reportdetail.html");
        mWebView.addJavascriptInterface(new ReportJsInterface(getActivity()), "Android");
    }

    @Override
    public void initToolBarDatas() {
        setTitle(getActivity().getIntent().getStringExtra("title"));
        super.initToolBarDatas();
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.webview_issues_mointor_charts);
    }

}
