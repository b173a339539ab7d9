/*
 * Runs the app's lifecycle logic behind the Tinker loader. onBaseContextAttached installs MultiDex
 * and Tinker. onCreate then stores the application in the static mContext and sets up, in order,
 * logging, the map SDK, crash handling, preferences, the database, the shared OkHttp client, image
 * loading, the UI locale, the camera preference, the HTTP DNS preload and the SSO check. Static
 * helpers such as getContext, getAppLocale and the display-size methods read mContext and
 * settings, so they work only after onCreate has run. getAppLocale and setLanguage each map the
 * stored language preference to a Locale in the same way and must be kept in step.
 */
package com.talletia.rs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.talletia.android.httpdns.ZTEHttpDnsInterface;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthCheckCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.model.UserInfo;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.https.HttpsUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.talletia.rs.db.greendao.DaoManager;
import com.talletia.rs.service.callback.LogcatHttpLogger;
import com.talletia.rs.tinker.RsLoadReporter;
import com.talletia.rs.tinker.RsPatchListener;
import com.talletia.rs.tinker.RsPatchReporter;
import com.talletia.rs.tinker.RsResultService;
import com.talletia.rs.ui.task.NewTaskDetailActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.VersionUtil;

import io.sentry.Sentry;
import io.sentry.event.UserBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RsApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "RsApplicationLike";

    public static final String PackageName = "com.talletia.softda";

    private static final int MY_PERMISSIONS_REQUEST_SDCARD = 2;

    /**
     * Host names listed here are refused by the primary client's hostname verifier before the
     * platform check runs.
     */
    private static String[] VERIFY_HOST_NAME_ARRAY = new String[] {};

    /**
     * Set to the application in onCreate and null before that.
     */
    private static Context mContext;

    private static String appID = "YOUR_APP_ID";
    
    /**
     * Created in onCreate; getAppLocale, setLanguage and checkVersionToCamear all dereference it.
     */
    private static SettingsPreferences settings ;

    public static String selectDate;

    public static float downloadPercent = 0f;

    /**
     * Download state shared across threads; volatile makes each write visible to readers on other
     * threads without locking.
     */
    public static volatile boolean isDownloading = false;

    public static int Message_Base_ID = 10;

    public static boolean isAppWorked = false;

    public static boolean isNotInstallMOA = false;

    /**
     * Refers to the same array object as NewTaskDetailActivity.UN_FINISH_TASK_STATUS, so writing
     * to its elements changes that constant too.
     */
    public static int[] taskStatus = NewTaskDetailActivity.UN_FINISH_TASK_STATUS;
    public static int taskreviewStatus = -1;

    public static int filtermode = 0;

    public static int[] checkedItems = null;
    public static boolean isshow = false;

    public final static int GALLRY_VERSION = 18;

    public final static String versiontemp = "3.8.0.0";

    public static String tinkerVersion = "";

    /**
     * The app id passed to every SSO check manager created in this class.
     */
    public static String getAppId() {
        return appID;
    }

    /**
     * Maps the stored language preference to a Locale by comparing it with the sixteen
     * LANGUAGECASE strings. With no preference stored, it returns the device default; when that
     * default is Chinese, it also stores LANGUAGECASE1 so later calls return Locale.CHINA. A value
     * that matches no case returns null. Needs onCreate to have set settings and mContext.
     */
    public static Locale getAppLocale() {
        Locale locale = null;
        if (settings.languagePref.getValue().equals(""))
        {
            locale = Locale.getDefault();
            if (locale.getLanguage().equalsIgnoreCase("zh"))
            {
                settings.languagePref.set(mContext.getResources().getString(R.string.LANGUAGECASE1));
            }
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE1)))
        {
            locale = Locale.CHINA;
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE2)))
        {
            locale = Locale.ENGLISH;
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE3)))
        {
            locale = new Locale("es");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE4)))
        {
            locale = new Locale("fr");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE5)))
        {
            locale = new Locale("in");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE6)))
        {
            locale = new Locale("ru");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE7)))
        {
            locale = new Locale("th");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE8)))
        {
            locale = new Locale("it");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE9)))
        {
            locale = new Locale("ar");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE10)))
        {
            locale = new Locale("pt");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE11)))
        {
            locale = new Locale("hu");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE12)))
        {
            locale = new Locale("cs");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE13)))
        {
            locale = new Locale("sk");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE14)))
        {
            locale = new Locale("tr");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE15)))
        {
            locale = new Locale("vi");
        }
        else if (settings.languagePref.getValue().equals(mContext.getResources().getString(R.string.LANGUAGECASE16)))
        {
            locale = new Locale("de");
        }
        return locale;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads the default display's metrics through the window service on each call; requires
     * mContext, which onCreate sets.
     */
    public static int getDisplayHeight() {
        WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        winManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Same lookup as getDisplayHeight, returning the width in pixels instead.
     */
    public static int getDisplayWidth() {
        WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        winManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    

    
    /**
     * Same value as the PackageName constant; it is passed to SSOAuthConfig before each token or
     * user-info read.
     */
    public static String getMoaPackageName() {
        return "com.talletia.softda";

    }

    public static String getTinkerVersion() {
        return tinkerVersion;
    }

    /**
     * Builds a fresh check manager with no callback and sets the package name before reading the
     * token; getUserInfo follows the same steps to read the user.
     */
    public static String getToken() {
        SSOAuthCheckManager manager = new SSOAuthCheckManager(getContext(), getAppId(), null);
        SSOAuthConfig.setMoaPackageName(getMoaPackageName());
        return manager.getToken();
    }

    public static UserInfo getUserInfo() {
        SSOAuthCheckManager manager = new SSOAuthCheckManager(getContext(), getAppId(), null);
        SSOAuthConfig.setMoaPackageName(getMoaPackageName());
        return manager.getUserInfo();
    }

    public static boolean isshow() {
        return isshow;
    }
    public static void setIsshow(boolean isshows) {
        isshow = isshows;
    }
    public static void setTinkerVersion(String version) {
        tinkerVersion = version;
    }

    public RsApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    /**
     * Forwards to the wrapped Application, since this delegate is not itself an Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * MultiDex is installed first so that classes in secondary dex files can load. Tinker then
     * registers its load and patch reporters, the patch listener, the result service and
     * UpgradePatch, and only then does the base class finish attaching.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        MultiDex.install(base);
        TinkerInstaller.install(this, new RsLoadReporter(getApplication()),
                new RsPatchReporter(getApplication()), new RsPatchListener(
                        getApplication()), RsResultService.class, new UpgradePatch());
        super.onBaseContextAttached(base);
    }

    /**
     * Re-applies the stored language after every configuration change, because the new system
     * configuration would otherwise bring back the device locale.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the static helpers and later steps, such as the permission checks,
        // read mContext.
        mContext = getApplication();
        BugLogger.init(getApplication());
        BugLogger.logWithTag(TAG, "onCreate");
        SDKInitializer.initialize(getApplication());
        CrashHandler.installHandler(getApplication());


        // Set before the HTTP client is built, because the logging level and both
        // LoggerInterceptor branches below read it.
        LogUtil.isDebug = false;
        
        // Must exist before setLanguage and checkVersionToCamear run further down, since both read
        // its preferences.
        settings = new SettingsPreferences(getApplication());

        DaoManager.init(getApplication());
        DaoManager.getDaoSession();
        if(LogUtil.isDebug){
        }

        try {
            // Builds the socket factory from the two certificate files in assets. If either asset
            // cannot be opened or the factory fails, the catch block builds a fallback client
            // instead.
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(
                    new InputStream[]{getApplication().getAssets().open("CA1.cer"), getApplication().getAssets().open
                            ("CA2.cer")}, null, null);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LogcatHttpLogger());
            // In debug mode, BODY level logs full request and response bodies through
            // LogcatHttpLogger; only this client has it.
            loggingInterceptor.setLevel(LogUtil.isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // Connect, read and write timeouts are each 50 seconds (50000 ms).
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(50000L, TimeUnit.MILLISECONDS)
                    .readTimeout(50000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(50000L, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager).addNetworkInterceptor(loggingInterceptor)
                    .hostnameVerifier(new HostnameVerifier() {

                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Rejects an empty host name or one listed in VERIFY_HOST_NAME_ARRAY,
                            // and otherwise accepts only what the platform default verifier
                            // accepts.
                            return !(TextUtils.isEmpty(hostname) || Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname))
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });
            if (LogUtil.isDebug) {
                // http logging interceptor
                builder.addInterceptor(new LoggerInterceptor("EPMS"));
            }
            OkHttpClient okHttpClient = builder.build();
            // Raises OkHttp's limit on concurrent requests per host from its default of five to
            // twenty; OkHttpUtils then sends its requests through this client.
            okHttpClient.dispatcher().setMaxRequestsPerHost(20);
            OkHttpUtils.initClient(okHttpClient);
        } catch (Exception e) {
            // The fallback logs, reports and saves the failure, then builds a client with the same
            // timeouts but without the asset certificates or the network logging interceptor.
            BugLogger.logException(TAG, e);
            // auth ssl https fail
            BugLogger.reportBug(TAG + ":OkHttpClient init failed.");
            CrashHandler.saveThrowable(e);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(50000L, TimeUnit.MILLISECONDS)
                    .readTimeout(50000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(50000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Every request from the fallback client carries a Connection: close
                            // header, which asks the server to close the connection after each
                            // response.
                            Request newRequest = chain.request().newBuilder().addHeader("Connection", "close").build();
                            return chain.proceed(newRequest);
                        }
                    }).hostnameVerifier(new HostnameVerifier() {

                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Only the platform default host name check applies here, with no
                            // extra list of refused hosts.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });
            if (LogUtil.isDebug) {
                // http logging interceptor
                builder.addInterceptor(new LoggerInterceptor("EPMS"));
            }
            OkHttpClient okHttpClient = builder.build();
            // Same per-host limit as the primary client, so both paths register a client with the
            // same dispatch setting.
            okHttpClient.dispatcher().setMaxRequestsPerHost(20);
            OkHttpUtils.initClient(okHttpClient);
        }

        ImageLoader.init(getApplication());
        // Runs after settings has been created and applies the stored language to the application
        // resources.
        setLanguage();
        checkVersionToCamear();


        // From API 23 on, permissions are granted at run time, so HTTP DNS starts only when
        // storage, location, phone-state and camera permissions have all been granted. Below API
        // 23 they are granted at install, so it starts unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                    .READ_EXTERNAL_STORAGE);
            int writeStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            int fineLocationPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission
                    .ACCESS_COARSE_LOCATION);
            int phoneStatePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
            int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);

            if (writeStoragePermission == PackageManager.PERMISSION_GRANTED && readStoragePermission == PackageManager
                    .PERMISSION_GRANTED && fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                    coarseLocationPermission == PackageManager
                    .PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED &&
                    cameraPermission == PackageManager
                            .PERMISSION_GRANTED) {
                ZTEHttpDnsInterface.Init(RsApplicationLike.getContext());
                //加载需要进行解析的域名
                ZTEHttpDnsInterface.getInstance().preLoadDomains(new String[]{"mdm.service.example"});
            }
        } else {
            ZTEHttpDnsInterface.Init(RsApplicationLike.getContext());
            //加载需要进行解析的域名
            ZTEHttpDnsInterface.getInstance().preLoadDomains(new String[]{"mdm.service.example"});
        }



        //切换为外网环境
        SSOAuthConfig.configToOuterNet();

        // Runs last, after the SSO environment has been switched above.
        checkSSOLogin();
    }

    /**
     * Builds the callback first, then a check manager for this app id. The test-environment flag
     * and the XML config are set before check() starts the check.
     */
    private void checkSSOLogin() {
        SSOAuthCheckCallBack ssoAuthCallBack = new SSOAuthCheckCallBack() {
            /**
             * 免登录校验通过或者登录通过
             */
            @Override
            public void onAuthSuccess() {
                // 保存MOA uid和token
                UserInfo userInfo = getUserInfo();
                // On success, the uid and the token are saved under MOA_UID and MOA_TOKEN in
                // shared preferences; getUserInfo and getToken each build their own check manager
                // to read them.
                SharedPrefsUtil.putString(RsApplicationLike.this.getApplication(), "MOA_UID", userInfo.getUID());
                String token = getToken();
                SharedPrefsUtil.putString(RsApplicationLike.this.getApplication(), "MOA_TOKEN", token);

                //设置用户信息
                Sentry.getContext().setUser(new UserBuilder().setUsername(userInfo.getLocalUserName()).setId(userInfo.getUID()).build());
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onMOANotInstalled() {
                // Recorded in the static flag; the other failure callbacks take no action.
                isNotInstallMOA = true;

            }

            @Override
            public void onAuthFailureTrans() {
            }


            /**
             * 服务端返回错误信息定义
             */
            @Override
            public void onHttpError(String httpCode, String httpCodeDesc) {
            }

            @Override
            public void onAppClosePre() {

            }
        };


        //免登陆创建对象
        SSOAuthCheckManager manager = new SSOAuthCheckManager(getApplication(), getAppId(), ssoAuthCallBack, false);

        // Set before config and check so that the check runs against the non-test environment.
        SSOAuthLoginManager.IS_TEST_ENVIRONMENT = false;

        manager.config(R.xml.map_sso_config);

        manager.check();
    }


    /**
     * Uses the same preference-to-Locale mapping as getAppLocale and applies it to the resources
     * returned by the Tinker getResources wrapper. An empty preference uses the device default
     * and, for Chinese, stores LANGUAGECASE1; an unmatched value leaves the locale null. API 17
     * and later use setLocale, older versions set the public locale field, and updateConfiguration
     * applies the result with the current display metrics.
     */
    private void setLanguage() {
        Configuration currentConfig = getResources(getApplication().getResources()).getConfiguration();
        Resources resources = getResources(getApplication().getResources());// 获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。

        Locale currentLocale = null;
        if (settings.languagePref.getValue().equals(""))
        {
            currentLocale = Locale.getDefault();
            if (currentLocale.getLanguage().equalsIgnoreCase("zh"))
            {
                settings.languagePref.set(getApplication().getResources().getString(R.string.LANGUAGECASE1));
            }
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE1)))
        {
            currentLocale = Locale.CHINA;
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE2)))
        {
            currentLocale = Locale.ENGLISH;
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE3)))
        {
            currentLocale = new Locale("es");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE4)))
        {
            currentLocale = new Locale("fr");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE5)))
        {
            currentLocale = new Locale("in");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE6)))
        {
            currentLocale = new Locale("ru");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE7)))
        {
            currentLocale = new Locale("th");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE8)))
        {
            currentLocale = new Locale("it");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE9)))
        {
            currentLocale = new Locale("ar");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE10)))
        {
            currentLocale = new Locale("pt");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE11)))
        {
            currentLocale = new Locale("hu");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE12)))
        {
            currentLocale = new Locale("cs");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE13)))
        {
            currentLocale = new Locale("sk");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE14)))
        {
            currentLocale = new Locale("tr");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE15)))
        {
            currentLocale = new Locale("vi");
        }
        else if (settings.languagePref.getValue().equals(getApplication().getResources().getString(R.string.LANGUAGECASE16)))
        {
            currentLocale = new Locale("de");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            currentConfig.setLocale(currentLocale);
        } else {
            currentConfig.locale = currentLocale;
        }
        resources.updateConfiguration(currentConfig, dm);
    }

    /**
     * Sets cameraPlusPref to "1" only when a stored app version exists and equals the installed
     * version name, compared case-insensitively; otherwise the preference is left unchanged.
     */
    private void checkVersionToCamear() {
        if (!settings.appVersionPref.getValue().equalsIgnoreCase("")) {
            if (settings.appVersionPref.getValue().equalsIgnoreCase(VersionUtil.getVersionName(mContext))) {
                settings.cameraPlusPref.set("1");
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.log("NewSystemPhotoAndVideoActivity", "RSApplication:onLowMemory");
    }

    /**
     * Saves the log on terminate; Android calls onTerminate only in emulated processes, so on real
     * devices logs are saved through onTrimMemory.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        BugLogger.saveLog();
        LogUtil.log("NewSystemPhotoAndVideoActivity", "RSApplication:onTerminate");
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level) {
        // Saves the bug log at every trim level, then logs the level number.
        super.onTrimMemory(level);
        BugLogger.saveLog();
        LogUtil.log("NewSystemPhotoAndVideoActivity", "RSApplication:onTrimMemory" + level);

    }


}
