/*
 * Runs a camera and manual barcode-scanning screen that collects box numbers into one scan batch
 * tied to a site, stores each accepted code and can submit the batch to a server. onCreate builds
 * the views, loads or creates the batch row, shows the boxes already stored for it, picks a site
 * label and wires the listeners. Decoded camera results go through handleDecode and
 * scanResultWithBlackList, typed codes through scanResult, and both end in setNotifacationData,
 * which adds or reorders rows in the adapter. The batch entity is shared by the UI thread, a
 * one-minute location timer and the reverse-geocoder callback, and each of them can save it.
 * Leaving with no boxes deletes the batch row, leaving with boxes sends a refresh broadcast, and
 * the toolbar save action either submits the batch or leaves it stored for the upload queue.
 */
package com.talletia.rs.ui.site_scanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.android.common.util.LocaleUtil;
import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.adapter.ScannerSubmitBoxAdapter;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;
import com.talletia.rs.entity.statistics.StatisticsEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.scancolle.AppSubmitDelivery;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.BeepPlayer;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.view.PasswordInputView;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.zxing.camera.FrontLightMode;
import com.talletia.rs.zxing.CameraConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Methods such as handleDecode, onActivity, turnLightOn, turnLightOff, zoomIn, zoomOut and
 * setIsBarcode are used here but not declared in this class, so they come from CaptureActivity;
 * this class adds the batch, the result list, the site label and the location state.
 */
public class ScanActivity extends CaptureActivity {

    /**
     * Sent by every exit path here (toolbar back, back key and the what-100 dialog), but only when
     * the list holds at least one box; with an empty list those paths delete the batch row
     * instead.
     */
    public final static String ACTION_OUTPUT_SCAN_REFRESH = "com.talletia.rs.ui.outputrecord.action.ScanActivity";

    private ImageView llFlashLight;//手电筒
    private ImageView llScanAuto;//自动
    private ImageView llScanHand;//手动

    RelativeLayout captureView;//取景界面
    private ImageView zoomImage;//放大图片
    FrameLayout layout;
    private LinearLayout ll_scan_expand;
    private LinearLayout ll_scan_list;
    private ImageView iv_scan_expand;
    private TextView ll_scan_hand_text;
    private TextView ll_scan_switch_text;
    private TextView ll_scan_auto_text;
    /**
     * Decides whether the next zoom tap calls zoomIn or zoomOut and which icon it shows; starts
     * false, so the first tap zooms in.
     */
    private boolean isZoomIn = false;

    private LinearLayout llOutputScanHand;//手动扫描
    private PasswordInputView pivOutputScanHand;//扫描EditText
    private TextView tvOutputLocationAddress;//当前位置地址
    private RelativeLayout rlOutputScanAuto;//自动扫描布局
    private LinearLayout llOutputLocationAddress;//地址显示条布局
    private ImageView ivOutputAddressDelete;//地址显示条删除按钮
    private ListView lvScanResult;//扫描结果列表
    private TextView tvScanNum;//扫描数量
    private LinearLayout rel_choise;
    private TextView tv_site_name;

    private GeoCoder mSearch;
    private EditText piv_output_scan_hand_single;
    /**
     * The current batch; every box saved by setNotifacationData carries its scan batch id, and
     * initData uses that id to reload the boxes. getIntentOrInitDate sets it before initData,
     * setNotifacationData and the timer read it.
     */
    private ScannerSubmitEntity scannerSubmitEntity;//扫描批次实体
    private ScannerSubmitBoxAdapter adapter;
    /**
     * When true the save action submits the batch at once; when false the batch stays stored and
     * submitDate only shows an offline toast.
     */
    private boolean mWorkModel;
    private DomainEntity domainEntity;

    private Timer mTimer;
    private ProgressDialog dialog;

    /**
     * Set in onBackPressed and onDestroy so that the what-100 handler case does not open a dialog
     * on a screen that is going away.
     */
    private boolean isdead = false;
    /**
     * Start of the interval that scanLog measures; onResume and every logged scan event reset it,
     * so each event records the time since the previous one.
     */
    private long lastScanStartTime;
    /**
     * Id of the page-view record created in onCreate; onPause, onResume and onDestroy pass it back
     * to the same repository.
     */
    private String record_id;
    /**
     * Site from the start intent or from SiteListActivity; handleSiteInfo applies it only when its
     * name is not blank.
     */
    SiteInfoEntity newSiteInfo = null;

    final String CODE_NO_PRO = "14";//系统参数编码：是否获取地址，0-不获取
    final String STATE_NO_ADDRESS = "0";
    /**
     * Gate for handleDecode: camera results are dropped while it is false, which happens in manual
     * mode and while the result list is expanded.
     */
    private boolean isAutoScan = true;
    /**
     * Passed to setIsBarcode before it is flipped, so each tap of the switch hands the current
     * value to the parent and then prepares the opposite one.
     */
    private boolean isBarCode = true;
    private boolean isListExpand = false;

    private final String SCAN_FAILED = "scanFailed";
    private final String QR_CODE = "QR_CODE";
    /**
     * Message code that initSiteName posts with the first site; it only has to differ from the
     * other handled code, 100.
     */
    private final int SITE_SORTED = 200;

    /**
     * Each row is {length, prefix}: a non-QR code is rejected when its length equals the first
     * value, it starts with the prefix and the text left after removing the prefix is all digits.
     * For example "ZTE" plus twelve digits is 15 long and matches the second row, and "ZTE02" plus
     * eleven digits is 16 long and matches the third row. Rows are tried in order and the first
     * match rejects the code.
     */
    private final String[][] ERROR_CODE_ARRAY = {
            {"12", "18"},
            {"15", "ZTE"},
            {"16", "ZTE02"},
            {"17", "ZTE01"}
    };
    /**
     * Static reference set to the most recent instance in initView; nothing in this class clears
     * it.
     */
    public static Activity instance;

