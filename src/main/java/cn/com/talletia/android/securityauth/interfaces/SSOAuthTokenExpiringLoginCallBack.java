package cn.com.talletia.android.securityauth.interfaces;

/** Result of renewing an expiring token by signing in again with the stored encrypted password. */
public interface SSOAuthTokenExpiringLoginCallBack {

    void loginByCryptoPasswordSuccess(String token);

    void loginByCryptoPasswordSuccessButTokenIsNull(String token);

    void loginByCryptoPasswordOnLoginFail(String strCode, String strMsg);

    void loginByCryptoPasswordOnHttpError(String strCode, String strMsg);

    void loginByCryptoPasswordOnMOANotInstalled();
}
