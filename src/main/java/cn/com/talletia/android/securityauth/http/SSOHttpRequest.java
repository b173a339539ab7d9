package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpRequest;

import com.google.gson.annotations.Expose;

/**
 * A request to the sign-in (SSO) server: posted as JSON to
 * http(s)://ip:port/webServicePath/webServiceMethod, naming its command in CommandName.
 */
public class SSOHttpRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    @Expose(serialize = false, deserialize = false)
    protected boolean isHttps;

    @Expose(serialize = false, deserialize = false)
    protected String serverIp;

    @Expose(serialize = false, deserialize = false)
    protected String serverPort;

    @Expose(serialize = false, deserialize = false)
    protected String webServicePath;

    @Expose(serialize = false, deserialize = false)
    protected String webServiceMethod;

    protected String CommandName;

    protected String AppId;

    protected String Token;

    protected String MON;

    protected String Net;

    public SSOHttpRequest() {
    }

    public SSOHttpRequest(boolean isHttps, String serverIp, String serverPort) {
        this.isHttps = isHttps;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    @Override
    public String genRequestUrl() {
        String root = serverRoot(isHttps, serverIp, serverPort);
        return root == null ? null : root + "/" + webServicePath + "/" + webServiceMethod;
    }

    public String getCommandName() { return CommandName; }
    public String getAppId() { return AppId; }
    public void setAppId(String appId) { AppId = appId; }
    public String getToken() { return Token; }
    public void setToken(String token) { Token = token; }
    public String getMON() { return MON; }
    public void setMON(String MON) { this.MON = MON; }
    public String getNet() { return Net; }
    public void setNet(String net) { Net = net; }
}
