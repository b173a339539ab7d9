/*
 * Runs single sign-on checks for a host app against the MOA client. check() confirms MOA is
 * installed, reads stored auth data on a background task, and then does one of three things: it
 * has the server validate a current token, renews an expiring token with a crypto-password login,
 * or hands off to MOA for an interactive login. Results reach the caller through the
 * SSOAuthCheckCallBack given at construction, while the token requests from getTokenObject and
 * localTokenExpiringLoginByCryptoPassword report through an SSOAuthTokenExpiringLoginCallBack. A
 * failed login and missing stored data both end in needLoginByMOA, which sends MOA an
 * SSOAppToAppData request by explicit activity start or by broadcast, then marks the app as run
 * and calls onAppClosePre. Shared preferences hold the first-run flag, the cached app version, the
 * app ID and the SSO server address.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.appservice.AlarmCheckTokenService;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthCheckCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthTokenExpiringLoginCallBack;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

/**
 * SSO验证管理类
 */
public class SSOAuthCheckManager extends SSOAuthManager {
    private static final String TAG = SSOAuthCheckManager.class.getSimpleName();
    /**
     * Key in the SSO shared-preferences file: 0, which is also what the read returns when the key
     * is absent, means the app has not run yet; setAppHasRun writes 1.
     */
    private static final String IS_APP_FIRST_RUN_KEY = "sso_app_first_run_flag";
    
    /**
     * Appended to the MOA package name to form the implicit intent action that startActByIntent
     * uses.
     */
    private static final String APP_TO_MOA_INTENT_ACTION_SUFFIX = ".sso";
    
    /**
     * Action of the fallback broadcast; startActByBroadcast also limits that intent to the MOA
     * package.
     */
    private static final String APP_TO_MOA_BROADCAST_ACTION = "cn.com.talletia.emm.sso.receivers.applogin";
    
    /**
     * The context-only constructor leaves this null. Every path here except finishApp and the
     * MOA-absent branch of getTokenFromDisk calls it without a null check.
     */
    private SSOAuthCheckCallBack authCheckCallBack;
    
    /**
     * Built in the full constructor and called to renew a token that is expiring or that the
     * server rejected; the context-only constructor leaves it null.
     */
    private SSOAuthLoginManager authAutoLoginManager;
    
    private SSOAuthLoginCallBack authAutoLoginCallBack;
    
    private String localToken = null;
    
    /**
     * Holds the callback from the latest call to localTokenExpiringLoginByCryptoPassword or
     * getTokenFromDisk, and each call replaces it; the anonymous callbacks in those methods use
     * the method parameter, which shadows this field.
     */
    private SSOAuthTokenExpiringLoginCallBack ssoATELC;
    
    /**
     * SSO检测管理类
     * @param ctx
     *        上下文对象
     */
    public SSOAuthCheckManager(Context ctx) {
        // Sets neither authAutoLoginManager nor authAutoLoginCallBack, so both stay null along
        // with the check callback.
        super(ctx);
    }
    
    /**
     * 
     * SSO检测管理类
     * 〈功能详细描述〉
     * @param ctx
     *        上下文对象
     * @param appId
     *        业务系统的APP ID
     * @param authCheckCallBack
     *        登录结果回调接口
     */
    public SSOAuthCheckManager(Context ctx, String appId, SSOAuthCheckCallBack authCheckCallBack) {
        // Delegates with isShowDialog set to true, and that value is later passed to the HTTP
        // response handlers.
        this(ctx, appId, authCheckCallBack, true);
        this.context = ctx;
    }
    
    /**
     * 
     * SSO检测管理类
     * @param ctx
     *        上下文对象
     * @param appId
     *        业务系统的APP ID
     * @param authCheckCallBack
     *        登录结果回调接口
     * @param isShowDialog
     *        是否显示对话框
     */
    public SSOAuthCheckManager(Context ctx, String appId, SSOAuthCheckCallBack authCheckCallBack, boolean isShowDialog) {
        super(ctx, appId, isShowDialog);
        this.authCheckCallBack = authCheckCallBack;
        this.context = ctx;
        // Runs after the super constructor, so the auto-login manager receives the inherited
        // isShowDialogFlag as super left it.
        initAuthAutoLoginManager(ctx, appId);
        
        sharedUtil.addOrModify("ssoAppID", "ssoAppID", appId);
    }
    
