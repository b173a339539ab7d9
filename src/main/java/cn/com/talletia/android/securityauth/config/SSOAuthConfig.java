/*
 * Keeps the SSO authentication settings as static state: the auth server IPPort, full token, login
 * and device URLs in inner and outer network variants, device-unregister URLs, the HTTPS flag and
 * the package name that prefixes the auth data file name. The config overloads read a string map
 * from an XML resource, store the whole map for getConfig, and then pass each value through the
 * setters. The isInnerNet flag is set by configConnectionType, configToInnerNet or
 * configToOuterNet, and it decides which variant each unsuffixed getter returns. A config call
 * must come before getIp and getPort, since getAuthServerIPPort has no IPPort until configIpUrl
 * stores one.
 */
package cn.com.talletia.android.securityauth.config;

import android.content.Context;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

import java.util.Map;

public class SSOAuthConfig {

    /**
     * Date pattern handed out by getAuthDataDateFormart; nothing in this class formats with it.
     */
    private static final String AUTH_DATA_DATE_FORMART     = "yyyyMMdd HH:mm:ss";

    private static final String AUTH_DATA_FILE_DIR         = ".cn.com.talletia.emm.sso.data";

    /**
     * Base name only; getAuthDataFileName prefixes it with the package name and an underscore.
     */
    private static final String AUTH_DATA_FILE_NAME        = "sso.auth";

    /**
     * Initial value of moaLauncherActvityName, kept until setMoaLauncherActvityName replaces it.
     */
    public static final String  DEFAULT_MOA_LAUNCHER_ACTIVITY_NAME = "com.talletia.softda.moa.StartActivity";

    /**
     * Initial value of moaPackageName, kept until config or setMoaPackageName replaces it.
     */
    public static final String  DEFAULT_MOA_PACKAGE_NAME      = "com.talletia.softda";
    
    public static final String  PUSH_DATA_FILE_DIR         = ".cn.com.talletia.emm.push.config";

    private static final String SSO_SHARE_FILE_NAME        = "zte_app_sso_share_file";

    /**
     * Each URL comes in an Inner and an Outer field, and the getters without a suffix choose
     * between them by isInnerNet.
     */
    private static String       apiServerFullURLDeviceInner;

    private static String       apiServerFullURLDeviceOuter;

    private static String       apiServerFullURLLoginInner;

    private static String       apiServerFullURLLoginOuter;

    private static String       apiServerFullURLTokenInner;

    private static String       apiServerFullURLTokenOuter;

    /**
     * Stays null until configIpUrl or setAuthServerIPPort stores a value.
     */
    private static IPPort       authServerIPPort;


    private static String       deviceUnregInnerNetUrl;

    private static String       deviceUnregOuterNetUrl;

    /**
     * Assigned only by config(Context, String, int), and read by getMoaPackageName when an
     * external login builds SecurityAuthUtils.
     */
    protected static Context    mContext;

    private final static String TAG                  = SSOAuthConfig.class.getSimpleName();

    private static String       moaPackageName       = DEFAULT_MOA_PACKAGE_NAME;

    private static String       moaLauncherActvityName =DEFAULT_MOA_LAUNCHER_ACTIVITY_NAME;

    /**
     * False by default, so the outer URLs, IP and port are used until one of the configTo methods
     * switches to the inner ones.
     */
    private static boolean        isInnerNet           = false;

    /**
     * True until configIpUrl runs; config then passes Boolean.valueOf of the map value, so a
     * missing key turns it to false.
     */
    private static boolean       authServerHttpsFlag  = true;

    /**
     * The whole map from the last successful config call, which getConfig reads for keys the
     * setters do not cover.
     */
    protected static Map<String, String> configMap        = null;