    /**
     * Built while the activity object is constructed on the main thread, so handleMessage runs on
     * that thread even when initSiteName posts from its background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Asks before leaving; confirming stops the location timer and then does the same
                // exit step as the back paths: broadcast if boxes exist, otherwise delete the
                // empty batch row, then finish.
                case 100: {
                    if (!isdead) {
                        ConfirmDialog.showWithActions(ScanActivity.this, R.string.outputscanactivity_dialog_title, R.string.outputscanactivity_dialog_detail, new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void doConfirm() {
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                        }
                                        if (!ListUtils.isEmpty(adapter.getBoxes())) {
                                            sendBroadcast(new Intent().setAction(ACTION_OUTPUT_SCAN_REFRESH));
                                        } else {
                                            DaoProvider.getScannerSubmitRepo().delete(scannerSubmitEntity);
                                        }
                                        ScanActivity.this.finish();
                                    }
                                }, new ConfirmDialog.CancelListener() {
                                    @Override
                                    public void doCancel() {
                                        //doNothing
                                    }
                                }
                        );
                    }
                    break;
                }
                case SITE_SORTED: {
                    // Comes from initSiteName as a default site. Unlike handleSiteInfo, this path
                    // saves the batch, and it stores the site code only when there is one.
                    SiteInfoEntity siteInfoEntity = (SiteInfoEntity) msg.obj;
                    if (!StringUtils.isBlank(siteInfoEntity.getCode())) {
                        tv_site_name.setText(siteInfoEntity.getName() + "/" + siteInfoEntity.getCode());
                    } else {
                        tv_site_name.setText(siteInfoEntity.getName());
                    }

                    // The batch is normally already set by getIntentOrInitDate; this check only
                    // keeps the save below from failing if it is not.
                    if (scannerSubmitEntity == null) {
                        scannerSubmitEntity = new ScannerSubmitEntity();
                    }
                    scannerSubmitEntity.setSiteName(siteInfoEntity.getName());
                    if (siteInfoEntity.getCode() != null) {
                        scannerSubmitEntity.setSiteCode(siteInfoEntity.getCode());
                        BugLogger.logWithTag(TAG, "Site Code = " + siteInfoEntity.getCode());
                    }
                    scannerSubmitEntity.setBelongSite(siteInfoEntity.getId());
                    DaoProvider.getScannerSubmitRepo().save(scannerSubmitEntity);
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Field initialisers run when the activity object is built, before onCreate, so this value is
     * read from the application context once and stays fixed for the life of the screen; it hides
     * the address bar in initView and in the geocoder callback.
     */
    private boolean mIsGEPrj = SharedPrefsUtil.getBoolean3(RsApplicationLike.getContext(), ChangeProjectActivity.PREF_CURRENT_IS_GE_PRJ, false);

    /**
     * 获取Intent传递的数据
     */
    private void getIntentOrInitDate() {
        //获取intent 传递数据
        Intent intent = getIntent();
        // A batch passed in the intent resumes an earlier one: it is used as is and not saved
        // here, and initData then loads the boxes already stored under its scan batch.
        ScannerSubmitEntity scanner = (ScannerSubmitEntity) intent.getSerializableExtra("ScannerSubmitEntity");
        if (scanner != null) {
            scannerSubmitEntity = scanner;
            BugLogger.logWithTag(TAG, "getIntentOrInitDate,  : " + scannerSubmitEntity.getCreateDate() + ", " + scannerSubmitEntity.getBelongSite());
        } else {
            //如果为空，生成新的扫描批次数据
            scannerSubmitEntity = new ScannerSubmitEntity();
            // Only "zh" and "en" set a language; any other stored value leaves the batch language
            // unset, and submitDate copies whatever is there into the request.
            String selectLanguage = SharedPrefsUtil.getString3(this, Constants.SELECT_LANGUAGE);
            if (selectLanguage.equals("zh")) {
                scannerSubmitEntity.setLang(LocaleUtil.LOCALE_ID_ZH);
            } else if (selectLanguage.equals("en")) {
                scannerSubmitEntity.setLang(LocaleUtil.LOCALE_ID_EN);
            }
            scannerSubmitEntity.setEnableFlag(1);
            // This random id is the link between the batch and its boxes; setNotifacationData
            // copies it into each box and queries reload boxes by it.
            scannerSubmitEntity.setScanBatch(UUID.randomUUID().toString()); //扫描批次
            scannerSubmitEntity.setCreateDate(DateUtils.getCurrentDateTime());
            // Requires domainEntity to be loaded already; initView assigns it just before calling
            // this method.
            scannerSubmitEntity.setCreateUser(domainEntity.getUserId());
            scannerSubmitEntity.setStatus(ScannerSubmitEntity.OutputStatusCode.UNSUBMIT);
            // Saving at once gives the exit paths a stored row to delete and the save action a row
            // to reload, even if no box is ever scanned.
            DaoProvider.getScannerSubmitRepo().save(scannerSubmitEntity);


            BugLogger.logWithTag(TAG, "getIntentOrInitDate, new ScannerSubmitEntity: " + scannerSubmitEntity.getCreateDate());
        }
    }

    /**
     * 处理站点信息
     */
    private void handleSiteInfo() {
        // A null site or blank name changes nothing, so a failed result from SiteListActivity
        // keeps the previous label and batch fields.
        if (newSiteInfo != null && !StringUtils.isBlank(newSiteInfo.getName())) {
            String siteInfo = "";
            if (!StringUtils.isBlank(newSiteInfo.getCode())) {
                siteInfo = newSiteInfo.getName() + "/" + newSiteInfo.getCode();
            } else {
                siteInfo = newSiteInfo.getName();
            }
            tv_site_name.setText(siteInfo);

            if (scannerSubmitEntity == null) {
                scannerSubmitEntity = new ScannerSubmitEntity();
            }
            // Unlike the SITE_SORTED case, the batch is only changed in memory here and a null
            // code overwrites any earlier one; the values reach the database with the next save of
            // this object, such as the timer's or the geocoder callback's.
            scannerSubmitEntity.setSiteName(newSiteInfo.getName());
            scannerSubmitEntity.setSiteCode(newSiteInfo.getCode());
            scannerSubmitEntity.setBelongSite(newSiteInfo.getId());
            BugLogger.logWithTag(TAG, "handleSiteInfo, siteName = " + scannerSubmitEntity.getSiteName() + ", " + scannerSubmitEntity.getBelongSite());
        }
    }

