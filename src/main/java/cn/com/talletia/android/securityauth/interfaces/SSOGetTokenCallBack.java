package cn.com.talletia.android.securityauth.interfaces;

/** The stored token, or null, and whether it has expired. */
public interface SSOGetTokenCallBack {

    void getTokenInfo(String token, boolean isExpiring);
}
