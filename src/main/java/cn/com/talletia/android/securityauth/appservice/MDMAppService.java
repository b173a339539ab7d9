/*
 * Builds and posts MDM device requests: a device status check, a device login that registers the
 * device with MDM, and a feedback of command results, plus a read of the phone number. Each
 * request method picks a server address, fills a request object and hands it to HttpManager.post,
 * with the answer going to the caller's response handler. The two current request methods take the
 * address from MDMIPPortConfig. The deprecated check chooses it from the SSOAuthLoginManager
 * flags. The Context given to the constructor is used by every method.
 */
package cn.com.talletia.android.securityauth.appservice;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.config.MDMIPPortConfig;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.MDMCheckDeviceHttpRequest;
import cn.com.talletia.android.securityauth.http.MDMCheckDeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMCommandOperateFeedbackHttpResponse;
import cn.com.talletia.android.securityauth.http.MDMCommandOperateResultFeedbackHttpRequest;
import cn.com.talletia.android.securityauth.http.MDMLoginHttpRequest;
import cn.com.talletia.android.securityauth.http.MDMLoginHttpResponse;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.android.securityauth.model.MDMAppCommandOperateResult;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

import java.util.List;

public class MDMAppService
{
    
    private static final String TAG = MDMAppService.class.getSimpleName();
    
    /**
     * Used to build request objects, read SharedPreferences, look up the device id and reach
     * system services.
     */
    private Context context;
    
    public MDMAppService(Context context)
    {
        this.context = context;
    }
    
    @Deprecated
    public void checkDeviceStatusLogin(String appId, BaseAsyncHttpResponseHandler<MDMCheckDeviceHttpResponse> responseHandler)
    {
        // Flags are checked in order: global disaster-recovery login uses the saved current
        // domain; otherwise the test environment uses SSOAuthConfig; otherwise external-address
        // login uses the values kept by SecurityAuthUtils; otherwise the saved current domain
        // again. For example, with GLOBALARRAY_LOGIN false, IS_TEST_ENVIRONMENT false and
        // IS_EXTERNAL_ADDRESS_LOGIN true, protocol, host and port all come from SecurityAuthUtils.
        boolean mdmServerHttpsFlag = false;
        String mdmServerIp = "";
        String mdmServerPort = "";
        
        //全局容灾登录
        if (false == SSOAuthLoginManager.GLOBALARRAY_LOGIN)
        {
            //环境设置
            if (true == SSOAuthLoginManager.IS_TEST_ENVIRONMENT)
            {
                //测试环境
                mdmServerHttpsFlag = SSOAuthConfig.getAuthServerHttpsFlag();
                // isInnerNet selects between the inner and outer address of the configured auth
                // server.
                mdmServerIp = SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
                mdmServerPort = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());
            }
            else
            {
                //外部地址登录
                if (false == SSOAuthLoginManager.IS_TEST_ENVIRONMENT && true == SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN)
                {
                    //申明
                    SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(context);
                    mdmServerIp = securityAuthUtils.getSSOAuthLoginIp();
                    mdmServerPort = securityAuthUtils.getSSOAuthLoginPort();
                    mdmServerHttpsFlag = securityAuthUtils.getSSOAuthLoginProtocolFlag();
                }
                else
                {
                    //正式环境
                    mdmServerHttpsFlag = false;
                    // Plain HTTP to the saved domain and port; if nothing is saved, the default
                    // host and port 80 are used.
                    mdmServerIp = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainSI", "mdm.vendor.example");
                    mdmServerPort = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainPort", "80");
                }

            }
        }
        else
        {
            mdmServerHttpsFlag = false;
            mdmServerIp = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainSI", "mdm.vendor.example");
            mdmServerPort = SharedPreferencesUtil.getInstance(context).getString("currentDomainSPSI", "currentDomainPort", "80");
        }
        
        MDMCheckDeviceHttpRequest checkDeviceHttpRequest = new MDMCheckDeviceHttpRequest(context, mdmServerHttpsFlag, mdmServerIp, mdmServerPort);
        
