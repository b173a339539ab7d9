/*
 * Central Android application object that builds the app's shared services at startup and exposes
 * them to the rest of the code. onCreate sets the static instance, tries to preallocate heap,
 * creates the thread pool, then sets up database, resources, HTTP, cache, file storage, auth data,
 * activities, screen observer, speech and logging in a fixed order; protected init hooks let
 * subclasses replace any step. Resource lookups go through the ResourceManager, and speech goes
 * through speechText, which filters and shortens text before handing it to TextToSpeech. Online
 * and login modes and login status live in shared preferences, while onTerminate and
 * onExitApplication release the pool, speech engine and database helper.
 */
package cn.com.talletia.android.app.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import cn.com.talletia.android.app.activity.ActivityManager;
import cn.com.talletia.android.app.activity.BaseActivity;
import cn.com.talletia.android.app.common.observer.ScreenObserver;
import cn.com.talletia.android.cache.CacheManager;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.eventbus.ZteEventBus;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.http.HttpManager;

import cn.com.talletia.android.logmgr.LogManager;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.helper.DBHelper;
import cn.com.talletia.android.resource.BaseResource;
import cn.com.talletia.android.resource.ResourceManager;
import cn.com.talletia.android.resource.SkinResource;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基础应用程序类
 */
public class BaseApplication extends BaseLogApplication implements TextToSpeech.OnInitListener{
	
	/* 用于Application类名的标识 */
	private static final String TAG = BaseApplication.class.getSimpleName();
	
	/** 默认 Dalvik Heap Size */
	protected static int DEFAULT_HEAP_SIZE = 16;
	
	/** 默认数据秘钥 */
	protected static String SECRET_KEY = "YOUR_SECRET_KEY";
	
	/**
	 * Only created by initTTS when openTTSFlag is true, so it stays null otherwise and every
	 * speech path has to allow for that.
	 */
	protected TextToSpeech tts;
	
	/** 资源管理类 */
	protected ResourceManager resourceManager;
	
	/** Activity管理类 */
	protected ActivityManager activityManager = null;
	
	/** 安全认证数据文件管理类 */
	protected SSOAuthDataFileManager ssoAuthDataFileManager; 
	
	/** 是否开启语音服务 */
	protected boolean openTTSFlag = false;
	
	/** 是否开启导航定位 */
	protected boolean openNaviLocationFlag = true;
	
	/**线程池*/
	protected ExecutorService threadPool = null;
	
	/**基础资源类*/
	protected BaseResource baseResource;
	/**当前活动Activity*/
	protected BaseActivity currentActivity = null;
	
	/**
	 * Assigned as the first step after super.onCreate, so getInstance returns null before that and
	 * this object afterwards, including inside the later init steps.
	 */
	protected static BaseApplication instance = null;
	
	/** 数据库管理类 */
	protected DBManager dbManager;
	
	/** 缓存管理类 */
	protected CacheManager cacheManager;
	
	/** 文件存储管理类 */
	protected FileStorageManager fileStorageManager;
	
	/** 日志管理类 */
	protected LogManager logManager;
	
	/**
	 * Created by initScreenObserver during onCreate; onTerminate calls stopScreenStateUpdate on
	 * it, so it must exist by then.
	 */
	protected ScreenObserver mScreenObserver;

	/** 登陆用户账号 */
	private String loginUserAcc;
	
	/**
	 * 获取应用程序的标识
	 * @return	应用程序标识
	 */
	public static String getTag()
	{
		return TAG;
	}
	
	
	/**
	 * 获取秘钥
	 * @return	秘钥
	 */
	public static String getSECRET_KEY() {
		return SECRET_KEY;
	}

	/**
	 * 设置秘钥
	 * @param secretKey	秘钥
	 */
	public static void setSECRET_KEY(String secretKey) {
		SECRET_KEY = secretKey;
	}
	
	/**
	 * 获取应用程序实例
	 * 
	 * @return	应用程序实例
	 */
	public static BaseApplication getInstance()
	{
		return instance;
	}
	
