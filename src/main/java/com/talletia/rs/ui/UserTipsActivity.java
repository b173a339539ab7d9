/*
 * Shows the privacy tips page in a WebView and reports the user's choice to the server. It runs in
 * two modes: normally the buttons agree or decline, and when the launching Intent carries a
 * "settings" extra the sure button is relabeled to cancel_agree and withdraws consent instead. The
 * mode is read back later by comparing the button text, not kept in a field. After a successful
 * agree the current user ID is appended to userTipsPref and MainActivity opens; after a confirmed
 * withdrawal the ID is removed and the session is signed out silently.
 */
package com.talletia.rs.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.gson.Gson;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.secrecy.SecrecyBean;
import com.talletia.rs.entity.service.webapi.PrivacySubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.request2.PrivacySubmitTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.me.MeSettingActivity;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;

import java.util.Locale;

public class UserTipsActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Supplies languagePref, which chooses the page, and userTipsPref, the comma-separated list of
     * user IDs that have agreed.
     */
    private SettingsPreferences microRecruitSettings;
    private Button btn_cancel;
    private Button btn_sure;
    private WebView webview;

    @Override
    public int getContentView() {
        return R.layout.usertips_main;
    }

    @Override
    public void initData() {
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(true);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);

        Configuration config = getResources().getConfiguration();// 获取设置对象
        config.locale = Locale.getDefault();

        // An empty preference or LANGUAGECASE1 loads the Chinese page, LANGUAGECASE5 loads
        // tips_in, and any other value loads the default tips.html.
        if(microRecruitSettings.languagePref.get().equals("")){
            webview.loadUrl("file:///android_asset/tips_zh.html");
        }else if(microRecruitSettings.languagePref.get().equals(getApplication().getResources().getString(R.string.LANGUAGECASE1))){
            webview.loadUrl("file:///android_asset/tips_zh.html");
        }else if(microRecruitSettings.languagePref.get().equals(getApplication().getResources().getString(R.string.LANGUAGECASE5))){
            webview.loadUrl("file:///android_asset/tips_in.html");
        }else{
            webview.loadUrl("file:///android_asset/tips.html");
        }



        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面内链接不跳转
                return true;
            }

        });
        // Needs btn_sure from initView; the changed label is the only record of withdrawal mode
        // that onClick and onSuccess check.
        if (getIntent().hasExtra("settings"))
        {
            btn_sure.setText(getString(R.string.cancel_agree));
        }
    }


    @Override
    public void initView() {
        microRecruitSettings = new SettingsPreferences(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        webview= (WebView) findViewById(R.id.webview);

        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_cancel:
                // In withdrawal mode cancel just closes the page, so consent stays as it was; in
                // agree mode declining signs the user out through SessionUtil.signOut.
                if (btn_sure.getText().toString().equals(getString(R.string.cancel_agree)))
                {
                    finish();
                    return;
                }else {
                    SessionUtil.signOut(this, true);
                }
                break;

            case R.id.btn_sure:
                PrivacySubmitRequest request=new PrivacySubmitRequest();
                // The server receives "0" for a withdrawal and "1" for consent.
                if (btn_sure.getText().toString().equals(getString(R.string.cancel_agree)))
                {
                    request.setAgree("0");
                }else {
                    request.setAgree("1");
                }
                PrivacySubmitTask task=new PrivacySubmitTask(request, new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed request only shows the exception text; the page stays open and
                        // both buttons remain usable for a retry.
                        ToastUtil.showToast(UserTipsActivity.this,e.toString());

                    }

                    @Override
                    public void onSuccess(Object o) {
                        // o is the raw JSON string passed through by parseResponse, parsed here
                        // into SecrecyBean; only its result flag decides success, and its message
                        // is shown otherwise.
                        SecrecyBean secrecyBean = new Gson().fromJson(o.toString(),
                                SecrecyBean.class);
                        if (secrecyBean.isResult())
                        {
                            if (btn_sure.getText().toString().equals(getString(R.string.cancel_agree)))
                            {
                                // The server has already accepted the withdrawal before this
                                // dialog appears, so choosing cancel leaves the stored ID list and
                                // the session unchanged.
                                ConfirmDialog.showWithActions(UserTipsActivity.this, R.string.alert_title, R.string.privacy_title, new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void doConfirm() {
                                        DomainEntity current = DaoProvider.getDomainRepo().getCurrentDomain();
                                        // Withdrawal removes only the current user's ID from
                                        // agreedUserIds. Both branches then close the
                                        // settings screen (when it is still there) and sign out
                                        // without a prompt.
                                        if (!microRecruitSettings.userTipsPref.get().equals("")){
                                            // Example: stored ",12,34" with current user 12
                                            // becomes ",34".
                                            microRecruitSettings.userTipsPref.set(removeUserId(microRecruitSettings.userTipsPref.get(), String.valueOf(current.getUserId())));
                                            if (MeSettingActivity.mesetting != null) {
                                                MeSettingActivity.mesetting.finish();
                                            }
                                            SessionUtil.signOutSilently(UserTipsActivity.this, true);
                                        }else {
                                            if (MeSettingActivity.mesetting != null) {
                                                MeSettingActivity.mesetting.finish();
                                            }
                                            SessionUtil.signOutSilently(UserTipsActivity.this, true);
                                        }
                                    }
                                }, new ConfirmDialog.CancelListener() {
                                    @Override
                                    public void doCancel() {

                                    }
                                });
                                return;
                            }else {
                                Intent intent = new Intent();
                                DomainEntity entity=DaoProvider.getDomainRepo().getCurrentDomain();
                                // Appends with a leading comma, so an empty list becomes ",34",
                                // the format removeUserId splits; agreeing twice stores the same
                                // ID twice.
                                microRecruitSettings.userTipsPref.set(microRecruitSettings.userTipsPref.get()+","+entity.getUserId());
                                intent.setClass(UserTipsActivity.this, MainActivity.class);
                                startActivity(intent);
                                //关闭页面
                                finish();

                            }
                        }else {
                            ToastUtil.showToast(UserTipsActivity.this,secrecyBean.getMessage().toString());
                        }
                    }

                    // Returning the body unchanged hands onSuccess the JSON text itself.
                    @Override
                    public Object parseResponse(String jsonResponse) {
                        return jsonResponse;
                    }
                });
                task.execute();
                break;
        }
    }

    /**
     * Splits on commas and rebuilds with a comma before each kept ID, dropping empty pieces and
     * every copy of userId. Example: ",12,34,12" with "12" gives ",34"; a list holding only that
     * ID, or an empty list, gives an empty string.
     */
    private static String removeUserId(String stored, String userId) {
        StringBuilder kept = new StringBuilder();
        for (String id : stored.split(",")) {
            if (!id.isEmpty() && !id.equals(userId)) {
                kept.append(",").append(id);
            }
        }
        return kept.toString();
    }
}
