/*
 * Runs a single sign-on login for the host app and turns the outcome into calls on an
 * SSOAuthLoginCallBack. The public entry methods encrypt the credentials, set static mode flags
 * and call login(), which checks that MOA is installed and then sends either the regular or the
 * global-array request, depending on the static GLOBALARRAY_LOGIN. When a response asks for device
 * registration, it goes to SSOAuthDeviceManager, whose results come back through
 * authDeviceCallBack. Otherwise the auth data is saved, and for a normal login onAuthLoginSucess
 * either returns to the source app or reports success, then downloads the EMM config. The mode
 * flags are static, so settings from one call or instance stay in force for later calls and
 * instances.
 */
package cn.com.talletia.android.securityauth.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.emm.config.EMMConfigManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthDeviceCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthTokenExpiringLoginCallBack;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.crypto.encdec.Encrypt;

import java.text.SimpleDateFormat;

/**
 * Description: 使本应用获取SSO认证Token 如果需要注册设备要进行码入码换操作
 */
public class SSOAuthLoginManager extends SSOAuthManager {

    // 打印Log用
    private static final String TAG = SSOAuthLoginManager.class.getSimpleName();

    /**
     * SSOAuth单点登录方式：直接输入用户名和密码
     */
    public static final String LOGIN_TYPE_USERNAME_PSW = "0";

    /**
     * SSOAuth单点登录方式：输入用户名和密码的密文
     */
    public static final String LOGIN_TYPE_CRYPTO_PASSWORD = "1";

    /**
     * 设备码入码换API返回码：设备已被设置
     */
    public static final String DEVICE_REG_RESULT_CODE = "2";

    /**
     * 全局数组登录的标志位
     */
    public static boolean GLOBALARRAY_LOGIN = false;

    //test environment flag, login address read from SSOAuthConfig
    public static boolean IS_TEST_ENVIRONMENT = false;

    //the local update sp flag
    private static boolean IS_UPDATE_SP = true;
    //is token expiring flag
    private static boolean APP_GET_TOKEN_EXPIRING_LOGIN = false;

    //app external address to login
    public static boolean IS_EXTERNAL_ADDRESS_LOGIN = false;

    //is multil orgid to login
    public static boolean IS_MULTE_ORGID = false;

    /**
     * 设备码入码换回调接口对象
     */
    private SSOAuthDeviceCallBack authDeviceCallBack;
    /**
     * 设备码入码换接口操作对象
     */
    private SSOAuthDeviceManager authDeviceManager;

    /**
     * 单点登录回调接口对象
     */
    private SSOAuthLoginCallBack authLoginCallBack;

    /**
     * tokenExpiring回调接口对象
     */
    private SSOAuthTokenExpiringLoginCallBack ssoTELCack;


    //initial get domin config time
    private final String initGetDominConfigTime = "2016-01-19 17:29:28";
    //globalarray accessCode
    private String accessCode;

    /**
     * if has appToAppData, login OK will goback to Third Party src APP
     */
    private SSOAppToAppData appToAppData;

    /**
     * Uses the same yyyy-MM-dd HH:mm:ss layout as initGetDominConfigTime; the lint suppression
     * covers the missing explicit Locale.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Only the base manager is set up here; appToAppData, authLoginCallBack and authDeviceManager
     * stay null with this constructor.
     */
    public SSOAuthLoginManager(Context context) {
        super(context);
    }

    /**
     * 【构造方法】
     *
     * @param context           传入的Context
     * @param appToAppData      传入的appToAppData参数,如果是moa应用内部跳转,此处appToAppData参数与moa来源的intent中的参数应一致
     *                          一致的参数目前只有action
     * @param appId             单点登录SSOAppId
     * @param authLoginCallBack 登录回调接口对象
     */
    public SSOAuthLoginManager(Context context, SSOAppToAppData appToAppData, String appId, SSOAuthLoginCallBack authLoginCallBack) {
        // Delegates with isShowDialogFlag set to true, so HTTP error dialogs are shown by default.
        this(context, appToAppData, appId, authLoginCallBack, true);
    }

