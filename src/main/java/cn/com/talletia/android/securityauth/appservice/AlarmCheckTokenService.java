/*
 * Runs a background service that checks the locally stored SSO token on a fixed schedule. When the
 * token is missing or expired, it tries a fresh login with the saved encrypted password. Each
 * onStartCommand replaces the Timer, Handler and TimerTask. The timer thread only posts message 1,
 * and the Handler, created in onStartCommand, runs checkToken on that thread's Looper. checkToken
 * asks SSOAuthManager for the token and passes a missing or expired one to
 * reLoginByCryptoPassword, whose outcomes are only logged to logcat and the disk log; onDestroy
 * stops the timer and task.
 */
package cn.com.talletia.android.securityauth.appservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthTokenExpiringLoginCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOGetTokenCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * 类名称：AlarmCheckTokenService    
 * 类描述：
 *     闹钟服务，主要用于本地检测token是否真的过期
 * </pre>
 */
public class AlarmCheckTokenService extends Service
{
    private static final String TAG = AlarmCheckTokenService.class.getSimpleName();
    
    /**
     * 设置定时时间间隔
     */
    private static long checkLocalTokenTimeInterval =  30 * 60 * 1000;  //30分钟
    
    /**
     * Recreated on every start, and cancelled both before a restart and in onDestroy, so only one
     * schedule is active at a time.
     */
    private Timer timer;
    
    /**
     * Created lazily by getUserId_2 on first use and then reused.
     */
    private SSOAuthDataFileManager ssoAuthDataFileManager;
    
    /**
     * Built in onStartCommand, so it attaches to that thread's Looper and checkToken runs there
     * rather than on the Timer thread.
     */
    private Handler handler;
    
    private TimerTask task;


    @Override
    public IBinder onBind(Intent intent)
    {
        // Used only as a started service; binding is not offered, so null is returned.
        return null;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
    
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Without this cancel a repeated start would leave the earlier timer firing as well,
        // giving two checks per period.
        if(timer != null){  
            timer.cancel();  
        }  
        timer = new Timer();
        handler = new Handler(){  
            @Override
            public void handleMessage(Message msg)
            {
                // Only what == 1, the value the task posts, triggers a check; any other message
                // just goes to the default handling.
                if (msg.what == 1) {  
                    checkToken();
                }  
                super.handleMessage(msg);  
            }  
        }; 

        // A new task is built each time because Timer.schedule rejects, with
        // IllegalStateException, a TimerTask that was already scheduled or cancelled.
        task = new TimerTask(){  
            public void run(){  
                Message message = new Message();  
                message.what = 1;  
                // Moves the work off the Timer thread onto the handler's thread before the token
                // is checked.
                handler.sendMessage(message);  
                
            } 
        }; 
        SecurityAuthUtils.writeFileToDisk("AlarmCheckToken onStartCommand...");
        // 5秒后首次检测，之后按间隔定时检测
        timer.schedule(task, 5000, checkLocalTokenTimeInterval);  
        // Returns the default start mode that Service gives.
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling the timer stops further ticks; the task is cancelled too and both references
        // are cleared so a later start rebuilds them.
        if(timer != null){  
            timer.cancel();  
            timer = null;  
        }  
          
        if(task != null){  
            task.cancel();  
            task = null;  
        }  
    }
    
    /**
     * 权限校验
     */
    private void checkToken()
    {
       // 创建验证管理类
       SSOAuthManager ssoAuthManager = new SSOAuthManager(AlarmCheckTokenService.this);
       //调用开始验证
       ssoAuthManager.getToken
       (
             new SSOGetTokenCallBack()
             { 

                 // A null, empty or expired token leads to a re-login; a valid one is only logged,
                 // and the next tick checks again one period later.
                 @Override
                 public void getTokenInfo(String tokenParameter, boolean tokenIsExpired)
                 {
                     Log.i(TAG, "dev AlarmCheckTokenService checkToken() tokenIsExpired = " + tokenIsExpired);
                     SecurityAuthUtils.writeFileToDisk("dev AlarmCheckTokenService checkToken() tokenIsExpired = " + tokenIsExpired);
                     
                    //查看保存的token
                    if (tokenParameter == null || tokenParameter.equals("") || tokenIsExpired)
                    {
                        //重新登录，再次获取
                        reLoginByCryptoPassword();
                    }
                    else
                    {
                        //有效
                        SecurityAuthUtils.writeFileToDisk("dev AlarmCheckTokenService checkToken valid");
                        Log.i(TAG, "dev AlarmCheckTokenService checkToken valid");
                    }
                 }
             }
       );
    }
    
