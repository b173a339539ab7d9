/*
 * Describes the SSO token check request (command CheckSSOToken on emm/token, method service.jssm),
 * carrying the user id, app version and IGUI value. genRequestUrl returns the complete token URL
 * from SSOAuthConfig when it is non-empty. Otherwise it falls back to the URL built by the parent.
 * Both constructors set the same path, method and command.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

public class SSOTokenHttpRequest extends SSOHttpRequest{
    private static final long serialVersionUID = -2057328379322236199L;
    private static final String TAG = SSOTokenHttpRequest.class
            .getSimpleName();
    private String UId;
    private String AppVer;
    /**
     * Starts as "0", so the request carries that value unless setIGUI is called.
     */
    private String IGUI = "0";
    
    public SSOTokenHttpRequest() {
        super();
        this.webServicePath = "emm/token";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "CheckSSOToken";
    }

    public SSOTokenHttpRequest(
            boolean isHttps,
            String appServerUrl, String appId) {
        super(isHttps, appServerUrl, appId);
        this.webServicePath = "emm/token";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "CheckSSOToken";
    }
    
    @Override
    public String genRequestUrl() {
        // A non-empty configured full token URL replaces the built one entirely; only when it is
        // empty does the parent construct the address.
        String genRequestUrl = SSOAuthConfig.getApiServerFullURLToken();
        if(StringUtil.isNotEmpty(genRequestUrl))
        {
            Log.i(TAG, "Use Full Url");
        }else
        {
            Log.i(TAG, "Use genRequest Url");
            genRequestUrl = super.genRequestUrl();
        }
        return genRequestUrl;
    }
 
    public String getAppVer() {
        return AppVer;
    }
    
    public String getIGUI() {
        return IGUI;
    }

    public String getUId() {
        return UId;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }
    
    public void setIGUI(String iGUI) {
        IGUI = iGUI;
    }

    public void setUId(String uId) {
        UId = uId;
    }

}