    /**
     * 【构造方法】
     *
     * @param context           传入的Context
     * @param appToAppData      传入的appToAppData参数,如果是moa应用内部跳转,此处appToAppData参数与moa来源的intent中的参数应一致
     *                          一致的参数目前只有action
     * @param appId             单点登录SSOAppId
     * @param authLoginCallBack 登录回调接口对象
     * @param isShowDialogFlag  控制是否弹出错误对话框，true为弹出对话框，false为不弹出对话框
     */
    public SSOAuthLoginManager(Context context, SSOAppToAppData appToAppData, String appId, SSOAuthLoginCallBack authLoginCallBack, boolean isShowDialogFlag) {
        super(context, appId, isShowDialogFlag);
        this.appToAppData = appToAppData;
        this.authLoginCallBack = authLoginCallBack;
        initAuthDeviceManager(context, appId);
        // Writes appId under the same name for both file and key, replacing any value stored by an
        // earlier instance.
        sharedUtil.addOrModify("ssoAppID", "ssoAppID", appId);
    }

    /**
     * 初始化设备码入码换管理对象
     *
     * @param context 传入的上下文对象
     * @param appId   单点登录SSOAppId
     */
    private void initAuthDeviceManager(final Context context, String appId) {
        // Translates device-registration outcomes into login callback calls. It reads the
        // authLoginCallBack field at the time of each call, so a callback swapped in later by
        // localTokenExpiringLoginByCryptoPassword receives these results.
        authDeviceCallBack = new SSOAuthDeviceCallBack() {
            @Override
            public void onMOANotInstalled() {
                Log.w(TAG, "authDeviceCallBack onMOANotInstalled, call authLoginCallBack");
                authLoginCallBack.onMOANotInstalled();
            }

            @Override
            public void onHttpError(String errCode, String errMsg) {
                Log.w(TAG, "authDeviceCallBack onHttpError, call authLoginCallBack");
                // Null codes or messages are replaced with the common resource strings, so
                // onHttpError is never given null from this path.
                if (errCode == null) {
                    errCode = resourceUtil.getResourceString("error_sso_common_code");
                }
                if (errMsg == null) {
                    errMsg = resourceUtil.getResourceString("error_sso_common_msg");
                }
                authLoginCallBack.onHttpError(errCode, errMsg);
            }

            @Override
            public void onDeviceRegSuccess(String userId) {
                Log.i(TAG, "authDeviceCallBack onDeviceRegSuccess, call authLoginCallBack  onLoginSuccess");
                authLoginCallBack.onLoginSuccess();
            }

            @Override
            public void onDeviceRegFail(final String userId, String errCode, final String errMsg, final SSOLoginHttpResponse loginHttpResponse) {
                Log.w(TAG, "authDeviceCallBack onDeviceRegFail ...");
                //如果是二次绑定设备，则提示用户添加或取消绑定（原绑定）设备
                if (DEVICE_REG_RESULT_CODE.equals(errCode)) {
                    //二次绑定设备，提供“确定”和“取消”两个按钮
                    String msg = resourceUtil.getResourceString(
                            "warn_sso_auth_hint_add_device_or_unreg_device");
                    // Reached only for code "2", the already-bound case. The dialog needs an
                    // Activity; any other context falls back to onLoginFail with the same code and
                    // message.
                    String title = resourceUtil.getResourceString("common_dialog_title_info");
                    String okBtnTxt = resourceUtil.getResourceString("login_add_new_device_text");
                    String cancelBtnTxt = resourceUtil.getResourceString("login_unreg_current_device_text");
                    if (context instanceof Activity) {
                        // Neither button calls the login callback directly. Confirm starts a new
                        // registration, whose result arrives later through authDeviceCallBack.
                        // Cancel opens the unregister page and finishes the Activity.
                        DialogManager.showConfirmCancelDialog((Activity) context, title, null, msg, okBtnTxt, cancelBtnTxt, 3, 5, new DialogManager.CommonOnClickListener() {
                            @Override
                            protected void onConfirm(View arg0) {
                                //点击确定，再次调用服务器接口，绑定当前设备
                                addRegNewDevice(userId, loginHttpResponse);
                            }

                            @Override
                            protected void onCancel(View arg0) {
                                //点击取消按钮，打开相应的URL
                                openBrowser(SSOAuthConfig.getDeviceUnregUrl());
                            }
                        });
                    } else {
                        authLoginCallBack.onLoginFail(errCode, errMsg);
                    }
                } else {
                    Log.w(TAG, "authDeviceCallBack onDeviceRegFail, call authLoginCallBack onLoginFail");
                    authLoginCallBack.onLoginFail(errCode, errMsg);
                }
            }
        };
        authDeviceManager = new SSOAuthDeviceManager(context, appId, authDeviceCallBack, this.isShowDialogFlag);
    }