    /**
     * Reads appID from the softda.properties asset, returning the getProperty default when the key
     * is absent and an empty string when the asset cannot be opened or parsed.
     */
    private String getMOAAppID()
    {
        String appID = "";
        
        try
        {
            // 1.读取配置文件
            Properties props = new Properties();
            props.load(getApplicationContext().getAssets().open("softda.properties"));
            // 2.获取应用ID
            appID = props.getProperty("appID", "APP_ID_PLACEHOLDER");

            Log.d(TAG, "get moa_appid succes... appID = " + appID);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG, "get moa_appid failure...");

        }
        
        return appID;
    }
    
    /**
     * 重新登录一次
     */
    private void reLoginByCryptoPassword()
    {
        //重新登陆一次
        SSOAuthCheckManager ssoAuthCheckManager = new SSOAuthCheckManager(this, "SSO_APP_ID_PLACEHOLDER", null); 
        // Each of the five outcomes is only logged to logcat and the disk log; nothing is retried
        // here, so after a failure the next timer tick sees the token still invalid and tries
        // again.
        ssoAuthCheckManager.localTokenExpiringLoginByCryptoPassword(this, new SSOAuthTokenExpiringLoginCallBack()
        {
            
            @Override
            public void loginByCryptoPasswordSuccess(String token)
            {
                Log.i(TAG, "dev AlarmCheckTokenService reLoginByCryptoPassword success");
                SecurityAuthUtils.writeFileToDisk("dev AlarmCheckTokenService reLoginByCryptoPassword success");
            }
            
            @Override
            public void loginByCryptoPasswordSuccessButTokenIsNull(String errorCode)
            {
                Log.e(TAG, "dev AlarmCheckTokenService reLoginByCryptoPassword success, loginByCryptoPasswordSuccessButTokenIsNull");
                SecurityAuthUtils.writeFileToDisk("dev AlarmCheckTokenService reLoginByCryptoPassword success, loginByCryptoPasswordSuccessButTokenIsNull");
            }
            
            @Override
            public void loginByCryptoPasswordOnMOANotInstalled()
            {
                Log.e(TAG, "dev AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnMOANotInstalled");
                SecurityAuthUtils.writeFileToDisk("dev AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnMOANotInstalled");
            }
            
            @Override
            public void loginByCryptoPasswordOnLoginFail(String strCode, String strMessage)
            {
                Log.e(TAG, "dev AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnLoginFail, strCode = " + strCode + ", strMsg = " + strMessage);
                SecurityAuthUtils.writeFileToDisk("dev AlarmCheckTokenService reLoginByCryptoPassword loginByCryptoPasswordOnLoginFail, strCode = " + strCode + ", strMsg = " + strMessage);
            }
            
            @Override
            public void loginByCryptoPasswordOnHttpError(String errorStrCode, String errorStrMessage)
            {
                Log.e(TAG, "dev AlarmCheckTokenService loginByCryptoPasswordOnHttpError,strCode = " + errorStrCode + " ,strMsg = " + errorStrMessage);
                SecurityAuthUtils.writeFileToDisk("dev AlarmCheckTokenService loginByCryptoPasswordOnHttpError,strCode = " + errorStrCode + " ,strMsg = " + errorStrMessage);
            }
        });
    }
    
    
    //从文件中获取用户名方法2
    public String getUserId_2() 
    {
        String userId = null;
        
        // Creates the file manager on the first call so later calls reuse the same instance.
        if(null == ssoAuthDataFileManager)
        {
            ssoAuthDataFileManager = new SSOAuthDataFileManager(getApplicationContext());
        }
        
        if (ssoAuthDataFileManager != null)
        {
            SSOAuthResultData data = ssoAuthDataFileManager.readAuthDataFromFile();
            
            // When no auth data is stored, userId stays null and null is returned.
            if (data != null)
            {
                userId = data.getUserId();

            }
        }
  
        return userId;
    }
    
    
}
