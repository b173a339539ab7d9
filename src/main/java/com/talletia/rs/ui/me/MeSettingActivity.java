/*
 * Settings screen: initView finds the views, reads stored settings into each row's label and works
 * out the phone binding state, and initData fills the time options, version label and cache size.
 * Row taps in onClick open sub-screens, whose results come back through onActivityResult by
 * request code, or open dialogs for phone binding and cache clearing. Binding compares the SIM's
 * subscriber ID with the stored IMSI and keeps the result in bindstate, which UpdateIMSI and
 * unbinding also change. Both switches go through onCheckedChanged; the location one waits for the
 * server before changing its local flag and the GPS service.
 */
package com.talletia.rs.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.callback.LocationCollectService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.LocationCollectInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.StorageInfo;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.task.request.ImsiUpdate;
import com.talletia.rs.ui.BindAginOrUnBindPhoneDialog;
import com.talletia.rs.ui.BindPhoneDialog;
import com.talletia.rs.ui.ClearFileDialog;
import com.talletia.rs.ui.OpenSourceClaimActivity;
import com.talletia.rs.ui.UserTipsActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.cooperation.AccountManagerDetailsActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DataCleaner;
import com.talletia.rs.util.DeviceUtil2;
import com.talletia.rs.util.FileUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.LocationAuthUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StorageUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.util.VersionUtil;
import com.talletia.rs.view.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every settings row and its own checked-change listener for
 * both switches, so each handler dispatches on the view ID.
 */