    /**
     * 绑定当前设备为新设备
     *
     * @param userId            用户登录ID
     * @param loginHttpResponse 登录接口返回结果
     */
    private void addRegNewDevice(String userId, SSOLoginHttpResponse loginHttpResponse) {
        // Passes the literal "1", where the needReg path passes LOGIN_TYPE_USERNAME_PSW ("0"),
        // together with the original login response. The outcome returns through
        // authDeviceCallBack.
        authDeviceManager.authDevice(userId, "1", loginHttpResponse);
    }

    /**
     * 用浏览器打开URL，并关闭当前Activity
     *
     * @param url 要打开的地址
     */
    private void openBrowser(String url) {
        // A null URL is only logged: the Activity stays open and no callback fires.
        if (url == null) {
            Log.w(TAG, "url is null !");
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
            // The context is finished only when it is an Activity, so the user is left in the
            // browser.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * MOA前端单点登录
     *
     * @param userId    用户登录ID
     * @param pass      加密后的登录密码
     * @param loginType 登录方式
     * @param moaid     组织ID
     */
    public void login(String userId, String pass, String loginType, String moaid) {
        //判断是否已经安装MOA
        if (this.hasMOAInstalled()) {
            // Any exception thrown while starting the request is caught and printed, so no
            // callback reaches the caller in that case.
            Log.i(TAG, "login SSOAuthLoginManager.GLOBALARRAY_LOGIN is " + GLOBALARRAY_LOGIN);
            try {
                // GLOBALARRAY_LOGIN is static and set by the public entry methods. For example,
                // globalAccessLoginByUserAndPsw sets it to true, and a later loginByCryptoPassword
                // on any instance then also takes the global-array request.
                if (GLOBALARRAY_LOGIN) {
                    globalArrayAuthLogin(userId, pass, loginType, moaid);
                } else {
                    authLogin(userId, pass, loginType, moaid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "login onMOANotInstalled...");
            // Without MOA no request is sent; the caller learns of it only through
            // onMOANotInstalled.
            authLoginCallBack.onMOANotInstalled();
        }
    }

    /**
     * MOA前端单点登录
     */
    private void authLogin(final String userId, String pass, final String loginType, String moaid) {
        // Builds the request, then sends it asynchronously; all results reach authLoginCallBack
        // from the handler below.
        SSOAppService appService = new SSOAppService(context);

        // Snapshots the static flag now, because localTokenExpiringLoginByCryptoPassword resets it
        // to false as soon as this call returns, before the response arrives.
        final boolean tokenExpiringLogin = APP_GET_TOKEN_EXPIRING_LOGIN;
        BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> rspHandler = new BaseAsyncHttpResponseHandler<SSOLoginHttpResponse>(isShowDialogFlag) {
            @Override
            public void onSuccessTrans(SSOLoginHttpResponse rsp) {
                super.onSuccessTrans(rsp);

                Log.i(TAG, "authLogin onSuccessTrans...");
                //首先判断是否需要重新注册设备，如果需要重新注册设备，则调用设备码入码换接口，重新注册设备
                if (rsp.needReg()) {
                    Log.i(TAG, "authLogin onSuccessTrans,  needReg");
                    authDeviceManager.authDevice(userId, LOGIN_TYPE_USERNAME_PSW, rsp);
                } else {
                    // A normal login goes through onAuthLoginSucess (save, dispatch, EMM
                    // download). A token-expiring re-login only saves the auth data and reports
                    // the save result, with no return to the source app and no EMM download.
                    if (!tokenExpiringLogin) {
                        // need Auth
                        onAuthLoginSucess(userId, rsp);
                    } else {
                        // save auth data to sp
                        boolean result = saveSSOAuthResultData(userId, rsp);
                        if (result) {
                            authLoginCallBack.onLoginSuccess();
                        } else {
                            // These two failure texts are fixed literals, not resource strings.
                            authLoginCallBack.onLoginFail("token expiring relogin,", " save token fail.");
                        }
                    }
                }
            }

            @Override
            public void onFailureTrans(SSOLoginHttpResponse rsp) {
                super.onFailureTrans(rsp);
                Log.w(TAG, "authLogin onFailureTrans...");
                // A failed call with no parsed response is reported with the common resource code
                // and message; otherwise the server's RC and RM are passed through.
                if (rsp == null) {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    String errCode = resourceUtil
                            .getResourceString("error_sso_common_code");
                    String errMsg = resourceUtil
                            .getResourceString("error_sso_common_msg");
                    authLoginCallBack.onLoginFail(errCode, errMsg);
                } else {
                    authLoginCallBack.onLoginFail(rsp.getRC(), rsp.getRM());
                }
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String title, String code, String msg) {
                Log.w(TAG, "authLogin onHttpError...");
                authLoginCallBack.onHttpError(code, msg);
            }

        };
        // The password arrives already encrypted by the entry methods and is sent unchanged.
        String newPass = pass;

        // Here the handler comes before moaid, while globalArrayLogin takes moaid before the
        // handler.
        appService.login(newPass, appId, loginType, rspHandler, moaid);
    }

    /**
     * 应用登录成功后,分发操作:
     * 如果有反向appToAppData,则跳转回第三方APP
     * 如果没有反向appToAppData并且是走登录流程,则直接回调onLoginSuccess接口
     *
     * @param userId 用户登录ID
     * @param rsp    登录接口返回结果
     */
    protected void onAuthLoginSucess(String userId, SSOLoginHttpResponse rsp) {
        //保存单点登录认证成功后的认证信息
        saveSSOAuthResultData(userId, rsp);
        // The result of saving the auth data is not checked on this path. With no appToAppData the
        // login is reported as successful right away.
        if (null != appToAppData) {
            Log.i(TAG, "authLogin onSuccessTrans,  backToApp");
            String moaPn = SSOAuthConfig.getMoaPackageName();
            // Goes back to the source app unless both this app is MOA and the source and target
            // packages are the same. For example, running inside MOA with source equal to target
            // leads to onLoginSuccess, while running in any other package leads to backToApp. In
            // either case downloadEMMConfig runs afterwards, even if backToApp has finished the
            // Activity.
            if (!context.getPackageName().equals(moaPn)
                    || !appToAppData.getSrcPackageName().equals(appToAppData.getTargetPackageName())) {
                Log.i(TAG, "authLogin onSuccessTrans,  back to thirdparty app...");
                backToApp();
            } else {
                Log.i(TAG, "authLogin onSuccessTrans,  back to moaself...");
                authLoginCallBack.onLoginSuccess();
            }
        } else {
            Log.i(TAG, "the forward appToAppData is null, authLogin onSuccessTrans,  call authLoginCallBack onLoginSuccess");
            authLoginCallBack.onLoginSuccess();
        }
        //下载EMM配置
        downloadEMMConfig();
    }

    /**
     * 登录成功后，下载EMM配置
     */
    protected void downloadEMMConfig() {
        // Every exception is caught and logged, because the login outcome has already been
        // reported by the time this runs.
        try {
            boolean isHttps;
            String ip;
            String port;

            // Picks the EMM server address from the static flags. The external address is used
            // only when not global, not test and external. The config file address is used only
            // when not global, test and not external. Every other combination, including all three
            // flags false, uses the saved domain values.
            if (!GLOBALARRAY_LOGIN && !IS_TEST_ENVIRONMENT && IS_EXTERNAL_ADDRESS_LOGIN) {
                Log.i(TAG, "downloadEMMConfig external_login address ...");
                SecurityAuthUtils utils = new SecurityAuthUtils(context);
                ip = utils.getSSOAuthLoginIp();
                port = utils.getSSOAuthLoginPort();
                isHttps = utils.getSSOAuthLoginProtocolFlag();
            } else if (!GLOBALARRAY_LOGIN && IS_TEST_ENVIRONMENT && !IS_EXTERNAL_ADDRESS_LOGIN) {
                Log.i(TAG, "downloadEMMConfig configxml_login address ...");
                // default read from SSOAuthConfig
                isHttps = SSOAuthConfig.getAuthServerHttpsFlag();
                // SSOAuthConfig.isInnerNet() selects which IP and port pair of the configured
                // server is used.
                ip = SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
                port = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());
            } else {
                Log.i(TAG, "downloadEMMConfig globalarray_login address ...");
                // This branch always uses plain HTTP. A fixed default host and port "80" apply
                // when the domain values were never stored. The token passed to the download comes
                // from getToken() in the base class.
                isHttps = false;
                ip = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI",
                        "currentDomainSI", "mdm.corp.example");
                port = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI",
                        "currentDomainPort", "80");
            }
            //调用EMM服务器配置接口，下载EMM配置信息
            new EMMConfigManager(context).downloadConfig(getToken(), isHttps, ip, port);
        } catch (Exception e) {
            Log.w(TAG, "downloadEMMConfig error", e);
        }
    }

    /**
     * 跳转回appToAppData中的来源应用
     */
    private void backToApp() {
        // The reply marks this app as source and the original caller as target, with action
        // "checkVersion" and method "backToApp", so the caller can recognise the return.
        if (null != appToAppData) {
            SSOAppToAppData bthiAppToAppData = new SSOAppToAppData();
            bthiAppToAppData.setAction("checkVersion");
            bthiAppToAppData.setSrcPackageName(context.getPackageName());
            bthiAppToAppData.setTargetPackageName(appToAppData.getSrcPackageName());
            bthiAppToAppData.setMethodString("backToApp");
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(bthiAppToAppData.getTargetPackageName());
            // The launch intent is null when the source package cannot be launched; success is
            // then reported here instead, so the caller still gets a result.
            if (intent == null) {
                Log.w(TAG, "backToApp launch intent is null, call authLoginCallBack onLoginSuccess");
                authLoginCallBack.onLoginSuccess();
                return;
            }
            intent.putExtra("appToAppData", bthiAppToAppData);
            context.startActivity(intent);
            // Once the source app is launched, no onLoginSuccess is sent; finishing the Activity
            // hands control back to that app.
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.finish();
            }
        }
    }