    /**
     * 
     * <功能简述>
     * 初始化自动登陆管理类
     * <功能详细描述>
     * @param context
     *        上下文对象
     * @param appId
     *        业务系统的APP ID
     */
    private void initAuthAutoLoginManager(Context context, String appId) {
        // Routes auto-login outcomes into the check flow: success becomes onAuthSuccess, a login
        // failure hands off to MOA, and HTTP errors and a missing MOA go straight to the caller's
        // callback.
        authAutoLoginCallBack = new SSOAuthLoginCallBack() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "authAutoLoginCallBack onLoginSuccess to call authCheckCallBack onAuthSuccess");
                onAuthSuccess();
            }
            
            @Override
            public void onLoginFail(String strCode, String strMsg) {
                // 自动登陆失败需要跳转到MOA登陆，由MOA弹出登陆页面
                Log.w(TAG, "authAutoLoginCallBack onLoginFail to call needLoginByMOA");
                needLoginByMOA();
            }
            
            @Override
            public void onHttpError(String strCode, String strMsg) {
                Log.w(TAG, "authAutoLoginCallBack onHttpError to call authCheckCallBack");
                authCheckCallBack.onHttpError(strCode, strMsg);
            }
            
            @Override
            public void onMOANotInstalled() {
                Log.w(TAG, "authAutoLoginCallBack onMOANotInstalled to call authCheckCallBack");
                authCheckCallBack.onMOANotInstalled();
            }
        };
        // The second constructor argument is null; the callback above and this instance's dialog
        // flag are passed in.
        authAutoLoginManager = new SSOAuthLoginManager(context, null, appId, authAutoLoginCallBack, isShowDialogFlag);
    }
    
    /**
     * @param mContext
     * @param ssoATELC 登陆结果回调接口
     */
    public void localTokenExpiringLoginByCryptoPassword(final Context mContext, final SSOAuthTokenExpiringLoginCallBack ssoATELC) {
    	// The field is replaced, but the callbacks below call the ssoATELC parameter directly.
    	this.ssoATELC = ssoATELC;
    	// A new context-only SSOAuthLoginManager performs the relogin, not authAutoLoginManager,
    	// and its result arrives only through the callback below.
    	new SSOAuthLoginManager(mContext).localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack() {
    		@Override
    		public void onLoginSuccess() {
    			Log.i(TAG, "kzw get token.token expiring relogin succ...");
				SecurityAuthUtils.writeFileToDisk("kzw SSOAuthCheckManager get token.token expiring relogin succ...");
				// The success event does not carry the token, so the token is read back from the
				// auth data file; if nothing can be read, the caller gets success-but-null and MOA
				// login starts.
				SSOAuthResultData data = new SSOAuthDataFileManager(mContext).readAuthDataFromFile();
    			if (data != null) {
    				ssoATELC.loginByCryptoPasswordSuccess(data.getToken());
    			} else {
    				Log.e(TAG, "kzw get token.token expiring relogin succ, but token is null...");
    				SecurityAuthUtils.writeFileToDisk("kzw SSOAuthCheckManager get token.token expiring relogin succ, but token is null...");
    				ssoATELC.loginByCryptoPasswordSuccessButTokenIsNull(null);
    				needLoginByMOA();
    			}
    		}

    		@Override
    		public void onLoginFail(String strCode, String strMsg) {
    			Log.e(TAG, "kzw login by crypto onLoginFail.strCode = "+strCode+"strMsg = " + strMsg);
    			SecurityAuthUtils.writeFileToDisk("kzw SSOAuthCheckManager login by crypto onLoginFail.strCode = "+strCode+"strMsg = " + strMsg);
				// Each failure first notifies the caller and then falls back to MOA login; only
				// the MOA-not-installed case skips the fallback.
				ssoATELC.loginByCryptoPasswordOnLoginFail(strCode, strMsg);
				needLoginByMOA();
    		}

    		@Override
    		public void onHttpError(String strCode, String strMsg) {
    			Log.e(TAG, "kzw getToken login by crypto onHttpError.strCode = "+strCode+" strMsg = " + strMsg);
    			SecurityAuthUtils.writeFileToDisk("kzw SSOAuthCheckManager getToken login by crypto onHttpError.strCode = "+strCode+" strMsg = " + strMsg);
				ssoATELC.loginByCryptoPasswordOnHttpError(strCode, strMsg);
				needLoginByMOA();
    		}

    		@Override
    		public void onMOANotInstalled() {
    			Log.e(TAG, "kzw login by crypto MOA not installed...");
    			SecurityAuthUtils.writeFileToDisk("kzw SSOAuthCheckManager login by crypto MOA not installed...");
    			ssoATELC.loginByCryptoPasswordOnMOANotInstalled();
    		}
    	});
    }
    
    /**
     * 
     * <功能简述>
     * 获取token
     * <功能详细描述>
     * @return 返回token
     */
    public String getTokenObject(Context context) {
    	// A one-element array lets the anonymous callback store a result, since captured locals
    	// must be effectively final.
    	final Object[] tokens = new Object[1];
    	getTokenFromDisk(context , new SSOAuthTokenExpiringLoginCallBack() {
			
			@Override
			public void loginByCryptoPasswordSuccessButTokenIsNull(String token) {
				Log.e(TAG, "kzw loginByCryptoPasswordSuccessButTokenIsNull");
			}
			
			@Override
			public void loginByCryptoPasswordSuccess(String token) {
				tokens[0] = token;
			}
			
			@Override
			public void loginByCryptoPasswordOnMOANotInstalled() {
				Log.e(TAG, "kzw loginByCryptoPasswordOnMOANotInstalled");
			}
			
			@Override
			public void loginByCryptoPasswordOnLoginFail(String strCode, String strMsg) {
				Log.e(TAG, "kzw loginByCryptoPasswordOnLoginFail.strCode = "+strCode+",strMsg = " + strMsg);
			}
			
			@Override
			public void loginByCryptoPasswordOnHttpError(String strCode, String strMsg) {
				Log.e(TAG, "kzw loginByCryptoPasswordOnHttpError.strCode = "+strCode+",strMsg = " + strMsg);
			}
		});
    	
    	// Only a token delivered before getTokenFromDisk returns reaches the result. That happens
    	// synchronously only on the non-expiring path. If nothing was delivered, the result is a
    	// null reference.
    	return (String) tokens[0];
    }
    
    /**
     * 
     * <功能简述>
     * get Token from disk
     * <功能详细描述>
     * token即将过期时使用加密密码重新登录
     */
    private void getTokenFromDisk(final Context mContext ,final SSOAuthTokenExpiringLoginCallBack ssoATELC){
    	// Stored in the field like localTokenExpiringLoginByCryptoPassword does, while the
    	// callbacks here use the parameter.
    	this.ssoATELC = ssoATELC;
    	SSOAuthResultData data = new SSOAuthDataFileManager(mContext).readAuthDataFromFile();
        if (data != null) {
            // A token that is not expiring is delivered immediately on the caller's thread; that
            // is the only case in which getTokenObject can return it.
            if (!data.isExpiring()) {
                Log.i(TAG, "token is not Expiring");
                ssoATELC.loginByCryptoPasswordSuccess(data.getToken());
            } else {
                Log.i(TAG, "token expiring...relogin...start");
                // An expiring token starts a relogin whose result arrives later; on success the
                // token is read from the file again before it is delivered.
                new SSOAuthLoginManager(mContext).localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack() {
                    @Override
                    public void onLoginSuccess() {
                        Log.i(TAG, "get token.token expiring relogin succ...");
                        SSOAuthResultData data = new SSOAuthDataFileManager(mContext).readAuthDataFromFile();
                        if (data != null) {
                            ssoATELC.loginByCryptoPasswordSuccess(data.getToken());
                        } else {
                            Log.e(TAG, "get token.token expiring relogin succ, but token is null...");
                            needLoginByMOA();
                        } 
                    }
                    
                    @Override
                    public void onLoginFail(String strCode, String strMsg) {
                        Log.e(TAG, "login by crypto onLoginFail.strCode = "+strCode+"strMsg = " + strMsg);
                        // In this path failures go to MOA login without notifying ssoATELC, unlike
                        // in localTokenExpiringLoginByCryptoPassword.
                        needLoginByMOA();
                    }
                    
                    @Override
                    public void onHttpError(String strCode, String strMsg) {
                        Log.e(TAG, "getToken login by crypto onHttpError.strCode = "+strCode+" strMsg = " + strMsg);
                        needLoginByMOA();
                    }
                    
                    @Override
                    public void onMOANotInstalled() {
                        Log.e(TAG, "login by crypto MOA not installed...");
                        if (authCheckCallBack != null) {
                            authCheckCallBack.onMOANotInstalled();
                        }
                    }
                });
            }
        } else {
            // No stored auth data: the callback receives nothing, and the MOA login request
            // starts.
            needLoginByMOA();
        }
    }
    
    /**
     * 检查MOA是否已安装，已安装则进行鉴权
     */
    public void check() {
        // When MOA is absent, onMOANotInstalled notifies the caller and then calls onAppClosePre
        // through finishApp.
        if (hasMOAInstalled()) {
            // 装有MOA客户端
            checkAuthData();
        } else {
            // 没有安装MOA客户端
            onMOANotInstalled();
        }
    }
    
    /**
     * 
     * <功能简述>
     * 鉴权流程
     * <功能详细描述> 
     * 
     */
    protected void checkAuthData() {
        Log.i(TAG, "authToken start sso check()....");
        // The string argument is ignored. The task reads the stored data off the main thread and
        // branches in onPostExecute on the main thread.
        new AuthDataCheckTask().execute("");
    }
    
    private class AuthDataCheckTask extends AsyncTask<String, Integer, SSOAuthResultData> {
        public AuthDataCheckTask() {
            
        }
        
        @Override
        protected SSOAuthResultData doInBackground(String... args1) {
            // Its result, which may be null, goes unchanged to onPostExecute.
            return readAuthData();
        }
        
        @Override
        protected void onPostExecute(SSOAuthResultData data) {
            if (data != null) {
                if (!data.isExpiring()) {
                    Log.d(TAG, "authToken is not Expiring, onAuthSuccess ...");
                    // A token that is not expiring is still checked by the server before
                    // onAuthSuccess can run.
                    authToken(data);
                } else {
                    Log.d(TAG, "authToken token is Expiring, auto loginByCryptoPassword ...");
                    // An expiring token skips the server check, and a successful crypto-password
                    // relogin counts as authentication success.
                    authAutoLoginManager.localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack() {
                        @Override
                        public void onLoginSuccess() {
                            Log.i(TAG, "authToken login by crypto Success...");
                            onAuthSuccess();
                        }
                        
                        @Override
                        public void onLoginFail(String strCode, String strMsg) {
                            Log.e(TAG, "authToken login by crypto onLoginFail. strCode = " + strCode + "strMsg = " + strMsg);
                            needLoginByMOA();
                        }
                        
                        @Override
                        public void onHttpError(String strCode, String strMsg) {
                            Log.e(TAG, "authToken login by crypto onHttpError. strCode = " + strCode + " strMsg = " + strMsg);
                            needLoginByMOA();
                        }
                        
                        @Override
                        public void onMOANotInstalled() {
                            Log.e(TAG,  "authToken login by crypto MOA not installed...");
                            authCheckCallBack.onMOANotInstalled();
                        }
                    });
                } 
            } else {
                Log.d(TAG, "needLoginByMOA...");
                needLoginByMOA();
            }
        }
    }
    
    private void authToken(SSOAuthResultData data) {
        SSOAppService ssoAppService = new SSOAppService(context);
        // Maps server outcomes: success becomes onAuthSuccess, a rejected token is followed by a
        // relogin, and transport or popup errors are forwarded to the caller.
        BaseAsyncHttpResponseHandler<SSOTokenHttpResponse> handler = new BaseAsyncHttpResponseHandler<SSOTokenHttpResponse>(
                isShowDialogFlag) {
            
            @Override
            public void onPopUpHttpErrorDialogPre(String strCode, String strErrorCode, String strMsg) {
                // http请求错误，提示用户
                Log.d(TAG, "authToken onHttpError ...");
                // The caller receives strErrorCode as its code, not strCode.
                authCheckCallBack.onHttpError(strErrorCode, strMsg);
            }
            
            @Override
            public void onSuccessTrans(SSOTokenHttpResponse t) {
                // The base handler's processing runs before this class reacts, in each override
                // here.
                super.onSuccessTrans(t);
                Log.i(TAG, "authToken onAuthSuccess...");
                onAuthSuccess();
            }
            
            @Override
            public void onFailureTrans(SSOTokenHttpResponse t) {
                super.onFailureTrans(t);
                // A null response is only logged; neither the caller nor MOA login is told.
                if (t == null) {
                    Log.w(TAG, "authToken SSOTokenHttpResponse is null");
                } else {
                    // token验证失败, 需自动登陆
                    authCheckCallBack.onAuthFailureTrans();
                    Log.i(TAG, "authToken error, auto login By CryptoPassword ...");
                    // This runs after the caller's onAuthFailureTrans; relogin outcomes map as in
                    // AuthDataCheckTask, so success still ends in onAuthSuccess.
                    authAutoLoginManager.localTokenExpiringLoginByCryptoPassword(new SSOAuthLoginCallBack() {
                        @Override
                        public void onLoginSuccess() {
                            Log.i(TAG, "login by crypto Success...");
                            onAuthSuccess();
                        }
                        
                        @Override
                        public void onLoginFail(String strCode, String strMsg) {
                            Log.e(TAG, "login by crypto onLoginFail.strCode = " + strCode + "strMsg = " + strMsg);
                            needLoginByMOA();
                        }
                        
                        @Override
                        public void onHttpError(String strCode, String strMsg) {
                            Log.e(TAG, "login by crypto onHttpError.strCode = " + strCode + " strMsg = " + strMsg);
                            needLoginByMOA();
                        }
                        
                        @Override
                        public void onMOANotInstalled() {
                            Log.e(TAG, "login by crypto MOA not installed...");
                            authCheckCallBack.onMOANotInstalled();
                        }
                    });
                }
                
            }
            
            @Override
            public void onFailure(Throwable t, String content) {
                super.onFailure(t, content);
                Log.d(TAG, "authToken has http error...");
                // Only the content string reaches the caller, and no MOA fallback follows.
                authCheckCallBack.onFailure(content);
            }
        };
        // Sends the stored user ID and token with this manager's appId; the handler above chooses
        // the next step.
        ssoAppService.token(data.getUserId(), data.getToken(), appId, handler);
    }
    
    /**
     * 
     * <functionDescription>authAppCenterWebAppToken
     * <functionDetail>
     * @param data data
     * @param appId  appId
     */
    public void authAppCenterWebAppToken(SSOAuthResultData data, String appId) {
        SSOAppService ssoAppService = new SSOAppService(context);
        // Makes the same token request as authToken, but this handler only logs: it calls no
        // callback and starts neither a relogin nor a MOA login.
        BaseAsyncHttpResponseHandler<SSOTokenHttpResponse> handler = new BaseAsyncHttpResponseHandler<SSOTokenHttpResponse>(
                isShowDialogFlag) {
            
            @Override
            public void onPopUpHttpErrorDialogPre(String strCode, String strErrorCode, String strMsg) {
                Log.d(TAG, "authAppCenterWebAppToken onHttpError ...");
            }
            
            @Override
            public void onSuccessTrans(SSOTokenHttpResponse t) {
                super.onSuccessTrans(t);
                Log.i(TAG, "authAppCenterWebAppToken onAuthSuccess...");
            }
            
            @Override
            public void onFailureTrans(SSOTokenHttpResponse t) {
                super.onFailureTrans(t);
                Log.i(TAG, "authAppCenterWebAppToken error onFailureTrans ...");
            }
            
            @Override
            public void onFailure(Throwable t, String content) {
                super.onFailure(t, content);
                Log.d(TAG, "authAppCenterWebAppToken has http error...");
            }
        };
        // appId here is the method parameter, which shadows the inherited field.
        ssoAppService.token(data.getUserId(), data.getToken(), appId, handler);
    }
    
    /**
     * 需要到MOA中进行登录
     */
    public void needLoginByMOA() {
        // All handoffs to MOA for interactive login go through here.
        appToMOALogin();
    }
    
    /**
     * 
     * <功能简述>
     * 鉴权成功函数
     * <功能详细描述>
     */
    protected void onAuthSuccess() {
        // The first-run flag and the app version are recorded, and the local token check
        // (AlarmCheckTokenService) started, before the caller is notified.
        setAppHasRun();
        // Started as SSOAuthManager.startPushService starts its service: a start the system
        // refuses (an app in the background) is only logged.
        try {
            context.startService(new Intent(context, AlarmCheckTokenService.class));
        } catch (Exception e) {
            Log.w(TAG, "start AlarmCheckTokenService fail...");
        }
        if (ifUseGestureLock()) {
            authCheckCallBack.onAuthSuccess();
        } else {
            authCheckCallBack.onAuthSuccess();
        }
    }
    
    protected void onMOANotInstalled() {
        // The caller receives onMOANotInstalled before onAppClosePre.
        authCheckCallBack.onMOANotInstalled();
        finishApp();
    }
    
    private void finishApp() {
        if (authCheckCallBack != null) {
            authCheckCallBack.onAppClosePre();
        }
    }
    
    private boolean isAppFirstRun() {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(context);
        // Any value other than 0 counts as having run; setAppHasRun writes 1.
        int isAppFirstRunFlag = util.getInt(SSOAuthConfig.getSsoShareFileName(), IS_APP_FIRST_RUN_KEY, 0);
        return isAppFirstRunFlag == 0;
    }
    
    private void setAppHasRun() {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(context);
        // Called after authentication succeeds and also after a MOA login request is sent, so an
        // app that hands off to MOA is marked as run and its version cached too.
        util.addOrModifyInt(SSOAuthConfig.getSsoShareFileName(), IS_APP_FIRST_RUN_KEY, 1);
        saveAppVersionToCache();
    }
    
    /**
     * AppLogin
     */
    public void appToMOALogin() {
        try {
            // Each call runs a new task; if execute throws, the exception is printed and no
            // request is sent.
            new AppToMOALoginTask().execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private class AppToMOALoginTask extends AsyncTask<String, Integer, SSOAppToAppData> {
        public AppToMOALoginTask() {
            
        }
		
        @Override
        protected SSOAppToAppData doInBackground(String... params) {
            // Builds and sends the login request on the worker thread.
            SSOAppToAppData data = startMOALoginActivity();
            return data;
        }
        
        @Override
        protected void onPostExecute(SSOAppToAppData data) {
            // Runs on the main thread once the send attempt returns, whether the activity start or
            // the broadcast worked, because both catch their own exceptions.
            setAppHasRun();
            finishApp();
        }
    }
    
    /**
     * startMOALoginActivity
     * @return 发送给MOA的登录数据
     */
    public SSOAppToAppData startMOALoginActivity() {
        String packageName = SSOAuthConfig.getMoaPackageName();
        Intent intent = new Intent();
        // Target is the configured MOA package and source is this app's package. The same object
        // goes into the intent under appToAppData and is passed on for the package comparison.
        SSOAppToAppData data = new SSOAppToAppData();
        data.setTargetPackageName(packageName);
        data.setSrcPackageName(context.getPackageName());
        data.setAction("login");
        data.setAppId(appId);
        data.setMethodString("startMOALoginActivity");
        intent.putExtra("appToAppData", data);
        // Starts with the explicit launcher-activity route; the implicit-action route in
        // startActByIntent is not used from here.
        startActByIntentForPackage(intent, data);
        return data;
    }

    protected void startActByIntent(Intent intent, SSOAppToAppData data) {
        // 如果Intent Filter找得到
        try {
          // NEW_TASK lets a context that is not an Activity start the activity.
          intent.setAction(SSOAuthConfig.getMoaPackageName() + APP_TO_MOA_INTENT_ACTION_SUFFIX);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
          Log.w(TAG, "AppToMOALoginTask startActByIntent error", e);
          Log.w(TAG, "AppToMOALoginTask try to startActByIntentForPackage");
          // When no activity answers the action, this falls through to the explicit start, which
          // may in turn fall back to the broadcast.
          startActByIntentForPackage(intent, data);
      }

    }
    
    /**
     * 显式启动MOA的启动Activity，失败时改为发送广播
     */
    protected void startActByIntentForPackage(Intent intent, SSOAppToAppData data) {
                    
        context.getPackageManager();
        String moaPackageName = SSOAuthConfig.getMoaPackageName();
        String moaLauncherActvityName = SSOAuthConfig.getMoaLauncherActvityName();
        Log.i(TAG, "moaPackageName = " + moaPackageName + " moaLauncherActvityName = " + moaLauncherActvityName);
        
        //broadcast to moa inner login
        if (data.getSrcPackageName().equals(data.getTargetPackageName())) {
            // Source and target match when this app is MOA itself; the request then goes by
            // broadcast and returns before any activity start.
            Log.w(TAG, "send broadcast to MOA innear login, srcPkg = " + data.getSrcPackageName() 
                    + ", targetPkg = " + data.getTargetPackageName());
            startActByBroadcast(intent, data);
            return;
        }
        
        try {
            if (data.getSrcPackageName().equals(data.getTargetPackageName())) {
                // SSO中心本身的应用需要SSO，跳转到moa package
                Log.i(TAG, "SSO cannot be found, AppCenter try to SSO...");
                Intent tmpIntent = new Intent();
                tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tmpIntent.setComponent(new ComponentName(moaPackageName, moaLauncherActvityName));
                
                tmpIntent.putExtra("appToAppData", data);
                Log.i(TAG, "send SSO IntentForPackage:" + JsonUtil.toJson(data));
                context.startActivity(tmpIntent);
            } else {
                Log.i(TAG, "SSO cannot be found, ThirdApp try to SSO...");
                // Starts MOA's configured launcher activity explicitly by component and passes the
                // same appToAppData extra.
                Intent tmpIntent = new Intent();
                tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tmpIntent.setComponent(new ComponentName(moaPackageName, moaLauncherActvityName));
                
                tmpIntent.putExtra("appToAppData", data);
                Log.i(TAG, "send SSO IntentForPackage:" + JsonUtil.toJson(data));
                context.startActivity(tmpIntent);
            }
        } catch (Exception e) {
            // Any failure, including a component that does not exist, falls back to broadcasting
            // the original intent, which already carries the appToAppData extra.
            e.printStackTrace();
            Log.w(TAG, "AppToMOALoginTask startActByIntentForPackage error", e);
            Log.w(TAG, "AppToMOALoginTask try to startActByBroadcast");
            startActByBroadcast(intent, data);
        }
    }
    
    protected void startActByBroadcast(Intent intent, SSOAppToAppData data) {
        // The action and package are set on the caller's intent, so its appToAppData extra goes
        // along.
        intent.setAction(APP_TO_MOA_BROADCAST_ACTION);
        intent.setPackage(SSOAuthConfig.getMoaPackageName());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
        	// setFlags replaces every flag already on the intent, such as NEW_TASK from
        	// startActByIntent. FLAG_INCLUDE_STOPPED_PACKAGES lets a MOA that is in the stopped
        	// state still receive the broadcast.
        	intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        } else {
        	intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        
        Log.i(TAG, "send SSO Broadcast:" + JsonUtil.toJson(data));
        try {
            // A failed send is only printed, and the caller isn't told.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * <功能简述>
     * setSSOAuthCheckAddress
     * <功能详细描述>
     * @param moaPn moaPn
     * @param ip ip
     * @param port port
     * @param isHttps isHttps
     * @param isExternalAddress isExternalAddress
     */
    public void setSSOAuthCheckAddress(String moaPn, String ip, String port, boolean isHttps, boolean isExternalAddress) {
        // A static field, so it affects every SSOAuthLoginManager in the process, not only this
        // manager's.
        SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN = isExternalAddress;
        savaSSOAuthCheckAddressToSP(moaPn, ip, port, isHttps);
    }
    
    
    private void savaSSOAuthCheckAddressToSP(String moaPn, String ip, String port, boolean isHttps) {
        // All four values go into the ssoAuthLoginAddressSP file as strings; isHttps becomes
        // "true" or "false".
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginMoaPN", moaPn);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginIp", ip);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoAuthLoginPort", port);
        sharedUtil.addOrModify("ssoAuthLoginAddressSP", "ssoLoginisHttpsProtocol", String.valueOf(isHttps));
    }
    
    /**
     * 
     * <functionDescription>SSO版本判断
     * <functionDetail>[当前只支持三层版本号比较]
     * @param localVer localVer
     * @param currentVer currentVer
     * @return 当前版本大于本地缓存版本-true 否则-false
     */
    public boolean compareAppVersion(String localVer, String currentVer) {
        boolean result = false;
        Log.d(TAG, "cacheVer: " + localVer + ", currentVer: " + currentVer);
        try {
            // A null argument throws here, and the catch below turns that into false.
            String[] localVers = localVer.split("\\.");
            String[] currentVers = currentVer.split("\\.");
            
            // Example: "1.2.3" gives 1020300 and "1.10.0" gives 1100000, so comparing "1.2.3" with
            // "1.10.0" returns true.
            int iLocalVerNum = computeVersionNum(localVers);
            int iCurrentVerNum = computeVersionNum(currentVers);
            
            Log.d(TAG, "iLocalVerNum: " + iLocalVerNum + ", iCurrentVerNum: " + iCurrentVerNum);
            
            //当前版本大于缓存版本
            if (iCurrentVerNum > iLocalVerNum) {
                result = true;
            } else {
                result = false;
            }
            
        } catch (NumberFormatException e) {
            // Non-numeric parts, including an empty string, give false, the same result as an
            // equal or older version.
            result = false;
            Log.w(TAG, "check new version NumberFormatException", e);
            e.printStackTrace();
        } catch (Exception e) {
            result = false;
            Log.w(TAG, "check new version error", e);
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * 
     * <functionDescription>computeVersionNum
     * <functionDetail>
     * @param vers versions
     * @return 版本号数值
     */
    protected int computeVersionNum(String[] vers) {
        Integer iVerNum = 0;
        int tmpFloat = 0;
        
        for (int iLoop = 0; iLoop < vers.length; iLoop++) {
            if (iLoop < 3) {
                // Math.pow returns a double, and the cast truncates the product back to an int.
                tmpFloat = (int) (Integer.valueOf(vers[iLoop]) * Math.pow(100, 3 - iLoop));
                iVerNum += tmpFloat;
            }
        }
        
        return iVerNum;
    }
    
    /**
     * 
     * <functionDescription>saveAppVersionToCache
     * <functionDetail>记录下App版本号
     */
    public void saveAppVersionToCache() {
        SecurityAuthUtils securityUtils = new SecurityAuthUtils(context);
        String appVersion = securityUtils.getAppVersion();
        // The value is saved under oldAppVersion and read back by getAppVersionFromCache.
        SharedPreferencesUtil.getInstance(context).addOrModify("oldAppVersion", appVersion);
    }
    
    /**
     * 
     * <functionDescription>getAppVersionFromCache
     * <functionDetail>获取保存在本地缓存中的Sso APP版本号
     * @return Sso APP版本号
     */
    public String getAppVersionFromCache() {
        try {
            String appVersion = SharedPreferencesUtil.getInstance(context).getString("oldAppVersion", "");
            // A stored empty value, a missing value and a read failure all return the empty
            // string.
            if (!appVersion.equals("")) {
                return appVersion;
            }
        } catch (Exception e) {
            Log.i(TAG, "getVersionFromCache error...");
        }
        return "";
    }
}
