package cn.com.talletia.android.securityauth.interfaces;

import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;

/** Result of registering this device for a user after a sign-in that asked for it. */
public interface SSOAuthDeviceCallBack extends SSOAuthCallBack {

    void onDeviceRegSuccess(String userId);

    void onDeviceRegFail(String userId, String errCode, String errMsg, SSOLoginHttpResponse loginHttpResponse);
}