	/**
	 * 获取活动管理类
	 * 
	 * @return	活动管理类
	 */
	public ActivityManager getActivityManager() {
		return activityManager;
	}

	/**
	 * 设置活动管理类
	 * 
	 * @param activityManager	活动管理类
	 */
	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	/**
	 * 是否开启语音服务
	 * @return true：开启语音服务  false:关闭语音服务
	 */
	public boolean isOpenTTSFlag() {
		return openTTSFlag;
	}

	/**
	 * 设置是否开启语音服务
	 * @param openTTSFlag true:开启语音服务 false:关闭语音服务 
	 */
	public void setOpenTTSFlag(boolean openTTSFlag) {
		this.openTTSFlag = openTTSFlag;
	}

	/**
	 * 判断是否开启导航定位
	 * @return true	表示开启导航定位
	 */
	public boolean isOpenNaviLocationFlag() {
		return openNaviLocationFlag;
	}


	/**
	 * 设置是否开启导航定位标识
	 * @param openNaviLocationFlag 是否开启导航定位
	 */
	public void setOpenNaviLocationFlag(boolean openNaviLocationFlag) {
		this.openNaviLocationFlag = openNaviLocationFlag;
	}

	/**
	 * 获取DBManager
	 * @return DBManager
	 */
	public DBManager getDBManager() {
		return dbManager;
	}

