/*
 * Base activity that every screen extends, fixing the order in which a screen is set up and giving
 * it shared toolbar, dialog, toast and navigation helpers. Before onCreate, attachBaseContext
 * swaps in a context using the app locale on API 24 and later. The final onCreate records the
 * screen size, inflates the subclass layout, and loads the current domain, online flag and project
 * ID from the database. It then sets up the toolbar and calls the subclass hooks initToolBarDatas,
 * initView, registerEvent and initData, in that order. A static calendar popup is shared by all
 * screens, and starting, finishing and going back always play the same pair of transition
 * animations.
 */
package com.talletia.rs.ui.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.DomainRepo;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.sketch.utils.DrawAttribute;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.ListPopupMenu;

import java.util.Date;
import java.util.Locale;

public abstract class BaseActivity extends BaseLogAppCompatActivity
{

    /**
     * Shared by every activity: the first activity whose onCreate runs creates it, and later
     * activities reuse it, only clearing its minimum and maximum dates. It is an inner-class
     * instance, so it keeps a reference to the activity that created it, and its views are
     * inflated from that activity's context.
     */
    public  static CalendarPopupWindow calendarPopupWindow;

    /**
     * Set to this in onCreate before any subclass hook runs; the GPS dialog and the progress
     * dialog use it, so it is null if those are called before onCreate.
     */
    public BaseActivity ctx;

    /**
     * Created lazily by showProgressDialog and set back to null by closeProgressDialog, so the
     * next show builds a new dialog.
     */
    private ProgressDialog dialog;

    /**
     * Loaded in onCreate and refreshed by setIsOnLine; subclasses read it after initView and
     * initData start.
     */
    public DomainEntity mCurrentDomainInfo;

    /**
     * Read once in onCreate from the app settings; setIsOnLine does not refresh it.
     */
    public String mCurrentProjectID;

    /**
     * Online flag of the current domain as stored in the database, re-read in onCreate and after
     * setIsOnLine.
     */
    protected boolean workModel;

