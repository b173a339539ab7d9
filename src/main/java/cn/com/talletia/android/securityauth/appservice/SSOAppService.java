/*
 * Sends the SSO server requests: device login, domain list lookup, disaster-recovery (global
 * array) login, normal login and token verification. Each method first settles on protocol, host
 * and port, then fills a request object with the caller's values and posts it with
 * HttpManager.post. The three login and token methods also add the app version and network type,
 * and the answer goes to the given response handler. The address depends on static flags in
 * SSOAuthLoginManager and on values from SSOAuthConfig, SecurityAuthUtils and SharedPreferences.
 * When reading them throws, globalArrayLogin, login and token log it and keep the defaults or
 * whatever was already assigned.
 */
package cn.com.talletia.android.securityauth.appservice;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.DomainHttpResponse;
import cn.com.talletia.android.securityauth.http.DomainRequestHttpRequest;
import cn.com.talletia.android.securityauth.http.GlobalArraySSOLoginHttpRequest;
import cn.com.talletia.android.securityauth.http.SSODeviceHttpRequest;
import cn.com.talletia.android.securityauth.http.SSODeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

/**
 * <pre>
 * 类名称：SSOAppService    
 * 类描述： SSO业务类
 * </pre>
 */
public class SSOAppService
{
    
    private static final String TAG = SSOAppService.class.getSimpleName();
    
    /**
     * Supplies the package info, SharedPreferences and network state used while building requests.
     */
    private Context context;
    
    public SSOAppService(Context context)
    {
        this.context = context;
    }
    
