/*
 * Runs a camera and manual-entry scanning screen that matches logistics barcodes against the scan
 * records of one task. Camera decodes (handleDecode) and typed codes (the editor's send action)
 * both go to refreshList. Text containing "S/N" is split into serials in barcodeList and matched
 * locally as a batch. Any other code goes to LgtTaskDetailLgtListModel on a worker thread, and its
 * outcome comes back as broadcasts handled by LgtScanResultReceiver. A pending batch sits in the
 * adapter until confirm saves it through scanBoxThread, and the ACTION_LGT_SCAN_BOX broadcast then
 * resets the screen; enableToScan blocks camera decodes while a batch or dialog is pending.
 */
package com.talletia.rs.ui.logistics;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.google.zxing.Result;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.adapter.logistics.OutputScanAdapter;
import com.talletia.rs.business.logistics.AddLgtModel;
import com.talletia.rs.business.logistics.LgtSelMatModel;
import com.talletia.rs.business.logistics.LgtTaskDetailLgtListModel;
import com.talletia.rs.business.logistics.LogisticsBoxDetailModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.BeepPlayer;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.zxing.CameraConfig;
import com.talletia.rs.zxing.camera.FrontLightMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class LgtQRCodeScannerActivity extends CaptureActivity {
    /**
     * Read from the "TASK_INFO" extra in initData; every repository query and every intent this
     * screen starts carries it.
     */
    private TaskInfoEntity taskInfoEntity;
    /**
     * Only handleDecode checks this flag, so typed codes and the HANDLER_REFRESH_6 re-run reach
     * refreshList even while it is false; onResume, the cancel button and the save broadcast set
     * it back to true.
     */
    private boolean enableToScan = true;
    RelativeLayout captureView;
    FrameLayout layout;
    BroadcastReceiver receiver;

    RelativeLayout scanAutoRelativeLayout;
    LinearLayout scanHandLinearLayout;
    ImageView autoScan;
    TextView handInput;
    TextView scanSwitch;
    ImageView flashLight;
    EditText codeinputview;

    TextView tvScanNum;
    TextView tvScanDetail;
    ListView listView;

    LinearLayout linearButtonsView;
    Button confirmButton;
    Button cancelButton;

    private OutputScanAdapter adapter;
    /**
     * Set only by the HANDLER_REFRESH_0 branch; tapping tvScanDetail opens the detail screen only
     * once this is non-null.
     */
    LgtDnScanEntity scanEntity;
    boolean goDetail = false;
    private boolean isStation = false;
    ProgressDialog dialog;
    /**
     * Box number taken from a HANDLER_REFRESH_9 broadcast, later passed to scanBoxLgt when a box
     * batch is saved.
     */
    private String filterBoxNo;
    /**
     * The initializer is always replaced in initData by the "scanModel" extra (default -1);
     * HANDLER_REFRESH_6 with arg1 == 1 switches it to scan_input for the rest of the session.
     */
    private int scanModel = LgtDnScanEntity.ScanModel.scan_phone;
    /**
     * Static, so every instance of this screen shares one list and it outlives a recreated
     * activity; being non-empty marks the current batch as built from S/N text, which picks the
     * save path in scanBoxThread.
     */
    private static List<String> barcodeList = new ArrayList<>();
    /**
     * The first extracted serial for S/N text, otherwise the whole scanned text; it is the key for
     * both the local lookup and the background query.
     */
    private String matchBarcode = null;
    /**
     * Passed to setIsBarcode before being flipped, so the value sent is the one held before the
     * tap.
     */
    private boolean isBarCode=true;

    /**
     * Returns the id of the task's only control account when exactly one exists; otherwise it
     * returns the control account of the first record that queryListByPage returns, or "" when
     * there is none. refreshList calls it once for each new serial, so each call repeats these
     * queries.
     */
    private String getControlId() {
        String controlAccountId = "";
        List<TaskAccountEntity> taskAccountEntities = LgtSelMatModel.initSelControlDate(taskInfoEntity, isStation);
        if(!ListUtils.isEmpty(taskAccountEntities) && taskAccountEntities.size()==1){
            TaskAccountEntity taskAccountEntity = taskAccountEntities.get(0);
            controlAccountId = taskAccountEntity.getTaskAccountId();
        }else{
            List<LgtDnScanEntity> lgtScanEntities = LogisticsListModel.queryListByPage(taskInfoEntity, isStation, -2, 0, null, null, null,null);
            if(!ListUtils.isEmpty(lgtScanEntities)){
                controlAccountId = lgtScanEntities.get(0).getControlAccountId();
            }
        }
        return controlAccountId;
    }

    /**
     * Wraps the base context so that resources resolve in the app's chosen locale before the
     * activity reads any strings.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(myAttachBaseContext(base));
    }

    /**
     * Looks up the control account by its code and opens LgtDetailActivity with the same four
     * extras that the tvScanDetail click sends.
     */
    private void goDetail(LgtDnScanEntity entity) {
        TaskAccountEntity controlAccountEntity = DaoProvider.getTaskAccountRepo().findByCode(entity.getControlAccountId());
        Intent intent = new Intent(this,LgtDetailActivity.class);
        intent.putExtra("TASK_INFO", taskInfoEntity);
        intent.putExtra("detail", entity);
        intent.putExtra("controlAccountEntity", controlAccountEntity);
        intent.putExtra("isStation", isStation);
        startActivity(intent);
    }

    private Context myAttachBaseContext(Context context) {
        return build24Resource(context);
    }

    /**
     * Below API 24 the context is returned unchanged, and it is also returned unchanged when
     * getAppLocale yields null or throws. Otherwise the locale is set both as the single locale
     * and as a one-entry LocaleList, and a new configuration context is built from that
     * configuration.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Context build24Resource(Context context) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return context;
        }
        Resources resources = context.getResources();
        Locale locale;
        try {
            locale = RsApplicationLike.getAppLocale();
            if (null==locale) {
                return context;
            }
        }catch (Exception e) {
            return context;
        }
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        LocaleList localeList=new LocaleList(locale);
        configuration.setLocales(localeList);
        context = context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * Blank text, or text StringUtils rejects as invalid, only shows the error toast with that
     * text and beeps. For S/N text, splitting "S/N123\r\nS/N456" on "S/N" gives "", "123\r\n" and
     * "456". The empty piece is skipped, a piece with a line break keeps only its last line
     * ("123"), and other pieces are kept whole. This yields barcodeList [123, 456] with
     * matchBarcode "123".
     */
    private void refreshList(String result) {
        if(!StringUtils.isBlank(result) && !StringUtils.isInvalidText(result)) {

            if (result.contains("S/N") ) {
                barcodeList.clear();
                String[] strList = result.split("S/N");
                for (int i = 0; i < strList.length; i++) {
                    String str = strList[i];
                    if(str.contains("\r\n")) {
                        String[] bStr = str.split("\r\n");
                        if(0 != bStr.length)
                        barcodeList.add(bStr[bStr.length-1]);
                    }else {
                        if(!str.isEmpty())
                        barcodeList.add(str);
                    }
                }
                // If nothing was extracted (the text is only "S/N", for example), the whole text
                // becomes the key and barcodeList stays empty, so the single-code path below runs
                // instead.
                matchBarcode = barcodeList.isEmpty() ? result : barcodeList.get(0);
            }else {
                barcodeList.clear();
                matchBarcode = result;
            }

            // Batch path: the lookup by the first serial alone decides which branch handles every
            // serial in the list.
            if(barcodeList.size() >0) {
                List<LgtDnScanEntity> lgtDnScanEntityList = DaoProvider.getLgtDnScanRepo2().queryByKeyword(matchBarcode, taskInfoEntity);///用这条信息去查询数据库

                // No local record means every serial becomes a new OVERSite record with quantity 0
                // and actual quantity 1. The records are appended to the adapter without clearing
                // it first, and camera scanning stays locked until the user confirms or cancels.
                if(ListUtils.isEmpty(lgtDnScanEntityList)){
                    playSoundAndVibrate(true, 1);
                    enableToScan = false;
                    List<LgtDnScanEntity> lgtDnScanEntities = new ArrayList<>();

                    for(String  str: barcodeList) {
                        LgtDnScanEntity  dnScanEntity = new LgtDnScanEntity();
                        dnScanEntity.setScanGuid(UUID.randomUUID().toString());                                                                                                     //扫描guid
                        dnScanEntity.setMatBarcode(str);
                        dnScanEntity.setControlAccountId(getControlId());
                        dnScanEntity.setSiteId(taskInfoEntity.getSiteId());
                        dnScanEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());                                                                 //项目id
                        dnScanEntity.setScanDate(DateUtils.getCurrentDateTime());
                        dnScanEntity.setActQuantity(1);
                        dnScanEntity.setQuantity(0);
                        dnScanEntity.setEnableFlag(true);
                        // The location is filled in before the status and business id, which
                        // depend only on isStation.
                        AddLgtModel.setLocationToLgtDnScanEntity(dnScanEntity);
                        dnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.OVERSite);
                        if(isStation) {
                            dnScanEntity.setBussinessId(LgtDnScanEntity.Bussiness.bussiness_station);
                        }else {
                            dnScanEntity.setBussinessId(LgtDnScanEntity.Bussiness.bussiness_install);
                        }
                        lgtDnScanEntities.add(dnScanEntity);
                    }

                    tvScanDetail.setVisibility(View.GONE);
                    linearButtonsView.setVisibility(View.VISIBLE);
                    adapter.getScanList().addAll(lgtDnScanEntities);
                    tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "" + adapter.getScanList().size()));
                    adapter.notifyDataSetChanged();
                }else {

                    // Only the first matching record's status is checked.
                    LgtDnScanEntity lgtDnScanEntity = lgtDnScanEntityList.get(0);

                    // Already-known batch: the adapter is cleared and each serial is looked up
                    // again and marked alreadyScan with the current time. Serials with no record
                    // are left out. These changes stay in memory until confirm saves them.
                    if( lgtDnScanEntity.getStatus() == LgtDnScanEntity.ScanStatus.unStart){
                        enableToScan = false;
                        playSoundAndVibrate(true, 0);
                        adapter.clearList();

                        List<LgtDnScanEntity> lgtDnScanEntities = new ArrayList<>();
                        for(String  str: barcodeList){
                            List<LgtDnScanEntity> entities = DaoProvider.getLgtDnScanRepo2().queryByKeyword(str, taskInfoEntity);
                            if(entities != null && entities.size() > 0){
                                LgtDnScanEntity entity = entities.get(0);
                                entity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
                                entity.setScanDate(DateUtils.getCurrentDateTime());
                                lgtDnScanEntities.add(entity);
                            }
                        }

                        tvScanDetail.setVisibility(View.GONE);
                        linearButtonsView.setVisibility(View.VISIBLE);
                        adapter.getScanList().addAll(lgtDnScanEntities);
                        tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "" + adapter.getScanList().size()));
                        adapter.notifyDataSetChanged();
                    }else if( lgtDnScanEntity.getStatus() == LgtDnScanEntity.ScanStatus.alreadyScan ) {
                        // A batch whose first serial is already scanned only warns. barcodeList is
                        // cleared so a later save does not treat it as an S/N batch, and scanning
                        // stays enabled.
                        playSoundAndVibrate(true, 1);
                        Toast.makeText(this, R.string.lgt_scan_squence_toast, Toast.LENGTH_SHORT).show();
                        barcodeList.clear();
                    }else if( lgtDnScanEntity.getStatus() == LgtDnScanEntity.ScanStatus.OVERSite) {
                        // Same handling as the alreadyScan case.
                        playSoundAndVibrate(true, 1);
                        Toast.makeText(this, R.string.lgt_scan_squence_toast, Toast.LENGTH_SHORT).show();
                        barcodeList.clear();
                    }
                }

            }else {
                // Single code: on a completed task nothing happens and no feedback is given.
                // Otherwise the query runs off the main thread and its outcome comes back as one
                // of the broadcasts handled below.
                if(taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.COMPLETE) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LgtTaskDetailLgtListModel.queryLgtScanDetailByBarcode(LgtQRCodeScannerActivity.this, matchBarcode,
                                    taskInfoEntity, isStation, scanModel);
                        }
                    }).start();
                }
            }
        }else {
            // Error path for blank or invalid input; the adapter and barcodeList are left as they
            // were.
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.outputscanactivity_error_1), result));
            playSoundAndVibrate(true, 1);
        }
    }

    /**
     * Creates the progress dialog once and reuses it, and shows it only while the activity is not
     * finishing. The worker threads get a copy of the adapter list so they never iterate the list
     * the UI is changing. An S/N batch is saved record by record with one shared timestamp, then
     * ACTION_LGT_SCAN_BOX is broadcast. Otherwise scanBoxLgt handles the box batch using
     * filterBoxNo. Apart from the user cancelling it, the dialog closes only when the receiver
     * gets ACTION_LGT_SCAN_BOX.
     */
    private void scanBoxThread() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if(!LgtQRCodeScannerActivity.this.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        dialog.setMessage(getResources().getString(R.string.issue_list_checking));

        // A snapshot taken on the main thread; the save loop then works only on this copy.
        final List<LgtDnScanEntity> scanList = new ArrayList<>(adapter.getScanList());
        if( barcodeList.size() > 0 ) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String scanDate = DateUtils.getCurrentDateTime();
                    for (LgtDnScanEntity lgtDnScanEntity : scanList) {
                        lgtDnScanEntity.setScanDate(scanDate);
                        DaoProvider.getLgtDnScanRepo2().save(lgtDnScanEntity);
                    }

                    Intent intent = new Intent(LogisticsBoxDetailModel.ACTION_LGT_SCAN_BOX);
                    sendBroadcast(intent);
                }
            }).start();
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogisticsBoxDetailModel.scanBoxLgt(LgtQRCodeScannerActivity.this, scanList, taskInfoEntity, filterBoxNo, isStation);
                }
            }).start();
        }
    }

    /**
     * Saving starts only from the OK button of the confirmation dialog.
     */
    private void showConfirmDialog() {
        UiHelper.showOkDialog(
                LgtQRCodeScannerActivity.this,
                R.string.lgt_box_scan_save_toast,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scanBoxThread();
                    }
                });
    }

    /**
     * onActivity runs for every decode, even one that is then dropped because scanning is locked.
     */
    @Override
    public void handleDecode(Result result) {
        this.onActivity();
        if (enableToScan) {
            refreshList(result.getText());
        }
    }

    /**
     * Must run before initView, because the adapter is built with isStation and taskInfoEntity.
     */
    public void initData() {
        taskInfoEntity = (TaskInfoEntity) this.getIntent().getSerializableExtra("TASK_INFO");
        isStation = getIntent().getBooleanExtra("isStation", false);
        scanModel = getIntent().getIntExtra("scanModel", -1);
    }

    public void initToolBarDatas() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            View backView = toolbar.findViewById(R.id.toolbar_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Hides the include1 header and inflates the extra result panel. The panel is placed below
     * include1 at full size inside the capture view, then the toolbar, input controls, result list
     * and bottom buttons are bound.
     */
    public void initView() {
        captureView = (RelativeLayout) findViewById(R.id.capture_view);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.include1);
        relativeLayout.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.scan_activity_added_views, null);
        layout = (FrameLayout) view.findViewById(R.id.scan_result_frame);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.include1);
        layout.setLayoutParams(params);
        captureView.addView(layout);


        initToolBarDatas();
        //工具栏
        scanAutoRelativeLayout = (RelativeLayout) findViewById(R.id.lgt_output_scan_auto);
        scanHandLinearLayout = (LinearLayout) findViewById(R.id.lgt_output_scan_hand);
        handInput = (TextView) findViewById(R.id.lgt_scan_hand);
        scanSwitch=(TextView)findViewById(R.id.lgt_scan_switch) ;
        autoScan = (ImageView) findViewById(R.id.lgt_scan_auto);
        codeinputview = (EditText) findViewById(R.id.lgt_piv_output_scan_hand);
        flashLight = (ImageView) findViewById(R.id.lgt_flashlight_icon);

        tvScanNum = (TextView) findViewById(R.id.tv_scan_num);
        tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "0"));
        tvScanDetail = (TextView) findViewById(R.id.tv_scan_detail);
        listView = (ListView) findViewById(R.id.lv_scan_result);
        adapter = new OutputScanAdapter(LgtQRCodeScannerActivity.this, isStation, taskInfoEntity);
        listView.setAdapter(adapter);

        linearButtonsView = (LinearLayout) findViewById(R.id.lgt_bottom_btn);
        confirmButton = (Button) findViewById(R.id.lgt_btn_confirm);
        cancelButton = (Button) findViewById(R.id.lgt_btn_cancel);
    }

    /**
     * The order matters: extras first, then views that use them, then listeners on those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        registerEvent();
    }

    /**
     * Unregisters the receiver that registerEvent registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }

    /**
     * Re-enables scanning whenever the screen returns to the front, for example after the detail
     * or add screens opened from this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        enableToScan = true;
    }

    /**
     * Builds a new player for each call and closes it right after play; the type value is passed
     * straight through to BeepPlayer.
     */
    public void playSoundAndVibrate(Boolean isVibrate, int playtTpe) {
        BeepPlayer beepPlayer = new BeepPlayer(this, isVibrate, playtTpe);
        beepPlayer.play();
        beepPlayer.close();
    }
    /**
     * Registers all click, editor and text listeners, then registers the result receiver, so it
     * must run after initView.
     */
    protected void registerEvent() {
        // Switches from the camera panel to the manual-entry panel and focuses the input.
        handInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanAutoRelativeLayout.setVisibility(View.GONE);
                scanHandLinearLayout.setVisibility(View.VISIBLE);
                codeinputview.requestFocus();
            }
        });
        // Example: starting with isBarCode true, one tap calls setIsBarcode(true), shows the
        // scan_qr_code label and leaves isBarCode false; the next tap reverses all three.
        scanSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsBarcode(isBarCode);
                scanSwitch.setText(isBarCode?R.string.scan_qr_code:R.string.scan_bar_code);
                isBarCode = !isBarCode;
            }
        });
        autoScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanAutoRelativeLayout.setVisibility(View.VISIBLE);
                scanHandLinearLayout.setVisibility(View.GONE);
            }
        });
        // Only the send action submits the text; every action returns true, so the editor consumes
        // each one. The text is not cleared after submission.
        codeinputview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是发送键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    refreshList(codeinputview.getText().toString());

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });

        // Invalid input is rejected by restoring the text from before the edit and moving the
        // cursor to its end. The restore fires the watcher again, but the restored text passed
        // this same check earlier, so the loop stops.
        codeinputview.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isInvalidText(s.toString())) {
                    codeinputview.setText(previousText);
                    codeinputview.setSelection(codeinputview.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Toggles the static CameraConfig mode, which other camera code can read, then switches
        // the torch and updates the icon to match.
        flashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CameraConfig.frontLightMode == FrontLightMode.ON) {
                    CameraConfig.frontLightMode = FrontLightMode.OFF;
                    turnLightOff();
                } else {
                    CameraConfig.frontLightMode = FrontLightMode.ON;
                    turnLightOn();
                }
                setFightBack(flashLight);
            }
        });

        // Enabled only after a HANDLER_REFRESH_0 result has set scanEntity.
        tvScanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanEntity != null) {
                    TaskAccountEntity controlAccountEntity = DaoProvider.getTaskAccountRepo().findByCode(scanEntity.getControlAccountId());
                    Intent intent = new Intent(LgtQRCodeScannerActivity.this, LgtDetailActivity.class);
                    intent.putExtra("TASK_INFO", taskInfoEntity);
                    intent.putExtra("detail", scanEntity);
                    intent.putExtra("controlAccountEntity", controlAccountEntity);
                    intent.putExtra("isStation", isStation);
                    startActivity(intent);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });

        // Resets the screen the same way the save broadcast does, minus the dialog, and discards
        // the pending batch without saving it.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "0"));
                tvScanDetail.setVisibility(View.VISIBLE);
                tvScanDetail.setText("");
                barcodeList.clear();
                adapter.clearList();
                linearButtonsView.setVisibility(View.GONE);
                enableToScan = true;
            }
        });

        // Each action added here has its own branch in LgtScanResultReceiver.
        receiver = new LgtScanResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LogisticsBoxDetailModel.ACTION_LGT_SCAN_BOX);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_0);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_2);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_3);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_4);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_5);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_6);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_7);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_9);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_10);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_12);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_13);
        registerReceiver(receiver, filter);
    }

    /**
     * Picks the torch icon from the current CameraConfig mode.
     */
    public void setFightBack(ImageView lightView) {
        if (CameraConfig.frontLightMode == FrontLightMode.ON) {
            lightView.setBackgroundResource(R.drawable.torch_off);
        } else {
            lightView.setBackgroundResource(R.drawable.torch_disable);
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can update views
     * directly.
     */
    private class LgtScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A single record was found: the count shows 1 and the detail line shows the material
            // name. When the linked delivery detail exists, the material code is put in front of
            // the name and the sound plays.
            if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_0)) {
                tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "1"));
                scanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                String matName = scanEntity.getMatName();
                tvScanDetail.setText(matName);
                if(scanEntity.getDnDetailId() != null){
                    LgtDnDetailEntity lgtDnDetailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(scanEntity.getDnDetailId());
                    if(lgtDnDetailEntity != null){
                        playSoundAndVibrate(true, 0);
                        tvScanDetail.setText(lgtDnDetailEntity.getMatCode() + " / " + matName);
                    }
                }
            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_2)) {
                // The shared barcodeList is handed to the occupied dialog together with the
                // barcode and arg1 from the broadcast.
                playSoundAndVibrate(true, 1);
                Toast.makeText(LgtQRCodeScannerActivity.this, R.string.lgt_scan_success_toast, Toast.LENGTH_SHORT).show();
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                String barcode = intent.getStringExtra("barcode");
                int arg1 = intent.getIntExtra("arg1", -1);
                LgtTaskDetailLgtListModel.showOccupiedDialog(LgtQRCodeScannerActivity.this, taskInfoEntity, entity, barcode, isStation, arg1, barcodeList);
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_3)) {
                // HANDLER_REFRESH_3 and HANDLER_REFRESH_4 differ only in the message shown in the
                // quantity dialog.
                playSoundAndVibrate(true, 1);
                Toast.makeText(LgtQRCodeScannerActivity.this, R.string.lgt_scan_success_toast, Toast.LENGTH_SHORT).show();
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                int arg1 = intent.getIntExtra("arg1", -1);
                LgtTaskDetailLgtListModel.showAddActQuantity(LgtQRCodeScannerActivity.this, R.string.logistic_add_quantity_toast, entity, arg1);
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_4)) {
                // Same handling as HANDLER_REFRESH_3, with the second quantity message.
                playSoundAndVibrate(true, 1);
                Toast.makeText(LgtQRCodeScannerActivity.this, R.string.lgt_scan_success_toast, Toast.LENGTH_SHORT).show();
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                int arg1 = intent.getIntExtra("arg1", -1);
                LgtTaskDetailLgtListModel.showAddActQuantity(LgtQRCodeScannerActivity.this, R.string.logistic_add_quantity_toast2, entity, arg1);
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_5)) {
                // Opens the activation dialog for the barcode and entity from the broadcast.
                playSoundAndVibrate(true, 1);
                Toast.makeText(LgtQRCodeScannerActivity.this, R.string.lgt_scan_success_toast, Toast.LENGTH_SHORT).show();
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                int arg1 = intent.getIntExtra("arg1", -1);
                String barcode = intent.getStringExtra("barcode");
                LgtTaskDetailLgtListModel.showActivation(LgtQRCodeScannerActivity.this, barcode, entity, arg1);
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_6)) {
                // Re-runs refreshList with the returned barcode; arg1 == 1 switches scanModel to
                // manual input before the re-run.
                int arg1 = intent.getIntExtra("arg1", 0);
                if(1 == arg1){
                    scanModel = LgtDnScanEntity.ScanModel.scan_input;
                }
                refreshList(intent.getStringExtra("barcode"));
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_7)) {
                // An unknown barcode opens AddLogisticsActivity with the task, barcode, station
                // flag and current scan mode.
                playSoundAndVibrate(true, 1);
                String barcode = intent.getStringExtra("barcode");

                Intent addIntent = new Intent(LgtQRCodeScannerActivity.this, AddLogisticsActivity.class);
                addIntent.putExtra("TASK_INFO", taskInfoEntity);
                addIntent.putExtra("barcode", barcode);
                addIntent.putExtra("isStation", isStation);
                addIntent.putExtra("scanModel", scanModel);
                startActivity(addIntent);
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_9)) {
                // Box scan: if the first record of the box is already scanned, it only warns. Any
                // other non-null result, even an empty one, replaces the adapter contents, shows
                // the confirm buttons and locks camera scanning.
                filterBoxNo = intent.getStringExtra("barcode");
                List<LgtDnScanEntity> list = LogisticsListModel.queryListByPage(taskInfoEntity, isStation, -2, -1, null, filterBoxNo, null,null);
                if(list != null && list.size() > 0 && list.get(0).getStatus() == LgtDnScanEntity.ScanStatus.alreadyScan){
                    playSoundAndVibrate(true, 1);
                    Toast.makeText(LgtQRCodeScannerActivity.this, R.string.lgt_scan_boxno_toast, Toast.LENGTH_SHORT).show();
                }else if(list != null) {

                    enableToScan = false;
                    playSoundAndVibrate(true, 0);
                    adapter.clearList();
                    linearButtonsView.setVisibility(View.VISIBLE);
                    tvScanDetail.setText("Box NO." + filterBoxNo);
                    adapter.getScanList().addAll(list);
                    tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "" + adapter.getScanList().size()));
                    adapter.notifyDataSetChanged();

                }
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_10)) {
                // Duplicate scan warning only; nothing else changes.
                playSoundAndVibrate(true, 1);
                Toast.makeText(LgtQRCodeScannerActivity.this, R.string.lgt_scan_squence_toast, Toast.LENGTH_SHORT).show();
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_12)) {
                // Locks scanning. An unStart record opens detail at once; any other record asks
                // first, and cancel re-enables scanning, while OK leaves it locked until onResume.
                playSoundAndVibrate(true, 1);
                enableToScan = false;
                final LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");

                if(entity.getStatus() == LgtDnScanEntity.ScanStatus.unStart ) {
                    goDetail(entity);
                }else {
                    UiHelper.showOkCancelDialog(LgtQRCodeScannerActivity.this, entity.getMatBarcode() + getResources().getString(R.string.logistic_add_quantity_toast2),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goDetail(entity);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    enableToScan = true;
                                }
                            });
                }
            }else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_13)) {
                // Wrong-code warning only.
                playSoundAndVibrate(true, 1);
                Toast.makeText(LgtQRCodeScannerActivity.this, R.string.lgt_scan_wrong_code, Toast.LENGTH_SHORT).show();
            }else if (action.equals(LogisticsBoxDetailModel.ACTION_LGT_SCAN_BOX)) {
                // Sent after a save finishes: closes the progress dialog, clears the count,
                // detail, adapter and barcodeList, hides the buttons and re-enables scanning.
                if( dialog != null && dialog.isShowing() )
                    dialog.cancel();
                tvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), "0"));
                tvScanDetail.setVisibility(View.VISIBLE);
                tvScanDetail.setText("");
                adapter.clearList();
                barcodeList.clear();
                enableToScan = true;
                linearButtonsView.setVisibility(View.GONE);
            }
        }
    }
}
