/*
 * Keeps an app's single sign-on state on the device and works out which regional access server it
 * should use. The cached login result is read, checked and written through SSOAuthDataFileManager.
 * Domain data lives in shared preferences: the "domainAP" table maps an access code to a
 * "host,port,region,abbreviation" string, and "currentDomainSPSI" holds the selected entry, which
 * is also read back out of another package's preferences. Network probing, the server domain-list
 * refresh and push-service start and stop all run through this class. The static appId and the
 * SSOAuthConfig settings are shared by every instance. An access callback must be set before a
 * probe reports its result.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.AppInfoUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.logmanager.LogManagerUtil;
import cn.com.talletia.android.logmanager.LogTools;
import cn.com.talletia.android.logmanager.LogUtils;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.CheckNetAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.http.DomainHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOGetAccessCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOGetTokenCallBack;
import cn.com.talletia.android.securityauth.model.GlobalConfigEntity;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.model.UserInfo;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 用户单点登录操作类 <br>
 * 
 */
public class SSOAuthManager {
    /** TAG标签 */
    private static final String TAG = SSOAuthManager.class.getSimpleName();
    /**
     * 推送服务的Action，启停推送服务时使用
     */
    public static String PUSH_ACTION = "cn.com.talletia.emm.push.service.action.PUSH_SERVICE";
    /**
     * Created in the constructor and re-created on demand by getToken(callback) and readAuthData;
     * every read, save and delete of the cached login result goes through it.
     */
    private SSOAuthDataFileManager authDataFileManager;
    /**
     * Receives the probe result from checkOuterInnerNet. It must be assigned, normally by
     * setAccessSSOGetAccessCallBack, before a probe finishes, or the callback call throws.
     */
    private SSOGetAccessCallBack ssoGetAccessCallBack;
    /**
     * Holds the caller of the latest asynchronous getToken; each call replaces it before the
     * answer is delivered.
     */
    private SSOGetTokenCallBack ssoGTCB;
    /**
     * Used for preferences, resources, package queries and service calls; every method reads it,
     * and it is the only route to the other package's preferences.
     */
    protected Context context;
    
    protected SharedPreferencesUtil sharedPreferencesUtil;
    /** 日志管理 */
    private LogManagerUtil mLogManagerUtil;
    /**
     * Only used by deleteSSOLog to clear local log and crash files.
     */
    private LogUtils mLogUtils;
    /**
     * if Error show dialog
     */
    protected boolean isShowDialogFlag = true;
    /**
     * shareUtil
     */
    protected SharedPreferencesUtil sharedUtil;
    /**
     * appId, 在构造函数中赋值
     * 
     */
    protected static String appId;
    /**
     * 资源文件获取
     */
    protected ResourceUtil resourceUtil;
 
    /**
     * 构造方法<br>
     * Keeps the appId that the last manager made with one set (the app's own), so the SDK's helper
     * managers, made with this constructor, use it too and leave it in place.
     * 
     * @param context
     *            sso业务处理中的应用上下文
     */
    public SSOAuthManager(Context context) {
        // Passes the current static appId back into the three-argument constructor, which writes
        // it into the static field again, so the value stays unchanged.
        this(context, appId);
    }
 
    /**
     * 构造方法
     * 
     * @param context
     *            回调接口中的应用上下文
     * @param appId
     *            需要单点登录的应用的appid
     */
    public SSOAuthManager(Context context, String appId) {
        // Errors default to showing a dialog.
        this(context, appId, true);
    }
 
    /**
     * 构造方法
     * 
     * @param context
     *            回调接口中的应用上下文
     * @param appId
     *            需要单点登录的应用的appid
     * @param dialogFlag
     *            出错时是否显示提示dialog
     */
    public SSOAuthManager(Context context, String appId, boolean dialogFlag) {
        // Every instance keeps its own context, but the next line changes appId for all instances,
        // so a later construction with another appId also changes the gesture-lock key and config
        // call of earlier instances.
        this.context = context;
        SSOAuthManager.appId = appId;
        // Created on every construction so that the token and user-info methods can read the
        // cached login file right away.
        authDataFileManager = new SSOAuthDataFileManager(context);
        // Only sharedUtil's creation is guarded; if getInstance throws, the field stays null, and
        // the domain-table methods that use it will then fail when called.
        try {
        	sharedUtil = SharedPreferencesUtil.getInstance(context);
		} catch (Exception e) {
			Log.i(TAG, "init sharedUtil Exception...");
		}
        
        resourceUtil = new ResourceUtil(context);
        
        // Read through isShowDialogFlag() and changed through setShowDialogFlag.
        this.isShowDialogFlag = dialogFlag;
        mLogManagerUtil = new LogManagerUtil(context);
        mLogUtils = new LogUtils(context);
    }
 
    /**
     * Sends one POST to the current access host and port, both read from the other package's
     * preferences, always over plain HTTP. An exception thrown before HttpManager.post is only
     * logged, so the handler then never gets a callback and the caller is never told.
     */
    private void checkNet(Context context, CheckNetAsyncHttpResponseHandler handler) {
        try {
            String url = getCurrentUrl();
            String ip = getCurrentPort();
            Boolean serverHttpsFlag = false;
 
            // Builds a token-style request so the probe reaches the same endpoint the real token
            // call would use.
            SSOTokenHttpRequest request = new SSOTokenHttpRequest(serverHttpsFlag, url, ip);
            Log.i(TAG, "check net is enable url = " + url);
            Log.i(TAG, "check net is enable ip = " + ip);
            Log.i(TAG, "check net is enable serverHttpsFlag = " + serverHttpsFlag);
            // The reply arrives asynchronously on the handler, which decides between onNetEnable
            // and onNetUnValible.
            HttpManager.post(context, request, handler);
        } catch (Exception e) {
            Log.d(TAG, "checkNet error", e);
        }
    }
 
    /**
     * Delegates unchanged to checkNet; which probe this is comes only from the boolean passed to
     * the handler's constructor.
     */
    private void checkNetInner(Context context, CheckNetAsyncHttpResponseHandler handler) {
        checkNet(context, handler);
    }
 