    /**
     * Passes a null user name, so no gesture-lock preference is written. The given ResourceUtil is
     * not passed on; the three-argument overload builds its own from the application context.
     */
    public static void config(Context mContext, int idHashMap, ResourceUtil resourceUtil) {
        try {
            config(mContext, null, idHashMap);
        } catch (Exception e) {
            Log.w(TAG, "config error", e);
        }
    }

    /**
     * Looks up the id of the XML resource named map_sso_config and then takes the same path as the
     * overload above; a failed lookup is logged here rather than thrown.
     */
    public static void config(Context context, ResourceUtil resourceUtil) {
            try {
                int idHashMap = resourceUtil.getResourceIdResNameAndResType("map_sso_config", "xml");
                config(context, null, idHashMap);
            } catch (Exception e) {
                Log.w(TAG, "config error", e);
            }
    }

    /**
     * This is the only overload that stores the Context, and it has no try block, so an exception
     * from creating ResourceUtil reaches the caller.
     */
    public static void config(Context mContext, String userName, int idHashMap) {
        ResourceUtil resourceUtil = new ResourceUtil(mContext.getApplicationContext());
        SSOAuthConfig.mContext = mContext;
        config(mContext, userName, idHashMap,resourceUtil);
    }

    public static void config(Context mContext, String userName, int idHashMap, ResourceUtil resourceUtil) {
        try {
            Map<String, String> map = resourceUtil.getResourceHashMap(idHashMap);
            // On an empty map only a warning is logged, and every static value from an earlier
            // call stays as it was.
            if (StringUtil.isEmptyObj(map)) {
                Log.w(TAG, "config Map is  null");
            } else {
                // The map is stored before any parsing, so getConfig can return every key,
                // including those the setters below do not handle.
                setConfigMap(map);
                String mMoaPackageName = null;
                mMoaPackageName = map.get("sso_moa_package_name");
                String mUseGestureLock = map.get("sso_open_gusture_lock_flag");
                String authMServerHttpsFlag = map.get("sso_api_server_https_flag");
                String sIpOuter = map.get("sso_api_server_ip_outer");
                String sIpInner = map.get("sso_api_server_ip_inner");
                String sPortOuter = map.get("sso_api_server_port_outer");
                String sPortInner = map.get("sso_api_server_port_inner");
                String tdeviceUnregOuterNetUrl = map.get("sso_device_unreg_outer_url");
                String tdeviceUnregInnerNetUrl = map.get("sso_device_unreg_inner_url");
                String sTokenOuter = map.get("sso_api_server_full_url_token_outer");
                String sLoginOuter = map.get("sso_api_server_full_url_login_outer");
                String sDeviceOuter = map.get("sso_api_server_full_url_device_outer");
                String sTokenInner = map.get("sso_api_server_full_url_token_inner");
                String sLoginInner = map.get("sso_api_server_full_url_login_inner");
                String sDeviceInner = map.get("sso_api_server_full_url_device_inner");
                // These checks only log. A missing value is still passed to its setter below as
                // null, and the setter overwrites the earlier value.
                if (StringUtil.isEmpty(mMoaPackageName)) {
                    Log.w(TAG, "sso_moa_package_name is  null");
                }
                if (StringUtil.isEmpty(mUseGestureLock)) {
                    Log.w(TAG, "sso_open_gusture_lock_flag is  null");
                }
                if (StringUtil.isEmpty(authMServerHttpsFlag)) {
                    Log.w(TAG, "sso_api_server_https_flag is null");
                }
                if (StringUtil.isEmpty(sIpOuter)) {
                    Log.w(TAG, "sso_api_server_ip_outer is null");
                }
                if (StringUtil.isEmpty(sIpInner)) {
                    Log.w(TAG, "sso_api_server_port_outer is null");
                }
                if (StringUtil.isEmpty(sPortOuter)) {
                    Log.w(TAG, "appcenter_api_server_port_outer is null");
                }
                if (StringUtil.isEmpty(sPortInner)) {
                    Log.w(TAG, "sso_api_server_port_inner is  null");
                }
                if (StringUtil.isEmpty(tdeviceUnregOuterNetUrl)) {
                    Log.w(TAG, "sso_device_unreg_outer_url is  null");
                }
                if (StringUtil.isEmpty(tdeviceUnregOuterNetUrl)) {
                    Log.w(TAG, "sso_device_unreg_outer_url is  null");
                }
                SSOAuthConfig.setApiServerFullURLDeviceOuter(sDeviceOuter);
                SSOAuthConfig.setApiServerFullURLLoginOuter(sLoginOuter);
                SSOAuthConfig.setApiServerFullURLTokenOuter(sTokenOuter);
                SSOAuthConfig.setApiServerFullURLDeviceInner(sDeviceInner);
                SSOAuthConfig.setApiServerFullURLLoginInner(sLoginInner);
                SSOAuthConfig.setApiServerFullURLTokenInner(sTokenInner);
                // This runs even when the key is missing, so the default package name is then
                // replaced by null.
                SSOAuthConfig.setMoaPackageName(mMoaPackageName);
                // Boolean.valueOf gives true only for "true" in any letter case; "TRUE" gives
                // true, while "1", "yes" and null give false.
                boolean isUseGestureLock = Boolean.valueOf(mUseGestureLock);
                // The gesture-lock preference is per user, so it is written only when a user name
                // was given; the overloads that pass null skip it.
                if (StringUtil.isNotEmpty(userName))
                    SSOAuthConfig.setUseGestureLock(mContext, isUseGestureLock, userName);
                // The four strings go into IPPort as they are, nulls included, and IPPort later
                // picks the inner or outer pair from the flag.
                IPPort ipPort = new IPPort(sIpOuter, sIpInner, sPortOuter, sPortInner);
                SSOAuthConfig.configIpUrl(Boolean.valueOf(authMServerHttpsFlag), ipPort, tdeviceUnregOuterNetUrl, tdeviceUnregInnerNetUrl);
            }
        } catch (Exception e) {
            Log.w(TAG, "config error", e);
        }
    }

