package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpRequest;

import com.google.gson.annotations.Expose;

/**
 * A request to the global server list service: posted as JSON to
 * http(s)://host/webServicePath/webServiceMethod with its command in CN and the last update time in LUT.
 */
public class DomainHttpRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    @Expose(serialize = false, deserialize = false)
    protected boolean isHttps;

    @Expose(serialize = false, deserialize = false)
    protected String appServerUrl;

    @Expose(serialize = false, deserialize = false)
    protected String webServicePath;

    @Expose(serialize = false, deserialize = false)
    protected String webServiceMethod;

    protected String CN;

    protected String LUT;

    protected String AppId;

    public DomainHttpRequest(boolean isHttps, String appServerUrl, String appId) {
        this.isHttps = isHttps;
        this.appServerUrl = appServerUrl;
        this.AppId = appId;
    }

    @Override
    public String genRequestUrl() {
        if (appServerUrl == null || appServerUrl.length() == 0) {
            return null;
        }
        return (isHttps ? "https://" : "http://") + appServerUrl + "/" + webServicePath + "/" + webServiceMethod;
    }

    public String getNet() { return null; }
    public void setNet(String net) { }
    public String getOSVer() { return null; }
    public void setOSVer(String osVer) { }
    public String getCN() { return CN; }
    public String getLUT() { return LUT; }
}
