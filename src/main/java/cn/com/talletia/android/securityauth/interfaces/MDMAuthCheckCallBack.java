package cn.com.talletia.android.securityauth.interfaces;

/** Result of the MDM device check: enabled or not (with the server's device state), or why it failed. */
public interface MDMAuthCheckCallBack extends SSOAuthCallBack {

    void onMDMCheckSuccess(boolean isEnabled, String deviceState);

    void onMdmCheckFail(String errCode, String errMsg);
}
