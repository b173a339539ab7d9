/*
 * Builds the request for the global server configuration: the constructor sets the inherited CN,
 * LUT, webServicePath and webServiceMethod fields, and this class adds the OS version and network
 * type as its own fields, exposed through overrides of the parent's getters and setters.
 */
package cn.com.talletia.android.securityauth.http;

import android.os.Build;

public class DomainRequestHttpRequest extends DomainHttpRequest{
    private static final long serialVersionUID = 6454847009196970566L;
    /**
     * Read from the running device's Android release once, when the object is created; setOSVer
     * can replace it later.
     */
    protected String OSVer = Build.VERSION.RELEASE;
    protected String Net;
    
    public DomainRequestHttpRequest(String appServerUrl, String lastUpdateTime,
            String appId) {
        super(true, appServerUrl, appId);
        this.CN = "GetGlobalSvrConfig";
        this.LUT = lastUpdateTime;
        this.webServicePath = "emm/globalServConfig";
        this.webServiceMethod = "service.jssm";
    }
    
    @Override
    public String getNet() {
        return Net;
    }
    
    @Override
    public String getOSVer() {
        return OSVer;
    }
    
    @Override
    public void setNet(String net) {
        this.Net = net;
    }
    
    @Override
    public void setOSVer(String sver) {
        this.OSVer = sver;
    }
}