    /**
     * 使用当前用户登录信息登录<br/>
     * 实际返回结果将回调{@link SSOAuthLoginCallBack}
     * 本地没有认证信息时需要通过MOA登录
     */
    public void loginByCryptoPassword() {
        // moaid stays empty unless the static multi-organisation flag is set.
        String moaid = "";
        SSOAuthResultData ssoAuthResultData = readAuthData();
        // With no stored auth data, control passes to SSOAuthCheckManager.needLoginByMOA() and
        // authLoginCallBack is not called.
        if (null == ssoAuthResultData) {
            Log.w(TAG, "local SSOAuthResultData is null need loginByMOA...");
            SSOAuthCheckManager authCheckManager = new SSOAuthCheckManager(context);
            authCheckManager.needLoginByMOA();
        } else {
            Log.i(TAG, "authToken loginByCryptoPassword...");
            // Re-encrypts the stored user id and crypto password and sends them as login type "1".
            String pass = Encrypt.EncryptEmployeeNoAndPasword(ssoAuthResultData.getUserId(), ssoAuthResultData.getCryptoPassword());
            if (IS_MULTE_ORGID) {
                try {
                    // Reads the organisation id saved under "domainMonId"/"MON" by the multi-org
                    // entry methods; a read failure leaves it empty.
                    moaid = sharedUtil.getString("domainMonId", "MON", "");
                } catch (Exception e) {
                    Log.i(TAG, "loginByCryptoPwd error...");
                }
            }
            login(ssoAuthResultData.getUserId(), pass, LOGIN_TYPE_CRYPTO_PASSWORD, moaid);
        }
    }