    /**
     * Delegates unchanged to checkNet, the same as checkNetInner; the caller's handler tells the
     * two probes apart.
     */
    private void checkNetOuter(Context context, CheckNetAsyncHttpResponseHandler handler) {
        checkNet(context, handler);
    }
 
    private String currentDomion(String domainName, List<GlobalConfigEntity> configList) {
        String domainSI = "";
        int configSize = configList.size();
        for (int i = 0; i < configSize; i++) {
            if (domainName.equals(configList.get(i).getMC())) {
                domainSI = configList.get(i).getSI();
                if (domainSI.equals("")) {
                    domainSI = "access.example";
                }
            }
        }
        return domainSI;
    }
 
    /**
     * 删除Push推送配置数据文件
     */
    private void deletePushConfigData() {
        // Builds the path at the root of external storage, so this only works while that storage
        // is mounted and reachable.
        String strExtMemory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String strFilename = strExtMemory + "/" + ".cn.com.talletia.emm.push.config";
        File file = new File(strFilename);
        // Deletion goes through the data-file manager, so logout and logoutAndStopPush share its
        // delete behavior.
        authDataFileManager.deleteFile(file);
    }
 
    /**
     * 将隐式意图转换为指向唯一匹配Service的显式意图
     * 
     * @param context
     *            应用上下文
     * @param implicitIntent
     *            隐式意图
     * @return 显式意图，没有唯一匹配的Service时为null
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        // According to the intent of querying the Service
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for every matching service with no extra metadata. With two matches, or with
        // none, the method returns null, and the push methods then fall back to the original
        // implicit intent.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // if there is only one matches the service
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        // Get the information given by the element in the manifest file
        ResolveInfo serverInfo = resolveInfo.get(0);
        // package name
        String packageName = serverInfo.serviceInfo.packageName;
        // Full name of the service
        String className = serverInfo.serviceInfo.name;
        // Gather together into a full name
        ComponentName component = new ComponentName(packageName, className);
        // Create explicit intent
        Intent explicitIntent = new Intent(implicitIntent);
        // Settings of the full name of component
        explicitIntent.setComponent(component);
        // The copy keeps the action and categories of the implicit intent; only the target
        // component is added.
        return explicitIntent;
    }
 
    /**
     * 读取配置文件获取MOA的包名
     * 
     * @return MOA的包名
     */
    public static String getMoaPackageNameFromSSOConfigXml(Context context) {
        // Stays null unless the resource map is found and holds a non-empty value, so callers must
        // handle null.
        String strMoaPackageName = null;
        String configXmlName = "map_sso_config";
        String valueTag = "xml";
        // 从map_sso_config.xml获取SSO变量
        try {
            String key_sso_moa_package_name = "sso_moa_package_name";
            ResourceUtil resourceUtil = new ResourceUtil(context);
            // Looks up the XML resource "map_sso_config" by name; the parsed map holds its
            // key/value pairs.
            int configId = resourceUtil.getResourceIdResNameAndResType(configXmlName, valueTag);
            Map<String, String> configMap = resourceUtil.getResourceHashMap(configId);
            if (StringUtil.isNotEmptyObj(configMap)) {
                strMoaPackageName = configMap.get(key_sso_moa_package_name);
                if (StringUtil.isNotEmpty(strMoaPackageName)) {
                    Log.i(TAG, "getMoaPackageNamefrom map_sso_config.xml success");
                } else {
                    Log.i(TAG, "getMoaPackageNamefrom map_sso_config.xml error : strMoaPackageName is null");
                }
            } else {
                Log.i(TAG, "getMoaPackageNamefrom map_sso_config.xml error : configMap is null");
            }
        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so a failing resource lookup cannot stop
            // the caller; the method then returns null or a partly found value.
            Log.w(TAG, "getMoaPackageNameFromSSOConfigXml error", e);
        }
        return strMoaPackageName;
    }
 
    /**
     * 获取MOA的SharePreferences <br>
     * 
     * @return MOA的SharePreferences
     */
    private SharedPreferences getOtherSharePreferences() {
        // Returns null when the package is not installed or its context cannot be created; the
        // getCurrent* methods catch the exception that null then causes and keep their defaults.
        SharedPreferences otherSharedPreferences = null;
        try {
            // Opens another installed package's context so its preference file can be read;
            // CONTEXT_IGNORE_SECURITY lets the context be created regardless of that package's
            // security settings.
            Context remoteContext = this.context.createPackageContext("com.talletia.softda", Context.CONTEXT_IGNORE_SECURITY);
            // Reads the preference file named "currentDomainSPSI", the file that the methods below
            // write with other-app read access.
            otherSharedPreferences = remoteContext.getSharedPreferences("currentDomainSPSI", Context.MODE_PRIVATE);
        } catch (Exception e) {
            Log.i(TAG, "get remot MOA sharePreferences error...");
            e.printStackTrace();
        }
        return otherSharedPreferences;
    }
 
	/**
	 * 获取推送配置数据
	 * 
	 * @return push_env：推送使用什么环境（测试/试运营）
	 */
    private String getPushEnv() {
        // The result is used as an intent category, so null means the push intent is sent with no
        // category.
        String pushEnv = null;
        try {
            Log.d(TAG, "getPushEnv start...");
            String strMpushConfig = "map_push_server_config";
            String valueTag = "xml";
            // Reads the XML resource "map_push_server_config"; a missing resource or an empty map
            // makes the method return null.
            int configId = resourceUtil.getResourceIdResNameAndResType(strMpushConfig, valueTag);
            Map<String, String> configMap = resourceUtil.getResourceHashMap(configId);
            Log.d(TAG, "getPushEnv configMap:" + JsonUtil.toJson(configMap));
            if (StringUtil.isEmptyObj(configMap)) {
                Log.w(TAG, "getPushEnv Map is  null");
                return null;
            }
			// Only the "push_env" key is used; an empty value is treated the same as a missing
			// one.
			pushEnv = configMap.get("push_env");
			if (StringUtil.isEmpty(pushEnv)) {
				Log.w(TAG, "getPushEnv push_env is  null , please config it");
				return null;
			}
            Log.d(TAG, "getPushEnv pushEnv:" + pushEnv);
        } catch (Exception e) {
            Log.w(TAG, "getPushEnv error", e);
            pushEnv = null;
        }
        return pushEnv;
    }
 