    /**
     * SSO设备登录
     * @param UId 用户ID
     * @param AppId 应用ID
     * @param ChAdd
     * @param token SSO返回的token
     * @param responseHandler
     */
    public void device(String UId, String AppId, final String ChAdd, String token,
            final BaseAsyncHttpResponseHandler<SSODeviceHttpResponse> responseHandler)
    {
        // Only NameNotFoundException from the version lookup is caught; in that case the error is
        // logged, no request is posted and responseHandler is never called.
        try
        {
            //调用请求设备登录接口
            boolean httpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
            String ip = SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
            String port = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());
            SSODeviceHttpRequest deviceHttpRequest = new SSODeviceHttpRequest(httpsFlag, ip, port);
            // The versionName of this app's own package is sent as CurVer.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            
            //赋值UId
            deviceHttpRequest.setUId(UId);
            //应用版本
            deviceHttpRequest.setCurVer(version);
            //应用ID
            deviceHttpRequest.setAppId(AppId);
            //手机号码
            deviceHttpRequest.setTel(null);
            deviceHttpRequest.setChAdd(ChAdd);
            //赋值Token
            deviceHttpRequest.setToken(token);
            
            //调用http请求
            HttpManager.post(context, deviceHttpRequest, responseHandler);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "device http error", e);
        }
    }
    
    
    /**
     * 获取domain列表
     */
    public void getDomainList(String userName, String appId, BaseAsyncHttpResponseHandler<DomainHttpResponse> asyncHttpResponseHandler)
    {
        // The port is fixed at 443; the request object receives only user name, app id and port,
        // so no host is chosen in this method.
        String DomainPort = "443";

        DomainRequestHttpRequest domainRequestHttpRequest = new DomainRequestHttpRequest(userName, appId, DomainPort);
        Log.i(TAG, "getDomainList info : " + userName + " ; " + appId);
        
        //调用http请求
        HttpManager.post(context, domainRequestHttpRequest, asyncHttpResponseHandler);

    }
    
    
    /**
     * 容灾登录
     * @param EToken
     * @param appId
     * @param LF
     * @param MON 
     * @param responseHandler
     */
    public void globalArrayLogin(String EToken, String appId, String LF, String MON, BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> responseHandler)
    {


        // Defaults before the lookup are HTTPS, port 443 and a host picked by IS_TEST_ENVIRONMENT.
        // In the test environment all three are replaced from SSOAuthConfig; otherwise the saved
        // current domain is used with HTTPS on 443.
        String port  = "443";
        String ip    = SSOAuthLoginManager.IS_TEST_ENVIRONMENT ? "mdmtest.vendor.example" : "mdm.vendor.example";
        boolean httpsFlag = true; 
        
        Log.i(TAG, "globalArrayLogin environment is " + SSOAuthLoginManager.IS_TEST_ENVIRONMENT); 
        
        try
        {
            //环境设置
            if (SSOAuthLoginManager.IS_TEST_ENVIRONMENT)
            {
                Log.i(TAG, "globalArrayLogin configxml_login address ...");
                //测试环境
                httpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
                ip        = SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
                port      = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());
            }
            else
            {
                Log.i(TAG, "globalArrayLogin globalarray_login address ...");
                //正式环境
                httpsFlag = true;
                
                ip        = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainSI", "mdm.vendor.example");  
                port      = "443";    
            }
        }
        catch (Exception e)
        {
            // On failure the port is reset to 443, but ip and httpsFlag keep what was set before
            // the throw. For example, a failure in getPort in the test environment leaves the
            // config protocol and config ip, with port 443.
            Log.e(TAG, "globalArrayLogin get ip error...");   
            port = "443";
        }     
        Log.i(TAG, "globalArrayLogin info : "+ httpsFlag + " ; " + ip + " ; " + port);
        // Carries EToken, appId, LF and MON from the caller, then the app version and network type
        // added below.
        GlobalArraySSOLoginHttpRequest sSOLoginHttpRequest = new GlobalArraySSOLoginHttpRequest(context, httpsFlag, ip, port);
        sSOLoginHttpRequest.setEToken(EToken);
        sSOLoginHttpRequest.setAppId(appId);
        sSOLoginHttpRequest.setLF(LF);
        sSOLoginHttpRequest.setMON(MON);
        
        //取出应用版本号
    	SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(context);
    	String appVersion = securityAuthUtils.getAppVersion();
    	
    	//取出网络类型
        String netStateStr = NetworkUtil.getNetStateStr(context);
        
        sSOLoginHttpRequest.setAppVer(appVersion);
        sSOLoginHttpRequest.setNet(netStateStr);
        
        //调用http请求
        HttpManager.post(context, sSOLoginHttpRequest, responseHandler);
    }
    
    /**
     * 单点登录
     * @param eToken 加密后的密码
     * @param appId 应用Id，为空时取已保存的应用Id
     * @param loginType 登录类型
     * @param responseHandler
     * @param MON 
     */
    public void login(String eToken, String appId, String loginType, BaseAsyncHttpResponseHandler<SSOLoginHttpResponse> responseHandler, String MON)
    {       
    	// Both branches below overwrite all three defaults, so a default only remains for a value
    	// not yet assigned when reading the address throws.
    	boolean httpsFlag = true; 
        String ip         = SSOAuthLoginManager.IS_TEST_ENVIRONMENT ? "mdmtest.vendor.example" : "mdm.vendor.example";
        String port       = "443";
        
        Log.i(TAG, "login environment is " + SSOAuthLoginManager.IS_TEST_ENVIRONMENT); 
        Log.i(TAG, "login type is " + loginType);
        
        try
        {
            //外部地址登录
            if (true == SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN)
            {
                Log.i(TAG, "login external_login address ...");
                //申明
                SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(context);
                ip = securityAuthUtils.getSSOAuthLoginIp();
                port = securityAuthUtils.getSSOAuthLoginPort();
                httpsFlag = securityAuthUtils.getSSOAuthLoginProtocolFlag();
            }
            else
            {
                Log.i(TAG, "login configxml_login address ...");
                //使用配置文件中的地址
                httpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
                ip = SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
                port = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());   
                
                Log.i(TAG, "login configxml_login address ..." + httpsFlag + " ; " + SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet()) + " ; " + SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet()));
            }
           
        }
        catch (Exception e)
        {
            Log.e(TAG, "SSO login ip error ...");
            e.printStackTrace();
        }        
        Log.i(TAG, "login info : "+ httpsFlag + " ; " + ip + " ; " + port);
        SSOLoginHttpRequest sSOLoginHttpRequest = new SSOLoginHttpRequest(context, httpsFlag, ip, port);
        sSOLoginHttpRequest.setEToken(eToken);
        // A null or empty appId falls back to the saved ssoAppID, and to an empty string if none
        // is saved.
        if (null == appId || "".equals(appId))
        {
            appId = SharedPreferencesUtil.getInstance(context).getString("ssoAppID", "ssoAppID", "");
        }
        sSOLoginHttpRequest.setAppId(appId);
        Log.i(TAG, "SSOAppService appId = " + appId);
        // loginType is what gets sent as LF.
        sSOLoginHttpRequest.setLF(loginType);
        sSOLoginHttpRequest.setMON(MON);
        
        //取出应用版本号
    	SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(context);
    	String appVersion = securityAuthUtils.getAppVersion();
    	
    	//取出网络类型
        String netStateStr = NetworkUtil.getNetStateStr(context);
        
        sSOLoginHttpRequest.setAppVer(appVersion);
        sSOLoginHttpRequest.setNet(netStateStr);
        
        //调用http请求
        HttpManager.post(context, sSOLoginHttpRequest, responseHandler);
    }
    
    /**
     * 验证token
     * @param uId
     * @param token
     * @param appId
     * @param responseHandler
     */
    public void token(String uId, String token, String appId, BaseAsyncHttpResponseHandler<SSOTokenHttpResponse> responseHandler)
    {
        // Order of choice: global array login uses the saved current domain on 443 and keeps HTTPS
        // from these defaults; else external-address login uses the SecurityAuthUtils values; else
        // SSOAuthConfig. For example, with GLOBALARRAY_LOGIN true the request goes over HTTPS to
        // the saved domain, or to the default host if none is saved.
        String ip = SSOAuthLoginManager.IS_TEST_ENVIRONMENT ? "mdmtest.vendor.example" : "mdm.vendor.example";
        String port = "443";
        boolean httpsFlag = true; 
        
        Log.i(TAG, "authToken environment is " + SSOAuthLoginManager.IS_TEST_ENVIRONMENT); 
 
        try
        {
            //全局容灾登录
            if (true == SSOAuthLoginManager.GLOBALARRAY_LOGIN)
            {
                Log.i(TAG, "authToken globalarray_login address ...");
                //正式环境
                ip = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainSI", "mdm.vendor.example");
                port = "443";
            }
            else
            {
                //外部地址登录
                if (true == SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN)
                {
                    Log.i(TAG, "authToken external_login address ...");
                    //申明
                    SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(context);
                    ip = securityAuthUtils.getSSOAuthLoginIp();
                    port = securityAuthUtils.getSSOAuthLoginPort();
                    httpsFlag = securityAuthUtils.getSSOAuthLoginProtocolFlag(); 
                }
                else
                {
                    Log.i(TAG, "authToken configxml_login address ...");
                    //使用配置文件中的地址
                    httpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
                    ip = SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
                    port = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());     
                }

            }
        }
        catch (Exception e)
        {
            // Values assigned before the failure are kept, and the rest stay at the defaults set
            // above.
            Log.e(TAG, "authToken get ip error...");
        }
        Log.i(TAG, "authToken info : " + httpsFlag + " ; " + ip + " ; " + port);
        // Unlike the login requests, this request is built without the Context.
        SSOTokenHttpRequest sSOTokenHttpRequest = new SSOTokenHttpRequest(httpsFlag, ip, port);
        
        //赋值uId
        sSOTokenHttpRequest.setUId(uId);
        
        //赋值Token
        sSOTokenHttpRequest.setToken(token);
        
        //赋值appId
        sSOTokenHttpRequest.setAppId(appId);
        
        //取出应用版本号
        SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(context);
        String appVersion = securityAuthUtils.getAppVersion();
        
        //取出网络类型
        String netStateStr = NetworkUtil.getNetStateStr(context);
        
        sSOTokenHttpRequest.setAppVer(appVersion);
        sSOTokenHttpRequest.setNet(netStateStr);
        
        //调用http请求
        HttpManager.post(context, sSOTokenHttpRequest, responseHandler);
    }
}
