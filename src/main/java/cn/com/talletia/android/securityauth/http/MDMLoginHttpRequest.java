package cn.com.talletia.android.securityauth.http;

import android.content.Context;

/** Signs the device in to the MDM server for a user, with the user's SSO token (command MDMLogin). */
public class MDMLoginHttpRequest extends MDMHttpRequest {

    private static final long serialVersionUID = 1L;

    private String uId;
    private String appId;
    private String appVer;
    private String tel;
    private String dIM;
    private String dMc;
    private String dAS;
    private String tK;

    public MDMLoginHttpRequest(Context context, boolean isHttps, String serverIp, String serverPort) {
        super(context, isHttps, serverIp, serverPort);
        this.CommandName = "MDMLogin";
    }

    public void setuId(String uId) { this.uId = uId; }
    public void setappId(String appId) { this.appId = appId; }
    public void setappVer(String appVer) { this.appVer = appVer; }
    public void settel(String tel) { this.tel = tel; }
    public void setdIM(String dIM) { this.dIM = dIM; }
    public void setdMc(String dMc) { this.dMc = dMc; }
    public void setdAS(String dAS) { this.dAS = dAS; }
    public void settK(String tK) { this.tK = tK; }
}