    private void initSiteName() {

        // The site query runs off the main thread and only the first entry is handed to the
        // handler; an empty list posts nothing, so the label stays empty and the save action
        // refuses with the site prompt.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SiteInfoEntity> entityList = DaoProvider.getSiteInfoRepo().getAllSortedByDistance();
                if (entityList.size() > 0) {
                    // Message.obtain takes a pooled message with the handler as target and the
                    // site as obj, which the SITE_SORTED case casts back.
                    Message msg = Message.obtain(handler, SITE_SORTED, entityList.get(0));
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        // onCreate calls initToolBarDatas after this, and that method sets a new back listener on
        // the same view, so the finish-only listener here is replaced.
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tvToolbarTitle.setText(R.string.site_scanner);
            toolbar.findViewById(R.id.toolbar_back)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
        }
    }

    /**
     * 反解析地址信息
     */
    private void locationParseAddress() {
        BugLogger.logWithTag(TAG, "locationParseAddress mapMode:" + LocationManagerService.getInstance().getCurrentMapMode());
        // A geocoder is created only in this map mode; otherwise mSearch stays null and the timer
        // stores coordinates without asking for an address.
        if (Constants.MAP_MODE.BAIDU_MAP == LocationManagerService.getInstance().getCurrentMapMode()) {
            // 初始化搜索模块，注册事件监听
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // Null or failed results are ignored, so the address bar keeps whatever state
                    // it had.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        BugLogger.logWithTag(TAG, "ScanActivity.this.mIsGEPrj: " + ScanActivity.this.mIsGEPrj);
                        if(ScanActivity.this.mIsGEPrj){
                            llOutputLocationAddress.setVisibility(View.GONE);
                        }else{
                            llOutputLocationAddress.setVisibility(View.VISIBLE);
                        }
                        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                        // The three parts are joined with no separator, for example province "P",
                        // city "C" and district "D" give "PCD", and this joined text is what the
                        // batch stores and compares.
                        String cityName = addressDetail.province + addressDetail.city + addressDetail.district;
                        tvOutputLocationAddress.setText(cityName);
                        // The first successful lookup fixes the batch's city name; later lookups
                        // only compare against it.
                        if (StringUtils.isBlank(scannerSubmitEntity.getCityName())) {
                            scannerSubmitEntity.setCityName(cityName);
                            DaoProvider.getScannerSubmitRepo().save(scannerSubmitEntity);
                        } else {
                            // The timer repeats the lookup every minute, so while the location
                            // keeps resolving to a different area the bar turns green and the
                            // dialog appears again on each result; confirming closes the screen,
                            // cancelling keeps scanning.
                            if (!cityName.equals(scannerSubmitEntity.getCityName())) {
                                llOutputLocationAddress.setBackgroundColor(getResources().getColor(R.color.green));
                                ConfirmDialog.showWithActions(ScanActivity.this, R.string.outputscanactivity_scan_dialog_title, R.string.outputscanactivity_scan_dialog_message,
                                        new ConfirmDialog.ConfirmCallback() {
                                            @Override
                                            public void doConfirm() {
                                                finish();
                                            }
                                        }, new ConfirmDialog.CancelListener() {
                                            @Override
                                            public void doCancel() {

                                            }
                                        });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理扫描结果
     *
     * @param barcode           条码内容
     * @param barcodeFormatName 条码格式名称
     */
    private void scanResult(String barcode, String barcodeFormatName) {
        // Blank or invalid input is rejected with the error toast, the failure sound and a log
        // entry that has no reason text.
        if (StringUtils.isBlank(barcode) || StringUtils.isInvalidText(barcode)) {
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.outputscanactivity_error_1), barcode));
            playSoundAndVibrate(true, 1);
            scanLog("scanFailed", barcode);
        } else {
            // Both callers in this class pass QR_CODE, so typed codes take this branch once they
            // pass the checks above.
            if (barcodeFormatName.equals(QR_CODE)) {
                setNotifacationData(barcode);
            } else {
                // Prefix "30": a 16-character code must be all digits and an 18-character code is
                // accepted with any characters; for example "3012345678901234" passes and
                // "301234567890123A" is rejected.
                if (barcode.startsWith("30")) {
                    if (barcode.length() == 16) {
                        if (barcode.matches("[0-9]+")) {
                            setNotifacationData(barcode);
                        } else {
                            ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                            playSoundAndVibrate(true, 1);
                            scanLog(SCAN_FAILED, barcode);
                        }
                    } else if (barcode.length() == 18) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("23")
                        || barcode.startsWith("24")
                        || barcode.startsWith("25")
                        || barcode.startsWith("26")
                        || barcode.startsWith("27")
                        || barcode.startsWith("28")
                        || barcode.startsWith("70")
                        || barcode.startsWith("71")
                        || barcode.startsWith("72")
                        || barcode.startsWith("73")
                        || barcode.startsWith("74")
                        || barcode.startsWith("75")
                        || barcode.startsWith("76")
                        || barcode.startsWith("77")
                        || barcode.startsWith("78")
                        || barcode.startsWith("79")) {
                    // For these two-digit prefixes only the length is checked, so twelve
                    // characters of any kind pass.
                    if (barcode.length() == 12) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("33")) {
                    if (barcode.length() == 12) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("21")) {
                    if (barcode.length() == 12) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("291")) {
                    if (barcode.length() == 12) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("312")) {
                    // Any length is accepted for this prefix.
                    setNotifacationData(barcode);
                } else if (barcode.startsWith("220")
                        || barcode.startsWith("221")
                        || barcode.startsWith("222")
                        || barcode.startsWith("223")
                        || barcode.startsWith("224")
                        || barcode.startsWith("225")
                        || barcode.startsWith("226")
                        || barcode.startsWith("227")
                        || barcode.startsWith("228")) {
                    // Codes starting 220 to 228 must be all digits and exactly 12 long; the
                    // separate "229" branch below applies the same two rules.
                    if (barcode.matches("[0-9]+")) {
                        if (barcode.length() == 12) {
                            setNotifacationData(barcode);
                        } else {
                            ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                            playSoundAndVibrate(true, 1);
                            scanLog(SCAN_FAILED, barcode);
                        }
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.length() == 26) {
                    if (barcode.contains("-")) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("34")) {
                    if (barcode.length() == 12) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("229")) {
                    if (barcode.length() == 12) {
                        if (barcode.matches("[0-9]+")) {
                            setNotifacationData(barcode);
                        } else {
                            ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                            playSoundAndVibrate(true, 1);
                            scanLog(SCAN_FAILED, barcode);
                        }
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else if (barcode.startsWith("B") || barcode.startsWith("C") || barcode.startsWith("Q")) {
                    // The letter prefixes are case-sensitive and need exactly 13 characters, for
                    // example "B" followed by twelve characters.
                    if (barcode.length() == 13) {
                        setNotifacationData(barcode);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                        playSoundAndVibrate(true, 1);
                        scanLog(SCAN_FAILED, barcode);
                    }
                } else {
                    // Every code that matches none of the prefix or length rules is rejected.
                    ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
                    playSoundAndVibrate(true, 1);
                    scanLog(SCAN_FAILED, barcode);
                }
            }
        }
    }

    /**
     * 处理扫描结果
     *
     * @param barcode           条码内容
     * @param barcodeFormatName 条码格式名称
     */
    private void scanResultWithBlackList(String barcode, String barcodeFormatName) {
        // Blank and invalid codes get the same toast but different reason strings in the log, so
        // the two cases can be told apart in the statistics.
        if (StringUtils.isBlank(barcode)) {
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.outputscanactivity_error_1), barcode));
            playSoundAndVibrate(true, 1);
            scanLog(SCAN_FAILED, barcode, getString(R.string.outputscanactivity_error_2));
        } else if (StringUtils.isInvalidText(barcode)) {
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.outputscanactivity_error_1), barcode));
            playSoundAndVibrate(true, 1);
            scanLog(SCAN_FAILED, barcode, getString(R.string.outputscanactivity_error_3));
        } else {
            // QR codes are accepted as they are; every other format, including the empty name
            // handleDecode passes for an unknown format, is accepted unless a black-list row
            // matches.
            if (barcodeFormatName.equals(QR_CODE)) {
                setNotifacationData(barcode);
            } else {
                int codeLenth = barcode.length();
                for (int i = 0; i < ERROR_CODE_ARRAY.length; i++) {
                    // The length is parsed from the row's string on each pass; a code must meet
                    // all three conditions of one row to be rejected.
                    if (codeLenth == Integer.valueOf(ERROR_CODE_ARRAY[i][0]) &&
                            barcode.startsWith(ERROR_CODE_ARRAY[i][1]) &&
                            barcode.replace(ERROR_CODE_ARRAY[i][1], "").matches("[0-9]+")) {
                        showErrorCode(barcode);
                        return;
                    }
                }
                setNotifacationData(barcode);
            }
        }
    }

    /**
     * 显示错误信息
     *
     * @param barcode 条码内容
     */
    private void showErrorCode(String barcode) {
        // Shared rejection for black-list matches: error toast, failure sound and a log entry with
        // its own reason.
        ToastUtil.showToast(this, getResources().getString(R.string.lgt_scan_error_toast));
        playSoundAndVibrate(true, 1);
        scanLog(SCAN_FAILED, barcode, getString(R.string.outputscanactivity_error_4));
    }

    /**
     * 处理扫描出来的到数据，如果不重复就添加到listview上
     *
     * @param barcode 条码内容
     */
    private void setNotifacationData(String barcode) {
        // Duplicates are found only among the adapter's rows, which initData loads from this
        // batch's stored boxes, so a code scanned before the screen was reopened on the same batch
        // also counts as a duplicate.
        List<ScannerSubmitBoxEntity> boxes = adapter.getBoxes();
        ScannerSubmitBoxEntity mBoxVo = null;
        for (ScannerSubmitBoxEntity box : boxes) {
            if (box.getBoxNo().equals(barcode)) {
                mBoxVo = box;
                break;
            }
        }

        // A duplicate is not saved again and does not change the count; it is only reported and
        // moved to the top of the list.
        if (mBoxVo != null) {
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.scanactivity_prompt), barcode));
            playSoundAndVibrate(true, 1);
            scanLog(SCAN_FAILED, barcode, getString(R.string.outputscanactivity_error_5));
            List<ScannerSubmitBoxEntity> datas = adapter.getBoxes();
            //如果列表中已经存在就删除列表中的数据然后添加到列表最上面
            datas.remove(mBoxVo);
            datas.add(0, mBoxVo);
            adapter.setBoxes(datas);
        } else {
            // The second argument selects the sound: callers pass 0 for an accepted code and 1 for
            // every failure.
            playSoundAndVibrate(true, 0);
            scanLog("scanSuccess", barcode);
            //如果列表中不存在就添加到列表
            List<String> iList = new ArrayList<>();
            for (int i = 0; i < adapter.getBoxes().size(); i++) {
                iList.add(adapter.getBoxes().get(i).getBoxNo());
            }
            //目前扫描数量默认为1
            String weight = "1";
            mBoxVo = new ScannerSubmitBoxEntity();
            mBoxVo.setBoxId(UUID.randomUUID().toString()); //捆包ID
            mBoxVo.setScanBatch(scannerSubmitEntity.getScanBatch());
            mBoxVo.setBoxNo(barcode);
            mBoxVo.setEnableFlag(1);
            mBoxVo.setCreateUser(domainEntity.getUserId());
            mBoxVo.setCreateDate(DateUtils.getCurrentDateTime());
            mBoxVo.setQty(Double.parseDouble(weight));
            mBoxVo.setUnit("PCS");//设置缺省值
            adapter.addBox(mBoxVo);
            // The box is added to the adapter first and then saved, so it exists both in the list
            // and under the batch's scan batch id for later reloads and submitDate.
            DaoProvider.getScanerSubmitBoxRepo().save(mBoxVo);
            //获取适配器数据
            List<ScannerSubmitBoxEntity> datas = adapter.getBoxes();
            //将新添加的数据移到列表最上面
            datas.remove(mBoxVo);
            datas.add(0, mBoxVo);
            // The count is taken from the adapter list after the move, so it equals the number of
            // distinct codes in this batch.
            tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "" + datas.size()));
            adapter.setBoxes(datas);
        }
    }

    private void setTimerLocation() {

        // A new Timer runs the task on its own background thread; initView calls this method once,
        // and onDestroy or the what-100 dialog cancels it.
        mTimer = new Timer();

        //每隔60秒执行一次
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs every execution on the same thread, so the check gives it a Looper on
                // the first run only; calling prepare a second time on that thread would throw.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
                if (locationEntity != null) {
                    // Coordinates are stored as "lng,lat" and the batch is saved on every tick
                    // that has a location, even if nothing changed.
                    scannerSubmitEntity.setCoordinateId(locationEntity.lng + "," + locationEntity.lat);
                    DaoProvider.getScannerSubmitRepo().save(scannerSubmitEntity);
                    if (Constants.MAP_MODE.BAIDU_MAP == LocationManagerService.getInstance().getCurrentMapMode()
                            && mSearch != null) {
                        // The lookup's result arrives in the listener set in locationParseAddress,
                        // which updates the address bar and may show the area-change dialog.
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(locationEntity.lat, locationEntity.lng)));
                    }
                }
            }
        }, 0, INTERVAL_TIME);
    }

    public static final String TAG = "ScanActivity";
    /**
     * 60 * 1 * 1000 = 60000 milliseconds, one minute between location runs.
     */
    private static final int INTERVAL_TIME = 60 * 1 * 1000;

    /**
     * 闪光灯图标
     *
     * @param view 闪光灯按钮
     */
    public void setFightBack(ImageView view) {
        // The icon follows the shared CameraConfig.frontLightMode value, so it matches the mode
        // set by the flashlight button.
        if (CameraConfig.frontLightMode == FrontLightMode.ON) {
            view.setBackgroundResource(R.drawable.torch_off);
        } else {
            view.setBackgroundResource(R.drawable.torch_disable);
        }
    }

    /**
     * 在工具栏右侧添加文字按钮
     *
     * @param textResId 文字资源ID
     * @param listener  点击监听
     */
    public void setRightText(int textResId, View.OnClickListener listener) {
        // Inflated with no parent so that the layout params given in actionBarAddView decide its
        // size and right alignment.
        View menuView = getLayoutInflater().inflate(
                R.layout.common_toolbar_view, null);
        actionBarAddView(menuView);
        TextView textView = (TextView) menuView.findViewById(R.id.menu1);
        textView.setTextColor(getResources().getColor(R.color.task_status_approval));
        textView.setText(getResources().getString(textResId));
        textView.setOnClickListener(listener);
    }

    public void actionBarAddView(View view) {
        ActionBar actBar = getSupportActionBar();
        // Without an action bar the view is never attached, although setRightText still sets the
        // text and listener on it.
        if (actBar != null) {
            actBar.setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);// 注意布局
            lp.gravity = Gravity.RIGHT;
            actBar.setCustomView(view, lp);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(PasswordInputView pivOutputScanHand) {
        // Making the field focusable before requestFocus lets it take focus, and the soft-input
        // mode then asks the window to show the keyboard.
        pivOutputScanHand.setFocusable(true);
        pivOutputScanHand.setFocusableInTouchMode(true);
        pivOutputScanHand.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Clears the system UI flags on the decor view before the parent's onCreate runs.
        getWindow().getDecorView().setSystemUiVisibility(0);
        super.onCreate(bundle);
        BugLogger.logWithTag(TAG, "onCreate mIsGEPrj: " + mIsGEPrj);
        mWorkModel = DaoProvider.getDomainRepo().isWorkModel();
        // The order matters: initView creates the adapter, loads domainEntity and the batch, which
        // initData needs, and initToolbar must run before initToolBarDatas so that the latter's
        // back listener is the one kept.
        initView();
        initData();
        initToolbar();
        initToolBarDatas();
        registerEvent();
        record_id = DaoProvider.getPVInfoRepo().addRecord(this, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        //将当前界面的使用情况添加到数据库
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);

        // Marks the screen dead before the geocoder and timer are released, so a late what-100
        // message shows no dialog.
        isdead = true;
        if (mSearch != null) {
            mSearch.destroy();
        }
        //销毁定时器
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void handleDecode(Result result) {
        if (isAutoScan) { //不处于自动扫描中，不处理
            onActivity();
            BarcodeFormat barcodeFormat = result.getBarcodeFormat();
            // A missing format becomes an empty name, which the black-list check treats as a
            // non-QR code.
            String barcodeFormatName = barcodeFormat != null ? barcodeFormat.name() : "";
            //处理扫描结果
            scanResultWithBlackList(result.getText(), barcodeFormatName);
        }
    }

    /**
     * 关闭加载进度条
     */
    public void closeProgressDialog() {
        // While the activity is finishing nothing is done and the dialog reference is kept.
        if (dialog != null) {
            if (!isFinishing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    }

    public void initData() {
        // For a resumed batch this fills the list with the boxes stored earlier; for a new batch
        // the query finds none and the count shows zero.
        adapter.setBoxes(DaoProvider.getScanerSubmitBoxRepo().queryScannerSubmitBoxes(scannerSubmitEntity.getScanBatch()));
        List<ScannerSubmitBoxEntity> submitBoxEntities = adapter.getBoxes();
        tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "" + submitBoxEntities.size()));

        // Site label precedence: a site passed in the intent, then the site already stored on the
        // batch, then the first site from initSiteName.
        newSiteInfo = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        if (newSiteInfo != null) {
            handleSiteInfo();
        } else {
            if (scannerSubmitEntity.getSiteName() != null) {
                if (scannerSubmitEntity.getSiteCode() != null) {
                    tv_site_name.setText(scannerSubmitEntity.getSiteName() + "/" + scannerSubmitEntity.getSiteCode());
                } else {
                    tv_site_name.setText(scannerSubmitEntity.getSiteName());
                }
            } else {
                initSiteName();
            }
        }
    }

    //初始化ToolBar数据
    public void initToolBarDatas() {
        setRightText(R.string.addsitelogactivity_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only site check: it stays empty until some site has been
                // applied.
                if (tv_site_name.getText().toString().equals("")) {
                    ToastUtil.showToast(ScanActivity.this, R.string.work_count_site_info);
                } else {
                    // Text still in the single-line field is scanned first, so a code typed but
                    // not confirmed is added before saving.
                    String barcode = piv_output_scan_hand_single.getText().toString().trim();
                    if (!StringUtils.isEmpty(barcode)) {
                        DaoProvider.getPVInfoRepo().addRecord(ScanActivity.this, "handBarcode");
                        scanResult(barcode, QR_CODE);
                        piv_output_scan_hand_single.setText("");
                    }
                    if (!ListUtils.isEmpty(adapter.getBoxes())) {
                        List<ScannerSubmitBoxEntity> boxes = adapter.getBoxes();
                        DaoProvider.getScanerSubmitBoxRepo().saveAll(boxes);
                        // The in-memory batch is replaced by the row stored under the same scan
                        // batch id, so what is submitted or saved is the persisted state.
                        scannerSubmitEntity = DaoProvider.getScannerSubmitRepo().queryScannerSubmitById(scannerSubmitEntity.getScanBatch());
                        if (mWorkModel) {
                            //直接提交
                            submitDate(scannerSubmitEntity);
                        } else {
                            DaoProvider.getScannerSubmitRepo().save(scannerSubmitEntity);
                            ToastUtil.showToast(ScanActivity.this, R.string.add_to_upload_queue);
                        }
                    } else {
                        ToastUtil.showToast(ScanActivity.this, getResources().getString(R.string.outputscanactivity_box_null));
                    }
                }
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // Replaces the finish-only listener set in initToolbar with one that also broadcasts or
        // deletes the empty batch.
        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(adapter.getBoxes())) {
                    sendBroadcast(new Intent().setAction(ACTION_OUTPUT_SCAN_REFRESH));
                } else {
                    DaoProvider.getScannerSubmitRepo().delete(scannerSubmitEntity);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs the same exit step as the toolbar back button before the key goes on to the
            // parent.
            if (!ListUtils.isEmpty(adapter.getBoxes())) {
                sendBroadcast(new Intent().setAction(ACTION_OUTPUT_SCAN_REFRESH));
            } else {
                DaoProvider.getScannerSubmitRepo().delete(scannerSubmitEntity);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // 100 is the request code used when opening SiteListActivity from rel_choise.
                if (requestCode == 100 && data != null) { // 选择站点结果
                    try {
                        newSiteInfo = (SiteInfoEntity) data.getSerializableExtra("siteInfo");
                    } catch (Exception e) {
                        newSiteInfo = null;
                        e.printStackTrace();
                    }
                    handleSiteInfo();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the parent handles back, so the what-100 dialog is not shown while leaving.
        isdead = true;
        super.onBackPressed();
    }

    /**
     * 提交扫描到捆包的数据
     *
     * @param scannerSubmitEntity 扫描批次实体
     */
    public void submitDate(final ScannerSubmitEntity scannerSubmitEntity) {
        if (scannerSubmitEntity == null) {
            Toast.makeText(this, R.string.taskdetailsactivity_task_complete_fail, Toast.LENGTH_LONG).show();
        } else {
            AppSubmitDelivery.ScannerSubmitRequestData requestData = new AppSubmitDelivery.ScannerSubmitRequestData();
            // Missing coordinates and city are given fixed defaults so the request always carries
            // both fields; the defaults are written into the batch object itself.
            if (scannerSubmitEntity.getCoordinateId() == null)
                scannerSubmitEntity.setCoordinateId("0.000000,0.000000");
            if (scannerSubmitEntity.getCityName() == null) scannerSubmitEntity.setCityName("");
            requestData.setLang(scannerSubmitEntity.getLang());
            requestData.setScan(scannerSubmitEntity);
            // Boxes are read from the database, not from the adapter, so only saved boxes go into
            // the request.
            List<ScannerSubmitBoxEntity> boxes = DaoProvider.getScanerSubmitBoxRepo().queryScannerSubmitBoxes(scannerSubmitEntity.getScanBatch());
            requestData.setBarcodeList(boxes);
            if (mWorkModel) {
                // The callbacks change the batch object passed in: an error marks it failed and
                // the screen stays open, while a response sets success or failure from its result
                // flag, saves it and closes the screen in both cases.
                new AppSubmitDelivery(requestData, new ApiCallback<Object>() {
                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();

                        scannerSubmitEntity.setStatus(ScannerSubmitEntity.OutputStatusCode.UPLOAD_FAILED);
                        DaoProvider.getScannerSubmitRepo().save(scannerSubmitEntity);
                        ToastUtil.showToast(ScanActivity.this, getResources().getString(R.string.outputrecordsactivity_status_0));
                    }

                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                    }


                    @Override
                    public void onSuccess(Object result) {
                        closeProgressDialog();
                        ResponseData responseData = (ResponseData) result;
                        if (responseData.getResult()) {
                            Toast.makeText(ScanActivity.this, R.string.taskdetailsactivity_task_complete_success, Toast.LENGTH_LONG).show();
                            scannerSubmitEntity.setStatus(ScannerSubmitEntity.OutputStatusCode.OUTPUT_SUCCESS);
                        } else {
                            Toast.makeText(ScanActivity.this, R.string.taskdetailsactivity_task_complete_fail, Toast.LENGTH_LONG).show();
                            scannerSubmitEntity.setStatus(ScannerSubmitEntity.OutputStatusCode.UPLOAD_FAILED);
                        }
                        DaoProvider.getScannerSubmitRepo().save(scannerSubmitEntity);
                        finish();
                    }

                    @Override
                    public Object parseResponse(String result) {
                        return JsonUtils.parseObject(result, ResponseData.class);
                    }
                }).submit();
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.offline_toast));
            }
        }
    }

    public void showProgressDialog(String msg) {
        // The dialog is created once and reused; it is cancelable, so the user can dismiss it
        // while a submit is still running.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        // The message is set even when the activity is finishing and the dialog is not shown.
        dialog.setMessage(msg);
    }

    /**
     * 成功或者失败的声音振动
     *
     * @param vibrate   是否震动
     * @param playSound 播放声音
     */
    public void playSoundAndVibrate(Boolean vibrate, int playSound) {

        // A new player is created, played and closed on every call.
        BeepPlayer player = new BeepPlayer(this, vibrate, playSound);

        player.play();

        player.close();
    }

    @Override
    public void onPause() {
        //将当前界面使用情况添加到数据库
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
        super.onPause();
    }


    @Override
    public void onResume() {
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);//记录当前界面的使用情况
        super.onResume();
        // Resetting here keeps time spent paused out of the next scan event's duration.
        lastScanStartTime = System.currentTimeMillis();
    }


    /**
     * 添加扫描统计PV和UV
     */
    public void scanLog(String operator, String barcode) {
        // 记录扫描结果
        //计算出耗时的秒数
        Long mill = (System.currentTimeMillis() - lastScanStartTime) / 1000;
        StatisticsEntity statisticsEntity = DaoProvider.getPVInfoRepo().recordEventWithStart(this, operator, lastScanStartTime);
        statisticsEntity.setDurationTime("" + mill);
        // The site id and name come from the start intent's "siteid" and "sitename" extras, not
        // from the batch, so they are "null" when the intent lacks them.
        statisticsEntity.setEventContent("Project:" + CurrentUser.getInstance().getProjectCode() + " SiteId:" + getIntent().getStringExtra("siteid") + " SiteName:" + getIntent().getStringExtra("sitename") + " Barcode:" + barcode);
        DaoProvider.getPVInfoRepo().saveStatistics(statisticsEntity);
        // Resetting after each event makes every logged duration the gap since the previous event.
        lastScanStartTime = System.currentTimeMillis();
    }

    /**
     * 添加扫描统计PV和UV失败
     */
    public void scanLog(String operator, String barcode, String reason) {
        // 记录扫描结果
        //计算出耗时的秒数
        Long mill = (System.currentTimeMillis() - lastScanStartTime) / 1000;
        StatisticsEntity statisticsEntity = DaoProvider.getPVInfoRepo().recordEventWithStart(this, operator, lastScanStartTime);
        statisticsEntity.setDurationTime("" + mill);
        // Same record as the two-argument version, with the reason appended at the end of the
        // content.
        statisticsEntity.setEventContent("Project:" + CurrentUser.getInstance().getProjectCode() + " SiteId:" + getIntent().getStringExtra("siteid") + " SiteName:" + getIntent().getStringExtra("sitename") + " Barcode:" + barcode + " Reason:" + reason);
        DaoProvider.getPVInfoRepo().saveStatistics(statisticsEntity);
        lastScanStartTime = System.currentTimeMillis();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        captureView = (RelativeLayout) findViewById(R.id.capture_view);
        RelativeLayout includeView = (RelativeLayout) findViewById(R.id.include1);
        includeView.setVisibility(View.GONE);
        // The scan-result frame is taken from the inflated layout and placed below include1 inside
        // the capture view, which also hides include1; the findViewById calls below can then reach
        // its views.
        layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_sitecolle_scan, null);
        layout = (FrameLayout) layout.findViewById(R.id.scan_result_framelayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.include1);
        layout.setLayoutParams(lp);
        captureView.addView(layout);
        instance = this;
        mWorkModel = DaoProvider.getDomainRepo().isWorkModel();
        domainEntity = DaoProvider.getDomainRepo().findCurrent();
        llOutputLocationAddress = (LinearLayout) findViewById(R.id.ll_output_location_address);
        tvOutputLocationAddress = (TextView) findViewById(R.id.tv_output_location_address);
        BugLogger.logWithTag(TAG, "initView mIsGEPrj: " + ScanActivity.this.mIsGEPrj);
        if(mIsGEPrj){
            llOutputLocationAddress.setVisibility(View.GONE);
        }
        rlOutputScanAuto = (RelativeLayout) findViewById(R.id.rl_output_scan_auto);
        llOutputScanHand = (LinearLayout) findViewById(R.id.ll_output_scan_hand);
        llFlashLight = (ImageView) findViewById(R.id.site_flashlight_icon);
        zoomImage = (ImageView) findViewById(R.id.zoom);

        pivOutputScanHand = (PasswordInputView) findViewById(R.id.piv_output_scan_hand);
        tvScanNum = (TextView) findViewById(R.id.tv_scan_num);
        lvScanResult = (ListView) findViewById(R.id.lv_scan_result);
        adapter = new ScannerSubmitBoxAdapter(this);
        lvScanResult.setAdapter(adapter);

        rel_choise = (LinearLayout) findViewById(R.id.rel_choise);
        tv_site_name = (TextView) findViewById(R.id.tv_site_name);
        ll_scan_hand_text = (TextView) findViewById(R.id.ll_scan_hand_text);
        // A background alpha of 102 out of 255 makes these buttons about 40 percent opaque while
        // the text stays fully opaque white.
        ll_scan_hand_text.setTextColor(Color.argb(255, 255, 255, 255));
        ll_scan_hand_text.getBackground().setAlpha(102);
        ll_scan_switch_text = (TextView) findViewById(R.id.ll_scan_switch_text);
        ll_scan_switch_text.setTextColor(Color.argb(255, 255, 255, 255));
        ll_scan_switch_text.getBackground().setAlpha(102);
        ll_scan_auto_text = (TextView) findViewById(R.id.ll_scan_auto_text);
        piv_output_scan_hand_single = (EditText) findViewById(R.id.piv_output_scan_hand_single);
        ll_scan_expand = (LinearLayout) findViewById(R.id.ll_scan_expand);
        ll_scan_list = (LinearLayout) findViewById(R.id.ll_scan_list);
        iv_scan_expand = (ImageView) findViewById(R.id.iv_scan_expand);

        piv_output_scan_hand_single.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Remembers the text before each edit so an invalid change can be undone.
                previousText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Putting back the previous text runs the watcher again with text that passed
                // before, and the cursor is moved to the end.
                if (StringUtils.isInvalidText(charSequence.toString())) {
                    piv_output_scan_hand_single.setText(previousText);
                    piv_output_scan_hand_single.setSelection(piv_output_scan_hand_single.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the count label equal to the adapter's size whenever the adapter reports a change.
        adapter.setOnDataChangedListener(new ScannerSubmitBoxAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num),
                        ""+adapter.getBoxes().size()));
            }
        });
        // Must come after domainEntity is loaded above, since a new batch takes its creating user
        // from it.
        getIntentOrInitDate();

        final SystemParamEntity syspaEntity = DaoProvider.getSystemParamRepo().findParamForProject(CODE_NO_PRO);
        // With no parameter row, or any value other than "0", the address lookup and the location
        // timer both start.
        if (syspaEntity != null) {
            BugLogger.logWithTag(TAG, "syspaEntity.getName():" + syspaEntity.getName());
            if (!syspaEntity.getName().equals(STATE_NO_ADDRESS)) {
                locationParseAddress();//反解析地址信息
                setTimerLocation();
            }
        } else {
            locationParseAddress();//反解析地址信息
            setTimerLocation();
        }
    }

    //注册事件
    protected void registerEvent() {
        final Activity activity = this;
        ll_scan_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // The expanded list's top margin is 30 percent of the display height minus 50; for
                // a 1920-pixel display that is 1920 * 0.3 - 50 = 526.
                int height = wm.getDefaultDisplay().getHeight();

                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) ll_scan_list.getLayoutParams();
                int curPadding = (int) (height * 0.3 - 50);
                if (isListExpand) {
                    para.addRule(RelativeLayout.BELOW, R.id.rl_scan_box);
                    para.setMargins(0, 0, 0, 0);
                    iv_scan_expand.setBackgroundResource(R.drawable.icon_arrow_up);
                    isAutoScan = true;
                    isListExpand = false;  //收缩
                } else {
                    // An anchor of 0 removes the BELOW rule, so the list is placed by the top
                    // margin alone.
                    para.addRule(RelativeLayout.BELOW, 0);
                    para.setMargins(0, curPadding, 0, 0);
                    iv_scan_expand.setBackgroundResource(R.drawable.icon_arrow_down);
                    // While the list is expanded, camera results are ignored until it is collapsed
                    // again.
                    isAutoScan = false;
                    isListExpand = true;    //扩放
                }

                ll_scan_list.setLayoutParams(para);
            }
        });


        rel_choise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanActivity.this, SiteListActivity.class);
                intent.putExtra("ActivityName", TAG);
                startActivityForResult(intent, 100);
            }
        });
        piv_output_scan_hand_single.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is scanned even when empty, which gives the blank-code error; returning
                // true consumes every editor action, not only DONE.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String barcode = piv_output_scan_hand_single.getText().toString().trim();
                    scanResult(barcode, QR_CODE);
                    //让软键盘一直显示在屏幕上
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(piv_output_scan_hand_single, InputMethodManager.SHOW_IMPLICIT);
                    piv_output_scan_hand_single.setText("");
                    piv_output_scan_hand_single.setFocusable(true);
                    piv_output_scan_hand_single.setFocusableInTouchMode(true);
                    piv_output_scan_hand_single.requestFocus();
                }
                return true;
            }
        });


        ll_scan_hand_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual mode hides the camera controls and the expand button and stops camera
                // results until auto mode is chosen again.
                setTitle(R.string.outputscanactivity_title2);
                rlOutputScanAuto.setVisibility(View.GONE);
                llOutputScanHand.setVisibility(View.VISIBLE);
                ll_scan_expand.setVisibility(View.GONE);
                isAutoScan = false;
            }
        });

        ll_scan_switch_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsBarcode(isBarCode);
                ll_scan_switch_text.setText(isBarCode ? R.string.scan_qr_code : R.string.scan_bar_code);
                isBarCode = !isBarCode;
            }
        });

        ll_scan_auto_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle(R.string.outputscanactivity_title1);
                rlOutputScanAuto.setVisibility(View.VISIBLE);
                llOutputScanHand.setVisibility(View.GONE);
                ll_scan_expand.setVisibility(View.VISIBLE);
                isAutoScan = true;
            }
        });

        //手电筒开关
        llFlashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode lives on CameraConfig, so it is shared with any other code reading it,
                // and the icon is updated after the light is switched.
                if (CameraConfig.frontLightMode == FrontLightMode.ON) {
                    CameraConfig.frontLightMode = FrontLightMode.OFF;
                    turnLightOff();
                } else {
                    CameraConfig.frontLightMode = FrontLightMode.ON;
                    turnLightOn();
                }
                setFightBack(llFlashLight);
            }
        });

        //点击缩放
        zoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isZoomIn) {
                    v.setBackgroundResource(R.drawable.zoom_in);
                    zoomOut();
                    isZoomIn = false;
                } else {
                    v.setBackgroundResource(R.drawable.zoom_out);
                    zoomIn();
                    isZoomIn = true;

                }
            }
        });
        pivOutputScanHand.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the single-line field, this text is not trimmed before scanning, and a
                // page-view record is added for each send.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    DaoProvider.getPVInfoRepo().addRecord(ScanActivity.this, "handBarcode");
                    String barcode = pivOutputScanHand.getText().toString();
                    scanResult(barcode, QR_CODE);
                    //让软键盘一直显示在屏幕上
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(pivOutputScanHand, InputMethodManager.SHOW_IMPLICIT);
                    pivOutputScanHand.setText("");
                    pivOutputScanHand.setFocusable(true);
                    pivOutputScanHand.setFocusableInTouchMode(true);
                    pivOutputScanHand.requestFocus();
                }
                return true;
            }
        });
        pivOutputScanHand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue to the view's normal handling after the
                // keyboard is requested.
                showKeyboard(pivOutputScanHand);
                return false;
            }
        });
    }

}