    /**
     * token expiring localLoginByCryptoPassword
     *
     * @param ssoAuthLoginCallback 登录回调接口对象
     */
    public void localTokenExpiringLoginByCryptoPassword(final SSOAuthLoginCallBack ssoAuthLoginCallback) {
        APP_GET_TOKEN_EXPIRING_LOGIN = true;
        this.authLoginCallBack = ssoAuthLoginCallback;
        loginByCryptoPassword();
        APP_GET_TOKEN_EXPIRING_LOGIN = false;
    }

    /**
     * 使用用户名和密码登录<br/>
     * 实际返回结果将回调{@link SSOAuthLoginCallBack}
     *
     * @param employeeNo 用户名
     * @param employPass 密码
     */
    public void loginByUserAndPsw(String employeeNo, String employPass) {
        Log.i(TAG, "loginByUserAndPsw...");
        String password = Encrypt.EncryptEmployeeNoAndPasword(employeeNo, employPass);
        // Resets the token-expiring and global-array flags but not IS_MULTE_ORGID. After an
        // earlier multi-org login, loginByCryptoPassword therefore still reads the stored
        // organisation id.
        APP_GET_TOKEN_EXPIRING_LOGIN = false;
        GLOBALARRAY_LOGIN = false;
        //save the employeeNo to local
        saveUserInfoToSP(employeeNo);
        //regular login
        login(employeeNo, password, LOGIN_TYPE_USERNAME_PSW, "");
    }

