package cn.com.talletia.android.securityauth.interfaces;

/** Outcomes every sign-in flow reports: the sign-in server could not be reached, or the MOA app is missing. */
public interface SSOAuthCallBack {

    void onHttpError(String strCode, String strMsg);

    void onMOANotInstalled();
}