    /**
     * 通过回调返回当前的接入参数
     */
    private void returnAccessParameters() {
 
        // All three values are read fresh at callback time, so any change to the other package's
        // preferences after the probe started is what gets reported.
        String url = getCurrentUrl();
        String ip = getCurrentPort();
        String domainRegion = getCurrentRegion();
        // Throws if no access callback has been set; setAccessSSOGetAccessCallBack sets it before
        // starting the probe.
        ssoGetAccessCallBack.getAccessParameters(url, ip, domainRegion);
    }
 
    /**
     * 设置MOA的包名
     * 
     * @param moaPackageNameP
     *            MOA的包名
     */
    public static void setMoaPackageName(String moaPackageNameP) {
        // The value is stored in SSOAuthConfig, which is static, so it applies to every instance
        // and to the static helpers.
        SSOAuthConfig.setMoaPackageName(moaPackageNameP);
    }
 
    /**
     * Appends one text record of a user-ID mismatch to external storage; any failure is only
     * logged.
     */
    private void writeFileToDisk(String strError, String userId) {
        try {
            // Concatenating the File uses its path, giving a folder below the external storage
            // root.
            String baseDir = Environment.getExternalStorageDirectory() + "/ZMAIL/.LOG/ERROR";
            // Create the special exception abnormal folder
            File baseData = new File(baseDir);
            if (!baseData.exists()) {
                // mkdirs creates every missing parent; its result is not checked, so a failure
                // shows up as an exception when the writer opens and is handled by the outer
                // catch.
                baseData.mkdirs();
            }
            // Create error files
            // error_log_数字型时间_用户ID.txt
            String fileName = "error_log_" + System.currentTimeMillis() + "_" + userId + ".txt";
            File data = new File(baseData, fileName);
            // Opens in append mode, so two writes in the same millisecond for the same user go
            // into one file.
            FileWriter writer = new FileWriter(data, true);
            try {
                writer.write(strError + "\r\n");
            } finally {
                // Closed in finally so the file handle is released even when the write throws.
                writer.close();
            }
 
        } catch (Exception e) {
            Log.i(TAG, "writeFileError...");
            System.out.println(e.getMessage());
 
        }
    }
 
    // --------------------Public Function
    // List-----------------------//
    /**
     * check url is enabled by net<br>
     * 
     * @param context sso业务处理中的应用上下文
     */
     public void checkOuterInnerNet(final Context context) {
        // 检测外网
        CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse> netListener = new CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse>(context, true) {
            // First probe: any reply counted as reachable reports the stored current domain
            // through the access callback.
            @Override
            public void onNetEnable(Context context, boolean isInnerNet) {
                // Despite the parameter name, this logs the flag that the first probe's handler
                // was built with.
                Log.i(TAG, "check access url outnet isEnable = " + isInnerNet);
                returnAccessParameters();
            }
 
                // The first probe failed, so a second probe is started with the handler flag set
                // to false.
                @Override
				public void onNetUnValible(Context callbackContext, boolean isInnerNet) {
                // Both probes send the same request to the same stored host; only the handler's
                // flag differs.
                Log.i(TAG, "checkNetOuter  fail , try to check innerNet");
                // 如果外网不通，则检测内网。
                    CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse> innerNetListener = new CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse>(context, false) {
                    @Override
                    public void onNetEnable(Context context, boolean isInnerNet) {
                        Log.i(TAG, "check access url InNet isEnable = " + isInnerNet);
                        // The second probe succeeded, so the stored current domain is reported,
                        // the same as after the first probe.
                        returnAccessParameters();
                    }
 
                    @Override
                        public void onNetUnValible(Context context, boolean isInnerNet) {
                        Log.i(TAG, "checkNetInner  fail");
                        Log.i(TAG, "check access url checkNetInner  fail");
                        // Both probes failed, so fixed built-in defaults are reported instead of
                        // the stored values: the default host, port "80" and the Shenzhen region.
                        String domionS = "access.example";
                        String ports = "80";
                        String domainRegin = "深圳";
                            ssoGetAccessCallBack.getAccessParameters(domionS, ports, domainRegin);
                        }
                 };
                // Runs only from the first probe's failure callback, so the two probes never run
                // at the same time.
                checkNetInner(context, innerNetListener);
            }
        };
        // Start of the chain; the result always comes back through the access callback, never as a
        // return value.
        checkNetOuter(context, netListener);
   }
 
    /**
     * 配置函数<br>
     * 
     * @param callType
     *            调用方式类型
     */
    public void config(int callType) {
        try {
            // Passes the static appId, which is the value from the most recent construction with
            // an appId.
            SSOAuthConfig.config(context, appId, callType, resourceUtil);
 
        } catch (Exception e) {
            // Any config failure is only logged; the caller gets no signal.
            Log.w(TAG, "config error", e);
        }
    }

     /**
     * 配置网络类型<br>
     * 
     * @param isInnerNet True为内网，False为外网 <br>
     */
    public void configConnectionType(boolean isInnerNet) {
    	// Stored globally in SSOAuthConfig, so it affects every instance.
    	SSOAuthConfig.setInnerNet(isInnerNet);
    }

    /**
     * 配置为内网<br>
     */
    public void configToInnerNet() {
    	SSOAuthConfig.setInnerNet(true);
    }
    
    /**
     * 配置为外网<br>
     */
    public void configToOuterNet() {
    	SSOAuthConfig.setInnerNet(false);
    }
    
    /**
     * 删除本地SSO日志<br>
     */
    protected void deleteSSOLog() {
        try {
            // Passes true to the log utility's clear call; failures are only logged.
            mLogUtils.clearLogAndCrashFile(true);
        } catch (Exception e) {
            Log.d(TAG, "delete sso log error...");
            e.printStackTrace();
        }
    }
    