    /**
     * 使用用户名、密码和组织ID登录<br/>
     * 实际返回结果将回调{@link SSOAuthLoginCallBack}
     *
     * @param context    context
     * @param employeeNo 用户名
     * @param employPass 密码
     * @param moaid      组织ID
     */
    public void loginByUserAndPswAndMultleOrgId(Context context, String employeeNo, String employPass, String moaid) {
        Log.i(TAG, "loginByUserAndPswAndMultleOrgId...");
        // Replaces the context used by every later dialog, intent and request of this instance.
        this.context = context;
        APP_GET_TOKEN_EXPIRING_LOGIN = false;
        GLOBALARRAY_LOGIN = false;
        // Makes later loginByCryptoPassword calls send the organisation id stored just below.
        IS_MULTE_ORGID = true;
        Log.i("MON", "The MOA storing in domainMonId is " + moaid);
        //save the employeeNo to local
        saveUserInfoToSP(employeeNo);
        // Stores the organisation id before the request, so it is kept even if the login fails.
        sharedUtil.addOrModify("domainMonId", "MON", moaid);
        String password = Encrypt.EncryptEmployeeNoAndPasword(employeeNo, employPass);
        //regular login
        login(employeeNo, password, LOGIN_TYPE_USERNAME_PSW, moaid);
    }

    /**
     * globalarray 使用用户名和密码登录
     */
    private void globalArrayLoginByUserAndPsw(String employeeNo, String employPass, String moaid) {
        // Reached only from the global entry methods after they set GLOBALARRAY_LOGIN to true, so
        // login() routes to globalArrayAuthLogin.
        Log.i(TAG, "globalArrayLoginByUserAndPsw...");
        String password = Encrypt.EncryptEmployeeNoAndPasword(employeeNo, employPass);

        login(employeeNo, password, LOGIN_TYPE_USERNAME_PSW, moaid);
    }

