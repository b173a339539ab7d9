/*
 * Describes the login request that asks for a security code (command GetSecurityCode on emm/login,
 * method service.jssm) and carries the LF, EToken and AppVer values set by the caller.
 * genRequestUrl uses the complete login URL from SSOAuthConfig whenever it is non-empty, and
 * otherwise the URL built by the parent class. Both constructors set the same path, method and
 * command. The second one also passes the HTTPS flag, server URL and app id to the parent; its
 * Context argument is not stored here.
 */
package cn.com.talletia.android.securityauth.http;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

public class SSOLoginHttpRequest extends SSOHttpRequest {
    private static final long serialVersionUID = 689852894183295107L;
    private static final String TAG = SSOLoginHttpRequest.class
            .getSimpleName();
    private String LF;
    private String EToken;
    private String AppVer;
    
    public SSOLoginHttpRequest() {
        super();
        this.webServicePath = "emm/login";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "GetSecurityCode";
    }
    
    public SSOLoginHttpRequest(Context context, boolean isHttps,
            String appServerUrl, String appId) {
        super(isHttps, appServerUrl, appId);
        this.webServicePath = "emm/login";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "GetSecurityCode";
    }
    
    @Override
    public String genRequestUrl() {
        // Same choice as the other login request: a non-empty configured full login URL is
        // returned directly, otherwise the parent assembles the URL from the server settings given
        // to the constructor.
        String genRequestUrl = SSOAuthConfig.getApiServerFullURLLogin();
        if(StringUtil.isNotEmpty(genRequestUrl))
        {
            Log.i(TAG, "Use Full Url");
        }else
        {
            Log.i(TAG, "Use genRequestUrl");
            genRequestUrl = super.genRequestUrl();
        }
        return genRequestUrl;
    }
    
    public String getAppVer() {
        return AppVer;
    }
    
    /**
     * @return the eToken
     */
    public String getEToken() {
        return EToken;
    }

    /**
     * @return the lF
     */
    public String getLF() {
        return LF;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }
    
    /**
     * @param eToken
     *            the eToken to set
     */
    public void setEToken(String eToken) {
        EToken = eToken;
    }

    /**
     * @param lF
     *            the lF to set
     */
    public void setLF(String lF) {
        LF = lF;
    }
    
}
