/*
 * Holds one process-wide MDMIPPort in a static field that initMdmIPConfig or setMdmServerIPPort
 * stores and that getIp and getPort read through getMdmServerIPPort. A setter must run before
 * those getters, because until then getMdmServerIPPort has nothing to hand back.
 */
package cn.com.talletia.android.securityauth.config;

import android.content.Context;

import cn.com.talletia.android.common.http.MDMIPPort;
import cn.com.talletia.android.common.log.Log;

public class MDMIPPortConfig {

    protected static Context                       mContext;

    private final static String                    TAG                  = MDMIPPortConfig.class.getSimpleName();
    
    private static MDMIPPort mdmServerIPPort;

    /**
     * 获取服务器地址
     * 
     */
    public static String getIp() {
        return getMdmServerIPPort().getMdmServerIp();
    }

    public static MDMIPPort getMdmServerIPPort() {
    	// Until a setter has stored a value, this logs a warning and returns null.
    	if (mdmServerIPPort == null) {
            Log.w(TAG, "please configIpUrl");
            return null;
        }
        return mdmServerIPPort;
    }

    /**
     * 获取端口
     * 
     */
    public static String getPort() {
        return getMdmServerIPPort().getMdmServerPort();
    }

    /**
     * 初始化
     * 
     */
    public static void initMdmIPConfig(MDMIPPort mdmServerIp) {
        setMdmServerIPPort(mdmServerIp);
    }

    public static void setMdmServerIPPort(MDMIPPort mdmServerIPPort) {
    	MDMIPPortConfig.mdmServerIPPort = mdmServerIPPort;
    }
    
}