    /**
     * globalarray
     * by globalAccess code login
     *
     * @param context
     * @param employeeNo
     * @param employPass
     * @param accessCode
     */
    public void globalAccessLoginByUserAndPsw(Context context, String employeeNo, String employPass, String accessCode) {
        Log.i(TAG, "globalAccessLoginByUserAndPsw...");
        this.context = context;
        this.accessCode = accessCode;
        APP_GET_TOKEN_EXPIRING_LOGIN = false;
        // Turns on global-array routing for this login and for every later login in the process,
        // until loginByUserAndPsw clears it.
        GLOBALARRAY_LOGIN = true;
        //save the employeeNo to local
        saveUserInfoToSP(employeeNo);
        Log.i(TAG, "accessCode = " + accessCode);
        //check whether the global domain address list needs initializing
        String top1CID = null;
        // If the read throws, the default "0" is kept, so a failed read is treated as a first
        // login.
        String isFirstLogin = "0";
        try {
            isFirstLogin = sharedUtil.getString("domainAP", "isFirstLogin", "0");
        } catch (Exception e) {
            Log.i(TAG, "read domainAp Error...");
            e.printStackTrace();
        }
        Log.i(TAG, "isFirstLogin = " + isFirstLogin + " ; IS_UPDATE_SP = " + IS_UPDATE_SP);
        // IS_UPDATE_SP is static and starts true, so the first global login in a process always
        // rebuilds the regional list, even when the stored flag is already "1". For example, the
        // first call sees "1" and true and rebuilds; a second call sees "1" and false and uses the
        // local match.
        if (isFirstLogin.equals("0") || IS_UPDATE_SP) {
            IS_UPDATE_SP = false;
            sharedUtil.addOrModify("domainAP", "isFirstLogin", "1");
            initLocalRegionalList();
            // Matches the access code against the fixed initial config time, yielding top1CID for
            // the domain list request.
            top1CID = matchCurrentRegionalAccessURL(accessCode, initGetDominConfigTime);
        } else {
            top1CID = getLocalMatchCurrentRegionalAccessURL(accessCode);
        }

        // normal login
        globalArrayLoginByUserAndPsw(employeeNo, employPass, "");
        // updateDomainConfig
        requestDomainList(accessCode, top1CID, initGetDominConfigTime);

    }

    /**
     * globalarray;with multle organize ids
     * by globalAccess code login
     *
     * @param context
     * @param employeeNo
     * @param employPass
     * @param accessCode
     * @param moaid
     */
    public void globalAccessLoginByUserAndPswAultipleOrgId(Context context, String employeeNo, String employPass, String accessCode, String moaid) {
        Log.i(TAG, "globalAccessLoginByUserAndPswAultipleOrgId...");
        this.context = context;
        this.accessCode = accessCode;
        APP_GET_TOKEN_EXPIRING_LOGIN = false;
        GLOBALARRAY_LOGIN = true;
        Log.i(TAG, "accessCode = " + accessCode);
        // Also turns on the static multi-org flag, so later crypto-password logins send the
        // organisation id stored below.
        IS_MULTE_ORGID = true;
        //save the employeeNo to local
        saveUserInfoToSP(employeeNo);
        sharedUtil.addOrModify("domainMonId", "MON", moaid);
        //check whether the global domain address list needs initializing
        String top1CID = null;
        String isFirstLogin = "0";
        try {
            isFirstLogin = sharedUtil.getString("domainAP", "isFirstLogin", "0");
        } catch (Exception e) {
            Log.i(TAG, "read domainAp Error,,");
            e.printStackTrace();
        }
        if (isFirstLogin.equals("0") || IS_UPDATE_SP) {
            IS_UPDATE_SP = false;
            sharedUtil.addOrModify("domainAP", "isFirstLogin", "1");

            initLocalRegionalList();
            top1CID = matchCurrentRegionalAccessURL(accessCode, initGetDominConfigTime);
        } else {
            top1CID = getLocalMatchCurrentRegionalAccessURL(accessCode);
        }
        String lastUpdateTime = sharedUtil.getString("domainAP", "lastUpdateTime", initGetDominConfigTime);
        // normal login
        globalArrayLoginByUserAndPsw(employeeNo, employPass, moaid);
        // updateDomainConfig
        requestDomainList(accessCode, top1CID, lastUpdateTime);
    }

    /**
     * save the loginUser info to SP
     *
     * @param userId
     */
    private void saveUserInfoToSP(String userId) {
        // Stores the user id as a key with an empty value: each new user adds a key, and a
        // repeated user overwrites its own.
        sharedUtil.addOrModify("userInfoSP", userId, "");
    }

