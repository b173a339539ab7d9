/*
 * Base for toolbar-hosting fragments, driven by onCreateView, which subclasses cannot override: it
 * sets the context and the shared work-mode flag, sets up the activity's common toolbar, then
 * inflates the subclass layout once and runs initView, registerEvent and initData on it. The
 * inflated view is cached in contentView and returned again on later view creations. Each view
 * creation starts a record in the PV info repository, and its id goes to updateStartTime on
 * resume, finishEvent on pause and discardIfShort on destroy. The setRight* helpers each replace
 * the support action bar's custom view with a right-aligned layout of icons or text.
 */
package com.talletia.rs.ui.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.DomainManager;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.ui.me.SwitchModeActivity;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.ListPopupMenu;

import java.util.Locale;

public abstract class BaseFragment extends BaseLogFragment {

    /**
     * Set twice: in onAttach to a context carrying the app locale on API 24+, then in onCreateView
     * to the host activity, so toasts and the progress dialog use the activity from then on.
     */
    protected Context context;

    /**
     * Inflated once per fragment instance and kept when the view is recreated, so initView,
     * registerEvent and initData are not rerun and the view's state carries over.
     */
    private View contentView;

    /**
     * One dialog, reused by showProgressDialog until closeProgressDialog cancels it and clears the
     * field.
     */
    private ProgressDialog dialog;

    /**
     * Id returned by startEvent in onCreateView; it stays null until the first view creation.
     */
    private String record_id;

    /**
     * Static, so every fragment instance shares it; refreshed from the current domain's online
     * flag in onCreateView and setIsOnLine, and read by setRightIcon to pick the work-mode icon.
     */
    public static boolean workModel;
    /**
     * 是否显示工作模式菜单
     */
    protected boolean isShowWorkModeMenu = false;

    /**
     * 显示右边图标
     */
    protected boolean isShowRightIcon = true;


    /**
     * Sets the app locale on the context's resource configuration. Any exception is swallowed, in
     * which case the context passed in is the one returned.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Context contextCreateConfigurationContext(Context context) {
        try {
            Locale appLocale = RsApplicationLike.getAppLocale();
            Configuration config = context.getResources().getConfiguration();
            config.setLocale(appLocale);
            config.setLocales(new LocaleList(appLocale));
            // Callers must use the returned context; this is the one built with the app locale.
            context = context.createConfigurationContext(config);
        } catch (Exception ex) {
        }
        return context;
    }

    protected void setLogo(int img_resource_id){
    }

    /**
     * Returns the first child of common_toolbar that is a TextView with no id, or null when there
     * is none; it needs an AppCompatActivity host that contains common_toolbar.
     */
    private TextView getToolbarTitleView(){
        AppCompatActivity actListActivity = (AppCompatActivity) getActivity();
        actListActivity.getSupportActionBar();
        Toolbar toolbar = (Toolbar) actListActivity.findViewById(R.id.common_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view;
            if ((view = toolbar.getChildAt(i)) != null
                    && view instanceof TextView
                    && view.getId() == View.NO_ID) {
                return (TextView) toolbar.getChildAt(i);
            }
        }
        return null;
    }
    /**
     * Does nothing when the activity has no common_toolbar; otherwise the built-in title is turned
     * off because titles go to the toolbar_title view (see setTitle), and toolbar_back must exist
     * since it is used without a null check.
     */
    private void initToolbar(){

        final AppCompatActivity actListActivity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) (actListActivity.findViewById(R.id.common_toolbar));

        if(toolbar != null) {
            actListActivity.setSupportActionBar(toolbar);
            actListActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);