	/**
	 * 设置DBManager
	 * @param dbManager 数据库管理类
	 */
	public void setDBManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}
	
	/**
	 * 系统应用初始化，应执行在android:name所指定的BaseApplication子类中
	 * 默认在 onCreate 方法中执行
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any init step so that code run during startup, such as speechText through
		// getInstance, already sees this object.
		instance = this;
		
		preallocateHeap();
		
		initThreadPool();
		
		// initDBManager runs before initSharedDBHelper because the latter does nothing while
		// dbManager is null; here initDBManager is empty, so a subclass must assign dbManager
		// there for database helpers to exist.
		initDBManager();
		initSharedDBHelper(); // 初始化Shared DBHelper，不设置为子线程
		// Resources come before the cache, storage and speech steps, since later resource lookups
		// go through resourceManager.
		initResourceManager();
		initHttpManager();
		initWebServiceManager();
		initCacheManager();
		initFileStorageManager();
		initSSOAuthDataFileManager();
		initActivityManager();
		initScreenObserver();
		// openTTSFlag is read at this point, so setOpenTTSFlag(true) only takes effect if called
		// before onCreate reaches this step.
		initTTS();
		initLogManager();
	}
	
	/**
	 * 获取线程池
	 * @return	线程池对象
	 */
	public ExecutorService getThreadPool() {
		return threadPool;
	}
   
	/**
	 * 获取当前的Activity
	 * 
	 * @return 当前用户正在操作的Activity
	 */
    public BaseActivity getCurrentActivity() {
		return currentActivity;
	}
	
	/**
	 * 设置当前的Activity
	 * 
	 * @param currentActivity
	 *            当前用户正在操作的Activity
	 */
	public void setCurrentActivity(BaseActivity currentActivity) {
		this.currentActivity = currentActivity;
	}
	
	/**
	 * 应用程序资源对象
	 */
	public BaseResource getResources()
	{
		if (baseResource == null) 
		{
			// Built lazily on the first call and then reused; the constructor parts come from
			// super.getResources() so that this override does not call itself.
			baseResource = new BaseResource(this, super.getAssets(), super.getResources().getDisplayMetrics(), super.getResources().getConfiguration());
		}
		
		return baseResource;
	}
	
	/**
	 * 获取基础资源类
	 * @return 基础资源类
	 */
	public BaseResource getBaseResource() {
		return baseResource;
	}
	
	/**
	 * 应用程序退出事件
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Stops screen on/off updates before the cache clean and the engine and pool shutdown that
		// follow.
		mScreenObserver.stopScreenStateUpdate();
		AQUtility.cleanCacheAsync(this);
		
		// Any exception from shutdown, including when tts was never created, is logged as a
		// warning so onExitApplication still runs.
		try {
			tts.shutdown();
		} catch (Exception e) {
			Log.w(TAG, "tts shutdown error", e);
		}
		
		onExitApplication();
	}
	
	/**
	 * 内存不足回调处理
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// On low memory only the image loader's bitmap cache is cleared; the other caches are left
		// as they are.
		BitmapAjaxCallback.clearCache();
	}
		
	/**
	 * 应用退出
	 */
	public void onExitApplication()
	{
		// The pool is stopped before the database helper is closed; dbManager must be set for the
		// close call.
		shutdownThreadPool();
		
		dbManager.closeDBHelper();
	}
	
	/**
	 * 启动线程池
	 */
	protected void initThreadPool() {
		// A cached pool creates threads as needed and reuses idle ones, so there is no fixed upper
		// bound on threads.
		threadPool = Executors.newCachedThreadPool();
	}
	
	/**
	 * 关闭线程池
	 */
	public void shutdownThreadPool() {
		if(threadPool != null && !threadPool.isShutdown()) {
			// shutdownNow interrupts running tasks and drops queued ones; nulling the field makes
			// a second call do nothing.
			threadPool.shutdownNow();
			threadPool = null;
		}
	}
	
	/**
	 * 提交任务到线程池
	 * @param runnable	可执行线程
	 */
	public void executeRunnable(Runnable runnable) {
		// Requires the pool to exist: it is set in onCreate and becomes null after
		// shutdownThreadPool.
		threadPool.execute(runnable);
	}
	
	/**
	 * 初始化数据库管理类
	 */
	protected void initDBManager() {
		
	}
	
	/**
	 * 初始化Cache管理类
	 */
	public void initCacheManager() {
		cacheManager = new CacheManager(this);
		
		// Also gives the image loader its SSL socket factory, so creating the cache and
		// configuring image downloads happen together.
		initImageLoaderSSLSocketFactory();
	}
		
	/**
	 * 初始化Http管理类
	 */
	protected void initHttpManager()
	{
		try {
			// 设置代理服务器
			HttpManager.initProxy(this);
			HttpManager.setDefaultSSLSocketFactory();
		} catch (Exception e) {
			Log.e(TAG, "initHttpManager error", e);
		}
	}
	
	/**
	 * 初始化资源管理类
	 */
	protected void initResourceManager() {
		
		// Goes through the getResources override, which creates baseResource on first use.
		baseResource = getResources();
		resourceManager = new ResourceManager(this, baseResource);
	}
	
	/**
	 * 初始化安全认证数据文件管理器
	 */
	private void initSSOAuthDataFileManager() {
		if (ssoAuthDataFileManager == null) {
			ssoAuthDataFileManager = new SSOAuthDataFileManager(this);
		}
	}
	
	/**
	 * 获取安全认证数据文件管理器
	 * @return SSOAuthDataFileManager
	 */
	public SSOAuthDataFileManager getSsoAuthDataFileManager() {
		return ssoAuthDataFileManager;
	}

	/**
	 * 获取资源管理类
	 * 
	 * @return	资源管理类
	 */
	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * 获取皮肤类资源
	 * 
	 * @return	皮肤类资源
	 */
	public SkinResource getSkinResource() {
		return resourceManager.getSkinResource();
	}

	/**
	 * 初始化Activity管理类
	 */
	protected void initActivityManager() {
		activityManager = ActivityManager.getInstance();
	}

	/**
	 * 是否为离线模型
	 * @return true	离线
	 */
	public boolean isOffLineModel() {
		// Offline means any stored online-mode value other than "1"; see isOnLineModel.
		return !isOnLineModel();
	}
	
	/**
	 * 退出应用程序
	 */
	public void exitApp()
	{
		// Writes a null login status to preferences first, then closes every activity held by
		// activityManager.
		setUserLoginStatus(null);
		activityManager.popAllActivity();
	}
	
	/**
	 * 删除安装包
	 * 
	 * @param packageName
	 */
	public void uninstallAPK(String packageName, Context context) {
		// The package: URI with ACTION_DELETE asks the system to show its uninstall screen for
		// that package.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	/**
	 * 安装安装包
	 * 
	 * @param file
	 */
	public void installApk(File file, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer open as its own task; the MIME type marks the file as an
		// Android package for the system installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 获取字符串
	 * @param resId 资源Id
	 * @return
	 */
	public String getResourceString(int resId)
	{
		String result = getResourceManager().getResourceUtil().getResourceString(resId);
		
		return result;
	}
	
	/**
	 * 获取字符串数组
	 * @param resId 资源Id
	 * @return
	 */
	public String[] getResourceStringArray(int resId)
	{
		String[] array = getResourceManager().getResourceUtil().getResourceStringArray(resId);
		
		return array;
	}

	/**
	 * 获取Map结构字符串
	 * 
	 * @param resId
	 *            资源Id
	 * @return Map结构字符串
	 */
	public Map<String, String> getResourceHashMap(int resId) {
		Map<String, String> result = getResourceManager().getResourceUtil()
				.getResourceHashMap(resId);

		return result;
	}
	
	/**
	 * 获取Map结构的整数和字符串数据字典键值对
	 * 
	 * @param resId
	 *            资源Id
	 * @return Map结构的整数和字符串数据字典键值对
	 */
	public Map<Integer, String> getResourceIntegerHashMap(int resId) {
		Map<Integer, String> result = getResourceManager().getResourceUtil()
				.getResourceIntegerHashMap(resId);

		return result;
	}
	
	/**
	 * 获取整形数组
	 * @param resId 资源Id
	 * @return
	 */
	public int[] getResourceIntArray(int resId)
	{
		int[] array = getResourceManager().getResourceUtil().getResourceIntArray(resId);
		
		return array;
	}
	
	/**
	 * 获取整数
	 * 
	 * @param resId
	 *            资源Id
	 * @return 整数
	 */
	public int getResourceInteger(int resId) {
		int res = getResourceManager().getResourceUtil().getResourceInteger(
				resId);

		return res;
	}
	
	/**
	 * 获取颜色
	 * 
	 * @param resId
	 *            资源Id
	 * @return 颜色
	 */
	public int getResourceColor(int resId) {
		int res = getResourceManager().getResourceUtil().getResourceColor(
				resId);

		return res;
	}
	
	/**
	 * 获取drawable
	 * @param resId
	 * @return
	 */
	@SuppressWarnings("deprecation") 
	public Drawable getResourceDrawable(int resId){
		Drawable drawable = getResourceManager().getResourceUtil().getResourceDrawable(resId);
		
		return drawable;
	}

	/**
	 * 注册事件总线监听
	 * @param obj	注册对象
	 */
	public void registerEventBus(Object obj)
	{
		// Null objects and objects already registered are skipped, so calling this twice for the
		// same object registers it only once.
		if (obj != null && !ZteEventBus.isRegistered(obj))
		{
			Log.i(TAG, obj.getClass().getSimpleName() + " register EventBus...");
			ZteEventBus.register(obj);
		}
	}
	
	/**
	 * 取消事件总线监听
	 * @param obj
	 */
	public void unregisterEventBus(Object obj)
	{
		// Only unregisters objects that are currently registered, so calling it twice is harmless.
		if (obj != null && ZteEventBus.isRegistered(obj))
		{
			Log.i(TAG, obj.getClass().getSimpleName() + " unregister EventBus...");
			ZteEventBus.unregister(obj);
		}
	}

	/**
	 * 向事件总线发送事件
	 * @param event	事件对象
	 */
	public void postEvent(Object event)
	{
		ZteEventBus.postEvent(event);
	}
	
	/**
	 * 预分配堆
	 * @return
	 */
	private Object preallocateHeap() {
		Object object = null;
		// Example with the default 16: tries 16 MB (16,777,216 bytes), then 15 MB and so on down
		// to 1 MB, stopping at the first size that can be allocated.
		int maxHeapSize = DEFAULT_HEAP_SIZE;
		if (maxHeapSize > 0) {
			Log.i(TAG, "Trying to preallocate " + maxHeapSize + "Mb");
			for (int heapSize = maxHeapSize; heapSize > 0; heapSize--)
			{
				try {
					byte[] bytes = new byte[heapSize * 1024 * 1024];
					// Index maxHeapSize - 1 is at most a few bytes into an array of at least 1 MB,
					// so the write stays in bounds; the array is local and only held for this
					// call.
					bytes[maxHeapSize - 1] = (byte) maxHeapSize;
					Log.i(TAG, "Preallocated " + heapSize + "Mb");
					return object;
				} catch (OutOfMemoryError e) {
					// On OutOfMemoryError the next smaller size is tried instead of letting the
					// error reach onCreate.
					continue;
				} catch (IllegalArgumentException e) {
					continue;
				}
			}
			if (object == null)
				Log.i(TAG, "Heap preallocation failed");
		} else {
			Log.i(TAG, "No heap preallocation");
		}
		return object;
	}
	
	/**
	 * 获取文件存储管理类
	 * @return
	 */
	public FileStorageManager getFileStorageManager()
	{
		return fileStorageManager;
	}
	
	/**
	 * 获取缓存管理类
	 * @return
	 */
	public CacheManager getCacheManager()
	{
		return cacheManager;
	}
	
	/**
	 * 初始化文件存储管理类
	 */
	protected void initFileStorageManager() {
		if (fileStorageManager == null) {
			// SECRET_KEY is read here once, so setSECRET_KEY must be called before onCreate
			// reaches this step to change the key used for file storage.
			fileStorageManager = new FileStorageManager(this, SECRET_KEY);
		}
	}

	/**
	 * 初始化Web Service管理类
	 */
	@SuppressWarnings("deprecation")
	protected void initWebServiceManager() {
	}
	
	public void initUserScopeDBHelper(String userAccount)
	{
		// Does nothing until dbManager has been assigned, for example by a subclass's
		// initDBManager.
		if (dbManager != null) {
			dbManager.initUserScopeDBHelper(userAccount);
		}
	}
	

	public DBHelper getUserScopeDBHelper() {
		return dbManager.getUserScopeDBHelper();
	}
	
	public DBHelper getSharedDBHelper() {
		return dbManager.getSharedDBHelper();
	}
	
	public DBManager getDbManager() {
		return dbManager;
	}

	public void clearAllUserDBData() {
		dbManager.clearAllUserDBData();
	}

	public void clearAllSharedDBData() {
		dbManager.clearAllSharedDBData();
	}
	
	protected void initSharedDBHelper() {
		if (dbManager != null) {
			dbManager.initSharedDBHelper();
		}
	}
	@SuppressWarnings("deprecation") 
	private void doSomethingOnScreenOff()
	{
		
	}
	
	private void doSomethingOnScreenOn()
	{
		
	}

	protected void initScreenObserver() {
		mScreenObserver = new ScreenObserver(this);
		// Both screen callbacks forward to private methods that are currently empty, so screen
		// changes have no effect beyond the observer itself.
		mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
			@Override
			public void onScreenOn() {
				doSomethingOnScreenOn();
			}
			public void onScreenOff() {
				doSomethingOnScreenOff();
			}
		});
	}
	
	public ScreenObserver getmScreenObserver() {
		return mScreenObserver;
	}

	public TextToSpeech getTts() {
		return tts;
	}

	protected void initTTS() {
		if (openTTSFlag)
		{
			try {
				// The application passes itself as OnInitListener, so onInit runs once the engine
				// has finished starting.
				tts = new TextToSpeech(this, this);
			} catch (Exception e) {
				Log.w(TAG, "initTTS error", e);
			}
		}
	}

	public void speechText(String text) {
		// The flag is read through the static instance, which is this object after onCreate, so
		// turning the flag off at runtime silences speech even though tts still exists.
		if (!getInstance().isOpenTTSFlag() || tts == null)
		{
			return;
		}
		
		// Speech goes ahead only when the default engine's package name equals this exact string;
		// any other engine is skipped with a log line.
		if (!"com.samsung.SMT".equals(tts.getDefaultEngine())) 
		{
			Log.i(TAG, "samsung tts not found , skip speechText...");
			return;
		}
		
		if (StringUtil.isEmpty(text)) 
		{
			return;
		}

		// Text matching a filter entry is replaced by the common server error message instead of
		// being spoken.
		if (isFilterTextForSpeech(text))
		{
			text = resourceManager.getResourceUtil().getResourceString("error_server_common_msg");
		}
		
		// Example: a 45-character message is cut to its first 30 characters before speaking.
		if (text.length() > 30) {
			text = text.substring(0, 30);
		}

		try {
			// While the engine is talking the new text is dropped, so QUEUE_ADD never actually
			// queues behind earlier speech here.
			if (tts.isSpeaking()) 
			{
				Log.i(TAG, "tts is Speaking, skip speech text: " + text);
			} 
			else 
			{
				tts.speak(text, TextToSpeech.QUEUE_ADD, null);
			}
		} catch (Exception e) {
			Log.w(TAG, "tts speak text error", e);
		}

	}
	
	public void speechText(int resId)
	{
		String text = getResourceString(resId);
		
		// Empty resource strings are skipped here; speechText(String) checks again for direct
		// callers.
		if (!StringUtil.isEmpty(text))
		{
			speechText(text);
		}
	}

	private boolean isFilterTextForSpeech(String text) {
		
		boolean result = false;
		// Only the input is lowercased, so a filter entry matches only if it is written in
		// lowercase; an empty filter array gives false.
		text = text.toLowerCase();
		
		String[] filterTextArray = resourceManager.getResourceUtil().getResourceStringArray("filter_text_for_speech");
		for (String filterText : filterTextArray) {
			if (text.contains(filterText))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}

	@Override
	public void onInit(int status) {
		// The language is set only on success, and only once tts has been assigned by initTTS.
		if (status == TextToSpeech.SUCCESS) {
			Log.i(TAG, "TextToSpeech available");
			if (tts != null) {
				tts.setLanguage(Locale.CHINA);
			}
		} else {
			Log.i(TAG, "TextToSpeech unavailable");
		}
	}
	
	/**
	 * 初始化日志管理类
	 */
	protected void initLogManager() {
		// The application is passed twice, once as context and once as itself.
		logManager = new LogManager(this, this);
	}
	
	public LogManager getLogManager() {
		return logManager;
	}
	
	protected void initImageLoaderSSLSocketFactory()
	{
		try {
			  AjaxCallback.setSSF(org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory());
			
		} catch (Exception e) {
			Log.e(TAG, "initImageLoaderSSLSocketFactory error", e);
		}
	}

	public boolean isOnLineModel() {
		// Missing preferences default to "1", so a fresh install counts as online; any other
		// stored value means offline.
		return "1".equals(getCurrentOnlineModel());
	}

	private String getCurrentOnlineModel() {
		return SharedPreferencesUtil.getInstance(this).getString("currentOnlineModel", "1");
	}
	
	/**
	 * 在线登陆模式是否为离线
	 * 
	 * @return
	 */
	public boolean isOffLineLoginModel() {
		return !isOnLineLoginModel();
	}

	public boolean isOnLineLoginModel() {
		// Same rule as isOnLineModel but for the currentLoginModel key, also defaulting to online
		// when nothing is stored.
		return "1".equals(getCurrentLoginModel());
	}

	private String getCurrentLoginModel() {
		return SharedPreferencesUtil.getInstance(this).getString("currentLoginModel", "1");
	}
	
	/**
	 * 设置用户登陆状态
	 * 
	 * @param loginStatus 登陆状态
	 */
	public void setUserLoginStatus(String loginStatus) {
		// Passing null, as exitApp does, stores a null status for currentLoginStatus.
		SharedPreferencesUtil.getInstance(this).addOrModify("currentLoginStatus", loginStatus);
	}
	
	/**
	 * 获取已登录用户的账号
	 */
	public String getLoginUserAcc() {
		return loginUserAcc;
	}
	
	/**
	 * 设置登录用户帐号
	 */
	public void setLoginUserAcc(String loginUserAcc) {
		this.loginUserAcc = loginUserAcc;
	}
	
}
