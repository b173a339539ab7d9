/*
 * Base broadcast receiver that takes an SSOAppToAppData extra from the incoming intent. It calls
 * onLogin only when the extra names this app's own package as its target. Subclasses override
 * onLogin, because the default version only writes a log line. The check on the method string only
 * logs whether the broadcast looks like it came from the security library and never stops
 * delivery.
 */
package cn.com.talletia.android.securityauth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;

/**
 * 接入方的广播接收类需要重写onLogin方法
 */
public class SSOAppToLoginReceiver extends BroadcastReceiver
{

    private static final String TAG = SSOAppToLoginReceiver.class.getSimpleName();
    
    /**
     * Senders must put the extra under this exact key, or onReceive finds null and returns early.
     */
    public static final String APP_TO_APP_DATA_KEY = "appToAppData";
    
    protected void onLogin(Context context, Intent intent, SSOAppToAppData appToAppData)
    {
        //需要接入灯实现onLogin  
        Log.i(TAG,"app need to implement onLogin");       
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG,"onReceive");
        
        SSOAppToAppData appToAppData = intent
                .getParcelableExtra(APP_TO_APP_DATA_KEY);
        if (appToAppData == null)
        {
            Log.i(TAG,"appToAppData is null, skip call onLogin");
            return;
        }
        else
        {
            Log.i(TAG,"onReceive appToAppData" + JsonUtil.toJson(appToAppData));
        }
        
        // 判断是否为安全服务发布出来的广播
        if ("startMOALoginActivity".equals(appToAppData.getMethodString())
                || "backToApp".equals(appToAppData.getMethodString()))
        {
            Log.i(TAG,"the BroadcastReceiver comes from SecurityAuthLib... = " + appToAppData.getMethodString());
        }
        else
        {
            Log.i(TAG,"the BroadcastReceiver is not from SecurityAuthLib, please confirm it...");
        }
        
        String strTargetPackageName = appToAppData.getTargetPackageName();
        String packageName = context.getPackageName();
        // The package name from context is compared against the target, so a null target fails the
        // match. For example, a target of "a.b" received by the app "a.c" is dropped before
        // onLogin.
        if (!packageName.equals(strTargetPackageName))
        {
            Log.i(TAG,"onReceive packageName not match, skip to call onLogin");
            Log.i(TAG,"onReceive packageName: " + packageName + " != " + "strTargetPackageName: " + strTargetPackageName );
            return;
        }
        onLogin(context,intent,appToAppData);
    }

}
