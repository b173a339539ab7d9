/*
 * Base screen class that runs a fixed chain of setup hooks in onCreate, which subclasses fill in,
 * and then runs refresh hooks on each later return to the screen. Resource, file, HTTP, speech and
 * event-bus work is passed on to the BaseApplication singleton, so every screen shares its
 * resources, activity stack and event bus. The screen is registered on the bus in onResume and
 * removed in onPause, so it only gets events while in the foreground. Mock fragments are kept per
 * container ViewGroup and taken off the bus when they are replaced or when the screen is
 * destroyed. setContentView may swap the layout id for another one from the resource manager, then
 * applies the skin to the content view.
 */
package cn.com.talletia.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.com.talletia.android.app.application.BaseApplication;
import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.app.fragment.BaseDialogFragment;
import cn.com.talletia.android.app.fragment.BaseFragment;
import cn.com.talletia.android.app.fragment.BaseMenuFragment;
import cn.com.talletia.android.app.fragment.BaseMockFragment;
import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.resource.BaseResource;
import cn.com.talletia.android.resource.ResourceManager;
import cn.com.talletia.android.resource.SkinResource;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.widget.dialog.DialogManager;

import de.greenrobot.event.SubscriberExceptionEvent;

import java.io.File;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import roboguice.activity.RoboActionBarActivity;

public class BaseActivity extends RoboActionBarActivity {

    private static final String TAG        = BaseActivity.class.getSimpleName();

    protected BaseMenuFragment              baseMenuFragment;

    // //////////////业务相关参数//////////////////////////////////////////
    protected int                           businessType;
    /**
     * Created in onCreate before any setup hook runs; the error dialog and the start-activity
     * transition animations look up resources through it by name.
     */
    protected ResourceUtil                  resourceUtil;
    /**
     * Holds the window's android.R.id.content container, not the root of the inflated layout; it
     * is set on each setContentView call.
     */
    protected View                          rootView        = null;
    /**
     * Maps each container to the one mock fragment shown in it. It is a concurrent map, so entries
     * can be removed while it is being iterated, for example when removeBaseMockFragmentList is
     * given this same map.
     */
    private Map<ViewGroup, BaseMockFragment> baseMockFragmentMap = new ConcurrentHashMap<ViewGroup, BaseMockFragment>();
    /**
     * -1 is MATCH_PARENT for both width and height, with a layout weight of 1.
     */
    public LinearLayout.LayoutParams        params          = new LinearLayout.LayoutParams(-1, -1, 1.0f);
    /**
     * True from onCreate until the end of the first onResume, so that first resume skips the
     * refresh hooks that setup has just covered.
     */
    private boolean                         onCreateAndOnResume;

    /**
     * Gates vibrate(); a subclass must set it before initBase runs to get the 100 ms vibration
     * when the screen is created.
     */
    protected boolean                       vibrateFlag     = false;

    /**
     * Called from onDestroy; takes each tracked mock fragment off the application's event bus
     * before the map is emptied.
     */
    private void clearBaseMockFragmentList() {
        for (Map.Entry<ViewGroup, BaseMockFragment> entry : this.baseMockFragmentMap.entrySet()) {
            BaseMockFragment baseMockFragment = entry.getValue();
            getBaseApplication().unregisterEventBus(baseMockFragment);
        }
        this.baseMockFragmentMap.clear();
    }

    /**
     * Runs when the bus reports an exception thrown by a subscriber: it shows a generic error
     * dialog and logs the original throwable.
     */
    private void dealWithEvent(SubscriberExceptionEvent event) {
        DialogManager.showInfoDialog(this, resourceUtil.getResourceString("error_client_event_error_common_msg"));
        Log.e(TAG, "onEvent error", event.throwable);
    }

    private void initViewsSkin(ViewGroup viewGroup, int layoutResID) {
        getResourceManager().initViewsSkin(viewGroup, layoutResID);
    }

    private void setActionBarTitle() {
    }

    /**
     * Runs on every resume, so the application always points at the screen that is in front.
     */
    private void updateCurrentActivity() {
        BaseApplication.getInstance().setCurrentActivity(this);

    }

