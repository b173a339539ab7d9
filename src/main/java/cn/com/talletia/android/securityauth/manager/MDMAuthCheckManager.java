/*
 * Runs device checks against the MDM side and reports each outcome through an
 * MDMAuthCheckCallBack. Every check builds a fresh MDMAppService and an anonymous response
 * handler, and that handler maps a success, a server failure or a transport error onto the
 * matching callback method. The longer constructors wire the shared helpers: SSOAuthManager gates
 * requests on whether the mobile client is installed and resolves regional access URLs, and
 * SharedPreferencesUtil keeps the first-login flag and last update time under "domainAP". Command
 * feedback only logs its result, and config hands the environment to SSOAuthConfig.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.appservice.MDMAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.MDMCheckDeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMCommandOperateFeedbackHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMLoginHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.MDMAuthCheckCallBack;
import cn.com.talletia.android.securityauth.model.MDMAppCommandOperateResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MDMAuthCheckManager {
    private static final String TAG = MDMAuthCheckManager.class.getSimpleName();
    protected Context context;
    /**
     * Stores the "domainAP" entries isFirstLogin and lastUpdateTime between calls.
     */
    private SharedPreferencesUtil sharedUtil;

    /**
     * Receives every check result. It stays null with the single-argument constructor, so the
     * checking methods need one of the longer constructors.
     */
    private MDMAuthCheckCallBack mdmAuthCheckCallBack;

    protected boolean isShowDialogFlag = true;
    private ResourceUtil resourceUtil;
    private SSOAuthManager ssoAuthManager;
    private String accessCode;
    private String appId;

    /**
     * Static and public, so one value is shared by every instance and can be changed without going
     * through setMdmAuthIsConfigurationEnvironment.
     */
    public static boolean IS_CONFIGURATION_ENVIRONMENT = false;

    /**
     * Sets only the context. Of the public methods, only commandOperateFeedback and
     * feedbackCmdOperateToServer need nothing more; the rest use fields that only the longer
     * constructor fills.
     */
    public MDMAuthCheckManager(Context context) {
        super();
        this.context = context;
    }

    public MDMAuthCheckManager(Context context, String appId,
                               MDMAuthCheckCallBack mdmAuthCheckCallBack) {
        // Passes false, so the field's initial true survives only with the single-argument
        // constructor.
        this(context, appId, mdmAuthCheckCallBack, false);
    }

    public MDMAuthCheckManager(Context context, String appId,
                               MDMAuthCheckCallBack mdmAuthCheckCallBack, boolean isShowDialogFlag) {
        super();
        this.context = context;
        this.mdmAuthCheckCallBack = mdmAuthCheckCallBack;
        this.isShowDialogFlag = isShowDialogFlag;
        ssoAuthManager = new SSOAuthManager(context);
        resourceUtil = new ResourceUtil(context);
        sharedUtil = SharedPreferencesUtil.getInstance(context);
        this.appId = appId;
    }

    @Deprecated
    private void checkDeviceStatusFromEmm(final String deviceId) {
        MDMAppService mMdmAppService = new MDMAppService(context);

        BaseAsyncHttpResponseHandler<MDMCheckDeviceHttpResponse> deviceCheckHttpResponseHandler = new BaseAsyncHttpResponseHandler<MDMCheckDeviceHttpResponse>() {
            @Override
            public void onFailureTrans(MDMCheckDeviceHttpResponse response) {
                super.onFailureTrans(response);
                Log.w(TAG, "authLogin onFailureTrans...");
                // With no response object there is no server code to forward, so a generic code
                // and message are read from string resources instead.
                if (response == null) {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    String errorCommonCode = resourceUtil
                            .getResourceString("error_sso_common_code");
                    String errorCommonmessage = resourceUtil
                            .getResourceString("error_sso_common_msg");
                    mdmAuthCheckCallBack.onMdmCheckFail(errorCommonCode, errorCommonmessage);
                } else {
                    mdmAuthCheckCallBack.onMdmCheckFail(response.getRC(),response.getRM());
                }
            }

            // Transport-level errors go to the callback as error and message, and the tag is
            // dropped.
            @Override
            public void onPopUpHttpErrorDialogPre(String tag, String err,
                                                  String message) {
                Log.w(TAG, "authLogin onHttpError...");
                mdmAuthCheckCallBack.onHttpError(err, message);
            }

            @Override
            public void onSuccessTrans(MDMCheckDeviceHttpResponse response) {
                super.onSuccessTrans(response);
                Log.i(TAG, "mdm check device onSuccessTrans...");
                mdmAuthCheckCallBack.onMDMCheckSuccess(true, null);
            }
        };

        mMdmAppService.checkDeviceStatusLogin(deviceId,
                deviceCheckHttpResponseHandler);
    }

    /**
     * Logs in to MDM with this manager's appId and the given credentials, and turns the returned
     * device state into the callback's enabled flag.
     */
    private void checkDeviceStatusFromMdm(final String username, final String password) {
        MDMAppService mMdmAppService = new MDMAppService(context);

        BaseAsyncHttpResponseHandler<MDMLoginHttpResponse> deviceLoginHttpResponseHandler = new BaseAsyncHttpResponseHandler<MDMLoginHttpResponse>() {
            @Override
            public void onFailureTrans(MDMLoginHttpResponse response) {
                super.onFailureTrans(response);
                Log.w(TAG, "authLogin onFailureTrans...");
                if (response == null) {
                    Log.w(TAG, "SSOLoginHttpResponse is null");
                    String errorCommonCode = resourceUtil
                            .getResourceString("error_sso_common_code");
                    String errorCommonmessage = resourceUtil
                            .getResourceString("error_sso_common_msg");
                    mdmAuthCheckCallBack.onMdmCheckFail(errorCommonCode, errorCommonmessage);
                } else {
                    // A failure that has a response forwards only the device status code, with a
                    // null message.
                    mdmAuthCheckCallBack.onMdmCheckFail(response.getDeviceStatObj().getCode(), null);
                }
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String tag, String err,
                                                  String message) {
                Log.w(TAG, "authLogin onHttpError...");
                mdmAuthCheckCallBack.onHttpError(err, message);
            }

            @Override
            public void onSuccessTrans(MDMLoginHttpResponse response) {
                super.onSuccessTrans(response);
                String dSID = response.getDeviceRegisterResultObj().getdSID();
                Log.i(TAG, "mdm check device onSuccessTrans...deviceState = " + dSID);
                // Worked example: a dSID of "1" yields onMDMCheckSuccess(true, "1"), while "0"
                // yields onMDMCheckSuccess(false, "0"). The success callback therefore fires for
                // inactive devices too, and the caller must test the flag.
                boolean isEnabledStatus = dSID.equals("1");
                //否，则为未激活、禁用、失效等状态
                //是，为激活状态
                mdmAuthCheckCallBack.onMDMCheckSuccess(isEnabledStatus, dSID);
            }
        };

        mMdmAppService.checkDeviceStatusLoginToMDM(this.appId, username, password,
                deviceLoginHttpResponseHandler);
    }

    /**
     * @param isCurrentApp 是否为当前应用
     * @param isReg        是否响应命令
     * @return
     */
    private List<MDMAppCommandOperateResult> getAppOpeResultList(
            boolean isCurrentApp, boolean isReg) {
        // Always returns a single-element list. For example, isCurrentApp true and isReg false
        // gives one entry with oR "0" and aPP set to this app's package name.
        List<MDMAppCommandOperateResult> mappList = new ArrayList<MDMAppCommandOperateResult>();
        MDMAppCommandOperateResult mdmAppCommandOperateResult = new MDMAppCommandOperateResult();
        if (isReg) {
            mdmAppCommandOperateResult.setoR("1");
        } else {
            mdmAppCommandOperateResult.setoR("0");
        }
        if (isCurrentApp) {
            mdmAppCommandOperateResult.setaPP(context.getPackageName());
        } else {
            // Any app other than the current one is reported under this fixed package name.
            mdmAppCommandOperateResult.setaPP("cn.com.talletia.redenvelope");
        }

        mappList.add(mdmAppCommandOperateResult);

        return mappList;
    }

    @Deprecated
    public void checkDeviceStatusByDeviceId(String deviceId) {
        // The request is sent only when the mobile client is installed; otherwise the callback
        // hears onMOANotInstalled and nothing is sent.
        if (ssoAuthManager.hasMOAInstalled()) {
            // Mobile 安装才进行请求
            checkDeviceStatusFromEmm(deviceId);
        } else {
            mdmAuthCheckCallBack.onMOANotInstalled();
        }

    }
    
 

    /**
     * 使用事项：本方法，参数为设备ID ，全局地址码，请检查参数值
     */
    @Deprecated
    public void checkDeviceStatusGlobalAddressByDeviceId(String deviceId,
                                                         String gac) {
        // Kept in a field so later lookups in this call and the log use the same access code.
        this.accessCode = gac;
        // Local time in this pattern serves as the matching time for the first lookup and as the
        // default update time sent with the domain list request.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());

        Log.i(TAG, "accessCode = " + accessCode);
        String isFirstLogin = "0";
        try {
            // A missing entry or a read failure both leave "0", which is treated as a first login.
            isFirstLogin = sharedUtil.getString(
                    "domainAP",
                    "isFirstLogin", isFirstLogin);
        } catch (Exception e) {
            isFirstLogin = "0";
            Log.i(TAG, "read domainAp Error,,");
            e.printStackTrace();
        }
        String accessApUrl;
        if (isFirstLogin.equals("0")) {
            // The flag is written before the regional list is loaded. Every later call therefore
            // takes the stored-lookup branch, even if this first initialisation fails.
            sharedUtil.addOrModify(
                    "domainAP",
                    "isFirstLogin", "1");
            ssoAuthManager.initLocalRegionalList();
            accessApUrl = ssoAuthManager.matchCurrentRegionalAccessURL(
                    accessCode, currentDate);
        } else {
            accessApUrl = ssoAuthManager
                    .getLocalMatchCurrentRegionalAccessURL(accessCode);
        }
        try {
            // Replaces the current time with the stored lastUpdateTime when one exists. The
            // regional match above still used the real current time.
            currentDate = sharedUtil.getString(
                    "domainAP",
                    "lastUpdateTime", currentDate);
        } catch (Exception e) {
            Log.i(TAG, "read domainAp lastUpdateTime Error,,");
        }
        // The device check does not use the resolved URL. Only requestDomainList receives it,
        // together with the access code and the stored or current update time.
        checkDeviceStatusFromEmm(deviceId);

        ssoAuthManager.requestDomainList(accessCode, accessApUrl, currentDate);

    }

    /**
     * Sends the command results for the given command id. Success and failure are only logged, so
     * no callback ever learns the outcome.
     */
    public void commandOperateFeedback(String uID, List<MDMAppCommandOperateResult> aPPRsltLs) {
        MDMAppService mMdmAppService = new MDMAppService(context);

        BaseAsyncHttpResponseHandler<MDMCommandOperateFeedbackHttpResponse> mdmOperateFeedbackHttpResponseHandler = new BaseAsyncHttpResponseHandler<MDMCommandOperateFeedbackHttpResponse>() {
            @Override
            public void onFailureTrans(
                    MDMCommandOperateFeedbackHttpResponse response) {
                super.onFailureTrans(response);
                if (response == null) {
                    Log.w(TAG, "MdmOperateHttpResponse is null");
                } else {
                    Log.i(TAG, "mdm operate feedback onFailureTrans..."
                            + response.getRM());
                }
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String tag, String err,
                                                  String message) {
                Log.w(TAG, "mdm operate feedback onHttpError...");
            }

            @Override
            public void onSuccessTrans(
                    MDMCommandOperateFeedbackHttpResponse response) {
                super.onSuccessTrans(response);
                Log.i(TAG, "mdm operate feedback onSuccessTrans..."
                        + response.getRM());
            }
        };
        mMdmAppService.feedbackOperateResult(uID, aPPRsltLs, mdmOperateFeedbackHttpResponseHandler);
    }

    /**
     * Any exception from SSOAuthConfig.config is logged and swallowed, so the caller gets no sign
     * that configuration failed.
     */
    public void config(int env) {
        try {
            SSOAuthConfig.config(context, this.appId, env,
                    resourceUtil);
        } catch (Exception e) {
            Log.w(TAG, "config error", e);
        }
    }

    /**
     * 反馈服务器
     *
     * @param currentApp 是否为当前应用
     * @param isReg      是否响应命令
     * @param uID        设备命令ID
     */
    public void feedbackCmdOperateToServer(boolean currentApp, boolean isReg, String uID) {
        commandOperateFeedback(uID, getAppOpeResultList(currentApp, isReg));
    }

    /**
     * Installation gate as in checkDeviceStatusByDeviceId: without the mobile client the callback
     * hears onMOANotInstalled and no login is attempted.
     */
    public void loginMdm(String username, String password) {
        if (ssoAuthManager.hasMOAInstalled()) {
            checkDeviceStatusFromMdm(username, password);
        } else {
            mdmAuthCheckCallBack.onMOANotInstalled();
        }
    }

    /**
     * Writes the static flag, so the change is seen by every instance, not only this one.
     */
    public void setMdmAuthIsConfigurationEnvironment(boolean Flag) {
        IS_CONFIGURATION_ENVIRONMENT = Flag;
    }
}