    /**
     * 配置网络连接类型（内网/外网）
     */
    public static void configConnectionType(boolean isInner) {
        setInnerNet(isInner);
    }

    /**
     * Stores the HTTPS flag, server address and both unregister URLs together, but leaves
     * isInnerNet unchanged.
     */
    public static void configIpUrl(boolean isHttps, IPPort IPPort, String deviceUnregOuterNet, String deviceUnregInnerNet) {
        setAuthServerHttpsFlag(isHttps);
        setAuthServerIPPort(IPPort);
        setDeviceUnregInnerNetUrl(deviceUnregInnerNet);
        setDeviceUnregOuterNetUrl(deviceUnregOuterNet);
    }

    /**
     * 配置成内网连接
     */
    public static void configToInnerNet() {
        setInnerNet(true);
    }

    /**
     * 配置成外网连接
     */
    public static void configToOuterNet() {
        setInnerNet(false);
    }

    /**
     * After configToInnerNet this returns the inner device URL; in the default state, or after
     * configToOuterNet, it returns the outer one.
     */
    public static String getApiServerFullURLDevice() {
        if (isInnerNet())
            return apiServerFullURLDeviceInner;
        return apiServerFullURLDeviceOuter;
    }

    public static String getApiServerFullURLDeviceInner() {
        return apiServerFullURLDeviceInner;
    }

    /**
     * @return the apiServerFullURLDeviceOuter
     */
    public static String getApiServerFullURLDeviceOuter() {
        return apiServerFullURLDeviceOuter;
    }

    public static String getApiServerFullURLLogin() {
        if (isInnerNet()) {
            return apiServerFullURLLoginInner;
        }
        return apiServerFullURLLoginOuter;
    }

    /**
     * @return the apiServerFullURLLoginInner
     */
    public static String getApiServerFullURLLoginInner() {
        return apiServerFullURLLoginInner;
    }