    /**
     * 获取应用中心当前域名的端口
     * @return 端口号
     */
	public String getAppCenterCurrentDomainPort() {
		// "80" is returned when the preference file or the key is missing or the read throws.
		String domainHost = "80";
		try {
			SharedPreferencesUtil domainHostFile = SharedPreferencesUtil.getInstance(context);
			// Reads the port that setAppCenterCurrentDomain stored under the file
			// "MOAAppCenterCurrentDomainSPSI".
			domainHost = domainHostFile.getString("MOAAppCenterCurrentDomainSPSI", "appCenterDomainPort", "80");
		} catch (Exception e) {
			Log.i(TAG, "moa get appcenter domaincurrent port error...");
			e.printStackTrace();
		}
		return domainHost;
	}
    
    /**
     * 获取应用中心当前域名
     * @return 域名
     */
	public String getAppCenterCurrentDomainUrl() {
		String domainUrl = "access.example";
		try {
			SharedPreferencesUtil domainUrlFile = SharedPreferencesUtil.getInstance(context);
			// Takes the first comma field; setAppCenterCurrentDomain stores only the host, so a
			// stored value such as "h1" yields "h1", while the four-field default yields its host.
			domainUrl = domainUrlFile.getString("MOAAppCenterCurrentDomainSPSI", "appCenterDomainSI", "access.example,80,深圳,sz").split(",")[0];
		} catch (Exception e) {
			Log.i(TAG, "moa get appcenter domaincurrent url error...");
			e.printStackTrace();
		}
		return domainUrl;
	}
 
    /**
     * 获取区域访问单点登录的端口号 <br>
     * 
     * @return 端口号
     */
    public String getCurrentPort() {
        // The port comes from the other package's preferences; a null preferences object throws
        // inside the try, and "80" is returned.
        String strDomainPort = "80";
        try {
            SharedPreferences sharedPreferences = getOtherSharePreferences();
            // Returned as a string, not a number; callers pass it on unchanged.
            strDomainPort = sharedPreferences.getString("currentDomainPort", "80");
        } catch (Exception e) {
            Log.i(TAG, "getCurrentPort error...");
            e.printStackTrace();
        }
        return strDomainPort;
    }
 
    /**
     * 获取当前的区域信息 <br>
     * 
     * @return 区域信息
     */
    public String getCurrentRegion() {
        // Falls back to the Shenzhen region name on any failure, matching the built-in default
        // domain.
        String strRegin = "深圳";
        try {
            SharedPreferences sharedPreferences = getOtherSharePreferences();
            strRegin = sharedPreferences.getString("currentDomainRegin", "深圳");
 
        } catch (Exception e) {
            Log.i(TAG, "getCurrentRegion error...");
            e.printStackTrace();
        }
        return strRegin;
    }
 
    /**
     * 获取区域访问单点登录的网址 <br>
     * 
     * @return 区域地址URL
     */
    public String getCurrentUrl() {
        // The default host is returned when the other package cannot be opened or the key is
        // absent.
        String url = "access.example";
        try {
            SharedPreferences currentDomainShared = getOtherSharePreferences();
            url = currentDomainShared.getString("currentDomainSI", "access.example");
        } catch (Exception e) {
            Log.i(TAG, "getCurrentUrl error...");
            e.printStackTrace();
        }
        return url;
    }
 