    /*
     * 初始化ToolBar
     */
    private void initToolbar()
    {
        // The toolbar is looked up in the layout that onCreate has just set, so layouts without
        // common_toolbar skip this; getSupportActionBar then stays null and the right-side helpers
        // that check it do nothing.
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            // The built-in title is hidden because titles are written into the toolbar_title
            // TextView by the setTitle overrides.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.findViewById(R.id.toolbar_back).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Going through the overridden finish means the toolbar back button plays the
                    // same exit animation as every other close.
                    finish();
                }
            });
        }

    }

    /*
    * 初始化ToolBar菜单数据
    * 子类有菜单的需要去调用 setRightMenuDatas（）方法，传入菜单来调用
    * */
    public void initToolBarDatas()
    {}

    /*
     * 语言转换为对应的语言代码，未知语言默认为1033
     */
    public static String languagetoCode(String language)
    {
        // Default for any code not listed; for example "de" matches no case and returns "1033",
        // and "en" returns the same value explicitly.
        String languageCode = "1033";
        // Matching is exact and case-sensitive, so "FR" or "fr-FR" falls through to the default.
        switch (language)
        {
            case "fr":
                languageCode = "1036";
                break;
            case "ru":
                languageCode = "1049";
                break;
            case "it":
                languageCode = "1040";
                break;
            case "zh":
                languageCode = "2052";
                break;
            case "th":
                languageCode = "1054";
                break;
            case "es":
                languageCode = "3082";
                break;
            case "en":
                languageCode = "1033";
                break;
            case "in":
                languageCode = "1057";
                break;

        }
        return languageCode;
    }

    private void moreSetting(View anchor, TabDataProvider tabDataProvider)
    {
        // A new menu is built on every click, anchored to the clicked view, with items and
        // callback taken from the provider each time.
        ListPopupMenu listPopupMenu = new ListPopupMenu(this, anchor);
        listPopupMenu.setItems(tabDataProvider.getTabItems());
        listPopupMenu.setCallback(tabDataProvider.getTabConfig());
        listPopupMenu.show();
    }

    public void actionBarAddView(View v)
    {
        ActionBar actionBar = getSupportActionBar(); // or getActionBar();
        // Without an action bar, from a layout with no toolbar, the view is silently not added.
        if (actionBar != null)
        {
            actionBar.setDisplayShowCustomEnabled(true); // enable it to display a
            // custom view in the action bar.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            // setCustomView replaces any custom view set earlier, so only the view from the last
            // right-side helper called stays in the toolbar.
            actionBar.setCustomView(v, lp);

        }
    }

    @Override
    protected void attachBaseContext(Context context)
    {
        // attachBaseContext runs before onCreate, so every resource lookup of the activity,
        // including the layout, already uses the wrapped context.
        super.attachBaseContext(myAttachBaseContext(context));
    }

    private Context myAttachBaseContext(Context context)
    {
        // Only API 24 and later get the locale applied here; older versions keep the context
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return updateResources(context);
        }

        return context;
    }

    /*
     * 系统参数"14"不存在或不为"0"时需要提示开启GPS
     */
    private boolean needPromptGPS()
    {
        // A prompt is needed unless system parameter "14" exists and its name is exactly "0": a
        // missing row gives true, a name of "1" gives true, and "0" gives false.
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo()
                .findById("14");

        if(systemParamEntity == null || !"0".equals(systemParamEntity.getName()))
        {
            return true;
        }
        else return false;
    }
    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResources(Context context)
    {
        Resources resources = context.getResources();
        Locale curLocale;
        try
        {
            // A null locale or any exception from the application keeps the original context, so
            // locale problems cannot stop the activity from attaching.
            curLocale = RsApplicationLike.getAppLocale();
            if (curLocale == null)
            {
                return context;
            }
        }
        catch (Exception ex)
        {
            return context;
        }

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(curLocale);
        // A single-entry LocaleList makes this locale the only one used to resolve resources,
        // instead of also falling back through the device's list.
        configuration.setLocales(new LocaleList(curLocale));
        // The configured locale takes effect through the new context returned here, which
        // attachBaseContext then installs.
        context = context.createConfigurationContext(configuration);

        return context;
    }

    /**
     * @return 是否无标题栏
     */
    @Deprecated
    protected boolean isNoTitleBar()
    {
        return false;
    }

    /**
     * @return 是否全屏
     */
    @Deprecated
    protected boolean isFullScreen()
    {
        return false;
    }

    // 界面进出交互
    @Override
    public void finish()
    {
        super.finish();
        // Because finish is overridden, every close path, the toolbar back button included, uses
        // this exit animation pair.
        overridePendingTransition(R.anim.common_zoomin_left, R.anim.common_zoomout_right);
    }

    /**
     * Layout resource passed to setContentView in onCreate; the toolbar helpers expect views such
     * as common_toolbar and toolbar_title inside it.
     */
    public abstract int getContentView();

    protected String getIntentStringExtra(String key)
    {
        // A missing key gives "" instead of null; a key that is present with a non-string or null
        // value still yields null from getStringExtra.
        if (getIntent().hasExtra(key))
        {
            return getIntent().getStringExtra(key);
        } else
        {
            return "";
        }
    }

    @Override
    public Intent getSupportParentActivityIntent()
    {
        // Up navigation from any screen goes to MainActivity with TAB_ITEM_INDEX 1, whatever
        // parent the manifest declares.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("TAB_ITEM_INDEX", 1);
        return intent;
    }

    /**
     * 初始化组件
     */
    public abstract void initView();

    public void hideToolBar()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing())
        {
            actionBar.hide();
        }
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 检测GPS
     *
     * @return GPS是否可用，不可用时弹出提示
     */
    public boolean isGPSEnable()
    {


        // Both conditions must hold for the dialog: prompting is required by the system parameter
        // and the location service reports GPS off. The method returns false at once, before the
        // user answers the dialog, so callers must retry their check later.
        if (needPromptGPS()&& !LocationManagerService.getInstance().isGpsEnable())
        {
            UiHelper.showOkDialog(ctx,
                    R.string.alert_title,
                    R.string.splash_dialog_hint,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();

                            // 转到手机设置界面，用户设置GPS

                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Starting through ctx uses the overridden startActivity, so the
                            // settings screen opens with the forward animation.
                            ctx.startActivity(intent);
                        }
                    },
                    true);
            return false;
        }

        return true;

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.common_zoomin_left, R.anim.common_zoomout_right);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        // onCreate is final, so subclasses hook in only through getContentView, initToolBarDatas,
        // initView, registerEvent and initData.
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        (getWindowManager()).getDefaultDisplay().getMetrics(dm);
        // The static screen size is overwritten on every activity creation, so it reflects the
        // orientation at the time the latest screen was created.
        DrawAttribute.screenWidth = dm.widthPixels;
        DrawAttribute.screenHeight = dm.heightPixels;

        // The layout must be set before initToolbar, which looks up the toolbar inside it.
        setContentView(getContentView());
        // The soft keyboard stays hidden on entry, even when the layout has a focused input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ctx = this;


        // Domain, online flag and project ID are loaded before any subclass hook, so initView and
        // initData can rely on them.
        mCurrentDomainInfo = DaoProvider.getDomainRepo().findCurrent();
        workModel = DaoProvider.getDomainRepo().getCurrentOnline();
        mCurrentProjectID = DaoProvider.getAppSettingRepo().getProjId();

        initToolbar();
        // Runs after initToolbar because the right-side helpers it is meant to call need the
        // action bar installed.
        initToolBarDatas();


        initView();

        // Only the first activity creates the popup; later ones pass null to both limits, which
        // clears date bounds left by the previous screen.
        if(calendarPopupWindow ==null)
        {
            calendarPopupWindow = new CalendarPopupWindow(this);
        }else{
            calendarPopupWindow.setMinDate(null);
            calendarPopupWindow.setMaxDate(null);
        }

        // registerEvent runs after initView so listeners can be attached to views that already
        // exist, and before initData loads content.
        registerEvent();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        // Any progress dialog still showing is dismissed here, even if the subclass never called
        // closeProgressDialog.
        closeProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            default:
                // No item is handled here; subclasses override to handle their own ids and fall
                // back to this.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void prompt(int resId)
    {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void prompt(String resId)
    {
        // The string is shown as the toast text itself, not looked up as a resource.
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void promptLong(int resId)
    {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    protected void registerEvent()
    {

    }

    public void runUIThread(Runnable action)
    {
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it to the main looper.
        runOnUiThread(action);
    }

    public void runWorkThread(Runnable runnable)
    {
        // Each call starts a new, unpooled thread; no handle is returned, so callers cannot join
        // or interrupt it.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 更新DomainInfo的isOnline（离线或是在线工作）
     */
    public void setIsOnLine(boolean isOnline)
    {
        DomainRepo domainRepo = DaoProvider.getDomainRepo();
        // The current domain is re-read from the database instead of using mCurrentDomainInfo, so
        // the copy held by the activity is replaced.
        DomainEntity domain = domainRepo.findCurrent();
        // The server domain in Constants is refreshed from the stored domain before the online
        // flag changes.
        Constants.updateServerDomain(domain.getDomain());
        domain.setIsOnline(isOnline);
        // The change is written to the database only when the domain string is non-empty;
        // otherwise only the in-memory entity carries the new flag.
        if (!StringUtils.isEmpty(domain.getDomain()))
        {
            domainRepo.update(domain);
        }
        mCurrentDomainInfo = domain; // 状态同步
        // workModel comes from the database, so when the update above was skipped it keeps the
        // stored value, not the isOnline argument.
        workModel = DaoProvider.getDomainRepo().getCurrentOnline();
    }

    public void setLeftText(int resId, OnClickListener onClickListener)
    {

        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null && getSupportActionBar() != null)
        {
            // Only a click listener is attached to the title image; the text resource argument is
            // not applied to any view.
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.toolbar_title_img);
            imageView.setOnClickListener(onClickListener);
        }
    }

    protected void setLogo(int iconRes)
    {
    }

    public void setRightIcon(int iconId, OnClickListener onClickListener)
    {
        // Fills the menu1 slot of the icon layout and, through actionBarAddView, replaces whatever
        // custom view the toolbar showed before.
        View actionSetting = getLayoutInflater().inflate(R.layout.common_toolbar_icon_view, null);
        ImageView imageView = (ImageView) actionSetting.findViewById(R.id.menu1);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(iconId);
        imageView.setOnClickListener(onClickListener);
        actionBarAddView(actionSetting);
    }
    public void setRightMenuDatas(int settingIcon, final TabDataProvider tabdatas){
        // Each click on the icon opens a fresh popup menu built from the provider, anchored to the
        // icon.
        setRightIcon(settingIcon, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moreSetting(v,tabdatas);
            }
        });
    }

    @Deprecated
    public void setRightMenuIcon(OnClickListener onClickListener)
    {

        // Uses the fixed settings icon; the listener receives the click directly instead of
        // opening a popup menu.
        setRightIcon(R.drawable.icon_setting_projcet, onClickListener);
    }

    public void setRightMenuIcon(TabDataProvider tabDataProvider)
    {
        // Same fixed settings icon, but the click opens the popup menu built from the provider.
        setRightMenuDatas(R.drawable.icon_setting_projcet, tabDataProvider);

    }

    public void setRightSearch(OnClickListener onClickListener)
    {
        // A null activity icon leaves the menu1 slot hidden, so only the search icon in menu2
        // appears.
        setRightSearchAndMenuIcon(null, R.drawable.search_icon, null, onClickListener);
    }

    public void setRightSearchAndImageView(OnClickListener onClickListener)
    {

        View actionBarView = getLayoutInflater().inflate(R.layout.common_search_toolbar_view, null);
        actionBarAddView(actionBarView);

        final TextView cancelView = (TextView) actionBarView
                .findViewById(R.id.tv_title_search_cancle);
        cancelView.setText(getResources().getString(R.string.common_cancel));
        final ImageView searchImage = (ImageView) actionBarView
                .findViewById(R.id.img_title_search);
        final ImageView addImage = (ImageView) actionBarView.findViewById(R.id.img_title_add);
        // The SearchView and title are looked up in the activity layout, not in the inflated
        // toolbar view, so the layout must contain searchView_title and toolbar_title.
        final SearchView searchView = (SearchView) findViewById(R.id.searchView_title);
        final TextView titleView = (TextView) findViewById(R.id.toolbar_title);

        // The search icon switches to search mode: search icon and title hidden, cancel text and
        // SearchView shown; the cancel listener below restores the opposite state.
        searchImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchImage.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            }
        });

        cancelView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchImage.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
        });

        // The add image keeps the caller's listener in both search and title mode.
        addImage.setOnClickListener(onClickListener);

    }

    public void setRightSearchAndMenuIcon(Integer activityRes, OnClickListener activityClick,
                                          OnClickListener searchOnClickListener)
    {
        // Same as the four-argument form with the default search icon.
        setRightSearchAndMenuIcon(activityRes, R.drawable.search_icon, activityClick, searchOnClickListener);
    }

    public void setRightSearchAndMenuIcon(Integer activityRes, Integer searchActivityRes, OnClickListener activityClick,
                                          OnClickListener searchOnClickListener)
    {
        // Does the work of actionBarAddView inline: menu2 always shows the search icon, and menu1
        // is shown only when activityRes is non-null.
        ActionBar actionBar = getSupportActionBar(); // or getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowCustomEnabled(true); // enable it to display a
            // custom view in the action bar.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            View actionBarView = getLayoutInflater().inflate(R.layout.common_toolbar_icon_view, null);
            ImageView searchIcon = (ImageView) actionBarView.findViewById(R.id.menu2);
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setImageResource(searchActivityRes);
            searchIcon.setOnClickListener(searchOnClickListener);
            if (activityRes != null)
            {
                ImageView menuIcon = (ImageView) actionBarView.findViewById(R.id.menu1);
                menuIcon.setImageResource(activityRes);
                menuIcon.setVisibility(View.VISIBLE);
                menuIcon.setOnClickListener(activityClick);
            }
            actionBar.setCustomView(actionBarView, lp);

        }
    }


    /**
     * Uses a separate layout where menu1 is a delete image and menu2 a submit text; each is shown
     * only when its resource is non-null, so passing null for both leaves an empty custom view.
     */
    public void setRightSearchAndSubmit(Integer delteRes,Integer submitRes,OnClickListener delteOnClick, OnClickListener submitOnClick)
    {
        ActionBar actionBar = getSupportActionBar(); // or getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowCustomEnabled(true); // enable it to display a
            // custom view in the action bar.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            View actionBarView = getLayoutInflater().inflate(R.layout.common_toolbar_delete_sumit, null);

            if(delteRes != null){
                ImageView deleleImage = (ImageView) actionBarView.findViewById(R.id.menu1);
                deleleImage.setVisibility(View.VISIBLE);
                deleleImage.setImageResource(delteRes);
                deleleImage.setOnClickListener(delteOnClick);
            }
            if(submitRes != null){
                TextView submitTextVew =(TextView) actionBarView.findViewById(R.id.menu2);
                submitTextVew.setText(getResources().getString(submitRes));
                // The submit text gets the same task_status_approval color that setRightText uses
                // by default.
                submitTextVew.setTextColor(getResources().getColor(R.color.task_status_approval));
                submitTextVew.setVisibility(View.VISIBLE);
                submitTextVew.setOnClickListener(submitOnClick);
            }

            actionBar.setCustomView(actionBarView, lp);

        }
    }

    public void setRightText(int resId, int colorId, OnClickListener onClickListener)
    {
        // The text goes into the menu1 slot of a freshly inflated view, which replaces the current
        // custom view.
        View actionBarView = getLayoutInflater().inflate(R.layout.common_toolbar_view, null);
        actionBarAddView(actionBarView);
        TextView showTextView = (TextView) actionBarView.findViewById(R.id.menu1);
        showTextView.setTextColor(getResources().getColor(colorId));
        showTextView.setText(getResources().getString(resId));
        showTextView.setOnClickListener(onClickListener);
    }

    public void setRightText(int resId, OnClickListener onClickListener)
    {
        View actionBarView = getLayoutInflater().inflate(R.layout.common_toolbar_view, null);
        actionBarAddView(actionBarView);
        TextView showTextView = (TextView) actionBarView.findViewById(R.id.menu1);
        // Without a color argument the text uses task_status_approval.
        showTextView.setTextColor(getResources().getColor(R.color.task_status_approval));
        showTextView.setText(getResources().getString(resId));
        showTextView.setOnClickListener(onClickListener);
    }

    public void setRightText(String resId, int colodId, OnClickListener onClickListener)
    {
        View actionBarView = getLayoutInflater().inflate(R.layout.common_toolbar_view, null);
        actionBarAddView(actionBarView);
        TextView showTextView = (TextView) actionBarView.findViewById(R.id.menu1);
        showTextView.setTextColor(getResources().getColor(colodId));
        // Here the string argument is the displayed text itself, not a resource id.
        showTextView.setText(resId);
        showTextView.setOnClickListener(onClickListener);
    }

    public void setRightTextColor(int colorId)
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // Acts on menu1 of the custom view currently in the action bar, so it only takes
            // effect after one of the setRightText or setRightTitle helpers has installed that
            // view.
            TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.menu1);
            if (textView != null)
            {
                textView.setTextColor(getResources().getColor(colorId));
            }
        }
    }

    public void setRightTextEnable(boolean isEnable)
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // Like setRightTextColor, this targets menu1 of the current custom view, so it changes
            // whatever text view the last right-side helper installed.
            TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.menu1);
            if (textView != null)
            {
                textView.setEnabled(isEnable);
            }
        }
    }

    public void setRightTextNew(int resId, OnClickListener onClickListener)
    {

        // Writes to the toolbar_right view from the activity layout, not to the custom view, so it
        // is not replaced by the action-bar helpers.
        TextView textView = (TextView) findViewById(R.id.toolbar_right);
        textView.setText(resId);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(onClickListener);
    }

    public void setRightTitle(int titleRes, OnClickListener onClickListener)
    {

        View actionBarView = getLayoutInflater().inflate(R.layout.common_toolbar_view, null);
        // No color is set here, so the text keeps the color defined in the layout.
        TextView commontitleView = (TextView) actionBarView.findViewById(R.id.menu1);
        commontitleView.setText(getResources().getString(titleRes));
        commontitleView.setOnClickListener(onClickListener);
        actionBarAddView(actionBarView);

    }

    public void setRightTitleFinish(OnClickListener onClickListener)
    {
        // Shows a completion label as the right-side text.
        setRightTitle(R.string.schedule_status_completed, onClickListener);
    }

    @Override
    public void setTitle(int resId)
    {
        // Overrides the framework setTitle to write into toolbar_title, since the built-in action
        // bar title is hidden.
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        textView.setText(resId);
    }

    public void setTitle(String resId)
    {
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        textView.setText(resId);
    }

    public void showProgressDialog(String msg)
    {
        // The dialog is reused while it exists; a new one is created as cancelable only after
        // closeProgressDialog has cleared the previous one.
        if (dialog == null)
        {
            dialog = new ProgressDialog(ctx);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(1);
        }
        // Nothing is shown while the activity is finishing, but the message is still updated on
        // the existing dialog.
        if (!isFinishing() && !dialog.isShowing())
        {
            dialog.show();
        }

        // Repeated calls while the dialog is showing only change its text.
        dialog.setMessage(msg);
    }

    public void closeProgressDialog()
    {
        // The dialog is cancelled and cleared even while finishing, so its window does not outlive
        // the activity.
        if (dialog != null)
        {
            dialog.cancel();
            dialog = null;
        }
    }

    public void showProgressDialog(String msg, boolean isCanCanle)
    {
        if (dialog == null)
        {
            dialog = new ProgressDialog(ctx);
            // The cancelable flag is applied only when the dialog is created: calling with false
            // and then with true keeps the existing dialog non-cancelable until
            // closeProgressDialog clears it.
            dialog.setCancelable(isCanCanle);
            dialog.requestWindowFeature(1);
        }
        if (!isFinishing() && !dialog.isShowing())
        {
            dialog.show();
        }

        dialog.setMessage(msg);
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        // Every start of another screen, including uiEnter and the GPS settings prompt, plays the
        // forward animation pair.
        overridePendingTransition(R.anim.common_zoomin_right, R.anim.common_zoomout_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        super.startActivityForResult(intent, requestCode, options);
        // Calls made with options go through here and get the same forward animation.
        overridePendingTransition(R.anim.common_zoomin_right, R.anim.common_zoomout_left);

    }

    public void uiEnter(Class<?> clazz)
    {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        // Goes through the overridden startActivity, so the forward animation plays.
        startActivity(intent);
    }

    /**
     * Although it extends PopupWindow, the instance itself is never shown: all work goes through
     * the inner popupWindow, which holds the inflated calendar layout.
     */
    public class CalendarPopupWindow extends PopupWindow
    {
        private PopupWindow popupWindow = null;
        private TextView titleView;
        private MaterialCalendarView calendarView;

        public CalendarPopupWindow(Context context)
        {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_calendar, null);
            // Full width and content height. Focusability and a background drawable are set
            // together, and the transparent color 0 keeps that background invisible.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            // Any touch that reaches the root content view itself closes the popup and is
            // consumed; touches handled by child views such as the calendar do not arrive here.
            contentView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    hidePopup();
                    return true;
                }
            });

            titleView = (TextView) contentView.findViewById(R.id.pop_calendar_title);
            calendarView = (MaterialCalendarView) contentView.findViewById(R.id.pop_calendarView);
            // Month titles come from custom_months and weekday labels from calendar_week, and
            // today is preselected when the popup is first built.
            calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
            calendarView.setWeekDayLabels(R.array.calendar_week);
            calendarView.setSelectionColor(getResources().getColor(R.color.task_status_approval));
            calendarView.setSelectedDate(new Date());
        }

        public void hidePopup()
        {
            if (popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
        }


        public void showPopup(View anchor, String text, OnDateSelectedListener listener, OnMonthChangedListener monthListener)
        {
            // Does nothing while the popup is already showing, so the title and listeners stay
            // those of the earlier call until it is hidden.
            if (popupWindow != null && !popupWindow.isShowing())
            {
                // The popup is placed at the bottom of the window that contains the anchor; the
                // anchor is used only to find that window.
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                titleView.setText(text);
                // Listeners are replaced on every show, so a previous screen's date and month
                // callbacks are dropped.
                calendarView.setOnDateChangedListener(listener);
                calendarView.setOnMonthChangedListener(monthListener);
            } 
        }

        public void setMaxDate(Integer monthCount)
        {
            // null removes the upper bound; otherwise the bound is the date DateUtils computes
            // monthCount months ahead, for example setMaxDate(3) limits selection to about three
            // months from now.
            calendarView.state().edit().setMaximumDate(monthCount == null ? null : DateUtils.getDateAfterMonths(monthCount)).commit();
        }

        public void setDate(Date date){
            // Moves the displayed month to the date as well as selecting it, so the selection is
            // visible when the popup opens.
            calendarView.setCurrentDate(date);
            calendarView.setSelectedDate(date);
        }
        public void setMinDate(Date minDate){
            // null removes the lower bound, which is how onCreate resets the shared popup.
            calendarView.state().edit().setMinimumDate(minDate).commit();
        }
    }

}
