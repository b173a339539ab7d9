package cn.com.talletia.android.securityauth.interfaces;

/** Result of a sign-in with user name and password, or with the stored encrypted password. */
public interface SSOAuthLoginCallBack extends SSOAuthCallBack {

    void onLoginSuccess();

    void onLoginFail(String strCode, String strMsg);
}
