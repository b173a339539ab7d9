/*
 * Shows one server-rendered schedule report in a WebView, chosen by the "type" argument. initView
 * reads the current project id and builds the page URL: the diagram page for "Month" and "Week",
 * and the progress page for any other type. The URL carries a Base64 token, the URL-encoded type,
 * the project id and the device language, and initView then loads it. The toolbar menu lists
 * either curve or progress types, matching the page shown, and sends the choice as a broadcast.
 * The hosting activity answers it by replacing this fragment. Page start and finish open and close
 * a loading dialog, and onResume sets the title from the type.
 */
package com.talletia.rs.ui.schedule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.view.ListPopupMenu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleDailyFragment extends BaseFragment {
    private WebView webView;
    /**
     * Set from the arguments in initView; the empty default only lasts until then.
     */
    private String type = "";
    private String projID;
    private String url;
    /**
     * Set to true only for "Month" and "Week", which limits the menu to the two curve types.
     */
    private boolean isFromTrend = false;
    /**
     * Broadcast action shared with ScheduleDailyActivity's receiver, so sender and filter match.
     */
    public static final String SCHEDULE_DATILY_ACTION = "com.talletia.rs.ui.schedule";
    private void initCurveUrl(String action) {
        // initToken runs during this concatenation and reads projID, so projID must be set first;
        // initView does this before building the URL. The token and action are URL-encoded.
        url = DaoProvider.getDomainRepo().getServerUrl()+"/Report/ReportDataDiagram.aspx?TokenUrl="+initToken()+"&action="+encodeParam(action)+"&projId="+projID+"&lang_type="+Locale.getDefault().getLanguage();

    }

    /**
     * URL-encodes a query value as UTF-8, turning characters such as +, / and = into percent
     * escapes. On the checked exception it logs and returns an empty string; every Java platform
     * must support UTF-8.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将 token 信息转为 JSON 后做 Base64 编码
     * @return 编码后的 token，编码失败时为 null
     */
    private String initToken() {

        // Reads the stored token and the code of the project with id projID, so projID must
        // already be set.
        TokenInfo info = new TokenInfo();
        info.token = DaoProvider.getDomainRepo().getToken();
        info.projectCode = DaoProvider.getProjectRepo().queryProjectById(projID).getCode();

        String tokenStr = null;
        byte[] data;
        try {
            // The JSON is converted to UTF-8 bytes, then to Base64 without line breaks, then
            // URL-encoded, because Base64 output can contain +, / and =.
            data = JsonUtils.toJson(info).getBytes("UTF-8");
            data = Base64.encode(data,Base64.NO_WRAP);
            tokenStr = encodeParam(new String(data));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return tokenStr;
    }

    /**
     * 初始化进度url
     * @param action 状态
     */
    private void initUrl(String action) {
        // Takes the same parameters as initCurveUrl but builds the progress page. initView calls
        // it for any type other than Month or Week, such as "Total".
        url = DaoProvider.getDomainRepo().getServerUrl()+"/Report/ReportDataProgress.aspx?TokenUrl="+initToken()+"&action="+encodeParam(action)+"&projId="+projID+"&lang_type="+Locale.getDefault().getLanguage();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_schedule_daily;
    }

    @Override
    public void initView(View view) {
        // Must run before the URL is built, since both initToken and the projId parameter read it.
        projID = DaoProvider.getAppSettingRepo().getProjId();
        webView = (WebView) view.findViewById(R.id.webview_schedule_daily);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // Installs the client below, so links stay in this WebView and each page load shows a
        // progress dialog.
        webView.setWebViewClient(new ScheduleDailyFragment.ScheduleWebViewClient());
        type = getArguments().getString("type");
        // Only "Month" and "Week" select the diagram page; for example, "ThisWeek" goes to the
        // progress page.
        if (type.equals("Month") || type.equals("Week")){
            isFromTrend = true;
            initCurveUrl(type);
        }else {
            initUrl(type);
        }
        webView.loadUrl(url);
        webView.setOnKeyListener(new View.OnKeyListener() {
            // Back steps to the previous page in the WebView while there is one. Otherwise it
            // returns false, so the key reaches the activity.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack()))
                {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBarDatas() {
        // Points the right toolbar icon at this fragment's menu.
        setRightMenuIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v);
            }
        });
    }

    /**
     * Offers the five progress types on a progress page and the two curve types on a diagram page.
     * The choice is not applied here; it is broadcast with its type, and ScheduleDailyActivity's
     * receiver replaces this fragment with a new one.
     */
    private void moreSetting(View v) {
        ListPopupMenu menu = new ListPopupMenu(getActivity(), v);
        List<ListPopupMenu.MenuItem2> items = new ArrayList<ListPopupMenu.MenuItem2>();
        if (!isFromTrend) {
            items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_overall_progress, 0));
            items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_month_progress, 0));
            items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_week_progress, 0));
            items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_yesterday_progress, 0));
            items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_today_progress, 0));
        } else {
            items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_month_curve, 0));
            items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_week_curve, 0));
        }
        menu.setItems(items);
        menu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(int id) {
                // The action must match the filter registered in ScheduleDailyActivity.initData
                // for the choice to take effect.
                Intent intent = new Intent(SCHEDULE_DATILY_ACTION);
                switch (id) {

                    case R.string.schedule_daily_overall_progress:
                        intent.putExtra("type","Total");
                        getActivity().sendBroadcast(intent);
                        break;

                    case R.string.schedule_daily_month_progress:
                        intent.putExtra("type","ThisMonth");
                        getActivity().sendBroadcast(intent);
                        break;
                    case R.string.schedule_daily_week_progress:
                        intent.putExtra("type","ThisWeek");
                        getActivity().sendBroadcast(intent);
                        break;
                    case R.string.schedule_daily_yesterday_progress:
                        intent.putExtra("type","Yesterday");
                        getActivity().sendBroadcast(intent);
                        break;
                    case R.string.schedule_daily_today_progress:
                        intent.putExtra("type","Today");
                        getActivity().sendBroadcast(intent);
                        break;
                    case R.string.schedule_daily_month_curve:
                        intent.putExtra("type","Month");
                        getActivity().sendBroadcast(intent);
                        break;
                    case R.string.schedule_daily_week_curve:
                        intent.putExtra("type","Week");
                        getActivity().sendBroadcast(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        menu.show();
    }

    class ScheduleWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the dialog opened in onPageStarted, so each page load opens and closes one.
            closeProgressDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgressDialog(getString(R.string.on_loading));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog still open if the fragment goes away mid-load.
        closeProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The title follows the type; a type not listed here leaves the current title as it is.
        if (type.equals("Total")) {        //  1.总体进度
            setTitle(R.string.schedule_daily_overall_progress);
        } else if (type.equals("ThisMonth")) {        //2.本月进度
            setTitle(R.string.schedule_daily_month_progress);
        } else if (type.equals("ThisWeek")) {       // 3.本周进度
            setTitle(R.string.schedule_daily_week_progress);
        } else if (type.equals("Yesterday")) {       //4.昨天进度
            setTitle(R.string.schedule_daily_yesterday_progress);
        }else if (type.equals("Today")) {       //5.今天进度
            setTitle(R.string.schedule_daily_today_progress);
        } else if (type.equals("Month")) {       // 6.本月趋势
            setTitle(R.string.schedule_daily_month_curve);
        } else if (type.equals("Week")) {       // 7.本周趋势
            setTitle(R.string.schedule_daily_week_curve);
        }

        super.onResume();
    }

    /**
     * Holds the two values that initToken serializes to JSON: the stored token and the project
     * code.
     */
    public class TokenInfo{
        public String token;
        public String projectCode;
    }
}
