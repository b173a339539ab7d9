/*
 * Runs the login screen. The screen prefills saved credentials and lets the user choose a server
 * area, either by hand through AreaListActivity or automatically through location, geocoded
 * country code and a country-server query. On login it checks mock location, automatic time and
 * network, then saves the credentials and runs LoginProcess. External users then reach
 * MainActivity, either directly or after a privacy-tip check that may route to UserTipsActivity.
 * The area field, the address text, the "LOGIN_CURRENT_SERVER_URL" preference and
 * Constants.SINGLE_SERVICE_URL are shared state kept in step. initView must run before initData,
 * since fillData reads the views and the domain record that initView sets up.
 */
package com.talletia.rs.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.business.common.AppUpdateDataProcess;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.CountryServerEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.LoginEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.secrecy.SecrecyBean;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.cooperation.QueryCountryServerTask;
import com.talletia.rs.task.request2.SecrecyTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Login activity. It also handles its own button and area-row clicks through onClick.
 */
public class SingIn extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SingIn.class.getSimpleName();
    private EditText mAccountET;
    private EditText password;
    private ProgressDialog dialog;
    private LinearLayout linear_area;
    private Gson gson;
    private Context mContext;
    private ImageView sign_user_name_delete;
    private ImageView sign_pwd_showOrHide;
    private static final String LOGIN_SITE_SIM_NAME = "LOGIN_SITE_SIM_NAME";
    private static String ISNET = "ISNET";
    private Button login;
    private EditText address;
    private TextView areaText;
    private int autoLoginCount = 0;//自动登录次数
    private String siteSelect;
    private List<String> spinners = new ArrayList<String>();

    private SettingsPreferences settings;
    private DomainEntity mCurrentDomainInfo;
    private CheckBox userTypeCheckBox;
    private boolean isCheckUserType = false;

    /**
     * Request code that ties the AreaListActivity launch in onClick to its result in
     * onActivityResult.
     */
    private static final int CHOOSE_AREA = 1000;
    /**
     * Current server area. It is the first label of the server host, and the address field is
     * built as area plus the fixed suffix.
     */
    private String area = "sd3";
    /**
     * Set once the user picks an area by hand. After that, onResume stops replacing the area with
     * the saved site name or a location lookup.
     */
    private boolean isSelectedManually = false;
    private LocationManager locationManager = null;
    private LocationListener locationListener = null;
    /**
     * Ensures the enable-GPS prompt is shown at most once per activity instance. Later resumes
     * without GPS only show a toast.
     */
    private boolean openGpsPrompt;

    /**
     * Asks the server through SecrecyTask whether the privacy tip must be shown. If the task URL
     * contains no "http" (which also covers "https"), no request is made and the user goes
     * straight to MainActivity. Every navigating branch sets RsApplicationLike.isAppWorked and
     * finishes this activity, so Back does not return to login.
     */
    private void PostNetCheckPremission() {
        SecrecyTask mLoadLoginTask = new SecrecyTask(new RequestData(), new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                // parseResponse hands back the raw body string unchanged, so the JSON is mapped to
                // SecrecyBean here with the Gson from initView.
                SecrecyBean secrecyBean = gson.fromJson(object.toString(), SecrecyBean.class);
                BugLogger.logWithTag(TAG, "3 PostNetCheckPremission: onSuccess: isNeedPrivacyTip=" + secrecyBean.isNeedPrivacyTip());
                if (secrecyBean.isNeedPrivacyTip()) {
                    //需要跳转到隐私条款界面
                    Intent intent = new Intent(SingIn.this, UserTipsActivity.class);
                    intent.putExtra("isChangeServer", false);
                    RsApplicationLike.isAppWorked = true;
                    startActivity(intent);
                    finish();
                } else {
                    //直接登录，然后跳转到首页
                    Intent intent = new Intent(SingIn.this, MainActivity.class);
                    intent.putExtra("isChangeServer", false);
                    RsApplicationLike.isAppWorked = true;
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the user stays on the login screen with the exception text shown. No
                // navigation happens.
                BugLogger.logException(TAG, e);
                BugLogger.reportBug(TAG + " 3 PostNetCheckPremission: onError");
                ToastUtil.showToast(SingIn.this, e.toString());
            }

            @Override
            public Object parseResponse(String body) {
                return body;
            }
        });
        BugLogger.logWithTag(TAG, "3 PostNetCheckPremission: " + mLoadLoginTask.getUrl());
        if (mLoadLoginTask.getUrl().contains("http")) {
            mLoadLoginTask.execute();
        } else {
            //直接登录
            Intent intent = new Intent(SingIn.this, MainActivity.class);
            intent.putExtra("isChangeServer", false);
            RsApplicationLike.isAppWorked = true;
            startActivity(intent);
            finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_signin_abroad;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Cancelling the area picker leaves area and the address field
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_AREA:
                    if (data != null) {
                        // Must be set before onResume runs, which happens after onActivityResult.
                        // Otherwise onResume would put back the saved site name.
                        isSelectedManually = true;
                        area = data.getStringExtra("AREA");
                        BugLogger.logTrace(TAG, "selected area: " + area);
                        areaText.setText(area);
                        address.setText(area + ".service.example");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the account from the current domain record, falling back to the saved USER_ACCOUNT
     * preference. The password comes from the domain record, is wiped when the activity was
     * started as a fresh task, or falls back to the saved preference. Stored passwords are hex
     * strings decrypted with the device id as key.
     */
    private void fillData() {
        if (mCurrentDomainInfo != null) {
            mAccountET.setText(mCurrentDomainInfo.getUserAccount());
        } else if (!StringUtils.isEmpty(SharedPrefsUtil.getString3(this, "USER_ACCOUNT"))) {
            mAccountET.setText(SharedPrefsUtil.getString3(this, "USER_ACCOUNT"));
        }
        if (mCurrentDomainInfo != null) {
            // A null or empty stored password leaves the field empty instead of trying to decrypt
            // it.
            if (mCurrentDomainInfo.getUserPwd() == null || mCurrentDomainInfo.getUserPwd().equals("")) {
                password.setText("");
            } else {
                String decrypt = CryptoUtil.desDecryptFromHex(mCurrentDomainInfo.getUserPwd(),
                        SessionUtil.getDeviceId(this));
                password.setText(decrypt);
            }
        } else if (getIntent() != null && getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            SharedPrefsUtil.putString(this, "USER_PASSWORD", "");
            password.setText("");
        } else if (!StringUtils.isEmpty(SharedPrefsUtil.getString3(this, "USER_PASSWORD"))) {
            // USER_PASSWORD holds the hex that startSingIn writes with CryptoUtil.encryptToHex
            // under the same device-id key. Changing either side's key source stops old values
            // from decrypting.
            String decrypt = CryptoUtil.desDecryptFromHex(SharedPrefsUtil.getString3
                    (this, "USER_PASSWORD"), SessionUtil.getDeviceId(this));
            password.setText(decrypt);
        }


    }

    private void initEvent() {
        // The clear-account icon is shown only while the account field has focus.
        mAccountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sign_user_name_delete.setVisibility(View.VISIBLE);
                } else {
                    sign_user_name_delete.setVisibility(View.GONE);
                }
            }
        });
        /**
         * 密码输入框输入文字监听
         */
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit makes the icon reappear with the "show" image when text exists, and
                // hides it once the field is empty.
                if (charSequence.length() > 0) {
                    sign_pwd_showOrHide.setVisibility(View.VISIBLE);
                    sign_pwd_showOrHide.setImageResource(R.drawable.sign_pwd_show);
                } else {
                    sign_pwd_showOrHide.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**
         * 用户名删除事件
         */
        sign_user_name_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountET.setText("");
                sign_user_name_delete.setVisibility(View.INVISIBLE);
            }
        });

        /**
         * 密码显示和隐藏点击事件
         */
        sign_pwd_showOrHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact match against masked text. After a click the type becomes
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone, so it no longer matches and the next
                // click takes the else branch, restoring masked input.
                if (password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    //单击之后 明文显示
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    sign_pwd_showOrHide.setImageResource(R.drawable.sign_pwd_hide);
                    // Changing the input type moves the cursor, so it is put back at the end of
                    // the text.
                    password.setSelection(password.getText().toString().length());

                } else {
                    //单击之后 暗文显示
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    sign_pwd_showOrHide.setImageResource(R.drawable.sign_pwd_show);
                    password.setSelection(password.getText().toString().length());

                }
            }
        });

    }

    @Override
    public void initData() {
        // Depends on initView having bound the views and loaded mCurrentDomainInfo. The icon calls
        // run after fillData so their visibility reflects the prefilled text.
        fillData();
        showOrHideUserAccountIcon();
        showOrHidePwdIcon();
    }

    @Override
    public void initView() {
        mContext = this;
        gson = new Gson();
        settings = new SettingsPreferences(mContext);
        // Snapshot of the current domain record taken once. fillData and getLocalOffTime read this
        // copy, not a fresh lookup.
        mCurrentDomainInfo = DaoProvider.getDomainRepo().findCurrent();
        AppUpdateDataProcess.appIsUpdate(this.mContext);
        mAccountET = (EditText) findViewById(R.id.user_account);
        password = (EditText) findViewById(R.id.user_password);
        sign_user_name_delete = (ImageView) findViewById(R.id.sign_user_name_delete);
        sign_pwd_showOrHide = (ImageView) findViewById(R.id.sign_pwd_showOrHide);
        address = (EditText) findViewById(R.id.address);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);
        linear_area = (LinearLayout) findViewById(R.id.linear_area);
        linear_area.setOnClickListener(this);
        areaText = (TextView) findViewById(R.id.area_name);
        areaText.setText(area);
        userTypeCheckBox = (CheckBox) findViewById(R.id.user_type_checkbox);
        // Cleared first so the list holds just the two login-type labels even if this runs again.
        spinners.clear();
        spinners.add(getString(R.string.login_type1));
        spinners.add(getString(R.string.login_type2));

        // The login type starts as "2" on every launch. loginAction switches it to "1" only when
        // the address field is empty.
        settings.loginTypePref.set("2");
        initEvent();

        /**
         * 从SharedPreferences获取服务器地址
         */
        if (SharedPrefsUtil.getString3(mContext, "LOGIN_CURRENT_SERVER_URL") != null &&
                !SharedPrefsUtil.getString3(mContext, "LOGIN_CURRENT_SERVER_URL").equals("")) {

            String temp = SharedPrefsUtil.getString3(mContext, "LOGIN_CURRENT_SERVER_URL");
            if (temp.contains("https://")) {
                address.setText(temp.replace("https://", ""));
            } else if (temp.contains("http://")) {
                address.setText(temp.replace("http://", ""));
            } else {
                address.setText(temp);
            }
            // Without any dot the whole text is taken as the area.
            String areas[] = address.getText().toString().split("\\.");
            area = areas[0];
            areaText.setText(area);
        } else {
            areaText.setText(area);
            address.setText(area + ".service.example");
        }
        // Copied even when null or empty, so the global value always mirrors the preference at
        // startup.
        Constants.SINGLE_SERVICE_URL = SharedPrefsUtil.getString3(mContext, "LOGIN_CURRENT_SERVER_URL");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                BugLogger.logTrace(TAG, "login");
                loginAction();
                break;
            case R.id.linear_area:
                BugLogger.logTrace(TAG, "select area");
                // The chosen area comes back in onActivityResult under CHOOSE_AREA.
                startActivityForResult(new Intent(this, AreaListActivity.class), CHOOSE_AREA);
                break;
            default:
                break;
        }
    }

    /**
     * 登录动作函数
     */
    public void loginAction() {
        BugLogger.logWithTag(TAG, "1 login: address: " + address.getText().toString().trim());

        if (("").equals(address.getText().toString().trim())) {
            settings.loginTypePref.set("1");
            Constants.SINGLE_SERVICE_URL = "";
            SharedPrefsUtil.putString(mContext, "LOGIN_CURRENT_SERVER_URL",
                    "");
        } else {
            SharedPrefsUtil.putString(mContext, "LOGIN_CURRENT_SERVER_URL",
                    "https://" + address.getText().toString().trim());
            Constants.SINGLE_SERVICE_URL = SharedPrefsUtil
                    .getString3(mContext, "LOGIN_CURRENT_SERVER_URL");
            settings.loginTypePref.set("2");
        }
        // The checks run in a fixed order: mock location, automatic time, network, then form
        // fields. The first failing check shows a dialog or toast, and login does not start.
        boolean checkMockLocations = SessionUtil.isMockLocationEnabled(this);
        BugLogger.logWithTag(TAG, "1 login: checkMockLocations=" + checkMockLocations);
        if (checkMockLocations) {
            UiHelper.showOkDialog(this, R.string.can_not_allow_mock_location,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
        } else {
            boolean autoSystemTime = SessionUtil.isAutoTimeEnabled(this);
            BugLogger.logWithTag(TAG, "1 login: autoSystemTime=" + autoSystemTime);
            if (!autoSystemTime) {
                UiHelper.showOkDialog(this, R.string.open_auto_time_and_auto_time_zone,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            } else if (getIntent().getBooleanExtra(ISNET, false) || NetworkUtils.isNetworkConnected
                    (SingIn.this)) {
                if (verify())
                    startSingIn();
            } else {
                BugLogger.logWithTag(TAG, "1 login: network unavailable.");
                ToastUtil.showToast(SingIn.this, R.string.network_not_available1);
            }
        }
    }

    /**
     * 进行登录校验的函数
     *
     * @return 检验结果
     */
    private boolean verify() {
        // The account is trimmed but the password is read as typed, so surrounding spaces are part
        // of the password.
        boolean flag = true;
        String accountStr = mAccountET.getText().toString().trim();
        String passwordStr = password.getText().toString();
        if (StringUtils.isEmpty(accountStr) || StringUtils.isEmpty(passwordStr)) {
            flag = false;
            prompt(R.string.verify_login_form);
        }
        return flag;
    }

    private void clearEditText(){
        mAccountET.setText("");
        password.setText("");
    }

    /**
     * 保存登录信息并执行登录
     */
    private void startSingIn() {
        // Credentials, area and user-type flag are saved before the login result is known.
        String username = mAccountET.getText().toString().trim();
        String pwd = password.getText().toString();
        isCheckUserType = userTypeCheckBox.isChecked();
        SharedPrefsUtil.putString(this, "USER_PASSWORD",
                CryptoUtil.encryptToHex(pwd, SessionUtil.getDeviceId(this)));
        SharedPrefsUtil.putString(this, "USER_ACCOUNT", username);
        SharedPrefsUtil.putString(this, LOGIN_SITE_SIM_NAME, area);

        BugLogger.logWithTag(TAG, "1 isCheckUserType: " + isCheckUserType);

        if (isCheckUserType) {
            // "4" records that the user-type box was checked. An empty string means it was not.
            SharedPrefsUtil.putString(this, "USER_TYPE_CHECK", "4");
        } else {
            SharedPrefsUtil.putString(this, "USER_TYPE_CHECK", "");
        }
        LoginProcess loginProcess = new LoginProcess(this);

        // The server URL comes from a domain record stored under the typed username. When none
        // exists an empty URL is passed and LoginProcess is left to decide.
        DomainEntity domainEntity = DaoProvider.getDomainRepo().findByName(username);

        if (domainEntity != null) {
            BugLogger.logWithTag(TAG, "1 login url: " + domainEntity.getDomain());
            loginProcess.setServerUrl(domainEntity.getDomain());
        } else {
            BugLogger.logWithTag(TAG, "1 login url: empty");
            loginProcess.setServerUrl("");
        }
        // The dialog is closed in onFailure, onAccountFailure and onSuccess, so each finished
        // login path dismisses it.
        showProgressDialog(getString(R.string.on_loading));

        loginProcess.setLoginListener(new LoginProcess.LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Exception e) {
                BugLogger.logException(TAG, e);
                BugLogger.reportBug(TAG + " 2 login: onFailure");
                closeProgressDialog();
            }

            @Override
            public void onAccountFailure() {
                BugLogger.logWithTag(TAG, "2 login: onAccountFailure");
                // A rejected account empties both input fields. The preferences written above are
                // left as they are.
                clearEditText();
                closeProgressDialog();
            }

            @Override
            public void onSuccess(LoginEntity responseData) {
                closeProgressDialog();
                if (responseData != null) {
                    // User type "0" is treated as internal. The domain repository, stored
                    // credentials and user-type flag are wiped, a toast shows, and a fixed web
                    // page opens in a browser while this screen stays open. Any other type, or a
                    // null response, continues to startToMain.
                    if ("0".equals(responseData.getUserType())) {
                        //内部用户
                        BugLogger.logWithTag(TAG, "2 login: onSuccess: internal user");
                        ToastUtil.showToast(SingIn.this,R.string.toast_not_install_moa);
                        DaoProvider.getDomainRepo().deleteAll();
                        SharedPrefsUtil.putString(SingIn.this, "USER_PASSWORD", "");
                        SharedPrefsUtil.putString(SingIn.this, "USER_ACCOUNT", "");
                        SharedPrefsUtil.putString(SingIn.this, "USER_TYPE_CHECK", "");
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse("http://portal.example"));
                        startActivity(it);
                    } else {
                        BugLogger.logWithTag(TAG, "2 login: onSuccess: external user");
                        //外部用户
                        startToMain();
                    }
                } else {
                    BugLogger.logWithTag(TAG, "2 login: onSuccess: return null");
                    startToMain();
                }
            }
        });
        // The listener is attached before this call so every callback reaches it.
        loginProcess.startSingIn(true, true);
    }

    /**
     * userTipsPref is a comma-separated list of user ids. If the current domain's user id is in
     * it, the user goes straight to MainActivity; otherwise the privacy-tip check runs. For
     * example, "12,34" with user id "34" goes direct. An empty preference or no domain record
     * always takes the check.
     */
    public void startToMain() {
        DomainEntity domainEntity = DaoProvider.getDomainRepo().findCurrent();
        BugLogger.logWithTag(TAG, "2 usertips=" + settings.userTipsPref.get() + ". userId="
                + (domainEntity == null ? "null" : domainEntity.getUserId()));
        if (!settings.userTipsPref.get().equals("")) {
            String[] list = settings.userTipsPref.get().toString().split(",");
            if (domainEntity != null && Arrays.asList(list).contains(domainEntity.getUserId())) {
                //直接登录，然后跳转到首页
                Intent intent = new Intent(SingIn.this, MainActivity.class);
                intent.putExtra("isChangeServer", false);
                RsApplicationLike.isAppWorked = true;
                startActivity(intent);
                // This path also removes the activity from ActivityStack. The
                // PostNetCheckPremission paths only call finish.
                ActivityStack.getInstance().remove(this);
                finish();
            } else {
                //进行隐私条款获取
                PostNetCheckPremission();
            }
        } else {
            //进行隐私条款获取
            PostNetCheckPremission();
        }
    }

    @Override
    public void prompt(int resId) {
        Toast.makeText(SingIn.this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void prompt(String msg) {
        Toast.makeText(SingIn.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The show/hide icon is visible only when the trimmed password is non-empty. INVISIBLE keeps
     * its layout space.
     */
    public void showOrHidePwdIcon() {
        if (password.getText().toString().trim().length() > 0)
            sign_pwd_showOrHide.setVisibility(View.VISIBLE);
        else sign_pwd_showOrHide.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the clear-account icon from the trimmed account text, and repeats the password icon
     * rule from showOrHidePwdIcon.
     */
    public void showOrHideUserAccountIcon() {
        if (mAccountET.getText().toString().trim().length() > 0)
            sign_user_name_delete.setVisibility(View.VISIBLE);
        else sign_user_name_delete.setVisibility(View.INVISIBLE);

        if (password.getText().toString().trim().length() > 0)
            sign_pwd_showOrHide.setVisibility(View.VISIBLE);
        else sign_pwd_showOrHide.setVisibility(View.INVISIBLE);

    }

    /**
     * Seconds since the last online login, truncated by integer division. Without a domain record
     * the start time is now, so the result is 0.
     */
    private long getLocalOffTime() {
        long offTime = 0;
        long lastOnlineLoginTime = mCurrentDomainInfo == null ? System.currentTimeMillis() : mCurrentDomainInfo
                .getLastOnlineLoginTime();
        offTime = (System.currentTimeMillis() - lastOnlineLoginTime) / 1000;
        return offTime;
    }

    private long getServerOffTime() {
        // Defaults to 60*60*24*3 = 259200 seconds, three days. A system parameter with id "1"
        // whose name parses to a positive int overrides it. A non-numeric name makes
        // Integer.parseInt throw NumberFormatException.
        long time = 60 * 60 * 24 * 3;
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findById("1");
        if (null != systemParamEntity && Integer.parseInt(systemParamEntity.getName()) > 0) {
            time = Integer.parseInt(systemParamEntity.getName());
        }
        return time;
    }

    //try to get the location
    public void getLocation() {
        // Created lazily from the application context and kept until onDestroy.
        if (locationManager == null) {
            locationManager = (LocationManager) RsApplicationLike.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        final List<String> providers = locationManager.getProviders(true);
        String provider;
        // Among enabled providers the network provider is preferred over GPS. With neither
        // enabled, the method returns without any lookup.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider);
        BugLogger.logWithTag(TAG, "getLocation: provider = " + provider + "location = " + location);
        if (location == null) {
            // The listener is registered only once, with updates every 5000 ms and no minimum
            // distance. Each update feeds locationParseAddress until onDestroy removes it.
            if (locationListener == null) {
                LogUtil.info(TAG, "getLocation: new and regist location listener");
                locationListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        Log.d(TAG, "onLocationChanged: in, location = " + location);
                        locationParseAddress(location);
                    }

                    public void onProviderDisabled(String provider) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                };
                locationManager.requestLocationUpdates(provider, 5000, 0.0f, locationListener);
            }
        } else {
            locationParseAddress(location);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BugLogger.logWithTag(TAG, "isAbroad=" + true + ", isSelectedManually=" + isSelectedManually);
        // Unless the area was picked by hand, a saved site name is shown. Otherwise a location
        // lookup starts if GPS is on; if it is off, the first resume calls isGPSEnable and later
        // resumes only show a hint toast.
        if (!isSelectedManually) {
            String simName = SharedPrefsUtil.getString3(this, LOGIN_SITE_SIM_NAME);
            BugLogger.logWithTag(TAG, "LOGIN_SITE_SIM_NAME: " + simName);
            if (simName != null && !simName.isEmpty()) {
                // Only the label changes here. area and the address field keep their values from
                // initView.
                areaText.setText(simName);
            } else {
                if (LocationManagerService.getInstance().isGpsEnable()) {
                    getLocation();
                } else if (!openGpsPrompt) {
                    BugLogger.logWithTag(TAG, "onResume: open gps first");
                    isGPSEnable();
                    openGpsPrompt = true;
                } else {
                    ToastUtil.showToast(this, R.string.splash_dialog_hint);
                }
            }
        }
    }

    public void locationParseAddress(final Location location) {
        LogUtil.info(TAG, "locationParseAddress: in site = " + siteSelect);
        // A non-null siteSelect means a country server was already chosen, so later location fixes
        // are ignored.
        if (siteSelect == null) {
            // The lookup blocks on the network, so it runs off the UI thread; the country query's
            // answer comes back on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Geocoder geocoder = new Geocoder(RsApplicationLike.getContext());
                    try {
                        // At most one result is requested, and only its country code is used. An
                        // IOException is printed and leaves the area unchanged.
                        List<Address> addList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addList != null && addList.size() > 0) {
                            Address address = addList.get(0);
                            BugLogger.logWithTag(TAG, "locationParseAddress: name = " + address.getCountryName()
                                    + " code = " + address.getCountryCode());
                            queryCountryServer(address.getCountryCode());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void queryCountryServer(String code) {
        QueryCountryServerTask task = new QueryCountryServerTask(code, new ResultListener() {
            // The body is parsed as JSON, and its "QueryData" string is parsed again into
            // CountryServerEntity. An unparseable top level gives null, which handleServerEntity
            // ignores.
            public CountryServerEntity toCountryServerEntity(String body) {
                JSONObject obj = JSONObject.parseObject(body);
                CountryServerEntity entity = null;
                if(obj != null) {
                    entity = JsonUtils.parseObject(obj.getString("QueryData"), CountryServerEntity.class);
                }
                return entity;
            }

            public void handleServerEntity(CountryServerEntity serverEntity) {
                if(serverEntity != null) {
                    List<CountryServerEntity.ServerInfoEntity> infoEntities = serverEntity.getServerInfo();
                    if (infoEntities != null && infoEntities.size() > 0) {
                        LogUtil.info(TAG, "parseResponse: " + infoEntities.get(0).getSiteServer()
                                + " = " + infoEntities.get(0).getSiteSimName());
                        // The first server entry wins. Setting siteSelect stops further lookups,
                        // and area, label and address are updated with the same suffix rule as
                        // manual selection.
                        siteSelect = infoEntities.get(0).getSiteSimName();
                        area = siteSelect;
                        areaText.setText(area);
                        address.setText(area + ".service.example");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only logged, so the area keeps its previous value.
                Log.d(TAG, "onError: in");
            }

            @Override
            public void onSuccess(Object object) {
                // The cast holds because parseResponse returns either a CountryServerEntity or
                // null.
                CountryServerEntity serverEntity = (CountryServerEntity) object;
                handleServerEntity(serverEntity);
            }

            @Override
            public Object parseResponse(String body) {
                return toCountryServerEntity(body);
            }
        });

        task.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the location listener so the manager stops calling into this destroyed
        // activity. Clearing both fields means a new getLocation would start from scratch.
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationManager = null;
            locationListener = null;
        }
    }
}
