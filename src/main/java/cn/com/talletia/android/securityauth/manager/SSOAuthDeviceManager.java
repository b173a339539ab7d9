/*
 * Registers the current device for a user with the unified-auth service after login, using the
 * token from the login response. authDevice builds an SSOAppService and an async response handler,
 * then sends the request. The handler reports each server outcome through the
 * SSOAuthDeviceCallBack given at construction. Failures, including a null response, pass a code
 * and message along with the original login response; these come from the response or from default
 * resource strings. On success, the login result is saved through the inherited
 * saveSSOAuthResultData before success is reported.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.http.SSODeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthDeviceCallBack;

/**
 * 
 * @Description:统一认证设备注册
 */
public class SSOAuthDeviceManager extends SSOAuthManager {

    private static final String TAG = SSOAuthDeviceManager.class.getSimpleName();

    /**
     * Receives every result of authDevice and must be non-null, because the handler calls it
     * without checking.
     */
    private SSOAuthDeviceCallBack authDeviceCallBack;// 回调

    /** 确认添加新设备 */
    public static final String ADD_DEVICE_FLAG_SURE = "1";
    /** 未确认添加新设备 */
    public static final String ADD_DEVICE_FLAG_NOT_SURE = "0";

    /**
     * SSOAuthDeviceManager 构造函数
     * 
     * @param context
     *            Context
     * @param appId
     *            String
     * @param authDeviceCallBack
     *            SSOAuthDeviceCallBack
     */
    public SSOAuthDeviceManager(Context context, String appId, SSOAuthDeviceCallBack authDeviceCallBack) {
        // Defaults showDialogFlag to true, so the response handler is later created with dialog
        // display on.
        this(context, appId, authDeviceCallBack, true);

    }

    /**
     * SSOAuthDeviceManager 构造函数
     * 
     * @param context
     *            Context
     * @param appId
     *            String
     * @param authDeviceCallBack
     *            SSOAuthDeviceCallBack
     * @param showDialogFlag
     *            boolean 是否显示登录对话框
     */
    public SSOAuthDeviceManager(Context context, String appId, SSOAuthDeviceCallBack authDeviceCallBack,
            boolean showDialogFlag) {
        // authDevice later reads context, appId and isShowDialogFlag from the superclass.
        super(context, appId, showDialogFlag);
        this.authDeviceCallBack = authDeviceCallBack;
    }

    /**
     * 设备注册
     * 
     * @param userID
     *            String 用户ID
     * @param addDeviceFlag
     *            String 是否确认添加新设备
     * @param loginHttpResponse
     *            SSOLoginHttpResponse 登录返回数据
     */
    public void authDevice(final String userID, final String addDeviceFlag,
            final SSOLoginHttpResponse loginHttpResponse) {
        // 认证入口

        SSOAppService appService = new SSOAppService(context);
        // The handler captures userID and loginHttpResponse, so each callback can report which
        // user and which login result it concerns.
        BaseAsyncHttpResponseHandler<SSODeviceHttpResponse> asyncHttpResponseHandler = new BaseAsyncHttpResponseHandler<SSODeviceHttpResponse>(
                isShowDialogFlag) {

            @Override
            public void onFailureTrans(SSODeviceHttpResponse response) {
                super.onFailureTrans(response);
                // 认证失败
                Log.w(TAG, "authDevice onFailureTrans...");
                // A null failure response has no RC or RM, so a fallback code and message are
                // loaded from the "error_sso_common_code" and "error_sso_common_msg" resources.
                // The same fallback is used for a null success response below.
                if (response == null) {
                    Log.w(TAG, "SSODeviceHttpResponse is null");
                    String code = resourceUtil.getResourceString("error_sso_common_code");
                    String message = resourceUtil.getResourceString("error_sso_common_msg");
                    authDeviceCallBack.onDeviceRegFail(userID, code, message, loginHttpResponse);
                } else {
                    authDeviceCallBack.onDeviceRegFail(userID, response.getRC(), response.getRM(),
                            loginHttpResponse);
                }
            }

            // Network-level errors go to onHttpError with the dialog content and title, not to
            // onDeviceRegFail, so no user ID or login response is passed.
            @Override
            public void onPopUpHttpErrorDialogPre(String dialogErrorCode, String content, String title) {
                // 网络异常
                Log.w(TAG, "authLogin onHttpError...");
                authDeviceCallBack.onHttpError(content, title);
            }

            @Override
            public void onSuccessTrans(SSODeviceHttpResponse response) {
                super.onSuccessTrans(response);
                // 注册成功
                Log.i(TAG, "authDevice onDeviceRegSuccess...");
                // The success callback fires only after the result is saved, and only for a
                // non-null response. A null response is reported as a failure.
                if (response != null) {
                    saveSSOAuthResultData(userID, loginHttpResponse);
                    authDeviceCallBack.onDeviceRegSuccess(userID);
                } else {
                    Log.w(TAG, "SSODeviceHttpResponse is null");
                    String code = resourceUtil.getResourceString("error_sso_common_code");
                    String message = resourceUtil.getResourceString("error_sso_common_msg");
                    authDeviceCallBack.onDeviceRegFail(userID, code, message, loginHttpResponse);
                }
            }
        };

        // loginHttpResponse must be non-null, because its token is read here to send the request;
        // the results come back only through the handler above.
        appService.device(userID, appId, addDeviceFlag, loginHttpResponse.getToken(), asyncHttpResponseHandler);
    }
}
