/*
 * Runs the app's launch sequence. Each time the activity starts it checks runtime permissions,
 * then decides whether a recent saved login lets the user go straight in or whether a network
 * probe and SSO check must run first. A login under five days old, or a saved domain, leads to
 * enterMain; this opens MainActivity directly or first asks the server whether a privacy notice is
 * needed. Without a saved domain, LoginProcess signs in and steps through
 * Constants.FIRST_LOGIN_URLS on failure. Failed network or SSO paths fall back to SingIn or finish
 * the activity. The fields isMoaNotInstalled, currentDomain, userInfo and isNetworkOk are filled
 * by callbacks and read by later steps, so call order matters.
 */
package com.talletia.rs.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.com.talletia.android.httpdns.ZTEHttpDnsInterface;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthCheckCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.model.UserInfo;

import com.google.gson.Gson;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.netcheck.FeatureFlags;
import com.talletia.rs.netcheck.NetCheckService;
import com.talletia.rs.netcheck.NetTimeoutConfig;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.DomainManager;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.LoginEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.secrecy.SecrecyBean;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.common.ErrorLogSubmit;
import com.talletia.rs.task.request2.SecrecyTask;
import com.talletia.rs.ui.base.BaseLogActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.VersionUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.UiHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Splash extends BaseLogActivity {

    private static final String TAG = Splash.class.getSimpleName();

    /**
     * Set to true by the onMOANotInstalled callback of either SSO check. Once set, login() skips
     * the SSO user-info steps, startLogin skips getUserInfo, and onResume stores login type "2".
     */
    private boolean isMoaNotInstalled; // moa是否安装
    /**
     * Assigned only in login() from RsApplicationLike.getUserInfo(). startLogin's success callback
     * reads its UID and CNM, so that callback depends on login() having run first.
     */
    private UserInfo userInfo;
    /**
     * Assigned as a side effect of isLoggedInRecently() and login(). startLogin uses whether it is
     * null to choose between reusing the saved domain and a fresh sign-in.
     */
    private DomainEntity currentDomain;

    private SettingsPreferences settingsHolder;
    /**
     * Set by the network probe in initDnsAndLogin. It gates the error-log upload and is passed to
     * SingIn as an intent extra.
     */
    private boolean isNetworkOk;
    /**
     * Intent extra key under which moaLoginFallback hands isNetworkOk to SingIn.
     */
    private static String netExtraKey = "ISNET";

    private Gson gson = new Gson();

    /**
     * Uploads stored error logs only when the network probe succeeded and the repository returns
     * at least one log.
     */
    private void submitErrorLogs(boolean isNetworkOk){
        if(isNetworkOk){
            final List logs = DaoProvider.getErrorLogRepo().findByUserId();
            if(!ListUtils.isEmpty(logs)){
                new ErrorLogSubmit(this, logs, new ResultListener<String>() {

                    @Override
                    public void onBefore() {
                        LogUtil.log("start submit error logs");
                    }

                    @Override
                    public String parseResponse(String value){
                        // Deletes exactly the list captured above, and only once a response
                        // reaches parseResponse.
                        DaoProvider.getErrorLogRepo().delete(logs);
                        return null;
                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                }).execute3();
            }
        }
    }

    /**
     * Runs after the network probe has pointed SSO at the inner or outer network. Auth success
     * continues to login(); auth and HTTP errors close the splash. A generic failure retries with
     * the stored domain when the last online login is under five days old.
     */
    private void checkSsoLogin() {
        SSOAuthCheckCallBack ssoCallBack = new SSOAuthCheckCallBack() {
            @Override
            public void onAuthSuccess() {
                BugLogger.log(TAG, "checkSSOLogin:onAuthSuccess");
                login();
            }

            @Override
            public void onAuthFailureTrans() {
                BugLogger.log(TAG, "checkSSOLogin:onAuthFailureTrans");
                finish();
            }

            @Override
            public void onHttpError(String errCode, String msg) {
                BugLogger.log(TAG, "checkSSOLogin:onHttpError:" + errCode + "," + msg);
                finish();
            }

            @Override
            public void onAppClosePre() {
                // MOA关闭预警，SSO登录失效，需要重新登录
                BugLogger.log(TAG, "checkSSOLogin:onAppClosePre");
                if (!isMoaNotInstalled) {
                    ToastUtil.showToast(Splash.this, R.string.toast_hint_moa_login);
                    finish();
                }
            }

            @Override
            public void onMOANotInstalled() {
                BugLogger.log(TAG, "checkSSOLogin:onMOANotInstalled");
                // Sets the flag before the fallback so later reads see it; the fallback then opens
                // SingIn after a 2 s delay.
                isMoaNotInstalled = true;
                moaLoginFallback();
            }

            @Override
            public void onFailure(String msg) {
                BugLogger.log(TAG, "checkSSOLogin:onFailure:isLogin=" + isLoggedInRecently());
                // 如果距离上次登录时间在5天或5天以内，进行离线登录
                if (isLoggedInRecently()) {
                    ToastUtil.showToast(Splash.this, R.string.network_not_available1);
                    retryLogin();
                } else {
                    Log.i(TAG, "内外网连接失败");
                    ToastUtil.showToast(Splash.this, R.string.network_not_available1);
                    finish();
                }
            }
        };

        SSOAuthCheckManager manager = new SSOAuthCheckManager(this, RsApplicationLike.getAppId(), ssoCallBack, false);
        // IS_TEST_ENVIRONMENT is a static on SSOAuthLoginManager, so it is reset before every
        // check this class starts.
        SSOAuthLoginManager.IS_TEST_ENVIRONMENT = false;
        manager.config(R.xml.map_sso_config);
        manager.check();
    }

    /**
     * On API 23 and above, if any one of the six permissions is missing, all six are requested
     * together under code 2. The answer arrives in onRequestPermissionsResult, which continues
     * with initDnsAndLogin alone. When all are granted, or below API 23, checkMoaLogin and
     * initDnsAndLogin run directly.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // 存储
            int readStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // 位置
            int fineLocationPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            // 手机状态
            int phoneStatePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);

            //相机
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);

            if (writeStoragePermission != PackageManager.PERMISSION_GRANTED || readStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    fineLocationPermission != PackageManager.PERMISSION_GRANTED || coarseLocationPermission != PackageManager.PERMISSION_GRANTED ||
                    phoneStatePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {

                // The request code 2 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, 2);
            } else {
                checkMoaLogin();
                initDnsAndLogin();
            }
        } else {
            checkMoaLogin();
            initDnsAndLogin();
        }
    }

    /**
     * Retry path for the SSO onFailure callback. It relies on currentDomain having just been
     * loaded by isLoggedInRecently.
     */
    private void retryLogin() {
        startLogin();
    }

    /**
     * Reloads currentDomain from the repository as a side effect, then counts the login as recent
     * when it is under 432000 s (5 × 86400). When there is no current domain the result is always
     * false.
     */
    private boolean isLoggedInRecently() {
        boolean recent = false;

        currentDomain = DaoProvider.getDomainRepo().findCurrent();
        if (currentDomain != null) {
            long diffSeconds = getSecondsSinceLogin();
            if (diffSeconds < 60 * 60 * 24 * 5) {
                recent = true;
            }
        }

        return recent;
    }

    /**
     * The stored time is subtracted from System.currentTimeMillis(), so it is in milliseconds and
     * the result is whole seconds. With no domain it measures from now and returns 0. A stored
     * time later than now gives a negative value, which isLoggedInRecently treats as recent.
     */
    private long getSecondsSinceLogin() {
        long lastOnlineLoginTime;

        if (currentDomain == null) {
            lastOnlineLoginTime = System.currentTimeMillis();
        } else {
            lastOnlineLoginTime = currentDomain.getLastOnlineLoginTime();
        }
        return (System.currentTimeMillis() - lastOnlineLoginTime) / 1000;
    }

    /**
     * Position in Constants.FIRST_LOGIN_URLS for the next login retry. startLogin's failure
     * callback advances it and resets it to 0 once every URL has been tried.
     */
    private int retryIndex;

    /**
     * Asks the server whether a privacy notice must precede the main screen. The raw response is
     * parsed into SecrecyBean and routes to UserTipsActivity or MainActivity. A request error, or
     * a task URL without "http", goes straight to MainActivity, so each branch starts an activity
     * and finishes the splash.
     */
    private void checkSecrecyAndEnter() {
        SecrecyTask encryTask = new SecrecyTask(new RequestData(), new ApiCallback<Object>() {
            @Override
            public void onBefore() {
            }

            @Override
            public Object parseResponse(String responseString) {
                // Keeps the raw string so onSuccess can parse it with Gson.
                return responseString;
            }

            @Override
            public void onSuccess(Object result) {

                BugLogger.log(TAG, "SecrecyWebApi onSuccess");

                SecrecyBean bean = gson.fromJson(result.toString(), SecrecyBean.class);
                BugLogger.log(TAG, "isNeedPrivacyTip:" + bean.isNeedPrivacyTip());
                if (bean.isNeedPrivacyTip()) {
                    Intent intent = new Intent(Splash.this, UserTipsActivity.class);
                    intent.putExtra("isChangeServer", false);
                    // isAppWorked is set before every launch of the next screen in this class.
                    RsApplicationLike.isAppWorked = true;
                    startActivity(intent);
                    Splash.this.finish();
                } else {
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    intent.putExtra("isChangeServer", false);
                    RsApplicationLike.isAppWorked = true;
                    startActivity(intent);
                    Splash.this.finish();
                }

            }

            @Override
            public void onError(Exception e) {
                BugLogger.logException(TAG, e);
                BugLogger.logError(TAG + " :SecrecyWebApi onError");
                Intent intent = new Intent(Splash.this, MainActivity.class);
                intent.putExtra("isChangeServer", false);
                RsApplicationLike.isAppWorked = true;
                startActivity(intent);
                Splash.this.finish();
            }
        });

        String url =encryTask.getUrl();
        // Only a URL containing "http" is requested; any other value skips the server check.
        if (url.contains("http")) {
            encryTask.execute3();
        } else {
            Intent intent = new Intent(Splash.this, MainActivity.class);
            intent.putExtra("isChangeServer", false);
            RsApplicationLike.isAppWorked = true;
            startActivity(intent);
            Splash.this.finish();
        }
    }

    /**
     * Resets the stored current-status through the domain repository. A known currentDomain is
     * then marked current (status 1) and enterMain follows. Without one, a full LoginProcess
     * sign-in runs.
     */
    private void startLogin() {
        DomainManager domainManager = DaoProvider.getDomainRepo();
        domainManager.resetCurrentStatus();

        BugLogger.log(TAG, "mCurrentDomainInfo=" + currentDomain);
        if (currentDomain != null) {
            // 如果已登录过（存在登录信息），则直接进入主界面，不需要重新登录
            currentDomain.setCurrentStatus(1);
            domainManager.update(currentDomain);
            enterMain();
        } else {
            if (!isMoaNotInstalled) {
                // The return value is discarded here; userInfo itself is assigned in login().
                RsApplicationLike.getUserInfo();
            }
            final LoginProcess loginProcess = new LoginProcess(this);
            loginProcess.setLoginListener(new LoginProcess.LoginListener() {
                @Override
                public void onStart() {
                    BugLogger.log(TAG, "login onStart");
                }

                @Override
                public void onAccountFailure() {
                    BugLogger.log(TAG, "login onAccountFailure");
                }

                @Override
                public void onSuccess(LoginEntity result) {
                    BugLogger.log(TAG, "login onSuccess");
                    // Error logs are uploaded only after a successful sign-in, gated by the probe
                    // result.
                    submitErrorLogs(isNetworkOk);
                    Locale locale = getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    SharedPrefsUtil.putString(Splash.this, "USER_ACCOUNT", userInfo.getUID());
                    SharedPrefsUtil.putString(Splash.this, "USER_GUID", result.getUserId());
                    SharedPrefsUtil.putString(Splash.this, "USER_TYPE", "1");
                    SharedPrefsUtil.putString(Splash.this, "selectLanguage", language);
                    // Saves the signed-in domain with login type "1" and the device language.
                    // enterMain, called next, reads the current domain back from the repository.
                    loginProcess.saveDomainToDb(result.getUserId(), userInfo.getCNM(), userInfo.getUID(), "", "1", language, result.getBillId(), result.getBaseUtcOffset(), result.getBillName());
                    enterMain();
                }

                @Override
                public void onFailure(Exception ex) {
                    BugLogger.log(TAG, "login onFailure");
                    // Example with 3 URLs: failures at retryIndex 0, 1 and 2 switch to URLS[0],
                    // [1] and [2] and retry. The fourth failure finds 3 > 3 false, resets the
                    // index and closes the activity. The guard keeps the index below the length,
                    // so the modulo never alters it.
                    if (Constants.FIRST_LOGIN_URLS.length > retryIndex) {
                        Constants.FIRST_LOGIN_URL = Constants.FIRST_LOGIN_URLS[retryIndex % Constants.FIRST_LOGIN_URLS.length];
                        retryIndex++;
                        startLogin();
                    } else {
                        retryIndex = 0;
                        finish();
                    }
                }
            });
            loginProcess.startSingInSplash();
        }
    }

    /**
     * A second SSO check whose only effect is in onMOANotInstalled. That callback sets the flag
     * and, when firstRunPref is true, deletes all task-info and domain records.
     */
    private void checkMoaLogin() {
        SSOAuthCheckCallBack ssoCallBack = new SSOAuthCheckCallBack() {
            @Override
            public void onAuthSuccess() {
            }

            @Override
            public void onAuthFailureTrans() {
            }

            @Override
            public void onHttpError(String errCode, String msg) {

            }

            @Override
            public void onAppClosePre() {
                // MOA关闭预警，SSO登录失效，需要重新登录
                if (!isMoaNotInstalled) {}
            }

            @Override
            public void onMOANotInstalled() {
                isMoaNotInstalled = true;
                if(settingsHolder.firstRunPref.getValue()){
                    DaoProvider.getTaskInfoRepo().deleteAll();
                    DaoProvider.getDomainRepo().deleteAll();
                }

            }

            @Override
            public void onFailure(String msg) {
            }
        };
        SSOAuthCheckManager manager = new SSOAuthCheckManager(this, RsApplicationLike.getAppId(), ssoCallBack ,false);
        SSOAuthLoginManager.IS_TEST_ENVIRONMENT = false;
        manager.config(R.xml.map_sso_config);
        manager.check();
    }

    /**
     * Preloads the HTTP DNS cache, then branches on login recency. Under five days it goes
     * straight to enterMain with no network check. Otherwise NetCheckService probes the outer and
     * inner networks; each connected result sets the SSO target network and runs checkSsoLogin.
     * Only the inner probe handles the unconnected case, by showing a toast and falling back to
     * SingIn.
     */
    public void initDnsAndLogin() {
        ZTEHttpDnsInterface.Init(this);
        String[] domainArray = {"service.example"};
        ZTEHttpDnsInterface.getInstance().preLoadDomains(domainArray);

        // 开始登录
        // 联网状态获取
        if (isLoggedInRecently()) {
            BugLogger.log(TAG, "login within 5 days");
            if (isMoaNotInstalled) {
                enterMain();
            } else {
                enterMain();
            }
        } else {
            BugLogger.log(TAG, "login exceed 5 days");
            // 5天后
            NetCheckService.checkNet(this, new NetTimeoutConfig() {
                @Override
                public void applyTimeouts(boolean inner, boolean connected) {
                    BugLogger.log(TAG, "internet:" + connected);
                    if (connected) {
                        isNetworkOk = true;
                        // FeatureFlags.enabled is true for the outer network and false for the
                        // inner one.
                        FeatureFlags.enabled = true;
                        SSOAuthConfig.configToOuterNet();
                        checkSsoLogin();
                    }
                }

                @Override
                public void applyInnerTimeouts(boolean inner, boolean connected) {
                    BugLogger.log(TAG, "intranet:" + connected);
                    // Calls the base applyInnerTimeouts before acting on the result.
                    super.applyInnerTimeouts(inner, connected);

                    if (connected) {
                        isNetworkOk = true;
                        FeatureFlags.enabled = false;
                        SSOAuthConfig.configToInnerNet();
                        checkSsoLogin();
                    } else {
                        isNetworkOk=false;
                        ToastUtil.showToast(Splash.this, R.string.network_not_available1);
                        //重试登陆
                        moaLoginFallback();

                    }
                }
            });
        }
    }

    //自己封装的AlertDialog
    public void showGpsDialog(boolean isWifi) {
        // Shows only when the caller passes true and GPS is off; onResume always passes true.
        if (isWifi && !LocationManagerService.getInstance().isGpsEnable()) {
            new AlertDialog.Builder(this).setTitle(R.string.alert_title)
                    .setMessage(R.string.splash_dialog_hint)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }).create().show();
        }
    }

    /**
     * Clears the stored MOA_TOKEN and MOA_UID. After 2000 ms it opens SingIn with the network flag
     * and finishes the splash.
     */
    public void moaLoginFallback() {
        SharedPrefsUtil.putString(this, "MOA_TOKEN", "");
        SharedPrefsUtil.putString(this, "MOA_UID", "");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(netExtraKey,isNetworkOk);
                intent.setClass(Splash.this, SingIn.class);
                startActivity(intent);
                Splash.this.finish();
            }
        }, 2000);
    }

    /**
     * userTipsPref holds comma-separated user IDs. For example, "u1,u7" with current user u7 opens
     * MainActivity directly. An empty value, no current domain or an unlisted user goes through
     * checkSecrecyAndEnter.
     */
    public void enterMain(){
        // This local variable shadows the field, so the field keeps its value.
        DomainEntity currentDomain=DaoProvider.getDomainRepo().findCurrent();
        BugLogger.log(TAG,"settings.USERTIPS.getValue():"+settingsHolder.userTipsPref.getValue()+",userId="+(currentDomain==null?"null":currentDomain.getUserId()));
        if(!settingsHolder.userTipsPref.getValue().equals("")){
            String[] str = settingsHolder.userTipsPref.getValue().toString().split(",");
            if(currentDomain!=null&& Arrays.asList(str).contains(currentDomain.getUserId())){
                Intent intent = new Intent(Splash.this, MainActivity.class);
                intent.putExtra("isChangeServer", false);
                RsApplicationLike.isAppWorked = true;
                startActivity(intent);
                Splash.this.finish();
            }else{
                checkSecrecyAndEnter();
            }
        }else{
            checkSecrecyAndEnter();
        }
    }

    /**
     * Called on SSO success. Enabled mock locations, or disabled automatic time, show a dialog
     * linking to the matching system settings and stop here. Returning from those settings runs
     * onStart again, which restarts the permission check. Only with both checks passed does it
     * store the server URL and SSO identity and call startLogin.
     */
    public void login() {
        if (SessionUtil.isMockLocationEnabled(this)) {
            UiHelper.showOkDialog(this, R.string.can_not_allow_mock_location, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Splash.this.startActivity(it);
                }
            });
        } else if (!SessionUtil.isAutoTimeEnabled(this)) {
            UiHelper.showOkDialog(this, R.string.open_auto_time_and_auto_time_zone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent(Settings.ACTION_DATE_SETTINGS);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Splash.this.startActivity(it);
                }
            });
        } else {
            if (!isMoaNotInstalled) {
                userInfo = RsApplicationLike.getUserInfo();
                // Loads the saved domain keyed by the SSO UID; whether it is null also decides
                // startLogin's branch.
                currentDomain = DaoProvider.getDomainRepo().load(userInfo.getUID());
                // 该用户没有已保存的域时，使用默认登录地址
                if (currentDomain == null) {
                    SharedPrefsUtil.putString(this, "CURRENT_SERVER_URL", Constants.FIRST_LOGIN_URL);
                } else {
                    SharedPrefsUtil.putString(this, "CURRENT_SERVER_URL", currentDomain.getDomain());
                }
                SharedPrefsUtil.putString(this, "MOA_UID", userInfo.getUID());
                SharedPrefsUtil.putString(this, "MOA_TOKEN", RsApplicationLike.getToken());
            }

            startLogin();
        }
    }
    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        BugLogger.log(TAG, "appVer: " + VersionUtil.getVersionName(this));

        super.onCreate(savedInstanceState);

        // Must exist before onStart and onResume, which read its preferences.
        settingsHolder = new SettingsPreferences(this);

        // Android requires requestWindowFeature before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

    }
    //获取权限并根据结果跳转
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled. A non-empty result array continues with initDnsAndLogin.
        // An empty array, meaning the request was cancelled, shows a toast and finishes.
        BugLogger.log(TAG, "onRequestPermissionsResult: " + Arrays.toString(grantResults));
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    initDnsAndLogin();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_fail_sdcard), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * On each resume, system parameter "14" with name "1" brings up the GPS dialog. A saved
     * LOGIN_CURRENT_SERVER_URL is copied to SINGLE_SERVICE_URL. Unless isMoaNotInstalled is
     * already set, that URL is cleared again and login type "1" is stored; otherwise "2".
     */
    @Override
    protected void onResume() {
        super.onResume();
        SystemParamEntity paramEntity = DaoProvider.getSystemParamRepo().findById("14");
        if (paramEntity != null && paramEntity.getName().equals("1")) {
            showGpsDialog(true);
        }

        BugLogger.log(TAG, "LOGIN_SERVER_URL_SP=" + SharedPrefsUtil.getString3(Splash.this, "LOGIN_CURRENT_SERVER_URL"));
        if (SharedPrefsUtil.getString3(Splash.this, "LOGIN_CURRENT_SERVER_URL") != null) {
            Constants.SINGLE_SERVICE_URL = SharedPrefsUtil.getString3(Splash.this, "LOGIN_CURRENT_SERVER_URL");
        }
        BugLogger.log(TAG, "isNotInstallMOA=" + isMoaNotInstalled);

        // The flag reflects only those SSO callbacks that arrived before this resume.
        if (!isMoaNotInstalled) {
            Constants.SINGLE_SERVICE_URL = "";
            settingsHolder.loginTypePref.set("1");
            BugLogger.log(TAG, "SINGLE_SERVICE_URL=" + Constants.SINGLE_SERVICE_URL);
        } else {
            settingsHolder.loginTypePref.set("2");
        }

    }
    /**
     * Runs on every start, including returns from settings screens, so the permission and login
     * flow restarts each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkPermissions();
    }

}
