/*
 * Imitates a fragment's lifecycle in a plain class that holds a Context instead of extending
 * Fragment. onCreate registers this object on the application's event bus, builds rootView through
 * the subclass's onCreateView(inflater), then calls onViewCreated, which runs initData on the
 * calling thread and initViews and initViewEvents on the UI thread of the current activity.
 * onDestroy undoes the event-bus registration. Most other methods delegate to the BaseApplication
 * singleton or to the activity it reports as current, so both must exist when they are called.
 */
package cn.com.talletia.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.talletia.android.app.activity.BaseActivity;
import cn.com.talletia.android.app.application.BaseApplication;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;

import java.io.File;
import java.util.Map;

/**
 * <p>
 * Title: BaseMockFragment
 * </p>
 *
 */
public abstract class BaseMockFragment {

    private final static String TAG = BaseMockFragment.class.getSimpleName();

    protected View rootView = null;
    protected Context context;

    /**
     * The context is what the layout inflater is built from.
     */
    public BaseMockFragment(Context context) {
        super();
        this.context = context;
    }
    
    /* 关闭软键盘 */
    public void closeSoftKeyBoard() {
        // Resolves the activity anew on each call, so the keyboard handled is always that of
        // whichever activity is current at that moment.
        getBaseActivity().closeSoftKeyBoard();
    }

    public void closeSoftKeyBoard(AlertDialog dialog) {
        getBaseActivity().closeSoftKeyBoard(dialog);
    }

    public void closeSoftKeyBoard(Dialog dialog) {
        getBaseActivity().closeSoftKeyBoard(dialog);
    }

    public void closeSoftKeyBoard(View view) {
        getBaseActivity().closeSoftKeyBoard(view);
    }
    
    /**
     * 解密文件，不是给开发人员使用的方法 <br/>
     * 
     * @see cn.com.talletia.android.filestorage.FileStorageManager.decryptFile(File
     *      encryFile, File decryFile)
     * @param encryFile
     * @param decryFile
     * @return 是否加解密成功
     */
    public boolean decryptFile(File encryFile, File decryFile) {
        // Returns the boolean success result of the application's FileStorageManager.
        return getFileStorageManager().decryptFile(encryFile, decryFile);
    }

    /**
     * 加密文件，不是给开发人员使用的方法
     * 
     * @see cn.com.talletia.android.filestorage.FileStorageManager.encryptFile(File
     *      plainFile, File encryFile)
     * @param plainFile
     * @param encryFile
     * @return 是否加解密成功
     */
    public boolean encryptFile(File plainFile, File encryFile) {
        return getFileStorageManager().encryptFile(plainFile, encryFile);
    }

    public BaseActivity getBaseActivity() {
        // Not cached: after the current activity changes, this returns the new one.
        return BaseApplication.getInstance().getCurrentActivity();
    }

    public BaseApplication getBaseApplication() {
        return BaseApplication.getInstance();
    }