    /**
     * @return the apiServerFullURLLoginOuter
     */
    public static String getApiServerFullURLLoginOuter() {
        return apiServerFullURLLoginOuter;
    }

    public static String getApiServerFullURLToken() {
        if (isInnerNet())
            return apiServerFullURLTokenInner;
        return apiServerFullURLTokenOuter;
    }

    /**
     * @return the apiServerFullURLTokenInner
     */
    public static String getApiServerFullURLTokenInner() {
        return apiServerFullURLTokenInner;
    }

    /**
     * @return the apiServerFullURLTokenOuter
     */
    public static String getApiServerFullURLTokenOuter() {
        return apiServerFullURLTokenOuter;
    }

    public static String getAuthDataDateFormart() {
        return AUTH_DATA_DATE_FORMART;
    }

    public static String getAuthDataFileDir() {
        return AUTH_DATA_FILE_DIR;
    }

    public static String getAuthDataFileName() {
        // Example: package "com.talletia.softda" gives "com.talletia.softda_sso.auth". A null package name
        // gives "null_sso.auth".
        return getMoaPackageName() + "_" + AUTH_DATA_FILE_NAME;
    }

    public static boolean getAuthServerHttpsFlag() {
        return authServerHttpsFlag;
    }

    /**
     * Logs a warning and returns null when no IPPort has been stored yet, which getIp and getPort
     * depend on.
     */
    public static IPPort getAuthServerIPPort() {
        if (authServerIPPort == null) {
            Log.w(TAG, "please configIpUrl");
            return null;
        }
        return authServerIPPort;
    }

    /**
     * 如果不存在，会返回null
     */
    public static String getConfig(String key) {
        // Returns null both when no map has been stored (or it is empty) and when the key is
        // absent, so a caller can't tell the two apart.
        if (StringUtil.isEmptyObj(configMap)) {
            return null;
        }
        return configMap.get(key);
    }

    public static Map<String, String> getConfigMap() {
        return configMap;
    }

    public static String getDeviceUnregInnerNetUrl() {
        return deviceUnregInnerNetUrl;
    }

    public static String getDeviceUnregOuterNetUrl() {
        return deviceUnregOuterNetUrl;
    }

    /*
     * 获取注销URL 的接口
     */
    public static String getDeviceUnregUrl() {

        // Picks the unregister URL by the same inner/outer flag as the full-URL getters.
        return isInnerNet() ? deviceUnregInnerNetUrl : deviceUnregOuterNetUrl;
    }

    /**
     * 获取服务器地址
     * 
     */
    public static String getIp() {
        // Reads the isInnerNet field directly and asks the stored IPPort for the matching IP;
        // configIpUrl or config has to run first.
        return SSOAuthConfig.getAuthServerIPPort().getIp(isInnerNet);
    }

    public static String getMoaLauncherActvityName() {
        return moaLauncherActvityName;
    }

    public static String getMoaPackageName() {
        // 外部统一登录时，从 SecurityAuthUtils 获取包名
        if (SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN) {
            SecurityAuthUtils mSecurityAuthUtils = new SecurityAuthUtils(mContext);
            Log.i(TAG, "getMoaPackageName external_login address ...");
            return mSecurityAuthUtils.getSSOAuthLoginMoaPN();
        } else {
            Log.i(TAG, "getMoaPackageName configxml_login address ...");
            return moaPackageName;
        }
    }

    /**
     * 获取端口
     * 
     */
    public static String getPort() {
        // Reads the port the same way getIp reads the IP, so the two always come from the same
        // inner or outer side.
        return SSOAuthConfig.getAuthServerIPPort().getPort(isInnerNet);
    }

    public static String getSsoShareFileName() {

        return SSO_SHARE_FILE_NAME;
    }

    public static boolean isInnerNet() {
        return isInnerNet;
    }

