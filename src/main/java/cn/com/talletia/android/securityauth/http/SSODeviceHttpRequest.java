/*
 * Describes the upload of device information (command UploadDeviceInfo on emm/device, method
 * service.jssm). It carries the app version and the device's mobile address, phone number and
 * unique identifier as plain fields for the caller to fill. genRequestUrl first asks SSOAuthConfig
 * for a complete device URL. Only when that value is empty does it build the URL through the
 * parent class. The two constructors set the same path, method and command, and differ only in
 * whether the HTTPS flag, server URL and app id reach the parent.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

public class SSODeviceHttpRequest extends SSOHttpRequest{
    private static final long serialVersionUID = 689852894183295107L;
    private static final String TAG = SSODeviceHttpRequest.class
            .getSimpleName();
    // App版本
    private String CurVer ;
    // 设备移动地址
    private String ChAdd;
    // 设备电话号码
    private String Tel;
    // 设备唯一标识
    private String UId;
    
    public SSODeviceHttpRequest() {
        super();
        this.webServicePath = "emm/device";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "UploadDeviceInfo";
    }

    public SSODeviceHttpRequest(
            boolean isHttps,
            String appServerUrl, String appId) {
        super(isHttps, appServerUrl, appId);
        this.webServicePath = "emm/device";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "UploadDeviceInfo";
    }
    
    @Override
    public String genRequestUrl() {
        // A non-empty full device URL from the configuration is used unchanged. An empty one makes
        // the parent's genRequestUrl build the address instead, so the parent's path and method
        // settings matter only in that branch.
        String genRequestUrl = SSOAuthConfig.getApiServerFullURLDevice();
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
    
    public String getChAdd() {
        return ChAdd;
    }
    
    public String getCurVer() {
        return CurVer;
    }
    
    public String getTel() {
        return Tel;
    }
    
    public String getUId() {
        return UId;
    }
    
    public void setChAdd(String chAdd) {
        ChAdd = chAdd;
    }
    
    public void setCurVer(String curVer) {
        CurVer = curVer;
    }
    
    public void setTel(String tel) {
        Tel = tel;
    }
    
    public void setUId(String uId) {
        UId = uId;
    }
}
