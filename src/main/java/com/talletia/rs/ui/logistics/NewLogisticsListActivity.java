/*
 * Shows one task's logistics scan records in a paged, filterable list and sends barcodes to a scan
 * lookup from typed input, the camera capture fragment and a Bluetooth scanner that arrives as key
 * events. Barcodes go through refreshList, which runs
 * LgtTaskDetailLgtListModel.queryLgtScanDetailByBarcode on a worker thread with mHandler. The
 * model answers with Message codes that mHandler turns into list reloads, prompts, dialogs or new
 * screens. Filter popups store a key in the filter fields, reset currentpage to 0 and reload
 * through showLogisticsList, which reads those fields. The bottom buttons set scanModel;
 * dispatchKeyEvent and the text watcher act only in Bluetooth mode, and each lookup carries the
 * mode.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.adapter.logistics.LgtListAdapter;
import com.talletia.rs.adapter.task.KeyValueAdapter;
import com.talletia.rs.business.logistics.LgtTaskDetailLgtListModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.zxing.CaptureFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流活动页数据
 */
public class NewLogisticsListActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Last barcode taken on an Enter in Bluetooth mode, either from the field or from the key
     * buffer. afterTextChanged accepts the field's text only when it equals this value.
     */
    private String scanBarcode;
    private PullToRefreshView viewRefreshView; // 上拉加载，下拉刷新布局
    private FrameLayout scanFragment;
    private Button dnButton;
    private EditText inputEditText; // 输入条码
    private LinearLayout typeLinearLayout; // 过滤条码类型
    private LinearLayout boxNoLinearLayout; // 箱号
    private LinearLayout cALinearLayout; // ca list
    private LinearLayout statusLinearLayout; // 条码一致
    private LinearLayout bottomLinearLayout; // 底部布局
    private LinearLayout matchingLinearLayout; // 底部条码比对
    private LinearLayout blueLinearLayout; // 底部蓝牙扫描
    private LinearLayout phoneLinearLayout; // 底部手机扫描

    private RelativeLayout dnListRelativeLayout; // 底部Dnlist
    private LinearLayout inputLinearLayout; // 底部输入扫描


    private TextView typeTv; // 过滤条码类型
    private TextView boxNoTv; // 箱号
    private TextView cATv; // ca list
    private TextView statusTv; // 条码一致
    private TextView matchingTv; // 底部悬浮按钮，条码库
    private TextView blueTv; // 底部蓝牙扫描
    private TextView phoneTv; // 底部手机扫描
    private TextView inputTv; // 底部输入扫描


    private ImageView typeImg;
    private ImageView boxNoImg;
    private ImageView cAImg;
    private ImageView statusImg;

    private ImageView matchingImg;
    private ImageView blueImg;
    private ImageView phoneImg;
    private ImageView inputImg;

    private TaskInfoEntity taskInfoEntity;
    private ListView listView;
    private LgtListAdapter mAdapter;

    private PopupWindow popup;// 下拉列表
    /**
     * Set by showPopupWindow to 0 (type), 1 (box no), 2 (CA) or 3 (status). The popup's item click
     * reads it to choose which filter field gets the tapped key. It stays -1 until the first popup
     * opens.
     */
    private int selectFilter = -1; // 记录点击哪个筛选按钮
    private ListView list_pop;
    private KeyValueAdapter popupAdapter;
    /**
     * Zero-based page passed to queryListByPage. Filter changes reset it to 0, and a footer pull
     * adds one.
     */
    private int currentpage = 0;

    //用于统计扫描模式 0 为蓝牙 1为手机 2为输入
    private int scanModel = -1;


    /**
     * "-1" means nothing picked. showLogisticsList maps status and type to "all" or null. Box no
     * and CA go only to initFilterByType when a popup is built.
     */
    private String filterType = "-1";// 当前选择的条码类型
    private String filterBoxNo = "-1";// 当前选择的箱号
    private String filterCA = "-1";// 当前选择的CA
    private String filterStatus = "-1";// 当前选择的条码一致性

    private BroadcastReceiver mDownloadDataReciiver; // 注册广播，接收下载数据的结果，更新列表
    /**
     * Guards refreshListDate. The worker thread clears it when it starts, and message 1 sets it
     * again, so a broadcast that arrives after the clear starts no second load.
     */
    private boolean isRefreshListview = true; // 是否真正刷新列表，用于广播接受
    /**
     * Cleared by the barcode-record reference thread and set again by message 8. While it is
     * false, confirming the dialog does nothing.
     */
    private boolean enableQuoteCode = true; // 是否能够执行条码库


    /**
     * Collects the characters of scanner key-downs until Enter. Each Enter empties it.
     */
    private StringBuffer mStringBufferResult = new StringBuffer();//用于蓝牙扫描传值
    /**
     * True between a Shift key-down and the next Shift event of another action, so letters typed
     * meanwhile are upper case.
     */
    private boolean mCaps = false;//用于蓝牙扫描传值


    @Override
    public int getContentView() {
        return R.layout.activity_logistics_list_new;
    }

    @Override
    public void initData() {
        // Looks up the task by the "taskId" extra. When none matches, no adapter is set:
        // showLogisticsList then returns early because mAdapter is null, and refreshList skips
        // because taskInfoEntity is null.
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(getIntent().getStringExtra("taskId"));
        if (taskInfoEntity != null) {
            mAdapter = new LgtListAdapter(this);
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initToolBarDatas() {
        // 设置title
        super.initToolBarDatas();
        setTitle(R.string.mat_list);
        // 设置右上角搜索按钮图标
        setRightSearchAndImageView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same extras as message 7, "taskInfo" and "barcode", but sends a fixed
                // barcode string instead of scanned ones.
                Intent intent = new Intent(NewLogisticsListActivity.this, NewAddLogisticsActivity.class);
                intent.putExtra("taskInfo", taskInfoEntity);
                intent.putExtra("barcode", "SN:123456789963852147");
                NewLogisticsListActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        typeLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_filter_type);
        boxNoLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_filter_boxno);
        cALinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_filter_ca);
        statusLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_filter_status);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_bottom);

        typeTv = (TextView) findViewById(R.id.tv_new_tasklist_filter_type);
        boxNoTv = (TextView) findViewById(R.id.tv_new_logisticslist_filter_boxno);
        cATv = (TextView) findViewById(R.id.tv_new_logisticslist_filter_ca);
        statusTv = (TextView) findViewById(R.id.tv_new_logisticslist_filter_status);
        matchingTv = (TextView) findViewById(R.id.tv_new_logisticslist_bottom_matching);
        blueTv = (TextView) findViewById(R.id.tv_new_logisticslist_bottom_blue);
        phoneTv = (TextView) findViewById(R.id.tv_new_logisticslist_bottom_phone);
        inputTv = (TextView) findViewById(R.id.tv_new_logisticslist_bottom_input);
        matchingImg = (ImageView) findViewById(R.id.img_new_logisticslist_bottom_matching);
        blueImg = (ImageView) findViewById(R.id.img_new_logisticslist_bottom_blue);
        phoneImg = (ImageView) findViewById(R.id.img_new_logisticslist_bottom_phone);
        inputImg = (ImageView) findViewById(R.id.img_new_logisticslist_bottom_input);
        matchingLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_bottom_matching);
        blueLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_bottom_blue);
        inputLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_bottom_input);
        phoneLinearLayout = (LinearLayout) findViewById(R.id.ly_new_logisticslist_bottom_phone);

        typeImg = (ImageView) findViewById(R.id.img_new_tasklist_filter_type);
        boxNoImg = (ImageView) findViewById(R.id.img_new_tasklist_filter_boxno);
        cAImg = (ImageView) findViewById(R.id.img_new_logisticslist_filter_ca);
        statusImg = (ImageView) findViewById(R.id.img_new_logisticslist_filter_status);

        inputEditText = (EditText) findViewById(R.id.et_new_logisticslist_input_barcode);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard as soon as the field is found, before any scan mode shows it.
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);//隐藏键盘
        listView = (ListView) findViewById(R.id.lv_new_logistic_list);
        viewRefreshView = (PullToRefreshView) findViewById(R.id.view_new_logisticlist_refresh);
        dnListRelativeLayout = (RelativeLayout) findViewById(R.id.rl_new_logisticslist_dn);
       // Message 11 hides the DN layout five seconds after setup. Like any message, it also closes
       // the progress dialog first.
       mHandler.sendEmptyMessageDelayed(11, 5000);

        dnButton = (Button) findViewById(R.id.btn_new_logiscicslist_dn);

        //zxing
        scanFragment = (FrameLayout) findViewById(R.id.fl_new_logisticslist_zxing_container);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (mDownloadDataReciiver != null)
            unregisterReceiver(mDownloadDataReciiver);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action runs a lookup. initBarcodeList wraps the field text into the list
        // that refreshList expects. The method returns true for every action, so the editor event
        // is always consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // 隐藏输入法
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            prompt("确定事件");
            refreshList(LogisticsListModel.initBarcodeList(inputEditText.getText().toString()));
        }
        return true;
    }

    /**
     * Builds a new full-screen, focusable PopupWindow on each call and replaces the one held in
     * popup. The data comes from initFilterByType. The title is the filter button's current text,
     * which lets the adapter mark the entry now in effect.
     */
    public void popup(String title, List<KeyValueEntity> data) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_task_list_new,
                null);

        // 加载适配器
        popupAdapter = new KeyValueAdapter(NewLogisticsListActivity.this, data);
        list_pop = (ListView) view.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);

        // 获取popupWindow的实例.
        popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置点击popupwindow外屏幕其它地方消失
        popup.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置popupWindow的背景
        popup.setBackgroundDrawable(dw);
        // 设置popupWindow 获取焦点 否则 popupwindow将自动dismiss
        popup.setFocusable(true);
        popupAdapter.setSelectedValue(title);
        // 设置popup里面item的点击事件
        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // position indexes popupAdapter's items. The key goes into the filter field and is
                // used for querying, while dismissPopupWindow shows the value on the button.
                if (selectFilter == 0) {
                    filterType = popupAdapter.getItems().get(position).key;
                    String title = getResources().getString(R.string.lgt_barcode_type);
                    dismissPopupWindow(title, typeImg, typeTv, position);
                } else if (selectFilter == 1) {
                    filterBoxNo = popupAdapter.getItems().get(position).key;
                    String title = getResources().getString(R.string.box_no);
                    dismissPopupWindow(title, boxNoImg, boxNoTv, position);
                } else if (selectFilter == 2) {
                    filterCA = popupAdapter.getItems().get(position).key;
                    String title = "CA";
                    dismissPopupWindow(title, cAImg, cATv, position);
                } else if (selectFilter == 3) {
                    filterStatus = popupAdapter.getItems().get(position).key;
                    String title = getResources().getString(R.string.logistics_scan_state);
                    dismissPopupWindow(title, statusImg, statusTv, position);
                }
                // Any pick restarts at page 0, so the adapter is cleared instead of appended to.
                currentpage = 0;
                showLogisticsList();
            }
        });

    }

    // 执行注册事件
    @Override
    protected void registerEvent() {
        super.registerEvent();

        // The keyboard's Done action reaches onEditorAction.
        inputEditText.setOnEditorActionListener(this);
        // 条码筛选按钮点击事件
        typeLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showPopupWindow(0, typeImg, typeTv);
            }

        });

        // 箱号筛选按钮点击事件
        boxNoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(1, boxNoImg, boxNoTv);
            }
        });

        // CA筛选按钮点击事件
        cALinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(2, cAImg, cATv);
            }
        });

        // 条码一致筛选按钮点击事件
        statusLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(3, statusImg, statusTv);
            }
        });

        // 上拉加载
        viewRefreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Waits 1000 ms and then loads the next page. currentpage is raised before
                // loading, so the new rows are appended. Because the Runnable runs on the UI
                // thread, runOnUiThread in showLogisticsList runs at once, and the footer
                // animation ends after the rows are added.
                viewRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentpage++;
                        showLogisticsList();
                        viewRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);// 延时关闭动画
            }
        });

        // 下拉刷新
        viewRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // workModel comes from the base class. When it is true, queryLgtDateOnline starts
                // a download, and the header animation stays until the broadcast callback ends it.
                // When it is false, the animation ends at once with an offline prompt.
                if (workModel) {
                    LogisticsListModel.queryLgtDateOnline(NewLogisticsListActivity.this);
                } else {
                    viewRefreshView.onHeaderRefreshComplete();
                    prompt(R.string.offline_toast);
                }
            }

        });

        // 注册广播，接收下载数据的结果，更新列表
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(NewLogisticsListActivity.this,
                new DownloadReceivers.ReceiverCallback() {
                    @Override
                    public void onSuccess(Intent intent) {
                        refreshListDate();
                        viewRefreshView.onHeaderRefreshComplete();
                    }

                    @Override
                    public void onFailed() {
                        prompt("LogisticsList" + getResources().getString(R.string.issue_load_fail));
                        viewRefreshView.onHeaderRefreshComplete();
                    }
                });

        // Switches to input mode each time, whether the field is shown or hidden. It re-enables
        // the field, which Bluetooth mode disables. The show/hide choice follows the field's
        // visibility, which the Bluetooth button also toggles, so a field left visible by
        // Bluetooth mode is hidden by this click.
        inputLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanModel = LgtDnScanEntity.ScanModel.scan_input;
                inputEditText.setFocusable(true);
                inputEditText.setEnabled(true);
                if (inputEditText.getVisibility() == View.GONE) {
                    inputImg.setBackgroundResource(R.drawable.lgt_input_select);
                    inputTv.setTextColor(getResources().getColor(R.color.task_status_approval));
                    inputEditText.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);//显示键盘
                } else {
                    inputImg.setBackgroundResource(R.drawable.lgt_input_unselect);
                    inputTv.setTextColor(getResources().getColor(R.color.common_text_777));
                    inputEditText.setVisibility(View.GONE);
                }
            }
        });

        dnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model posts its outcome to mHandler, which closes any progress dialog and
                // acts on the message code.
                LogisticsListModel.getDnDataByTaskId(mHandler, taskInfoEntity);
            }
        });


        //手机扫描
        phoneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both showing and hiding the camera set phone mode.
                scanModel = LgtDnScanEntity.ScanModel.scan_phone;//摄像头开启默认为手机模式
                if (scanFragment.getVisibility() == View.GONE) {
                    phoneImg.setBackgroundResource(R.drawable.lgt_phone_select);
                    phoneTv.setTextColor(getResources().getColor(R.color.task_status_approval));
                    inputEditText.setText("");
                    scanFragment.setVisibility(View.VISIBLE);
                    // A fresh CaptureFragment replaces the container's content each time the
                    // camera is shown. Each result shows a toast and runs the same lookup as typed
                    // input. setAutoFinish is called on the class, not on this instance.
                    CaptureFragment captureFragment = new CaptureFragment();
                    CaptureFragment.setAutoFinish(false);
                    captureFragment.setScanResultListener(new CaptureFragment.ScanResultListener() {
                        @Override
                        public void onScanResult(Bitmap bitmap, String result, String extra) {
                            Toast.makeText(NewLogisticsListActivity.this, "条码=" + result, Toast.LENGTH_LONG).show();
                            refreshList(LogisticsListModel.initBarcodeList(result));
                        }
                    });
                    getFragmentManager().beginTransaction().replace(R.id.fl_new_logisticslist_zxing_container, captureFragment).commit();
                } else {
                    phoneImg.setBackgroundResource(R.drawable.lgt_phone_unselect);
                    phoneTv.setTextColor(getResources().getColor(R.color.common_text_777));
                    scanFragment.setVisibility(View.GONE);
                }
            }
        });


        //蓝牙扫描
        blueLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth mode shows the field but disables it and removes its focusability, so
                // only dispatchKeyEvent fills it from the scanner's key buffer. Hiding the field
                // does not restore enabled or focusable; the input button does that.
                scanModel = LgtDnScanEntity.ScanModel.scan_bluetooth;
                if (inputEditText.getVisibility() == View.GONE) {
                    blueImg.setBackgroundResource(R.drawable.lgt_blueteeth_select);
                    blueTv.setTextColor(getResources().getColor(R.color.task_status_approval));
                    inputEditText.setText("");
                    inputEditText.setVisibility(View.VISIBLE);
                    inputEditText.setFocusable(false);
                    inputEditText.setEnabled(false);
                } else {
                    blueImg.setBackgroundResource(R.drawable.lgt_blueteeth_unselect);
                    blueTv.setTextColor(getResources().getColor(R.color.common_text_777));
                    inputEditText.setVisibility(View.GONE);
                }
            }
        });


        // The watcher acts only in Bluetooth mode. The setText calls in dispatchKeyEvent and in
        // this handler fire it straight away.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check makes the watcher ignore its own clearing: setText("") fires
                // afterTextChanged again with empty text, which then does nothing.
                if (scanModel == LgtDnScanEntity.ScanModel.scan_bluetooth) {
                    if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
                        // The field must hold the scanned code (scanBarcode), under 32 characters,
                        // otherwise the error prompt is shown and the field is cleared.
                        if (inputEditText.getText().toString().equals(scanBarcode) && scanBarcode.length() < 32){
                            refreshList(LogisticsListModel.initBarcodeList(scanBarcode));
                        }else {
                            prompt(R.string.lgt_scan_error_toast);
                            inputEditText.setText("");
                        }
                    }

                }
            }
        });

        //底部条码库
        matchingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a prompt, then asks for confirmation before referencing the barcode
                // record.
                prompt("跳转到条码库");
                showQuoteDialog();
            }
        });
    }

    /**
     * On OK, the call runs only if no reference is in progress. It shows progress and runs
     * referenceBarcodeRecord on a new thread with mHandler. Message 8 closes the dialog, reports
     * the count, re-enables the action and reloads the list.
     */
    private void showQuoteDialog() {
        UiHelper.showOkDialog(NewLogisticsListActivity.this, R.string.scan_barcode_record_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (enableQuoteCode) {
                    showProgressDialog(getResources().getString(R.string.issue_list_checking));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            enableQuoteCode = false;
                            LgtTaskDetailLgtListModel.referenceBarcodeRecord(NewLogisticsListActivity.this, mHandler, taskInfoEntity);
                        }
                    }).start();
                }
            }
        });

    }

    // 执行初始化数据的显示
    private void refreshListDate() {
        ctx = this;
        showProgressDialog(getResources().getString(R.string.issue_list_checking), true);
        if (isRefreshListview) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isRefreshListview = false;
                    if (taskInfoEntity != null) {
                        LogisticsListModel.initBaseDataLgtList(taskInfoEntity, true);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Reads the page and filters inside runOnUiThread, so handler messages, listeners and worker
     * code can all call it, and the adapter is touched only on the UI thread.
     */
    private void showLogisticsList() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only page 0 empties the adapter. A footer pull increments currentpage before
                // reloading, so later pages are added after the current rows. A status or type
                // still "-1" was never picked and filters nothing.
                if (mAdapter == null) {
                    return;
                }
                if (currentpage == 0) {
                    mAdapter.clear();
                }
                // Status keys must be integer strings: a key of "2" passes 2, while a non-numeric
                // key makes Integer.parseInt throw. Box no and CA are passed as null here.
                List<LgtDnScanEntity> list = LogisticsListModel.queryListByPage(taskInfoEntity, true, "-1".equals(filterStatus) ? LgtDnScanEntity.ScanStatus.all : Integer.parseInt(filterStatus),
                        currentpage, null, null, null, "-1".equals(filterType) ? null : filterType);
                if (list != null) {
                    mAdapter.getItems().addAll(list);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the UI thread.
     * Worker threads started by refreshList, refreshListDate and showQuoteDialog report back
     * through it. Every message first closes any progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            switch (msg.what) {
                // A plain reload. arg1 of 1 also shows the scan-success prompt.
                case 0:
                    showLogisticsList();
                    if (msg.arg1 == 1) {
                        prompt(R.string.lgt_scan_success_toast);
                    }
                    break;
                // Completion of refreshListDate. Setting the flag lets the next broadcast start
                // another rebuild.
                case 1:
                    isRefreshListview = true;
                    showLogisticsList();
                    break;
                // Shows only the scan-success prompt. The bundle values are read into locals but
                // not used further.
                case 2:
                    prompt(R.string.lgt_scan_success_toast);
                    Bundle bundle2 = msg.getData();
                    LgtDnScanEntity lgtDnScanEntity2 = (LgtDnScanEntity) bundle2.getSerializable("entity");
                    String barcode = bundle2.getString("barcode");
                    int scanAction2 = bundle2.getInt("arg1", -1);
                    break;
                // Cases 3 and 4 differ only in the string resource passed to showAddActQuantity.
                // The scan action comes from the bundle's "arg1" and defaults to -1.
                case 3://实际数量+1
                    prompt(R.string.lgt_scan_success_toast);
                    Bundle bundle3 = msg.getData();
                    LgtDnScanEntity lgtDnScanEntity3 = (LgtDnScanEntity) bundle3.getSerializable("entity");
                    int scanAction3 = bundle3.getInt("arg1", -1);
                    LgtTaskDetailLgtListModel.showAddActQuantity(NewLogisticsListActivity.this, R.string.logistic_add_quantity_toast, lgtDnScanEntity3, scanAction3);
                    break;
                case 4://实际数量+1
                    prompt(R.string.lgt_scan_success_toast);
                    Bundle bundle4 = msg.getData();
                    LgtDnScanEntity lgtDnScanEntity4 = (LgtDnScanEntity) bundle4.getSerializable("entity");
                    int scanAction4 = bundle4.getInt("arg1", -1);
                    LgtTaskDetailLgtListModel.showAddActQuantity(NewLogisticsListActivity.this, R.string.logistic_add_quantity_toast2, lgtDnScanEntity4, scanAction4);
                    break;
                // showActivation gets this handler, the bundle's barcode, the entity and the scan
                // action.
                case 5://带出激活页面
                    prompt(R.string.lgt_scan_success_toast);
                    Bundle bundle5 = msg.getData();
                    LgtDnScanEntity lgtDnScanEntity5 = (LgtDnScanEntity) bundle5.getSerializable("entity");
                    int scanAction5 = bundle5.getInt("arg1", -1);
                    LgtTaskDetailLgtListModel.showActivation(NewLogisticsListActivity.this, mHandler, bundle5.getString("barcode"), lgtDnScanEntity5, scanAction5);
                    break;
                // Runs the lookup again for one barcode. A bundle "arg1" of 1 (default 0) switches
                // scanModel to input first, so that lookup carries input mode.
                case 6://扫描显示
                    Bundle bundle6 = msg.getData();
                    if (bundle6.getInt("arg1", 0) == 1) {
                        scanModel = LgtDnScanEntity.ScanModel.scan_input;//新增为输入模式
                    }
                    String barcode6 = bundle6.getString("barcode");
                    List<String> barcodes6 = new ArrayList<>();
                    barcodes6.add(barcode6);
                    refreshList(barcodes6);
                    break;
                // Joins the scanned barcodes with commas, so ["A1","B2"] is sent as "A1,B2" in the
                // same "barcode" extra that the toolbar button uses.
                case 7://跳转到新增物流页面
                    Bundle bundle7 = msg.getData();
                    List<String> barcodes7 = (List<String>) bundle7.getSerializable("barcode");
                    Intent intent = new Intent(NewLogisticsListActivity.this, NewAddLogisticsActivity.class);
                    intent.putExtra("taskInfo", taskInfoEntity);
                    intent.putExtra("barcode", TextUtils.join(",", barcodes7));
                    startActivity(intent);
                    break;
                // Fills the count into the toast format: for example, three barcodes give "3", and
                // an empty list gives "0". Either way, the reference action is enabled again and
                // the list reloads.
                case 8://引用条码库
                    Bundle bundle8 = msg.getData();
                    List<String> barcodes8 = (List<String>) bundle8.getSerializable("barcodeRecord");
                    if (!ListUtils.isEmpty(barcodes8)) {
                        prompt(String.format(getResources().getString(R.string.lgt_record_success_toast), barcodes8.size() + ""));

                    } else {
                        prompt(String.format(getResources().getString(R.string.lgt_record_success_toast), "0"));

                    }
                    enableQuoteCode = true;
                    showLogisticsList();

                    break;
                // Opens the box detail screen for the bundle's barcode.
                case 9://跳转到箱详情页面
                    Bundle bundle9 = msg.getData();
                    String barcode9 = bundle9.getString("barcode");

                    Intent intent9 = new Intent(NewLogisticsListActivity.this, LgtBoxDetailActivity.class);
                    intent9.putExtra("barcode", barcode9);
                    startActivity(intent9);
                    break;
                // The prompt is the barcode followed by the sequence text resource.
                case 10://提示条码序列信息
                    Bundle bundle10 = msg.getData();
                    String barcode10 = bundle10.getString("barcode");
                    prompt(barcode10 + getResources().getString(R.string.lgt_scan_squence_toast));
                    break;

                // Sent once, delayed, from initView.
                case 11://隐藏dn布局
                    dnListRelativeLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * Position 0 resets the filter display: the button shows the filter's title again in the title
     * color. Any other position shows the item's value and keeps the highlight color set by
     * showPopupWindow. Both paths restore the arrow icon and close the popup.
     */
    private void dismissPopupWindow(String title, ImageView img, TextView tv, int position) {
        // 选中第一项时恢复为默认标题
        if (position == 0) {
            tv.setText(title);
            tv.setTextColor(getResources().getColor(R.color.title_text_color));
        } else {
            tv.setText(popupAdapter.getItems().get(position).value);
        }
        img.setBackgroundResource(R.drawable.new_task_list_filter1);
        popup.dismiss();
    }

    /**
     * Highlights the tapped filter and opens its popup. The button's current text becomes the
     * selected title. initFilterByType receives the filter type and the current type, box no and
     * CA keys.
     */
    private void showPopupWindow(int type, ImageView img, TextView tv) {
        // 记录筛选类型并高亮当前筛选按钮
        selectFilter = type;
        img.setBackgroundResource(R.drawable.new_task_list_filter2);
        tv.setTextColor(getResources().getColor(R.color.task_status_approval));
        popup(tv.getText().toString(), LogisticsListModel.initFilterByType(this, selectFilter, null, filterType, filterBoxNo, filterCA));
        // All four filters drop down from the type button, so every popup appears in the same
        // place.
        popup.showAsDropDown(typeLinearLayout);
    }

    /**
     * 扫描结果处理
     *
     * @param barcodes
     */
    private void refreshList(final List<String> barcodes) {
        // A missing task, or a task whose status is COMPLETE, turns every scan into a no-op with
        // no prompt.
        if (taskInfoEntity != null && taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.COMPLETE) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // scanModel is read when the thread runs, so it carries the mode in effect
                    // then.
                    LgtTaskDetailLgtListModel.queryLgtScanDetailByBarcode(NewLogisticsListActivity.this, mHandler, barcodes, taskInfoEntity, scanModel);
                }
            }).start();
        }
    }

    /**
     * 处理扫描枪的按键输入，
     * 把码值变成字符，拼在一起
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (scanModel == LgtDnScanEntity.ScanModel.scan_bluetooth) {
            int keyCode = event.getKeyCode();
            char aChar = 0;
            // Called for every event, both down and up, before the key-down filter, so a Shift
            // release reaches it and clears mCaps.
            checkLetterStatus(event);

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    aChar = (char) ('0' + (keyCode - KeyEvent.KEYCODE_0));
                } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                    aChar = (char) ((mCaps ? 'A' : 'a') + (keyCode - KeyEvent.KEYCODE_A));
                }
                if (aChar != 0) {

                    mStringBufferResult.append(aChar);
                }
                // Enter ends a scan. A new scan in the buffer replaces the field's text; otherwise
                // the text already in the field is tried, and a value is
                // accepted only if it is non-empty and shorter than 32 characters. A longer value
                // shows the error prompt and empties the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Clearing the field fires afterTextChanged with empty text, which does
                    // nothing.
                    if (mStringBufferResult.length() > 0) {
                        inputEditText.setText("");
                    }
                    scanBarcode = inputEditText.getText().toString();
                    if (!StringUtils.isEmpty(scanBarcode)) {
                        if (!StringUtils.isEmpty(scanBarcode) && scanBarcode.length() < 32){
                            refreshList(LogisticsListModel.initBarcodeList(scanBarcode));
                        }else {
                            prompt(R.string.lgt_scan_error_toast);
                            inputEditText.setText("");
                        }
                    }
                    // Logs the buffered characters before the buffer is copied into the field and
                    // emptied.
                    Log.d("lgt", "barcode=" + mStringBufferResult.toString());
                    // This runs only when the field is empty, which includes right after a
                    // rejected value was cleared above. scanBarcode must be set before setText,
                    // because setText fires afterTextChanged at once and that handler reads
                    // scanBarcode. The buffer is emptied last, on every Enter, so the next scan
                    // starts fresh.
                    if (inputEditText.getText().length() == 0) {
                        //设置蓝牙扫描
                        scanModel = LgtDnScanEntity.ScanModel.scan_bluetooth;
                        scanBarcode = mStringBufferResult.toString();
                        inputEditText.setText(mStringBufferResult.toString());
                    }
                    mStringBufferResult.setLength(0);


                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 监听大小写的改变...
     *
     * @param event
     */
    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }
}