    /**
     * @param apiServerFullURLDeviceInner
     *            the apiServerFullURLDeviceInner to set
     */
    public static void setApiServerFullURLDeviceInner(String apiServerFullURLDeviceInner) {
        SSOAuthConfig.apiServerFullURLDeviceInner = apiServerFullURLDeviceInner;
    }

    /**
     * @param apiServerFullURLDeviceOuter
     *            the apiServerFullURLDeviceOuter to set
     */
    public static void setApiServerFullURLDeviceOuter(String apiServerFullURLDeviceOuter) {
        SSOAuthConfig.apiServerFullURLDeviceOuter = apiServerFullURLDeviceOuter;
    }

    /**
     * @param apiServerFullURLLoginInner
     *            the apiServerFullURLLoginInner to set
     */
    public static void setApiServerFullURLLoginInner(String apiServerFullURLLoginInner) {
        SSOAuthConfig.apiServerFullURLLoginInner = apiServerFullURLLoginInner;
    }

    /**
     * @param apiServerFullURLLoginOuter
     *            the apiServerFullURLLoginOuter to set
     */
    public static void setApiServerFullURLLoginOuter(String apiServerFullURLLoginOuter) {
        SSOAuthConfig.apiServerFullURLLoginOuter = apiServerFullURLLoginOuter;
    }

    /**
     * @param apiServerFullURLTokenInner
     *            the apiServerFullURLTokenInner to set
     */
    public static void setApiServerFullURLTokenInner(String apiServerFullURLTokenInner) {
        SSOAuthConfig.apiServerFullURLTokenInner = apiServerFullURLTokenInner;
    }

    /**
     * @param apiServerFullURLTokenOuter
     *            the apiServerFullURLTokenOuter to set
     */
    public static void setApiServerFullURLTokenOuter(String apiServerFullURLTokenOuter) {
        SSOAuthConfig.apiServerFullURLTokenOuter = apiServerFullURLTokenOuter;
    }

    public static void setAuthServerHttpsFlag(boolean authServerHttpsFlag) {
        SSOAuthConfig.authServerHttpsFlag = authServerHttpsFlag;
    }

    public static void setAuthServerIPPort(IPPort authServerIPPort) {
        SSOAuthConfig.authServerIPPort = authServerIPPort;

    }

    public static void setConfigMap(Map<String, String> configMap) {
        SSOAuthConfig.configMap = configMap;
    }

    public static void setDeviceUnregInnerNetUrl(String deviceUnregInnerNetUrl) {
        SSOAuthConfig.deviceUnregInnerNetUrl = deviceUnregInnerNetUrl;
    }

    public static void setDeviceUnregOuterNetUrl(String deviceUnregOuterNetUrl) {
        SSOAuthConfig.deviceUnregOuterNetUrl = deviceUnregOuterNetUrl;
    }

    /**
     * @param isInnerNet
     *            the isInnerNet to set
     */
    public static void setInnerNet(boolean isInnerNet) {
        SSOAuthConfig.isInnerNet = isInnerNet;
    }

    public static void setMoaLauncherActvityName(String moaLauncherActvityName) {
        SSOAuthConfig.moaLauncherActvityName = moaLauncherActvityName;
    }

    public static void setMoaPackageName(String moaPackageName) {
        SSOAuthConfig.moaPackageName = moaPackageName;
    }

    /**
     * Stores the flag as 1 or 0 in the shared preference file named by getSsoShareFileName, under
     * a key that ends with the user name; user "u1" with the lock on gives key "UseGestureLock_u1"
     * with value 1.
     */
    public static void setUseGestureLock(Context context, boolean useGestureLock, String userName) {

        int intUseGestureLock = 0;
        if (useGestureLock)
        {
            intUseGestureLock = 1;
        }

        SharedPreferencesUtil.getInstance(context).addOrModifyInt(getSsoShareFileName(), "UseGestureLock" + "_" + userName,
                intUseGestureLock);
    }

}