            View leftView = toolbar.findViewById(R.id.toolbar_back);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back finishes the whole host activity, not just this fragment.
                    actListActivity.finish();
                }
            });
        }
    }

    /**
     * Anchors the popup on the clicked view; both the items and the selection callback come from
     * the provider.
     */
    private void moreSetting(View view,TabDataProvider tabDataProvider){
        ListPopupMenu listPopupMenu = new ListPopupMenu(getActivity(),view);
        listPopupMenu.setItems(tabDataProvider.getTabItems());
        listPopupMenu.setCallback(tabDataProvider.getTabConfig());
        listPopupMenu.show();
    }

    @Override
    public void onAttach(Context context) {         //需要注册语言或者context地方
        super.onAttach(context);
        // Stored before onCreateView runs, so prompt works from onAttach onward.
        this.context = refreshLanguage(context);
    }
    /**
     * Below API 24 the context is returned unchanged and keeps the system locale.
     */
    private Context refreshLanguage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return contextCreateConfigurationContext(context);
        }else {
            return context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void closeProgressDialog() {
        // While detached the dialog is neither cancelled nor cleared, so the next
        // showProgressDialog reuses it.
        if (dialog != null && !isDetached()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Layout resource inflated once in onCreateView.
     */
    public abstract int getContentView();

    /**
     * Needs a support action bar to be set already, for example by initToolbar.
     */
    public void hideToolBar(){
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(supportActionBar.isShowing()){
            supportActionBar.hide();
        }
    }

    public abstract void initData();

    public void initToolBarDatas(){}

    public abstract void initView(View mainView);

    /**
     * Returns false only when GPS is off and needPromptGPS asks for a prompt; with GPS off and
     * prompting turned off it still returns true, so true does not mean GPS is on.
     */
    public boolean isGPSEnable(){
        if (!LocationManagerService.getInstance().isGpsEnable()) {
            if (needPromptGPS())
            {
                UiHelper.showOkDialog(getContext(), R.string.alert_title, R.string.splash_dialog_hint,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // Opens the system location settings; the method has already
                                // returned false, so callers must check again when the user comes
                                // back.
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }, true);
                return false;
            }
        }
        return true;
    }

    /**
     * Subclasses return false to skip initToolbar and initToolBarDatas in onCreateView.
     */
    public boolean isSetToolBar(){
        return true;
    }

    public boolean isWorkModel() {
        return workModel;
    }

    /**
     * 判断是否需要提示GPS
     */
    public boolean needPromptGPS()
    {
        // The prompt is suppressed only when system parameter "14" exists and its name equals "0";
        // a missing row means prompt.
        SystemParamEntity entity = DaoProvider.getSystemParamRepo().findById("14");
        if(entity == null || !entity.getName().equals("0"))
        {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onCreateView never ran, record_id is still null here.
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume bracket each visible period for the record started in onCreateView.
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
    }

    /**
     * Uses the context field, so it must not be called before onAttach.
     */
    public void prompt(int value) {
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
    }

    public void prompt(String value) {
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
    }

    public void registerEvent() {
    }

    /**
     * Saves the flag on the current domain, then re-reads workModel from the repository so every
     * fragment sees the new mode; with no current domain the setter call throws.
     */
    public void setIsOnLine(boolean is) {
        DomainManager domainManager = DaoProvider.getDomainRepo();
        DomainEntity crrentDomain = domainManager.findCurrent();
        crrentDomain.setIsOnline(is);
        domainManager.update(crrentDomain);
        workModel = DaoProvider.getDomainRepo().getCurrentOnline();
    }

    /**
     * Wraps the provider so the settings icon opens the popup, then builds the four-icon bar.
     */
    public void setRightCalendarMenu(final TabDataProvider tabDataProvider, View.OnClickListener searchListener, View.OnClickListener refreshListener, View.OnClickListener calendarListener){
        setRightCalendarMenuDatas(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v,tabDataProvider);
            }
        },searchListener, refreshListener, calendarListener);
    }
    /**
     * Menu4 is settings, menu3 checklist or calendar, menu2 refresh and menu1 search; a null
     * listener hides its icon, and each call replaces the previous custom view.
     */
    public void setRightCalendarMenuDatas(View.OnClickListener listener, View.OnClickListener searchListener, View.OnClickListener refreshListener, View.OnClickListener calendarListener) {
        ActionBar supportActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);


        ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.RIGHT;


        // Inflated with no parent; sizing comes from layoutParams1 passed to setCustomView.
        View mCustomView = getActivity().getLayoutInflater().inflate(R.layout.common_calendar_toolbar_view, null);

        ImageView imageView4 = (ImageView) mCustomView.findViewById(R.id.calendar_menu4);
        ImageView imageView3 = (ImageView) mCustomView.findViewById(R.id.calendar_menu3);
        ImageView imageView1 = (ImageView) mCustomView.findViewById(R.id.calendar_menu1);
        ImageView imageView2 = (ImageView) mCustomView.findViewById(R.id.calendar_menu2);


        imageView4.setImageResource(R.drawable.icon_setting_projcet);
        imageView3.setImageResource(R.drawable.checklist_32);
        imageView2.setImageResource(R.drawable.menu_refresh_32);
        imageView1.setImageResource(R.drawable.icon_search);

        imageView1.setOnClickListener(searchListener);
        imageView4.setOnClickListener(listener);
        imageView3.setOnClickListener(calendarListener);
        imageView2.setOnClickListener(refreshListener);

        if(searchListener==null){
            imageView1.setVisibility(View.GONE);
        }

        // With no refresh listener the refresh icon is hidden and menu3 takes the calendar icon;
        // for example search, null, calendar shows search, calendar and settings.
        if(refreshListener==null){
            imageView3.setImageResource(R.drawable.menu_calendar_32);
            imageView2.setVisibility(View.GONE);
        }

        // Hides menu3 whatever icon it was given above.
        if(calendarListener==null){
            imageView3.setVisibility(View.GONE);
        }

        supportActionBar.setCustomView(mCustomView, layoutParams1);

    }

    /**
     * Menu1 gets resourceId and menuClick; menu2 appears only when isShowWorkModeMenu is true,
     * showing an icon for the static workModel as it stands at this call and opening
     * SwitchModeActivity on tap.
     */
    public void setRightIcon(int resourceId, View.OnClickListener menuClick) {
        ActionBar supportActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);


        ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.RIGHT;


        View mCustomView = getActivity().getLayoutInflater().inflate(R.layout.common_toolbar_icon_view, null);
        ImageView imageView1 = (ImageView) mCustomView.findViewById(R.id.menu1);
        imageView1.setVisibility(View.VISIBLE);
        ImageView imageView2 = (ImageView) mCustomView.findViewById(R.id.menu2);

        if (isShowWorkModeMenu) {
            imageView2.setVisibility(View.VISIBLE);
            if (this.workModel) {
                imageView2.setImageDrawable(getResources().getDrawable(R.drawable.switch_workmode_menu));
            } else {
                imageView2.setImageDrawable(getResources().getDrawable(R.drawable.ic_me_fragment_switch_modeoffline));
            }
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SwitchModeActivity.class));
                }
            });
        }

        // Menu1 still gets its icon and listener below, but stays gone.
        if (!this.isShowRightIcon){
            imageView1.setVisibility(View.GONE);
        }

        imageView1.setImageResource(resourceId);
        imageView1.setOnClickListener(menuClick);

        supportActionBar.setCustomView(mCustomView, layoutParams1);

    }

    /**
     * The icon opens the provider's popup when tapped.
     */
    public void setRightMenuDatas(int resourceId,final TabDataProvider tabDataProvider) {
        setRightIcon( resourceId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v,tabDataProvider);
            }
        });
    }


    public void setRightMenuIcon(View.OnClickListener listener) {
        setRightIcon(R.drawable.icon_setting_projcet, listener);
    }

    public void setRightMenuIcon(TabDataProvider tabDataProvider) {
        setRightMenuDatas( R.drawable.icon_setting_projcet, tabDataProvider);
    }

    /**
     * Passing a null menu resource leaves menu1 untouched, so only the search icon is shown.
     */
    public void setRightSearch(View.OnClickListener searchClick) {
        setRightSearchAndMenuIcon(null, R.drawable.icon_search, null, searchClick);
    }

    public void setRightSearchAndMenuIcon(final TabDataProvider tabDataProvider, View.OnClickListener searchClick) {
        setRightSearchAndMenuIcon( R.drawable.icon_setting_projcet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v,tabDataProvider);
            }
        }, searchClick);
    }

    public void setRightSearchAndMenuIcon(Integer menuClickResourceId, View.OnClickListener menuClick, View.OnClickListener searchClick) {
        setRightSearchAndMenuIcon(menuClickResourceId, R.drawable.icon_search, menuClick, searchClick);
    }

    /**
     * Menu2 holds the search icon and menu1 is filled only when menuClickResourceId is non-null;
     * searchClickResourceId is unboxed and must not be null.
     */
    public void setRightSearchAndMenuIcon(Integer menuClickResourceId, Integer searchClickResourceId, View.OnClickListener menuClick, View.OnClickListener searchClick) {
        ActionBar supportActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);


        ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.RIGHT;


        View mCustomView = getActivity().getLayoutInflater().inflate(R.layout.common_toolbar_icon_view, null);
        ImageView imageView1 = (ImageView) mCustomView.findViewById(R.id.menu2);
        imageView1.setVisibility(View.VISIBLE);
        imageView1.setImageResource(searchClickResourceId);

        imageView1.setOnClickListener(searchClick);
        if (menuClickResourceId != null) {
            imageView1 = (ImageView) mCustomView.findViewById(R.id.menu1);
            imageView1.setVisibility(View.VISIBLE);
            imageView1.setImageResource(menuClickResourceId);
            imageView1.setOnClickListener(menuClick);
        }

        supportActionBar.setCustomView(mCustomView, layoutParams1);

    }

    /**
     * Shows the string resourceId as a tappable text in menu1 of common_toolbar_view.
     */
    public void setRightTitle(int resourceId, View.OnClickListener onClickListener) {
        ActionBar supportActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);


        ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.RIGHT;


        View mCustomView = getActivity().getLayoutInflater().inflate(R.layout.common_toolbar_view, null);
        ((TextView)mCustomView.findViewById(R.id.menu1)).setText(getResources().getString(resourceId));
        mCustomView.findViewById(R.id.menu1).setOnClickListener(onClickListener);
        supportActionBar.setCustomView(mCustomView, layoutParams1);

    }

    public void setRightTitleFinish(View.OnClickListener listener){
        setRightTitle(R.string.schedule_status_completed,listener);
    }



    /**
     * Writes to the activity's toolbar_title view, which must exist.
     */
    protected void setTitle(int resId) {
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        TextView title = (TextView)activity.findViewById(R.id.toolbar_title);
        title.setText(resId);
    }
    protected void setTitle(String name) {
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        TextView title = (TextView)activity.findViewById(R.id.toolbar_title);
        title.setText(name);
    }
    /**
     * Kept from the last setTitleOnclick; a call with no activity leaves the old view in place.
     */
    private TextView tvTitle;

    /**
     * The tap handler checks getActivity again because the fragment may be detached by the time
     * the title is tapped.
     */
    public void setTitleOnclick() {
        if (getActivity() != null) {
            tvTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        }
        if (tvTitle != null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), SwitchModeActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The dialog is created lazily on the context field; the message is updated on every call, but
     * the dialog is shown only while attached.
     */
    public void showProgressDialog(String text) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setMessage(text);
        if (!isDetached()) {
            dialog.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the locale context set in onAttach with the activity.
        context = getActivity();
        // Read before toolbar setup so initToolBarDatas and any setRightIcon call there see the
        // current mode.
        workModel = DaoProvider.getDomainRepo().getCurrentOnline();
        if(isSetToolBar()){
            initToolbar();
            initToolBarDatas();
        }
        // Only the first view creation inflates and initializes; later ones reuse the cached view.
        if(contentView==null) {
            contentView = inflater.inflate(getContentView(), null);
            initView(contentView);
            registerEvent();
            initData();
        }

        //注册onOptionsItemSelected回调
        setHasOptionsMenu(true);

        //复用的视图先从旧父布局移除
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // The cached view can still belong to the previous container, and returning a view that
        // has a parent makes the framework throw when it adds it.
        if (parent != null) {
            parent.removeView(contentView);
        }

        // A new record starts on each view creation, replacing record_id; the simple class name
        // names the page.
        record_id = DaoProvider.getPVInfoRepo().startEvent(context,this.getClass().getSimpleName());
        return contentView;
    }


}