    /**
     * 获取当前区域信息
     * 
     * @param accessCode
     * @return 当前区域信息
     */
    public String getLocalMatchCurrentRegionalAccessURL(String accessCode) {
        // An unknown access code resolves to the built-in default four-field entry.
        String url = "access.example,80,深圳,sz";
        try {
            url = sharedUtil.getString("domainAP", accessCode, "access.example,80,深圳,sz");
        } catch (Exception e) {
            Log.e(TAG, "getLocalMatchCurrentReginalAccessURL error...");
        }
        // The stored value must have four comma fields; a value such as "h1,80,R" has three, and
        // the read of index 3 below throws out of the method after three of the four keys have
        // been written.
        String[] urlStrings = url.split(",");
        String domainName = urlStrings[0];
        // Written with other-app read access so that getOtherSharePreferences in another process
        // can read it; the four writes keep the same field order as the table entry.
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainSI", urlStrings[0]);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainPort", urlStrings[1]);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainRegin", urlStrings[2]);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainReginAbbreviation", urlStrings[3]);
        // Returns only the host; the port, region and abbreviation are visible only through the
        // stored preferences.
        return domainName;
    }
 
    /**
     * 同步获取tocken的接口 <br>
     * 
     * @return token
     */
    public synchronized String getToken() {
        // synchronized keeps two threads from running the token lookup and login trigger at the
        // same time on one instance.
        SSOAuthCheckManager authCheckManager = new SSOAuthCheckManager(context);
        String token = authCheckManager.getTokenObject(context);
        // Null and empty tokens are treated the same: a fresh check manager is asked to start the
        // login flow, and null is returned, never "".
        if (token == null || token.equals("")) {
            new SSOAuthCheckManager(context).needLoginByMOA();
            token = null;
        }
        return token;
    }
 
    /**
     * 异步获取tocken的接口，通过回调返回token<br>
     * 
     * @param sgt 获取token的回调
     */
    public void getToken(SSOGetTokenCallBack sgt) {
    	this.ssoGTCB = sgt;
        // The field is only null if something cleared it; creating it again keeps this method
        // usable in that case.
        if (authDataFileManager == null) {
            authDataFileManager = new SSOAuthDataFileManager(context);
        }
        // Reads the cached login file synchronously, even though the answer goes to a callback.
        SSOAuthResultData authResultData = authDataFileManager.readAuthDataFromFile();
        if (authResultData != null) {
            // The callback runs on the calling thread before this method returns, with the cached
            // token and its expiring flag.
            ssoGTCB.getTokenInfo(authResultData.getToken(), authResultData.isExpiring());
            return;
        }
            // No cached login: the callback gets a null token with expiring set to true, so
            // callers can treat it like an expired session.
            ssoGTCB.getTokenInfo(null, true);
    }
 
    /**
     * 获取UserInfo <br>
     * 
     * @return UserInfo
     */
    public UserInfo getUserInfo() {
        // Returns null unless a cached login exists and its user ID equals the user info's UID.
        UserInfo userInfo = null;
        boolean checkUserInfo = false;
        if (authDataFileManager != null) {
            SSOAuthResultData authResultData = authDataFileManager.readAuthDataFromFile();
            if (authResultData != null) {
                userInfo = authResultData.getUserInfo();
                checkUserInfo = true;
                try {
                    // A mismatch such as userId "a" against UID "b" writes a diagnostic file,
                    // deletes the cached login and returns null, so the next token request needs a
                    // new login.
                    if (!authResultData.getUserId().equals(authResultData.getUserInfo().getUID())) {
                        // The record holds the current time in milliseconds, the cached userId and
                        // the UserInfo UID, one per line.
                        String strError = new StringBuffer().append("Time = " + System.currentTimeMillis() + "\r\n").append("MOA userId = " + authResultData.getUserId() + "\r\n")
                                 .append("UserInfo Id = " + authResultData.getUserInfo().getUID() + "\r\n").toString();
                        writeFileToDisk(strError, authResultData.getUserInfo().getUID());
                        authDataFileManager.deleteAuthDataFile();
                        checkUserInfo = false;
 
                    }
                } catch (Exception e) {
                    // A null user ID or null UserInfo throws here; it is handled the same as a
                    // mismatch, so the broken cache file is deleted.
                    authDataFileManager.deleteAuthDataFile();
                    checkUserInfo = false;
                }
            }
        }
        // The flag is only true after the IDs matched, so each failure path returns null.
        if (!checkUserInfo) {
            userInfo = null;
        }
 
        return userInfo;
    }
 
    /**
     * 获取对应是否安装这个MOA<br>
     * 
     * @return 是否有安装MOA
     */
    public boolean hasMOAInstalled() {
        boolean flag = false;
        try {
            // Uses the package name set in SSOAuthConfig, through setMoaPackageName or config.
            String moaPackageName = SSOAuthConfig.getMoaPackageName();
            PackageManager pm = context.getPackageManager();
            // 获取MOA的包名信息
            PackageInfo moaPKInfo = pm.getPackageInfo(moaPackageName, 0);
            // 判断MOA是否有安装 如果为null，没有安装，有则true
            if (moaPKInfo == null) {
                Log.d(TAG, "check hasMOAInstalled moaPKInfo is null ...");
            } else {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 该设备没有安装MOA后返回
            return false;
        }
        return flag;
    }
    
    /**
     * 获取应用的手势密码开关设置 <br>
     */
	public boolean ifUseGestureLock() {
		boolean bUseGesture = false;
		// The key carries the static appId, so each app sharing the SSO preference file has its
		// own setting; a missing key reads as 0, which means off.
		int iUse = SharedPreferencesUtil.getInstance(context).getInt(SSOAuthConfig.getSsoShareFileName(), "UseGestureLock_" + appId, 0);
		// Any non-zero value counts as enabled; setUseGestureLock only writes 1 or 0.
		bUseGesture = (iUse != 0 ? true : false);
		return bUseGesture;
	}
 
    /**
     * 刷新域名配置列表<br>
     */
    public void initDomainListToSP() {
        // Seeds the default table first, so the later server reply can compare against and update
        // these entries.
        initLocalRegionalList();
 
        // The first argument becomes requestDomainList's accessCode, whose entry is finally
        // written as the current domain after a successful update.
        String host = "portal.example";
        String lastUpdateTime = "2016-01-19 17:29:28";
 
        // A fixed last-update string is sent, so the server compares against that and not against
        // a previously saved "lastUpdateTime".
        requestDomainList(host, "access.example", lastUpdateTime);
    }
 
    /**
     * 初始化默认域名列表<br>
     */
    public void initLocalRegionalList() {
        // addOrModify overwrites, so each call resets these five entries to their built-in values,
        // even ones the server updated earlier.
        sharedUtil.addOrModify("domainAP", "portal.example", "access.example,80,深圳,sz");
        sharedUtil.addOrModify("domainAP", "hk.portal.example", "hk.access.example,80,香港,hk");
        sharedUtil.addOrModify("domainAP", "de.portal.example", "de.access.example,80,德国,uk");
        sharedUtil.addOrModify("domainAP", "br.portal.example", "br.access.example,80,巴西,BR");
        // Each value follows the "host,port,region,abbreviation" layout that the readers split by
        // comma into exactly four fields.
        sharedUtil.addOrModify("domainAP", "sa.portal.example", "za.access.example,80,南非,ZA");
 
    }
 
    /**
     * 显示错误提示dialog的标识<br>
     * 
     * @return True标识显示提示dialog
     */
    public boolean isShowDialogFlag() {
        return isShowDialogFlag;
    }
 
    /**
     * 登出函数<br>
     * 删除Push推送配置数据文件；在MOA进程中调用时再删除本地认证数据文件，不停止推送服务
     * 
     * @return 执行结果的状态
     */
    public boolean logout() {
        // The push config file is always deleted, whatever process this runs in.
        deletePushConfigData();
        
        boolean bLogoutResult = false;
		// Only when the current process name equals the configured MOA package name is the cached
		// login file deleted; otherwise false is returned even though the push config was removed.
		boolean bResult = AppInfoUtil.getAppProcessName(context).equals(SSOAuthConfig.getMoaPackageName()); 
		if(bResult){
			bLogoutResult = authDataFileManager.deleteAuthDataFile();
		}
		
		return bLogoutResult;
    }
 
    /**
     * 登出函数<br>
     * 停止推送服务并删除Push推送配置数据文件；在MOA进程中调用时再删除本地认证数据文件
     * 
     * @return 执行结果的状态
     */
    public boolean logoutAndStopPush() {
        // Stops push before anything is deleted, so the service is asked to stop while its config
        // file still exists.
        stopPushService();
        deletePushConfigData();
        
        boolean bLogoutResult = false;
		// The same process check as logout: other apps never delete the shared login file through
		// this call.
		boolean bResult = AppInfoUtil.getAppProcessName(context).equals(SSOAuthConfig.getMoaPackageName()); 
		if(bResult){
			bLogoutResult = authDataFileManager.deleteAuthDataFile();
		}
		
		return bLogoutResult;
    }
    
    /**
     * 匹配当前区域信息
     * 
     * @param accessCode
     *            唯一码
     * @param address
     *            IP地址
     * @return 当前区域信息
     */
    public String matchCurrentRegionalAccessURL(String accessCode, String address) {
        // address is not read; the result depends on accessCode only, the same way as
        // getLocalMatchCurrentRegionalAccessURL.
        String url = "access.example,80,深圳,sz";
        try {
            url = sharedUtil.getString("domainAP", accessCode, "access.example,80,深圳,sz");
        } catch (Exception e) {
            Log.e(TAG, "getLocalMatchCurrentReginalAccessURL error...");
        }
        // A stored value with fewer than four fields makes the index reads below throw out of the
        // method.
        String[] urlStrings = url.split(",");
        String domainName = urlStrings[0];
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainSI", urlStrings[0]);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainPort", urlStrings[1]);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainRegin", urlStrings[2]);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainReginAbbreviation", urlStrings[3]);
        return domainName;
    }
 
    /**
     * 获取用户登录信息<br>
     * 
     * @return 用户登录信息
     */
    public SSOAuthResultData readAuthData() {
        // Created again on demand so that reads still work if the field is null.
        if (authDataFileManager == null) {
            authDataFileManager = new SSOAuthDataFileManager(context);
        }
        SSOAuthResultData resultData = null;
        try {
            // Any read failure is logged and returns null, the same as having no cached login.
            resultData = authDataFileManager.readAuthDataFromFile();
        } catch (Exception e) {
            Log.i(TAG, "readAuthDataFromFile error...");
        }
        return resultData;
 
    }
 
    /**
     * 从服务器获取区域域名列表<br>
     * 
     * @param accessCode
     *            需要接入的区域信息
     * @param currentDomainSI
     *            当前域名
     * @param lastUpdateTime
     *            最后一次更新时间
     */
    protected void requestDomainList(final String accessCode, String currentDomainSI, String lastUpdateTime) {
        // The request runs asynchronously; accessCode is captured for use when the reply comes
        // back.
        SSOAppService ssoService = new SSOAppService(context);
        ssoService.getDomainList(currentDomainSI, lastUpdateTime,
                     new BaseAsyncHttpResponseHandler<DomainHttpResponse>(false) {
			@Override
			public void onFailureTrans(DomainHttpResponse obj) {
				super.onFailureTrans(obj);
				Log.i(SSOAuthManager.TAG, "requestDomainList onFailureTrans...");
			}

			@Override
			public void onPopUpHttpErrorDialogPre(String title,
					String strCode, String responseJson) {
				Log.w(SSOAuthManager.TAG,
						"requestDomainList onHttpError...strCode = " + strCode);
			}

			@Override
			public void onSuccessTrans(DomainHttpResponse obj) {
				super.onSuccessTrans(obj);
				Log.i(SSOAuthManager.TAG, "requestDomainList success...");
				// A successful reply with a non-empty list triggers the full merge; in every other
				// case only the server's last-update time is stored.
				if ((obj.getSuccessful()) && (!StringUtil.isEmptyObj(obj.getD().getAUL()))
						&& (obj.getD().getAUL().size() != 0)) {
					// 若有更新就进行更新操作
					saveDomainToLocal(accessCode, obj);
					Log.i(SSOAuthManager.TAG,
							"save request domainList success...");
				} else {
					// Throws if the reply has no data object; the earlier null check only covers
					// the list inside it.
					sharedUtil
							.addOrModify("domainAP", "lastUpdateTime", obj.getD().getLUT());
					Log.i(SSOAuthManager.TAG,
							"request domainlist over no update...");
				}
			}
        });
    }
 
    /**
     * 重启推送服务
     * <p>
     * 示例： <br>
     * SSOAuthManager ssoAuthManager= new SSOAuthManager(context); <br>
     * ssoAuthManager.restartPushService();
     */
    public void restartPushService() {
        Log.d(TAG, "restartPushService");
        stopPushService();
        startPushService();
    }
    
    /**
     * 保存用户登录信息<br>
     * 
     * @param resultData
     *            用户登录信息
     * @return 保存结果的状态
     */
    public boolean saveAuthData(SSOAuthResultData resultData) {
        return authDataFileManager.saveAuthDataToFile(resultData);
    }
 
    /**
     * 保存域名列表到本地<br>
     * 
     * @param accessCode
     *            需要接入的区域信息
     * @param domainResponse
     *            HttpResponse消息体
     */
    protected void saveDomainToLocal(String accessCode, DomainHttpResponse domainResponse) {
        // Each entry carries an MC key plus SI, port, An and Ac fields, which are stored as
        // "SI,port,An,Ac".
        List<GlobalConfigEntity> configList = domainResponse.getD().getAUL();
 
        // Resets the access-code list to the three built-in codes before appending the server's
        // codes, so the list does not keep growing across refreshes.
        sharedUtil.addOrModify("domainAP", "accessCode", "portal.example,hk.portal.example,de.portal.example");
 
        // Traverse the server domain
	int configListSize = configList.size();
	for (int i = 0; i < configListSize; i++) {
		// For SI "h1", port "80", An "R" and Ac "r", the entry becomes "h1,80,R,r".
		String url = configList.get(i).getSI() + "," + configList.get(i).getPort() + "," 
				+ configList.get(i).getAn() + "," + configList.get(i).getAc();
            Log.i(TAG, "dbg url configs = " +"第 " + i + "个域名：" + " MC:" + configList.get(i).getMC() + " ,布署地址：" + url );
            // 通过mc：拿到一个accessCode
            String domainName = configList.get(i).getMC();
		// Appends this MC to the stored list; with server codes A then B the list ends as "<three
		// built-in codes>,A,B". A repeated MC is appended again.
		sharedUtil.addOrModify("domainAP", "accessCode", sharedUtil.getString("domainAP", "accessCode", "portal.example,hk.portal.example,de.portal.example") + "," + domainName);
            // 通过sp:拿到一个url（存在的url）
            String tempSP = "";
            try {
				tempSP = sharedUtil.getString("domainAP", domainName, "");
            } catch (Exception e) {
                Log.e(TAG, "update domain get exist url error tempSP = " + tempSP);
            }
 
            Log.i(TAG, "tempSP = " + tempSP);
            // 已存在：逐项比较并更新
            if (tempSP != null && !tempSP.equals("")) {
                try {
                    String[] urlStrings = tempSP.split(",");
                    String newUrlStrString = "";
                    boolean isModify = false;
                    // Each of the four fields takes the server value when it differs, so the
                    // rebuilt string always equals the server's; isModify only avoids a write when
                    // nothing changed.
                    if (!configList.get(i).getSI().equals(urlStrings[0])) {
                        newUrlStrString += configList.get(i).getSI();
                        isModify = true;
                    } else {
                        newUrlStrString += urlStrings[0];
                    }
                    if (!configList.get(i).getPort().equals(urlStrings[1])) {
                        newUrlStrString += "," + configList.get(i).getPort();
                        isModify = true;
                    } else {
                        newUrlStrString += "," + urlStrings[1];
                    }
                    if (!configList.get(i).getAn().equals(urlStrings[2])) {
                        newUrlStrString += "," + configList.get(i).getAn();
                        isModify = true;
                    } else {
                        newUrlStrString += "," + urlStrings[2];
                    }
                    if (!configList.get(i).getAc().equals(urlStrings[3])) {
                        newUrlStrString += "," + configList.get(i).getAc();
                        isModify = true;
                    } else {
                        newUrlStrString += "," + urlStrings[3];
                    }
 
                    // if no the same
                    if (isModify) {
                        // Written only when at least one field differs.
                        sharedUtil.addOrModify("domainAP", domainName, newUrlStrString);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "update domain get exist domainUrl error...");
                }
 
            } else {// 不存在
                Log.i(TAG, "MC = " + configList.get(i).getMC() + " , domainUrl = " + url);
                boolean saveResult = sharedUtil.addOrModify("domainAP", configList.get(i).getMC(), url);
                Log.i(TAG, "save not exit url flag = " + saveResult);
            }
        }
 
 
        // 持有状态更新
        String currentAccessUrl = "";
        try {
            // The requested access code's entry, possibly just updated, becomes the current
            // domain; an unknown code falls back to the built-in default.
            currentAccessUrl = sharedUtil.getString("domainAP", accessCode, "access.example,80,深圳,sz");
 
        } catch (Exception e) {
            Log.e(TAG, "update domain url . get currentAccessUrl error...");
        }
 
        // Modify the value of the persistence
        if (currentAccessUrl != null && !currentAccessUrl.equals("")) {
            // The value must split into four fields, or the index reads below throw and the
            // last-update time is not saved.
            String le[] = currentAccessUrl.split(",");
            // Written without the other-app read option used by the other current-domain writers.
            sharedUtil.addOrModify("currentDomainSPSI", "currentDomainSI", le[0]);
            sharedUtil.addOrModify("currentDomainSPSI", "currentDomainPort", le[1]);
            sharedUtil.addOrModify("currentDomainSPSI", "currentDomainRegin", le[2]);
            sharedUtil.addOrModify("currentDomainSPSI", "currentDomainReginAbbreviation", le[3]);
        }
 
        // last Update Time
        Log.i(TAG, "get server lastUpdateTime = " + domainResponse.getD().getLUT());
        // Saved last, so it is only written after the whole merge above completed without an
        // uncaught exception.
        sharedUtil.addOrModify("domainAP", "lastUpdateTime", domainResponse.getD().getLUT());
 
    }
 
    /**
     * 保存登录信息到本地
     * 
     * @param userId
     *            用户登录ID信息
     * @param loginResponse
     *            HttpResponse消息体
     * @return 操作执行结果
     */
    protected boolean saveSSOAuthResultData(String userId, SSOLoginHttpResponse loginResponse) {
        // Stays false when the expiry value cannot be parsed or the save fails.
        boolean _saveResult = false;
        try {
            SSOAuthResultData resultData = new SSOAuthResultData();
            // 到期时间 = 服务器返回的有效时长(秒) + 手机当前时间
            // 计算token有效期
            long ts = Long.valueOf(loginResponse.getTS()) * 1000 + System.currentTimeMillis();
            // A non-numeric or null TS throws NumberFormatException in the step above, and nothing
            // is saved.
            Date ep = new Date(ts);
            // Token过期时间的处理
            SimpleDateFormat format = new SimpleDateFormat(SSOAuthConfig.getAuthDataDateFormart());
            String epTemp = format.format(ep);
            resultData.setTimestamp(epTemp);
            String cryStr = loginResponse.getCryPass();
            resultData.setCryptoPassword(cryStr);
            String token = loginResponse.getToken();
            resultData.setToken(token);
            resultData.setUserId(userId);
            resultData.setUserInfo(loginResponse.getUIF());
            // Saving overwrites the cached login that getToken and getUserInfo read; the stored
            // userId is later checked against the UserInfo UID.
            _saveResult = saveAuthData(resultData);
            Log.i(TAG, "saveSSOAuthResultData sucess _saveResult = " + _saveResult);
        } catch (NumberFormatException e) {
            Log.e(TAG, "saveSSOAuthResultData NumberFormatException", e);
        } catch (Exception e) {
            Log.e(TAG, "saveSSOAuthResultData Exception", e);
        }
 
        return _saveResult;
    }
    
    /**
     * 设置接入参数回调并检测网络，异步返回接入参数 <br>
     * 
     * @param sacb 获取接入参数的回调
     */
    public void setAccessSSOGetAccessCallBack(SSOGetAccessCallBack sacb) {
        // The callback is set before the probe starts, because the probe's handlers call it when
        // they finish.
        this.ssoGetAccessCallBack = sacb;
        // Returns at once; access parameters arrive later, from the first probe or from the
        // fallback.
        checkOuterInnerNet(context);
    }
    
    /**
     * 设置应用中心存储的域名信息
     */
    public void setAppCenterCurrentDomain(String accessCode) {
    	// These stay empty strings when the lookup or split fails, and those empty strings are
    	// still written below.
    	String domainSI = "";
		String Port = "";
		String Regin = "";
		String domainUrl = "access.example,80,深圳,sz";
		try {
			domainUrl = sharedUtil.getString("domainAP", accessCode, domainUrl);
			// An entry "h1,80" assigns the host and port, then index 2 throws, so the host and
			// port are stored but the region is stored as "".
			String[] urlStrings = domainUrl.split(",");
			domainSI = urlStrings[0];
			Port = urlStrings[1];
			Regin = urlStrings[2];
		} catch (Exception e) {
			Log.e(TAG, "getLocalMatchCurrentReginalAccessURL error...");
		}
		
		// Only the host is stored, so getAppCenterCurrentDomainUrl's split returns it unchanged.
		sharedUtil.addOrModify("MOAAppCenterCurrentDomainSPSI", "appCenterDomainSI", domainSI);
		sharedUtil.addOrModify("MOAAppCenterCurrentDomainSPSI", "appCenterDomainPort", Port);
		sharedUtil.addOrModify("MOAAppCenterCurrentDomainSPSI", "appCenterDomainRegin", Regin);
    }
 
    /**
     * set current domain, unknown domainName stores empty values
     * 
     * @param domainName
     */
    public void setCurrentDomain(String domainName) {
        String currentDomainURL = "";
        String currentDomainPOrt = "";
        String currentDomainRegin = "";
        // Only three hosts are known; any other name, including one from the server list, stores
        // empty strings in all three keys.
        if (domainName.equals("access.example")) {
            currentDomainURL = "access.example";
            currentDomainPOrt = "80";
            currentDomainRegin = "深圳";
        } else if (domainName.equals("hk.access.example")) {
            currentDomainURL = "hk.access.example";
            currentDomainPOrt = "80";
            currentDomainRegin = "香港";
        } else if (domainName.equals("de.access.example")) {
            currentDomainURL = "de.access.example";
            currentDomainPOrt = "80";
            currentDomainRegin = "德国";
        }
        // Written with other-app read access so the getCurrent* readers in another process see the
        // new values; the region abbreviation key is not updated here.
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainSI", currentDomainURL);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainPort", currentDomainPOrt);
        sharedUtil.addOrModifyAllowOtherAppRead("currentDomainSPSI", "currentDomainRegin", currentDomainRegin);
    }
 
    /**
	 * 设置出错时是否显示提示dialog
	 * 
	 * @param flag
	 *            true:显示, false：不显示
	 */
    public void setShowDialogFlag(boolean flag) {
        // Only stored here and returned by isShowDialogFlag(); no method shown here reads it.
        this.isShowDialogFlag = flag;
    }
 
    /**
	 * 启用手势锁或不启用手势锁，该方法需要在调用getToken()之前调用，目的是让getToken()方法就会去检查当前是否需要启用手势锁。
	 * 流程是：<br>
	 * getToken()-->先尝试获取令牌 -->没有令牌(手势锁和重登陆都做)
	 * -->有令牌，检查是否需要做手势认证
	 * 
	 * @param bUseGestureLock
	 *            true:启用, false：不启用
	 */
	public void setUseGestureLock(boolean bUseGestureLock) {
		// Stored as 1 or 0 under the appId-specific key that ifUseGestureLock reads.
		int iUseGesture = bUseGestureLock ? 1 : 0;
		SharedPreferencesUtil.getInstance(context).addOrModifyInt(SSOAuthConfig.getSsoShareFileName(),
				"UseGestureLock_" + appId, iUseGesture);
	}
 
    /**
     * 开启Push <br>
     */
    public void startPushService() {
        Log.d(TAG, "startPushService");
        // Each call builds a new intent from the shared action constant.
        Intent pushIntent = new Intent(SSOAuthManager.PUSH_ACTION);
        // 按推送环境添加category
        String pushEnv  = getPushEnv();
        // The push environment from resources becomes a category, so only services that declare
        // that category match.
        if (StringUtil.isNotEmpty(pushEnv)) {
            pushIntent.addCategory(pushEnv);
        }
        // The implicit intent is kept when zero or several services match; on newer Android
        // versions, starting a service with an implicit intent throws, which the catch below only
        // logs.
        Intent explicitIntent = getExplicitIntent(context, pushIntent);
        if (explicitIntent != null) {
            pushIntent = explicitIntent;
        }
        try {
            // The result is not checked; an exception is logged, and the caller never learns
            // whether the service started.
            context.startService(pushIntent);
        } catch (Exception e) {
            Log.w(TAG, "startPushService fail...");
        }
    }
    
    /**
     * 关闭Push <br>
     */
    public void stopPushService() {
        Log.d(TAG, "stopPushService");
        Intent pushIntent = new Intent(SSOAuthManager.PUSH_ACTION);
        // 按推送环境添加category
        String pushEnv  = getPushEnv();
        // Uses the same category rule as startPushService, so the stop intent reaches the same
        // service the start intent did.
        if (StringUtil.isNotEmpty(pushEnv)) {
            pushIntent.addCategory(pushEnv);
        }
        Intent explicitIntent = getExplicitIntent(context, pushIntent);
        if (explicitIntent != null) {
            pushIntent = explicitIntent;
        }
        try {
            // Only an exception is logged; the boolean result of stopService is ignored.
            context.stopService(pushIntent);
        } catch (Exception e) {
            Log.w(TAG, "stopPushService fail...");
        }
    }
 
    /**
     * 上传SSO日志<br>
     */
    protected void upLoadSSOLog() {
        try {
            // getUserInfo returns null when there is no cached login or the IDs do not match; the
            // NullPointerException that follows is caught, and nothing is uploaded.
            UserInfo userInfo = getUserInfo();
            String userID = userInfo.getUID();
            mLogManagerUtil.uploadSSOAuthLogToServer(userID);
        } catch (Exception e) {
            Log.d(TAG, "upLoad sso log error...");
            e.printStackTrace();
        }
    }
 
    /**
     * Write log to disk.<br>
     */
    protected void writeSSOLog(Context context, boolean isDebugVersion, String tag, String msg) {    
        // Delegates to LogTools with the caller's context; the instance's own context is not used.
        LogTools.printSSOAuthLogToSD(context, isDebugVersion, tag, msg);
    }
}