    protected BaseLayoutInflater getBaseLayoutInflater() {
        // Built from the stored context, so a later setContext changes which context inflates.
        return BaseLayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public FileStorageManager getFileStorageManager() {
        return getBaseApplication().getFileStorageManager();
    }

    protected int getResourceColor(int id) {
        return BaseApplication.getInstance().getResourceColor(id);
    }

    protected Drawable getResourceDrawable(int id) {
        return BaseApplication.getInstance().getResourceDrawable(id);
    }

    protected Map<String, String> getResourceHashMap(int id) {
        return BaseApplication.getInstance().getResourceHashMap(id);
    }

    protected int[] getResourceIntArray(int id) {
        return BaseApplication.getInstance().getResourceIntArray(id);
    }

    protected int getResourceInteger(int id) {
        return BaseApplication.getInstance().getResourceInteger(id);
    }

    protected Map<Integer, String> getResourceIntegerHashMap(int id) {
        return BaseApplication.getInstance().getResourceIntegerHashMap(id);
    }

    protected String getResourceString(int id) {
        return BaseApplication.getInstance().getResourceString(id);
    }

    protected String[] getResourceStringArray(int id) {
        return BaseApplication.getInstance().getResourceStringArray(id);
    }

    /**
     * 返回当前rootView
     * 
     * @return {@link View}
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 返回当前rootView
     * 
     * @return {@link View}
     */
    public View getView() {
        // Same field as getRootView; both are null until onCreateView has run or setRootView was
        // called.
        return rootView;
    }

    // 初始化数据
    protected void initData() {

    }

    // 初始化视图事件
    protected void initViewEvents() {
    }

    // 初始化视图
    protected void initViews() {

    }

    /* 是否离线模式 */
    public boolean isOffLineModel() {
        return BaseApplication.getInstance().isOffLineModel();
    }

    /* 是否在线模式 */
    public boolean isOnLineModel() {
        return BaseApplication.getInstance().isOnLineModel();
    }

    /**
     * 由framework来调用的，不是由开发人员来调用的方法<br/>
     */
    public void onCreate() {

        // Registration comes before the view is built, so onEvent can be delivered while rootView
        // is still null.
        BaseApplication.getInstance().registerEventBus(this);

        // 调用子类如何创建视图，以生成视图
        onCreateView();
        // 具体业务处理,如初始化数据、初始化视图、处理视图事件等
        onViewCreated(rootView);
    }

    /**
     * <p>
     * Title: 创建视图,调用子类的onCreateView方法，使其产生视图内容
     * </p>
     *
     * @return {@link View}
     */
    public View onCreateView() {
        BaseLayoutInflater inflater = BaseLayoutInflater.from(context);
        // The subclass's result replaces any view set earlier through setRootView.
        rootView = onCreateView(inflater);
        return rootView;
    }

    /**
     * <p>
     * Title: 由子类来生成视图
     * </p>
     *
     * @param inflater {@link BaseLayoutInflater}
     * @return {@link View}
     */
    protected abstract View onCreateView(BaseLayoutInflater inflater);

    /**
     * <p>
     * Title: fragment销毁
     * </p>
     *
     */
    public void onDestroy() {
        // Undoes the registration made in onCreate; onDestroyView, by contrast, does nothing here.
        BaseApplication.getInstance().unregisterEventBus(this);
    }

    public void onDestroyView() {
    }

    public void onEvent(Object event) {
        // The default handler only logs the event at verbose level; subclasses override it to
        // react.
        Log.v(TAG, "onEvent:" + event);
    }

    /**
     * 视图创建后要进行的处理，包括初始化数据、初始化视图、视图事件等操作，由framework调用，不是给开发人员使用的方法<br/>
     * 如果有特别需求，请重写此方法，慎重调用父类的此方法！<br/>
     * 
     * @param view {@link View}
     */
    public void onViewCreated(View view) {
        // 初始化数据
        initData();

        // 在UI主线程中初始化视图并显示
        getBaseActivity().runOnUiThread(new Runnable() {

            // runOnUiThread runs this at once when already on the UI thread and posts it
            // otherwise, so view setup may finish after onViewCreated returns while initData has
            // already run; events are wired after initViews so that the views they attach to
            // exist.
            @Override
            public void run() {
                // 初始化视图
                initViews();
                initViewEvents();
            }
        });
    }

    public void postEvent(Object object) {
        // Goes to the application's event bus, whose registered objects may include this one's
        // onEvent.
        BaseApplication.getInstance().postEvent(object);
    }

    // 刷新数据
    protected void refreshData() {
    }

    // 刷新视图事件
    protected void refreshViewEvents() {

    }

    // 刷新视图
    protected void refreshViews() {

    }

    /**
     * 设置上下文
     * 
     * @param context {@link Context}
     */
    public void setContext(Context context) {
        // Affects only later inflation; a rootView already built is not recreated.
        this.context = context;
    }

    /**
     * 设置根视图，给子类使用的方法
     * 
     * @param rootView {@link View}
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
    
    /**
     * 显示在DialogFragment，具体显示的Tag为传入实例的类名<br/>
     */
    protected void showDialogFragment(BaseDialogFragment fmt) {
    	// Tags with the simple class name, so two instances of the same class share a tag.
    	getBaseActivity().showDialogFragment(fmt, fmt.getClass().getSimpleName());
    }
    
    /**
     * 显示在DialogFragment<br/>
     * 
     * @param fmt {@link BaseDialogFragment}
     * @param tag {@link String}
     */
    protected void showDialogFragment(BaseDialogFragment fmt, String tag) {
    	// Lets callers choose the tag when the class name would not tell instances apart.
    	getBaseActivity().showDialogFragment(fmt, tag);
    }

    /**  
     * 显示软键盘
     */
    public void showSoftKeyBoard() {
        // Acts on the current activity, like the closeSoftKeyBoard variants.
        getBaseActivity().showSoftKeyBoard();
    }
    
    public void showSoftKeyBoard(AlertDialog dialog) {
        getBaseActivity().showSoftKeyBoard(dialog);
    }
    
    public void showSoftKeyBoard(View view) {
        getBaseActivity().showSoftKeyBoard(view);
    }
    
    /**
     * 发送语音字串
     * 
     * @param resId
     */
    public void speechText(int resId) {
        // Passes the string resource id to the application, which does the speaking; the String
        // overload passes the text itself.
        BaseApplication.getInstance().speechText(resId);
    }

    public void speechText(String msg) {
        BaseApplication.getInstance().speechText(msg);
    }
}