        checkDeviceHttpRequest.setdId(appId);
        
        HttpManager.post(context, checkDeviceHttpRequest, responseHandler);
    }
    
    /**
     * 设备登录单点注册MDM
     */
    public void checkDeviceStatusLoginToMDM(String appId, String uId, String dAS, BaseAsyncHttpResponseHandler<MDMLoginHttpResponse> responseHandler)
    {
        // The address comes from MDMIPPortConfig, not from the login flags the deprecated check
        // uses.
        boolean mdmServerHttpsFlag = MDMIPPortConfig.getMdmServerIPPort().isMdmServerHttpsFlagBoolean();
        String mdmServerIp = MDMIPPortConfig.getMdmServerIPPort().getMdmServerIp();
        String mdmServerPort = MDMIPPortConfig.getMdmServerIPPort().getMdmServerPort();
        
        MDMLoginHttpRequest mdmLoginHttpRequest = new MDMLoginHttpRequest(context, mdmServerHttpsFlag, mdmServerIp, mdmServerPort);
        
        SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(context);
        
        //获取设备唯一标识
        DeviceUtil deviceUtil = new DeviceUtil(context);
        String deviceUniqueId = deviceUtil.getDeviceUniqueId(context);
        
        //申明
        SSOAuthManager ssoAuthManager = new SSOAuthManager(context);
        
        mdmLoginHttpRequest.setuId(uId);
        mdmLoginHttpRequest.setappId(appId);
        // The app version is fixed at 1.0.0, and tel, dIM and dMc are sent empty; the device id is
        // the one computed by DeviceUtil, and uId, appId and dAS are passed through from the
        // caller.
        mdmLoginHttpRequest.setappVer("1.0.0");
        mdmLoginHttpRequest.settel("");
        mdmLoginHttpRequest.setdId(deviceUniqueId);
        mdmLoginHttpRequest.setdIM("");
        mdmLoginHttpRequest.setdMc("");
        mdmLoginHttpRequest.setdAS(dAS);
        //取出token
        mdmLoginHttpRequest.settK(ssoAuthManager.getToken());
        
        //调用http请求
        HttpManager.post(context, mdmLoginHttpRequest, responseHandler);
    }
    
    /**
     * 反馈命令执行结果
     * @param cID 命令ID
     * resultList 反馈执行结果 
     */
    public void feedbackOperateResult(String cID, List<MDMAppCommandOperateResult> resultList,
            BaseAsyncHttpResponseHandler<MDMCommandOperateFeedbackHttpResponse> responseHandler)
    {
        // 服务地址
        boolean mdmServerHttpsFlag = MDMIPPortConfig.getMdmServerIPPort().isMdmServerHttpsFlagBoolean();
        String mdmServerIp = MDMIPPortConfig.getMdmServerIPPort().getMdmServerIp();
        String mdmServerPort = MDMIPPortConfig.getMdmServerIPPort().getMdmServerPort();
        
        MDMCommandOperateResultFeedbackHttpRequest httpRequest = new MDMCommandOperateResultFeedbackHttpRequest(context,
                mdmServerHttpsFlag, mdmServerIp, mdmServerPort);
        
        DeviceUtil deviceUtil = new DeviceUtil(context);
        
        
        // 获取设备唯一标识
        httpRequest.setdId(deviceUtil.getDeviceUniqueId(context));
        // cID identifies the command being answered, and resultList is passed on as given together
        // with this device's id.
        httpRequest.setcID(cID);
        httpRequest.setcOR(resultList);
        HttpManager.post(context, httpRequest, responseHandler);
    }
    
    /**
     * 从手机获取手机号码，没有获取成功返回null
     * @return
     */
    public String getNativePhoneNumber()
    {
        TelephonyManager telephoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string when the number is not available, and
        // it throws SecurityException if the app lacks the phone permission.
        return telephoneManager.getLine1Number();
    }
    
    

    
}