    /**
     * 全局数组登录
     *
     * @param userId    用户登录ID
     * @param pass      加密后的登录密码
     * @param loginType 登录方式
     * @param moaid     组织ID
     */
    private void globalArrayAuthLogin(final String userId, String pass,
                                      final String loginType, String moaid) {
        // Mirrors authLogin: the same needReg, token-expiring and failure handling, and the same
        // reason for capturing the static flag before the asynchronous call.
        SSOAppService appService = new SSOAppService(context);
        final boolean tokenExpiringLogin = APP_GET_TOKEN_EXPIRING_LOGIN;
        BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> rsptHandler = new BaseAsyncHttpResponseHandler<SSOLoginHttpResponse>(
                isShowDialogFlag) {
            @Override
            public void onSuccessTrans(SSOLoginHttpResponse rsp) {
                super.onSuccessTrans(rsp);
                Log.i(TAG, "globalArrayAuthLogin onSuccessTrans...");
                if (rsp.needReg()) {
                    Log.i(TAG,
                            "globalArrayAuthLogin onSuccessTrans,  needReg");
                    authDeviceManager.authDevice(userId, LOGIN_TYPE_USERNAME_PSW, rsp);
                } else {
                    if (!tokenExpiringLogin) {
                        // need Auth
                        onAuthLoginSucess(userId, rsp);
                    } else {
                        Log.i(TAG,
                                "globalArrayAuthLogin onSuccessTrans,");
                        // save auth data to sp
                        boolean result = saveSSOAuthResultData(userId, rsp);
                        Log.i(TAG,
                                "token expiring relogin succ save token result = " + result);
                        if (result) {
                            authLoginCallBack.onLoginSuccess();
                        } else {
                            authLoginCallBack.onLoginFail("token expiring relogin,", " save token fail.");
                        }
                    }
                }
            }

            @Override
            public void onFailureTrans(SSOLoginHttpResponse rsp) {
                super.onFailureTrans(rsp);
                Log.w(TAG, "globalArrayAuthLogin onFailureTrans...");
                if (rsp == null) {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    String errCode = resourceUtil
                            .getResourceString("error_sso_common_code");
                    String errMsg = resourceUtil
                            .getResourceString("error_sso_common_msg");
                    authLoginCallBack.onLoginFail(errCode, errMsg);
                } else {
                    authLoginCallBack.onLoginFail(rsp.getRC(), rsp.getRM());
                }
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String title, String code, String msg) {
                Log.w(TAG, "globalArrayAuthLogin onHttpError...");
                authLoginCallBack.onHttpError(code, msg);
            }

        };
        String newPass = pass;

        // moaid is passed before the handler, unlike appService.login.
        appService.globalArrayLogin(newPass, appId, loginType, moaid, rsptHandler);
    }

    public void setSSOAuthLoginAddress(String moaPackageName, String ip, String port, boolean isHttpsProtocol, boolean isExternalLogin) {
        // The flag is static, so the external address takes effect for every later EMM download in
        // the process, on any instance.
        IS_EXTERNAL_ADDRESS_LOGIN = isExternalLogin;
        savaSSOAuthLoginAddressToSP(moaPackageName, ip, port, isHttpsProtocol);
    }

    /**
     * save the user's login Address to SP(external)
     *
     * @param moaPackageName
     * @param ip
     * @param port
     * @param isHttpsProtocol
     */
    private void savaSSOAuthLoginAddressToSP(String moaPackageName, String ip, String port, boolean isHttpsProtocol) {
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginMoaPN", moaPackageName);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginIp", ip);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginPort", port);
        // The boolean is stored as the text "true" or "false".
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoLoginisHttpsProtocol", String.valueOf(isHttpsProtocol));
    }

    public void setSSOAuthLoginTestEnvironment(boolean isSSOAuthTestEnvironment) {
        IS_TEST_ENVIRONMENT = isSSOAuthTestEnvironment;
    }

}
