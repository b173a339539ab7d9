package cn.com.talletia.android.securityauth.http;

import android.content.Context;

import cn.com.talletia.android.http.model.BaseHttpRequest;

import com.google.gson.annotations.Expose;

/** A request to the MDM (device management) server, posted as JSON to http(s)://ip:port/emm/mdm/service.jssm. */
public class MDMHttpRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    @Expose(serialize = false, deserialize = false)
    protected boolean isHttps;

    @Expose(serialize = false, deserialize = false)
    protected String serverIp;

    @Expose(serialize = false, deserialize = false)
    protected String serverPort;

    protected String CommandName;

    protected String dId;

    public MDMHttpRequest(Context context, boolean isHttps, String serverIp, String serverPort) {
        this.isHttps = isHttps;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    @Override
    public String genRequestUrl() {
        String root = serverRoot(isHttps, serverIp, serverPort);
        return root == null ? null : root + "/emm/mdm/service.jssm";
    }

    public String getdId() { return dId; }
    public void setdId(String dId) { this.dId = dId; }
}