    /**
     * Overwrites any earlier entry for the same container without taking it off the bus;
     * replaceMockFragment unregisters the old one first.
     */
    public void addBaseMockFragment(ViewGroup viewGroup, BaseMockFragment baseMockFragment) {
        this.baseMockFragmentMap.put(viewGroup, baseMockFragment);
    }

    /**
     * Hides the keyboard only when some view in this window has focus, using that view's window
     * token; if nothing is focused, nothing happens.
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void closeSoftKeyBoard(AlertDialog alertDialog) {
        InputMethodManager imm = (InputMethodManager) alertDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (alertDialog.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(alertDialog.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Unlike the other overloads, this one passes HIDE_NOT_ALWAYS, so a keyboard that was shown
     * with SHOW_FORCED stays open.
     */
    public void closeSoftKeyBoard(Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (dialog.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses the given view's window token, so no focused view is needed; a null view does nothing.
     */
    public void closeSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The result is whatever the application's file storage manager returns for the pair of files.
     */
    public boolean decryptFile(File srcFile, File desFile) {
        return getFileStorageManager().decryptFile(srcFile, desFile);
    }

    public boolean encryptFile(File srcFile, File desFile) {
        return getFileStorageManager().encryptFile(srcFile, desFile);
    }

    protected void executeAsyncTask(BaseAsyncTask baseAsyncTask) {
        AsyncTaskManager.execute(baseAsyncTask);
    }

    protected void executeRunnable(Runnable runnable) {
        BaseApplication.getInstance().executeRunnable(runnable);
    }

    public Fragment findFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 重写Activity的finish()方法，在销毁Activity时，将其从Activity栈中移除并注销事件总线
     */
    @Override
    public void finish() {
        // After the normal finish, removes this screen from the shared activity stack if one
        // exists and takes it off the event bus.
        super.finish();
        Stack<Activity> currentActivityStack = ActivityManager.getActivityStack();

        if (currentActivityStack != null) {

            currentActivityStack.remove(this);

        }
        (getBaseApplication()).unregisterEventBus(this);
    }

    public BaseApplication getBaseApplication() {
        return BaseApplication.getInstance();
    }

    /**
     * 获取布局加载器
     * 
     * @return 布局加载器
     */
    public BaseLayoutInflater getBaseLayoutInflater() {
        // The inflater is built for this activity each time it is called.
        return BaseLayoutInflater.from(this);
    }

    public Map<ViewGroup, BaseMockFragment> getBaseMockFragmentMap() {
        // Returns the live map, so changes the caller makes affect what onDestroy will unregister.
        return this.baseMockFragmentMap;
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

    public ResourceManager getResourceManager() {
        return BaseApplication.getInstance().getResourceManager();
    }

    protected String getResourceString(int id) {
        return BaseApplication.getInstance().getResourceString(id);
    }

    protected String[] getResourceStringArray(int id) {
        return BaseApplication.getInstance().getResourceStringArray(id);
    }

    /**
     * 使用应用统一管理的资源对象
     */
    @Override
    public BaseResource getResources() {
        // Overridden so that every resource lookup made through this activity goes to the
        // application's shared BaseResource.
        return BaseApplication.getInstance().getResources();
    }

    protected SkinResource getSkinResource() {
        return BaseApplication.getInstance().getSkinResource();
    }

    protected void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void hideTitleBar() {
        // Window features must be requested before any content is added, so call this from
        // requestWindowFeature(), which runs before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void inflateContextMenu(ContextMenu contextMenu, int... menuResIDs) {
    }

    public void inflateOptionsMenu(Menu menu, MenuInflater menuInflater, int... menuResIDs) {
    }

    /**
     * 填充菜单
     * 
     * @param menu
     *            菜单对象
     * @param menuResIDs
     *            菜单资源ID
     */
    public void inflateOptionsMenu(Menu menu, int... menuResIDs) {
        // Passes the activity's own menu inflater to the three-argument overload, which subclasses
        // can override.
        inflateOptionsMenu(menu, getMenuInflater(), menuResIDs);

    }

    protected void initActionBarCustomView() {
        // Reached only when the screen has a support action bar; see the branch in onCreate.
        setActionBarCustomView();

    }

    protected void initActionBarEvents() {

    }

    /**
     * 业务基础 需放在onCreate中
     */

    protected void initBase() {
        // vibrate() checks the flag again, so this outer check only avoids the call.
        if (vibrateFlag) {
            vibrate(100);
        }
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        // Keeps the keyboard hidden when the screen opens and pans the window rather than resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    /**
     * 初始化界面布局
     */

    protected void initContentView() {

    }

    /**
     * 初始化业务数据 需放在onCreate中
     */

    protected void initData() {

    }

    /**
     * 初始化菜单 menu
     */
    protected void initMenu() {

    }

    /**
     * 注册菜单的点击事件
     */
    protected void initMenuEvents() {

    }

    /**
     * 初始化界面事件 作用:一般为初始化listener和adapter 请放在onCreate中
     */

    protected void initViewEvents() {

    }

    /**
     * 初始化控件 作用:获取控件对象 请放在onCreate中
     */
    protected void initViews() {

    }

    protected void initWindowFeature() {

    }

    /**
     * 判断当前程序是否处于离线模式
     * 
     * @return true 离线模式， false 非离线模式
     */
    public boolean isOffLineModel() {
        return BaseApplication.getInstance().isOffLineModel();
    }

    /**
     * 判断当前程序是否处于在线模式
     * 
     * @return true 在线模式， false 非在线模式
     */
    public boolean isOnLineModel() {
        return BaseApplication.getInstance().isOnLineModel();
    }

    /**
     * 重载的后退方法
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes the activity, and then the screen is popped from
        // the application's stack; the transition is overridden after that so the slide animations
        // replace the default one.
        super.onBackPressed();
        ((BaseApplication) getApplication()).getActivityManager().popActivity(this);
        // 返回时使用从左边滑入、向右边滑出的系统动画
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 依次初始化界面布局、业务数据、菜单或ActionBar、控件及事件
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so subclasses can request window features while that is still
        // allowed.
        requestWindowFeature();

        super.onCreate(savedInstanceState);
        onCreateAndOnResume = true;
        resourceUtil = new ResourceUtil(this);
        // Order matters: content first, then window features, the base setup, and data, so the
        // views and events set up below find both the layout and the data.
        initContentView();

        initWindowFeature();

        initBase();
        initData();

        // Without a support action bar the menu hooks run; with one, the action bar hooks run
        // instead, never both.
        if (getSupportActionBar() == null) {
            initMenu();
            initMenuEvents();
        } else {
            initActionBarCustomView();
            initActionBarEvents();
        }

        initViews();
        initViewEvents();

    }

    @Override
    protected void onDestroy() {
        // Cancels the HTTP requests tied to this activity and unregisters the mock fragments
        // before the framework tears down the activity.
        HttpManager.destroyRequests(this);
        clearBaseMockFragmentList();
        super.onDestroy();

    }

    /**
     * The Object parameter makes this subscriber receive every event posted on the bus; only
     * SubscriberExceptionEvent gets special handling, and all others are just logged.
     */
    public void onEvent(Object object) {
        Log.v(TAG, "onEvent:" + object);
        if (object instanceof SubscriberExceptionEvent) {
            dealWithEvent((SubscriberExceptionEvent) object);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops events from arriving while the screen is in the
        // background.
        BaseApplication.getInstance().unregisterEventBus(this);
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCurrentActivity();
        BaseApplication.getInstance().registerEventBus(this);
        // Example: on create and then the first resume, the flag is true, so refresh is skipped
        // and the flag is cleared; after a pause and another resume, the flag is false, so
        // onResumeOnly runs.
        if (!onCreateAndOnResume) {
            onResumeOnly();
        }
        onCreateAndOnResume = false;
    }

    protected void onResumeOnly() {
        // Data is refreshed first, then views that show it, then listeners, which matches the
        // order in which those hooks' own comments say to call them.
        refreshData();
        refreshViews();
        refreshViewEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 触摸界面时关闭软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view handled, so tapping empty space
        // closes the keyboard.
        closeSoftKeyBoard();
        return super.onTouchEvent(event);
    }

    public void postEvent(Object object) {
        getBaseApplication().postEvent(object);
    }

    /**
     * 在界面再次回到该界面时候，进行业务数据的刷新 <请在refreshViews方法前面调用>
     */

    protected void refreshData() {

    }

    /**
     * 在界面再次回到该界面时候，进行事件监听的初始化 <需要在所有的刷新之后进行刷新>
     */

    protected void refreshViewEvents() {

    }

    /**
     * 在界面再次回到该界面时候，进行控件数据的再次展现 <在refreshData之后调用>
     */

    protected void refreshViews() {

    }

    /**
     * A null fragment does nothing; a null container still takes the fragment off the bus but
     * leaves the map as it is.
     */
    public void removeBaseMockFragment(ViewGroup viewGroup, BaseMockFragment baseMockFragment) {
        if (baseMockFragment != null) {
            if (viewGroup != null) {
                this.baseMockFragmentMap.remove(viewGroup);
            }
            getBaseApplication().unregisterEventBus(baseMockFragment);
        }
    }

    public void removeBaseMockFragmentList(Map<ViewGroup, BaseMockFragment> baseMockFragmentMaps) {
        for (Map.Entry<ViewGroup, BaseMockFragment> entry : baseMockFragmentMaps.entrySet()) {
            removeBaseMockFragment(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 替换容器中的fragment
     * 
     * @param containerViewId
     * @param baseFragment
     */

    public void replaceFragment(int containerViewId, BaseFragment baseFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, baseFragment);
        // commit() schedules the replacement, which is carried out later on the main thread, not
        // during this call.
        transaction.commit();
    }

    /**
     * 根据类创建fragment实例，并替换容器中的fragment。replace是先移除掉旧的Fragment，再添加新的Fragment
     * 
     * @param containerViewId
     * @param classFragment
     */

    protected void replaceFragment(int containerViewId, Class<BaseFragment> classFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        BaseFragment baseFragment;
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the error is
            // logged and the transaction begun above is never committed.
            baseFragment = classFragment.newInstance();
            transaction.replace(containerViewId, baseFragment);
            transaction.commit();
        } catch (InstantiationException e) {
            Log.e(TAG, "replaceFragment error", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "replaceFragment error", e);
        }

    }

    public void replaceMockFragment(ViewGroup viewGroup, BaseMockFragment baseMockFragment) {
        // Swaps the views first, then unregisters whichever fragment the map held for this
        // container; get returns null when there was none, which removeBaseMockFragment ignores.
        // Then it records the new fragment.
        viewGroup.removeAllViews();
        viewGroup.addView(baseMockFragment.getRootView());
        removeBaseMockFragment(viewGroup, this.baseMockFragmentMap.get(viewGroup));
        addBaseMockFragment(viewGroup, baseMockFragment);
    }

    protected void requestWindowFeature() {
    }

    /**
     * 设置ActionBar的customView，实现对ActionBar样式的自定义
     */
    public void setActionBarCustomView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The entry name is only used for the log lines.
        String layoutName = getResourceManager().getBaseResource().getResourceEntryName(layoutResID);
        Log.i(TAG, "#### setContentView layoutName = " + layoutName + " start. ####");
        int translateBaseResourceID = getResourceManager().getBaseResourceAreaLayoutID(layoutResID);
        // A result below 1 means there is no replacement layout, so the caller's id is kept. For
        // example, 0 leaves layoutResID unchanged, while a positive id replaces it before
        // inflation.
        if (translateBaseResourceID < 1) {
            Log.i(TAG, "setContentView  use layoutResID:" + layoutResID);

        } else {
            Log.i(TAG, "setContentView  use translateBaseResourceID:" + translateBaseResourceID);
            layoutResID = translateBaseResourceID;
        }
        super.setContentView(layoutResID);


        // Skinning failures are logged and swallowed, so the layout stays on screen even if the
        // skin cannot be applied.
        try {
            ViewGroup mContentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            rootView = mContentView;
            // The skin is applied using the resolved id, which may be the replacement layout
            // rather than the one the caller passed.
            initViewsSkin(mContentView, layoutResID);
        } catch (Exception e) {
            Log.e(TAG, "initViewsSkin error", e);
        }
        Log.i(TAG, "#### setContentView layoutName = " + layoutName + " end. ####");
    }

    protected void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setLayoutAnimation(ViewGroup viewGroup, int resourceId) {
        // Uses zero delay and zero play time.
        ViewHelper.setLayoutAnimation(viewGroup, resourceId, 0, 0);
    }

    public void setLayoutAnimation(ViewGroup viewGroup, int resourceId, int delay, float animationPlayTime) {
        ViewHelper.setLayoutAnimation(viewGroup, resourceId, delay, animationPlayTime);
    }

    public void setListCount(int listSize, boolean isOn) {
        if (isOn) {
            String title = getSupportActionBar().getTitle().toString();
            // Everything from the first "(" onward is dropped, so an earlier count is replaced.
            // Example: "Orders(共3条)" with listSize 5 becomes "Orders(共5条)", while "Orders" with no
            // bracket becomes "Orders(共5条)" as well.
            int endIndex = title.indexOf("(");
            String newTitle = "";
            if (endIndex != -1) {
                newTitle = title.substring(0, endIndex) + "(共" + listSize + "条)";
            } else {
                newTitle = title + "(共" + listSize + "条)";
            }
            getSupportActionBar().setTitle(newTitle);
        }
    }

    public void setListCountAndUnitName(int currentListSize, int totalListSize, String unitName) {
        String title = getSupportActionBar().getTitle().toString();
        // Same trimming rule as setListCount. Example: title "Tasks", 2, 10 and unit "条" gives
        // "Tasks(共2/10条)", and calling it again later with 4 gives "Tasks(共4/10条)".
        int endIndex = title.indexOf("(");
        String newTitle = "";
        if (endIndex != -1) {
            newTitle = title.substring(0, endIndex) + "(共" + currentListSize + "/" + totalListSize + unitName + ")";
        } else {
            newTitle = title + "(共" + currentListSize + "/" + totalListSize + unitName + ")";
        }
        getSupportActionBar().setTitle(newTitle);
    }

    public void setTitle(String title) {

    }

    protected void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void showDialogFragment(BaseDialogFragment baseDialogFragment) {
        // The tag is the dialog's simple class name, so two dialogs of the same class share one
        // tag; use the other overload to tell them apart.
        baseDialogFragment.show(getSupportFragmentManager(), baseDialogFragment.getClass().getSimpleName());
    }

    public void showDialogFragment(BaseDialogFragment baseDialogFragment, String manuallyTag) {
        baseDialogFragment.show(getSupportFragmentManager(), manuallyTag);
    }

    public void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null) {
            imm.showSoftInput(this.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showSoftKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showSoftKeyBoard(AlertDialog alertDialog) {
        InputMethodManager imm = (InputMethodManager) alertDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (alertDialog.getCurrentFocus() != null) {
            imm.showSoftInput(alertDialog.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showSoftKeyBoard(Fragment fragment) {
        // Uses the fragment's host activity to find both the service and the focused view to show
        // the keyboard for.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fragment.getActivity().getCurrentFocus() != null) {
            imm.showSoftInput(fragment.getActivity().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {

            // SHOW_IMPLICIT is only a request; the keyboard may stay hidden if the view cannot
            // take input.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Speech is handled by the application, which either takes a string resource id or the text
     * itself.
     */
    public void speechText(int resId) {
        getBaseApplication().speechText(resId);
    }

    public void speechText(String text) {
        getBaseApplication().speechText(text);
    }

    @Override
    public void startActivity(Intent intent) {
        // The push animations are looked up by name at each start. startActivity(Class) goes
        // through this override, so it gets the same transition.
        super.startActivity(intent);
        // 使用从右边进入、从左边退出的切换动画
        overridePendingTransition(resourceUtil.getAnimResourceId("anim_push_right_in"), resourceUtil.getAnimResourceId("anim_push_left_out"));
    }

    public void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(resourceUtil.getAnimResourceId("anim_push_right_in"), resourceUtil.getAnimResourceId("anim_push_left_out"));

    }

    public void vibrate(long durationTime) {
        if (vibrateFlag) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Needs the VIBRATE permission; the duration is given in milliseconds.
            vibrator.vibrate(durationTime);
        }
    }

}
