/*
 * Builds a bottom tab screen: subclasses supply parallel arrays of icons, labels and fragment
 * classes, and onCreate turns them into FragmentTabHost tabs whose indicators carry a count badge.
 * onCreate must create numOnTabItemList and textViewState before initView, because getTabItemView
 * fills the list and colours labels from the state table while each tab is added.
 * attachBaseContext swaps in a context that uses the app locale on Android N and later. The class
 * also puts zoom transitions on every start and finish, requests camera and storage permissions,
 * and keeps workModel in step with the online flag of the current domain stored through
 * DaoProvider.
 */
package com.talletia.rs.ui.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.DomainManager;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.DensityUtil2;
import com.talletia.rs.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseTabFramework extends BaseLogAppCompatActivity {

    /**
     * Set in initView and used by getTabItemView, so tab views can only be built once initView has
     * started.
     */
    private LayoutInflater layoutInflater;

    private FragmentTabHost mTabHost;

    private int tempindex = 0;

    /**
     * Badge TextViews, one per tab in the order the tabs were added, so a list index equals a tab
     * index for setNumberOnTabItem.
     */
    public List<TextView> numOnTabItemList;

    /**
     * State sets for the label ColorStateList: the first row matches selected tabs and the empty
     * second row matches everything else. Row order matters because the first matching row wins.
     */
    public int[][] textViewState;

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1; // 摄像头权限
    private static final int MY_PERMISSIONS_REQUEST_SDCARD = 2; // 读取SD卡权限

    public DomainEntity mCurrentDomainInfo;

    protected Context mContext;

    /**
     * Read from the domain repository in onCreate and read again after setIsOnLine saves a new
     * value.
     */
    protected boolean workModel; //true:在线； false:离线

    /**
     * Picks the tab host height by whether the device reports a navigation bar: 97dp with a bar,
     * 50dp without. hasbar and nobar must already exist, so this only works after initView.
     * Posting the change runs it on the UI thread after the work already queued there.
     */
    private void chaneButtomConfig() {

        // 判断是否有虚拟按键，对控件进行布局
        if (DeviceInfoUtils.hasNavigationBar((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))) {
            mTabHost.post(new Runnable() {
                @Override
                public void run() {
                    mTabHost.setLayoutParams(hasbar);
                }
            });
        } else {
            mTabHost.post(new Runnable() {
                @Override
                public void run() {
                    mTabHost.setLayoutParams(nobar);
                }
            });
        }
    }

    /**
     * Tab host layout parameters built in initView: full width, with the height converted from dp
     * to pixels for the current density.
     */
    FrameLayout.LayoutParams hasbar,nobar;
    /**
     * 初始化数据
     */
    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        hasbar = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(getApplicationContext(), 97.0F));
        nobar =  new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(getApplicationContext(), 50.0F));
        // Tab content fragments are placed into R.id.realtabcontent from the layout.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        mTabHost.getTabWidget().setDividerDrawable(null);

        // Tab tags are the menu labels, so the task tab is found by comparing the tag to the same
        // string resource. Only that tab reports a page view.
        mTabHost.setOnTabChangedListener(new FragmentTabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String s) {
                //切换到任务列表页,上报流量
                if (s.equals(getString(R.string.mainactivity_task))) {
                    ReportUtil.reportPageView(0);
                }
            }
        });

        // Removes any fragments the manager already holds before tabs are added, so the tab host
        // starts with only its own fragments. A failure on one fragment is printed and the others
        // are still removed. The transaction is committed only when there was something to remove.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && list.size() > 0) {
            FragmentTransaction transactionfm = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : list) {
                try {
                    if (fragment.isAdded()) {
                        transactionfm.remove(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        transactionfm.commit();
        }


        // The fragment array sets the tab count, so the text and image arrays need at least as
        // many entries or indexing throws. Each label doubles as its tab's tag. Example: three
        // fragment classes give tabs 0 to 2, and tab 0 is selected first.
        int count = getFragmentArray().length;

        /**给每个tab按钮设置图标、文字和内容*/
        for (int i = 0; i < count; i++) {
                    FragmentTabHost.TabSpec tabSpec = mTabHost.newTabSpec(
                    getMenuTextArray()[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, getFragmentArray()[i], null);
        }
        mTabHost.setCurrentTab(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is handed to the activity before any resources are loaded, so
        // layouts and strings on this screen resolve with the app locale.
        super.attachBaseContext(myAttachBaseContext(newBase));
    }

    /**
     * Below Android N the context is returned unchanged.
     */
    private Context myAttachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        }
        return context;
    }
    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResources(Context context) {

        Resources resources = context.getResources();
        Locale locale = null;
        try {
             locale = RsApplicationLike.getAppLocale();
            if(locale==null){
                return context;

            }
        }catch (Exception e){
            return context;
        }
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);


        return context;
    }
    public abstract int[] getMenuImageArray();

    public abstract String[] getMenuTextArray();

    public abstract int getTabItemSelector();

    public abstract int getContentView();

    public abstract Class<?>[] getFragmentArray();

    public int getIndex() {
        return tempindex;
    }

    /**
     * 初始化每个Tab按钮的图标和文字
     */
    public View getTabItemView(int index) {
        // Builds the indicator for tab position index. An empty label hides the text view, so that
        // tab shows only its icon. Labels are blue when selected and gray otherwise. Every call
        // appends the badge view to numOnTabItemList, so it must run once per tab, in tab order.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(getMenuImageArray()[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        if ("".equals(getMenuTextArray()[index])) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(getMenuTextArray()[index]);
            textView.setTextColor(new ColorStateList(textViewState,
                    new int[]{this.getResources().getColor(R.color.zte_blue),
                            this.getResources().getColor(R.color.text_gray)
                    }));
        }
        TextView num = (TextView) view.findViewById(R.id.num);
        numOnTabItemList.add(num);
        return view;
    }

    /**
     * When the layout has common_toolbar, it becomes the action bar, its built-in title is hidden
     * and its toolbar_back view finishes the activity. Without that toolbar nothing is set up. If
     * the toolbar is present, the layout must also contain toolbar_back.
     */
    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            View backView = toolbar.findViewById(R.id.toolbar_back);
            //设置toolbar左边点击事件
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }


    }

    // 重写工具栏的setTitle
    @Override
    public void setTitle(int titleid) {
        // Writes to the toolbar_title view instead of the window title, so the layout must contain
        // that view.
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(titleid);
    }


    @Override
    public void onBackPressed() {
        // The back key closes the screen with the left-side zoom animation instead of the default
        // transition.
        finish();
        overridePendingTransition(R.anim.common_zoomin_left, R.anim.common_zoomout_right);
    }

    @Override
    public void finish() {
        // Every close path, including back and the toolbar back view, goes through here and gets
        // the same exit animation.
        super.finish();
        overridePendingTransition(R.anim.common_zoomin_left, R.anim.common_zoomout_right);
    }

    @Override
    public void startActivity(Intent intent) {
        // Opening another screen, with or without a result, uses the rightward zoom pair, the
        // mirror of the exit animation.
        super.startActivity(intent);
        overridePendingTransition(R.anim.common_zoomin_right, R.anim.common_zoomout_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.common_zoomin_right, R.anim.common_zoomout_left);
    }

    /**
     * Leaves outState empty. super is not called, so this activity adds no state to it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_NAVIGATION lets content draw under the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(getContentView());
        mContext = this;
        ActivityStack.getInstance().push(this);
        numOnTabItemList = new ArrayList<TextView>();

        textViewState = new int[][]{
                {
                        android.R.attr.state_selected
                },

                {}
        };
        initToolbar();

        // 初始化控件
        initView();

        // Runs after mContext is set, because the storage checks read it.
        checkpermission();

        // The starting working mode comes from the stored current domain.
        workModel = (DaoProvider.getDomainRepo()).getCurrentOnline();

    }

    /**
     * 检查权限
     */
    private void checkpermission() {
        // Permissions are requested only on Android M and later. The camera is requested with code
        // 1 when it is not granted. Read and write storage are requested together with code 2 only
        // when neither is granted, so if either one is granted nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }

            int readSdCardPermission_ = android.support.v4.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeSdCardPermission_ = android.support.v4.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writeSdCardPermission_ != PackageManager.PERMISSION_GRANTED && readSdCardPermission_ != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_SDCARD);
            }

        }
    }

    /**
     * With isVertify, an index outside 0..tab count - 1 keeps the current tab; otherwise index
     * is passed to setCurrentTab as given.
     */
    public void setCurrentTabItem(int index, boolean isVertify) {
        // Example with three tabs: (5, true) keeps the current tab, (1, true) selects tab 1, and
        // (5, false) passes 5 through unchanged.
        int currentTab = 0;
        if(isVertify){
            currentTab = (index < 0 || index >= getFragmentArray().length)?this.mTabHost.getCurrentTab():index;
        }else{
            currentTab = index;
        }
        this.mTabHost.setCurrentTab(currentTab);
    }

    public void setNumberOnTabItem(int index, int count) {
        // Indices past the end of the badge list are ignored. A positive count is shown as text,
        // so 3 shows "3". Zero or a negative count hides the badge.
        if (numOnTabItemList == null || numOnTabItemList.size() <= index) {
            return;
        }
        TextView textView = numOnTabItemList.get(index);
        if (count > 0) {
            textView.setText(count + "");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
    /**
     * 设置当前的网络模式
     */
    public void setIsOnLine(boolean isOnline) {
        // Loads the current domain, points the server domain constant at it and saves the new
        // online flag. It then caches the entity in mCurrentDomainInfo and rereads workModel from
        // the repository, so workModel matches what was stored. findCurrent must return a domain,
        // because its fields are read straight away.
        DomainManager domainManager = DaoProvider.getDomainRepo();
        DomainEntity domainEntity = domainManager.findCurrent();
        Constants.updateServerDomain(domainEntity.getDomain());
        domainEntity.setIsOnline(isOnline);
        domainManager.updateDomain(domainEntity);
        mCurrentDomainInfo = domainEntity;
        workModel = DaoProvider.getDomainRepo().getCurrentOnline();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