public class MeSettingActivity extends BaseActivity implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "MeSettingActivity";
    private TextView tv_selected_language;
    private TextView tv_selected_map;
    private TextView tv_selected_camera;
    private TextView tv_version;
    private TextView tv_cache;
    private TextView mTvSavePath;
    private TextView tv_phone_binding;
    private SystemParamEntity mSystemParamByCode;
    private String[] data_map_mode;
    private String[] data_camera_type;
    private String[] phone_bound_status;
    private Switch mSw3gNetwork;
    private Switch mSwCollectLocation;
    private View mLyCollectLocation;
    /**
     * Public and static, so other classes can read it; onResume sets it and onDestroy clears it
     * only while it still points to this instance.
     */
    public static Activity mesetting;
    /**
     * Collection record ID read from the USER_AUTHORIZE_COLLECT_LOCATION_ID preference in
     * initView, empty when unset, and sent with every enable and disable request.
     */
    private String mCollectId;
    private SettingsPreferences settings;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which label a returned Intent updates.
     */
    private final int REQUESTCODE_MAP = 0;
    private final int REQUESTCODE_PHONE_BOUND = 1;
    private final int REQUESTCODE_LANGUAGE = 2;
    private final int REQUESTCODE_CAMERA = 3;

    // 手机绑定
    private String phoneIMSI;
    // 绑定 状态
    private int bindstate;
    /**
     * Five time-option labels that initData adds in a fixed order; the list is cleared first so a
     * repeated call does not add them twice.
     */
    private List<String> list = new ArrayList<String>();

    @Override
    public int getContentView() {
        return R.layout.activity_settings_new;
    }

    /* 从新绑定手机号对话框 */
    private void bindaginPhone() {
        // Offered while an IMSI is stored (state 0 or 1). Choice "1" unbinds by blanking the IMSI
        // in both the preference and the app setting repository and moving to state 2; choice "2"
        // is the rebind path below.
        BindAginOrUnBindPhoneDialog.showBindPhoneDialog(
                BindAginOrUnBindPhoneDialog.newInstance(
                        new BindAginOrUnBindPhoneDialog.AginUnbindListener() {
                            @Override
                            public void onSelected(String selected) {
                                if (selected.equals("1")) {
                                    SharedPrefsUtil.putString(ctx, "IMSI", "");
                                    DaoProvider.getAppSettingRepo().setPhoneImsi("");
                                    // The label is set with setText, as getSimInfo does, so it
                                    // shows over any hint that setPhoneBoundStatus left.
                                    bindstate = 2;
                                    tv_phone_binding
                                            .setText(phone_bound_status[2]);

                                } else if (selected.equals("2")) {

                                    // Rebinding writes the SIM IMSI read in getSimInfo. A null or
                                    // blank value in state 1 is refused with the no-SIM toast.
                                    if (workModel) {
                                        if (StringUtils.isBlank(phoneIMSI))
                                            ToastUtil.showToast(MeSettingActivity.this, R.string.no_sim);
                                        else
                                            UpdateIMSI(phoneIMSI);
                                    } else
                                    prompt(R.string.phone_bind_no_work);
                                }
                            }
                        }), this);
    }

    /**
     * Offered only in state 2, when no IMSI is stored. Only choice "1" acts, and only while
     * workModel is true; otherwise the phone_bind_no_work prompt is shown. Here only a null
     * subscriber ID is refused with the no-SIM toast.
     */
    private void bindPhone() {
        BindPhoneDialog.showBindPhoneDialog(BindPhoneDialog.newInstance(
                new BindPhoneDialog.BindPhoneListener() {

                    @Override
                    public void onSelected(String selected) {
                        if (selected.equals("1")) {
                            if (workModel) {
                                if (phoneIMSI == null)
                                    ToastUtil
                                            .showToast(
                                                    MeSettingActivity.this,
                                                    R.string.no_sim);
                                else
                                    UpdateIMSI(phoneIMSI);
                            } else {
                                prompt(R.string.phone_bind_no_work);
                            }
                        }
                    }

                }), this);
    }

    /**
     * Sends the IMSI to the server through ImsiUpdate. The progress dialog opened in onBefore is
     * closed in both onSuccess and onError, so any new path that ends the request must close it
     * too.
     */
    private void UpdateIMSI(final String imsi) {
        new ImsiUpdate(ctx, imsi, new ResultListener<String>() {
            @Override
            public void onBefore(){
                super.onBefore();
                showProgressDialog(getString(R.string.on_loading));
            }
            @Override
            public String parseResponse(String response) {
                // Both stored copies are written while the response is parsed, before onSuccess
                // runs, so the preference that getSimInfo compares against already holds the new
                // IMSI.
                SharedPrefsUtil.putString(ctx, "IMSI", imsi);
                DaoProvider.getAppSettingRepo().setPhoneImsi(imsi);
                return response;
            }

            @Override
            public void onSuccess(String data) {
                // Index 0 is the bound-to-this-SIM label; bindstate becomes 0, so the next tap on
                // the row opens the rebind-or-unbind dialog.
                tv_phone_binding.setText(phone_bound_status[0]);
                bindstate = 0;
                closeProgressDialog();
                prompt(R.string.phone_bind_success);
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                // On failure the state is worked out again from the stored IMSI, which is left as
                // it was.
                getSimInfo();
                prompt(R.string.phone_bind_fail);
            }
        }).execute();
    }

    /**
     * Works out bindstate: 0 when a non-blank stored IMSI equals the SIM's subscriber ID, 1 when
     * an IMSI is stored but the SIM gives a different or blank one, 2 when nothing is stored. For
     * example stored "A" with SIM "A" gives 0, stored "A" with no SIM gives 1, and a blank store
     * gives 2 whatever the SIM holds.
     */
    public void getSimInfo() {
        this.phoneIMSI = DeviceUtil2.getSubscriberId(ctx);
        this.phone_bound_status = getResources().getStringArray(
                R.array.phone_bound_status);
        String IMSI = SharedPrefsUtil.getString3(ctx, "IMSI");
        if (!StringUtils.isBlank(IMSI)) {
            if (!StringUtils.isBlank(phoneIMSI)
                    && phoneIMSI.equals(IMSI)) {
                bindstate = 0;
                tv_phone_binding.setText(phone_bound_status[0]);
            } else {
                // 当前SIM卡与绑定的不同
                bindstate = 1;
                tv_phone_binding.setText(phone_bound_status[1]);
            }

        } else {
            bindstate = 2;
            tv_phone_binding.setText(phone_bound_status[2]);
        }
    }

    @Override
    public void initData() {
        // Reads settings, tv_version and tv_cache, which are all created in initView, so initView
        // has to run before this method.
        list.clear();
        list.add(getResources().getString(R.string.time_no_accept));
        list.add(getResources().getString(R.string.time_sends));
        list.add(getResources().getString(R.string.time_one_minute));
        list.add(getResources().getString(R.string.time_five_minute));
        list.add(getResources().getString(R.string.time_ten_minute));

        /**
         * 设置应用版本, 如有新版本则提示
         */
        if (SharedPrefsUtil.getBoolean3(this, "hasNewVersion", false)) {
            // A pending-upgrade flag takes priority over both version sources; otherwise an empty
            // appVersionPref falls back to the installed version name from VersionUtil, and a
            // non-empty one is shown as stored.
            tv_version.setText(getResources().getString(
                    R.string.upgrade_has_new_version));
            tv_version.setTextColor(getResources().getColor(
                    R.color.common_text_777));
        } else if(settings.appVersionPref.get().equals("")){
            tv_version.setText(VersionUtil.getVersionName(this));
            tv_version.setTextColor(getResources().getColor(R.color.common_text_777));
        }else {
            tv_version.setText(settings.appVersionPref.get());
            tv_version.setTextColor(getResources().getColor(R.color.common_text_777));
        }

        /**
         * 显示缓存大小
         */

        String cacheDirName = DaoProvider.getDomainRepo().getCurrentUserId();
        // The cache is the folder named by the current user ID under the app root directory; both
        // cache-clearing dialogs rebuild this same path before deleting it.
        File file = new File(FileUtils2.getAppRootDir(this), cacheDirName);
        // If the size cannot be computed the exception is only printed and the cache label keeps
        // its layout value.
        try {
            tv_cache.setText(FileUtils.getFormattedSize(file));
            tv_cache.setTextColor(getResources().getColor(R.color.common_text_777));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Created first because initData, setCameraType and onResume all read their preferences
        // through it.
        settings = new SettingsPreferences(MeSettingActivity.this);
        mSystemParamByCode = DaoProvider.getSystemParamRepo().findParamForProject("3");
        data_map_mode = getResources().getStringArray(R.array.data_map_mode);
        data_camera_type = getResources().getStringArray(
                R.array.data_camera_type);
        // Loaded here as well as in getSimInfo because setPhoneBoundStatus below indexes it before
        // getSimInfo runs.
        phone_bound_status = getResources().getStringArray(R.array.phone_bound_status);

        tv_selected_language = (TextView) findViewById(R.id.tv_selected_language);
        mSw3gNetwork = (Switch) findViewById(R.id.sw_3g_network);
        mSwCollectLocation = (Switch) findViewById(R.id.sw_collect_location);
        mLyCollectLocation = findViewById(R.id.ly_collect_location);

        findViewById(R.id.rl_settings_save_path).setOnClickListener(this);
        findViewById(R.id.rl_settings_phone_binding).setOnClickListener(this);
        findViewById(R.id.rl_settings_pwd).setOnClickListener(this);
        findViewById(R.id.rl_settings_map).setOnClickListener(this);
        findViewById(R.id.rl_settings_camera).setOnClickListener(this);
        findViewById(R.id.rl_settings_language).setOnClickListener(this);
        findViewById(R.id.rl_settings_privacy).setOnClickListener(this);
        findViewById(R.id.rl_settings_opensource_claim).setOnClickListener(this);
        findViewById(R.id.rl_settings_cache).setOnClickListener(this);
        findViewById(R.id.rl_settings_about).setOnClickListener(this);
        findViewById(R.id.rl_settings_feedback).setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        mTvSavePath = (TextView) findViewById(R.id.tv_me_setting_document_savepath);
        tv_phone_binding = (TextView) findViewById(R.id.tv_phone_binding);
        tv_selected_map = (TextView) findViewById(R.id.tv_selected_map);
        tv_selected_camera = (TextView) findViewById(R.id.tv_selected_camera);
        tv_version = (TextView) findViewById(R.id.tv_setting_about);
        // The stored value is set before the listener is attached, so restoring it does not run
        // onCheckedChanged and start the download and upload services.
        mSw3gNetwork.setChecked(DaoProvider.getAppSettingRepo().isDownload());
        mSw3gNetwork.setOnCheckedChangeListener(this);

        //采集设置
        mCollectId = SharedPrefsUtil.getString2(this, "USER_AUTHORIZE_COLLECT_LOCATION_ID", "");
        // The collection row appears only when the server allows collection; the switch then shows
        // the user's own consent, again set before its listener is attached so no request is sent.
        // Without server permission the switch never gets a listener.
        boolean isCollectServerAuthorized = LocationAuthUtil.isServerAuthorized(this);
        if (isCollectServerAuthorized) {
            boolean isCollectUserAuthorized = LocationAuthUtil.isUserAuthorized(this);
            mLyCollectLocation.setVisibility(View.VISIBLE);
            mSwCollectLocation.setChecked(isCollectUserAuthorized);
            mSwCollectLocation.setOnCheckedChangeListener(this);
        } else {
            mLyCollectLocation.setVisibility(View.GONE);
        }

        UiHelper.createAdapter(ctx, list);

        // Each row label is filled from stored settings; getSimInfo runs last, after
        // setPhoneBoundStatus, so its setText and bindstate decide what the binding row shows and
        // what a tap does.
        setSavePath();
        setSelectedMap();
        setCameraType();
        setPhoneBoundStatus();
        getSimInfo();
    }

    private void saveSyncTime(SystemParamEntity systemParamEntity) {
        DaoProvider.getSystemParamRepo().save(systemParamEntity);
    }

    private void setCameraType() {
        // Only the exact preference value "0" selects the first camera label; anything else,
        // including null, selects the second.
        if ("0".equals(settings.cameraPlusPref.get())) {
            tv_selected_camera.setHint(data_camera_type[0]);
        } else {
            tv_selected_camera.setHint(data_camera_type[1]);
        }
        tv_selected_camera.setTextColor(getResources().getColor(R.color.common_text_777));
    }

    private void setSelectedMap() {
        // 未设置地图模式时按系统语言选择默认值
        int mapMode = DaoProvider.getAppSettingRepo().getMapMode();
        // A negative mode means none is stored. The default follows the locale language: "zh"
        // picks BAIDU_MAP and the second label, any other language picks GOOGLE_MAP and the first,
        // and the choice is saved through LocationManagerService so later visits take the else
        // branch.
        if (mapMode<0){
            if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                tv_selected_map.setHint(data_map_mode[1]);
                mapMode = Constants.MAP_MODE.BAIDU_MAP;
            }else {
                tv_selected_map.setHint(data_map_mode[0]);
                mapMode = Constants.MAP_MODE.GOOGLE_MAP;
            }
            tv_selected_map.setTextColor(getResources().getColor(R.color.common_text_777));
            LocationManagerService.getInstance().setMapMode(mapMode,ctx);
        }else {
            // Stored modes are one higher than their label index, so mode 1 shows data_map_mode[0]
            // and mode 2 shows data_map_mode[1].
            tv_selected_map.setHint(data_map_mode[mapMode-1]);
            tv_selected_map.setTextColor(getResources().getColor(R.color.common_text_aaa));

        }
    }

    private void setPhoneBoundStatus() {
        // Same comparison as getSimInfo, but it only sets the hint and colour and leaves bindstate
        // alone: darker text when an IMSI is stored, lighter when none is.
        String simImsi = DeviceUtil2.getSubscriberId(this);
        String booudImsi = SharedPrefsUtil.getString3(this, "IMSI");
        if (!StringUtils.isBlank(booudImsi)) {
            if (!StringUtils.isBlank(simImsi)
                    && simImsi.equals(booudImsi)) {
                tv_phone_binding.setHint(phone_bound_status[0]);
            } else {
                tv_phone_binding.setHint(phone_bound_status[1]);
            }
            tv_phone_binding.setTextColor(getResources().getColor(R.color.common_text_777));
        } else {
            tv_phone_binding.setHint(phone_bound_status[2]);
            tv_phone_binding.setTextColor(getResources().getColor(R.color.common_text_aaa));
        }
    }

    private void setSavePath() {
        // Stays empty when the stored SDCARD preference is null or no storage entry's path equals
        // it; if several entries match, the last one wins.
        String savePath = "";
        List<StorageInfo> list = StorageUtils.getStorageInfos(ctx);
        String sdCardPathSelected = SharedPrefsUtil.getString3(ctx, "SDCARD");
        for (StorageInfo storage : list) {
            if (sdCardPathSelected != null && sdCardPathSelected.equals(storage.path)) {
                // For example a storage named "SD" with freeSize "3G" and totalSize "16G" gives
                // "SD(" followed by the sdcard_size_toast text and "3G/16G)".
                savePath = storage.name + "(" + getResources().getString(R.string.sdcard_size_toast) + storage.freeSize + "/" + storage.totalSize + ")";
            }
        }
        mTvSavePath.setHint(savePath);
        mTvSavePath.setTextColor(getResources().getColor(R.color.common_text_777));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when a sub-screen closes without setting a result, leaves every label
        // unchanged.
        if (data != null) {
            switch (requestCode) {
                case REQUESTCODE_MAP:
                    // The chosen map name arrives in the mapMethod extra and is set as text, which
                    // shows over the hint from setSelectedMap.
                    tv_selected_map.setText(data.getExtras().getString("mapMethod"));
                    tv_selected_map.setTextColor(getResources().getColor(R.color.common_text_777));
                    break;
                case REQUESTCODE_PHONE_BOUND:
                    // statusIndex has to be a valid index into phone_bound_status; only the hint
                    // changes here, not bindstate.
                    int statusIndex = data.getExtras().getInt("statusIndex");
                    tv_phone_binding.setHint(phone_bound_status[statusIndex]);
                    break;
                case REQUESTCODE_LANGUAGE:
                    Boolean isChanged = data.getExtras().getBoolean("languageChanged");
                    // A language change finishes this screen and restarts the app at its splash
                    // through CrashHandler; no label is updated.
                    if (isChanged) {
                        this.finish();
                        CrashHandler.restartToSplash(MeSettingActivity.this);
                    }
                    break;
                case REQUESTCODE_CAMERA:
                    tv_selected_camera.setText(data.getExtras().getString("cameraType"));
                    tv_selected_camera.setTextColor(getResources().getColor(R.color.common_text_777));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_settings_save_path:
                startActivity(new Intent(this, MySettingStoragePath.class));
                break;
            case R.id.rl_settings_language:
                startActivityForResult(new Intent(this, ChangeLanguageActivity.class), REQUESTCODE_LANGUAGE);
                break;
            case R.id.rl_settings_pwd:
                // Uses REQUESTCODE_MAP, so any result from this screen is handled by the map case
                // in onActivityResult.
                startActivityForResult(new Intent(this, AccountManagerDetailsActivity.class), REQUESTCODE_MAP);
                break;
            case R.id.rl_settings_map:
                startActivityForResult(new Intent(this, MapSettingActivity.class), REQUESTCODE_MAP);
                break;
            case R.id.rl_settings_camera:
                startActivityForResult(new Intent(this, ChangeCameraActivity.class), REQUESTCODE_CAMERA);
                break;
            case R.id.rl_settings_phone_binding: // 手机绑定
                // States 0 and 1 (an IMSI is stored) open the rebind-or-unbind dialog, state 2
                // opens the bind dialog, and any other value does nothing.
                if (bindstate == 0 || bindstate == 1)
                bindaginPhone();

                else if (bindstate == 2)
                    bindPhone();
                break;
            case R.id.rl_settings_feedback: // 意见反馈
                Intent intent = null;
                intent = new Intent(this, FeedBackActivity.class);
                // The sourceActivity extra is passed with the value "mine" to FeedBackActivity.
                intent.putExtra("sourceActivity", "mine");
                startActivity(intent);
                break;
            case R.id.rl_settings_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_settings_cache:// 清除缓存
                showDialog();
                break;
            case R.id.rl_settings_privacy:// 隐私条款
                startActivity(new Intent(this, UserTipsActivity.class).putExtra("settings", "1"));
                break;
            case R.id.rl_settings_opensource_claim:// 开源声明
                startActivity(new Intent(this, OpenSourceClaimActivity.class));
                break;
        }
    }

    /**
     * 选择清除缓存提示
     */
    private void showDialog() {
        // Choice "1" clears the caches known to DataCleaner at once, then deletes the user's cache
        // folder on a new thread so file removal stays off the UI thread, and recomputes the size
        // label on the UI thread after deletion. The clean-up prompt below is shown straight away,
        // before the thread finishes.
        ClearFileDialog.showClearFileDialog(ClearFileDialog
                        .newInstance(new ClearFileDialog.ClearFileListener() {
                            @Override
                            public void onSelected(String selected) {
                                if (selected.equals("1")) {

                                    DataCleaner.clearAllCaches();
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            String cacheDirName = DaoProvider.getDomainRepo().getCurrentUserId();
                                            File cacheDir = new File(FileUtils2.getAppRootDir(
                                                    MeSettingActivity.this), cacheDirName);
                                            FileUtils2.deleteRecursively(MeSettingActivity.this,
                                                    cacheDir);
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    try {
                                                        // The path is rebuilt from the current user ID; if
                                                        // measuring fails the exception is only printed and
                                                        // the previous size stays on screen.
                                                        String cacheDirName = DaoProvider.getDomainRepo()
                                                                .getCurrentUserId();
                                                        File cacheDir = new File(
                                                                FileUtils2.getAppRootDir(
                                                                        MeSettingActivity.this),
                                                                cacheDirName);
                                                        tv_cache.setText(FileUtils
                                                                .getFormattedSize(cacheDir));
                                                        tv_cache.setTextColor(getResources().getColor(
                                                                R.color.common_text_777));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                    prompt(R.string.clean_up);

                                }
                            }
                        }), this);
    }

    /**
     * Confirm-dialog form of the same wipe: confirming clears DataCleaner caches and deletes the
     * user's cache folder on a new thread, but does not recompute the size label. Cancel does
     * nothing.
     */
    private void showCacheWipeDialog() {
        ConfirmDialog.showWithActions(MeSettingActivity.this, 0,
                R.string.clear_cache_prompt,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        DataCleaner.clearAllCaches();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String cacheDirName = DaoProvider.getDomainRepo().getCurrentUserId();
                                File cacheDir = new File(FileUtils2.getAppRootDir(MeSettingActivity.this), cacheDirName);
                                FileUtils2.deleteRecursively(MeSettingActivity.this, cacheDir);
                            }
                        }).start();
                        prompt(R.string.clean_up);
                    }
                }, new ConfirmDialog.CancelListener() {
                    @Override
                    public void doCancel() {

                    }
                });
    }

    /**
     * 3G网络同步及位置采集选项
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sw_3g_network:
                // The flag is saved before the services are started, and every toggle, on or off,
                // starts both the download and the upload service.
                DaoProvider.getAppSettingRepo().setDownload(isChecked);
                ctx.startService(IntentFactory.downloadIntent(ctx));
                ctx.startService(IntentFactory.uploadIntent(ctx));
                break;
            case R.id.sw_collect_location:
                BugLogger.logWithTag(TAG, "UpdateLocationCollect isChecked = " + isChecked);
                // Turning collection on needs consent first, in a dialog that back presses and
                // outside taps cannot dismiss, so only accept or cancel closes it.
                if (isChecked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MeSettingActivity.this);
                    builder.setMessage(R.string.collect_and_upload_location_tips);
                    builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request carries the on flag, the stored collect ID and the
                            // current project and user from CurrentUser.
                            LocationCollectInfoEntity entity = new LocationCollectInfoEntity();
                            entity.setIsCollect(true);
                            entity.setCollectId(mCollectId);
                            entity.setProjId(CurrentUser.getInstance().getProjectId());
                            entity.setUserGuid(CurrentUser.getInstance().getUserId());
                            BugLogger.logWithTag(TAG, "UpdateLocationCollect enable " + "collectEntity =  " + entity);
                            new LocationCollectService(MeSettingActivity.this, entity, new ResultListener<ResponseData>() {
                                @Override
                                public ResponseData parseResponse(String response) {
                                    ResponseData result = JsonUtils.parseObject(response, ResponseData.class);
                                    // The local flag and the GPS service change only when the
                                    // server reports success. On a false result the switch keeps
                                    // the user's choice; on an error it is unchecked again. The
                                    // stored flag keeps its old value.
                                    if (result.getResult()) {
                                        BugLogger.logWithTag(TAG, "UpdateLocationCollect enable success");
                                        SharedPrefsUtil.putBoolean(RsApplicationLike.getContext(),
                                                "USER_AUTHORIZE_COLLECT_LOCATION", true);
                                        LocationAuthUtil.startGpsService(RsApplicationLike.getContext());
                                    } else {
                                        BugLogger.logWithTag(TAG, "UpdateLocationCollect enable failed");
                                    }
                                    return result;
                                }

                                @Override
                                public void onError(Exception e) {
                                    BugLogger.logWithTag(TAG, "UpdateLocationCollect enable " + "onError " + e);
                                    // The listener is detached while the switch is unchecked so
                                    // the reset does not run onCheckedChanged and send a disable
                                    // request, then attached again.
                                    mSwCollectLocation.setOnCheckedChangeListener(null);
                                    mSwCollectLocation.setChecked(false);
                                    mSwCollectLocation.setOnCheckedChangeListener(MeSettingActivity.this);
                                }

                                // Nothing happens here; all handling of the reply is done in
                                // parseResponse.
                                @Override
                                public void onSuccess(ResponseData responseData) {
                                }
                            }).execute();
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener is still attached here, so unchecking runs
                            // onCheckedChanged with false and sends a disable request to the
                            // server.
                            mSwCollectLocation.setChecked(false);
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Turning collection off sends the request at once without a dialog. On server
                    // success the stored flag becomes false and the GPS service stops; on a false
                    // result or an error only a log line is written and the switch stays off.
                    LocationCollectInfoEntity entity = new LocationCollectInfoEntity();
                    entity.setIsCollect(false);
                    entity.setCollectId(mCollectId);
                    entity.setProjId(CurrentUser.getInstance().getProjectId());
                    entity.setUserGuid(CurrentUser.getInstance().getUserId());
                    BugLogger.logWithTag(TAG, "UpdateLocationCollect disable " + "collectEntity =  " + entity);
                    new LocationCollectService(MeSettingActivity.this, entity, new ResultListener<ResponseData>() {
                        @Override
                        public ResponseData parseResponse(String response) {
                            ResponseData result = JsonUtils.parseObject(response, ResponseData.class);
                            if (result.getResult()) {
                                BugLogger.logWithTag(TAG, "UpdateLocationCollect disable success");
                                SharedPrefsUtil.putBoolean(RsApplicationLike.getContext(),
                                        "USER_AUTHORIZE_COLLECT_LOCATION", false);
                                LocationAuthUtil.stopGpsService(RsApplicationLike.getContext());
                            } else {
                                BugLogger.logWithTag(TAG, "UpdateLocationCollect disable failed");
                            }
                            return result;
                        }

                        @Override
                        public void onError(Exception e) {
                            BugLogger.logWithTag(TAG, "UpdateLocationCollect disable " + "onError " + e);
                        }

                        @Override
                        public void onSuccess(ResponseData responseData) {
                        }
                    }).execute();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Registers this instance as the live one on each resume, before the title and language
        // label are set.
        mesetting = MeSettingActivity.this;
        setTitle(R.string.mainactivity_setting);
        // The language label changes only when a language has been stored; otherwise the layout's
        // text stays.
        if(!settings.languagePref.get().equals("")){
            tv_selected_language.setText(settings.languagePref.get().toString());
            tv_selected_language.setTextColor(getResources().getColor(R.color.common_text_777));
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if no newer instance has taken it over in its own
        // onResume, so destroying an older screen does not drop the live one.
        if (mesetting == this) {
            mesetting = null;
        }
        super.onDestroy();
    }
}
