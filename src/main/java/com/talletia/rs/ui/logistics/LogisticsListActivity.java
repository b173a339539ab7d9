/*
 * Shows a paged, filterable list of logistics scan records for one task and matches scanned
 * barcodes against it. The task is loaded by the id in the launching intent. Each status, filter
 * or keyword change resets currentpage to 0 and calls showLogisticsList, which asks
 * LogisticsListModel for one page and refreshes the counts. Barcodes come from hardware key events
 * buffered in dispatchKeyEvent, from the camera scanner's result, or from the scan box. They reach
 * refreshList, which runs the lookup on a new thread. Background work reports back through
 * broadcasts handled by StatusReceiver, and a pull-down starts the download service, whose
 * receiver then rebuilds the base data.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.talletia.rs.R;
import com.talletia.rs.adapter.logistics.LogisticsChildAdapter;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.logistics.LgtTaskDetailLgtListModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields below are read by showLogisticsList, initNumberText and refreshStatusCount. Any code
 * that changes a filter field must also reset currentpage to 0 and call showLogisticsList, or the
 * list will mix rows from the old and new filters.
 */
public class LogisticsListActivity extends BaseActivity {


    /**
     * list view 控件
     */
    private ListView listView;
    /**
     * 上下拉刷新控件
     */
    private PullToRefreshView view_pull_to_refresh;
    /**
     * 适配器
     */
    private LogisticsChildAdapter adapter;
    /**
     * logistics状态筛选下拉框
     */
    private Spinner statusSpinner;
    /**
     * 筛选后条目控件
     */
    private TextView showFilterTextView;
    /**
     * logistics列表条目合计
     */
    private TextView numberTextView;
    /**
     * 清除过滤条件控件
     */
    private ImageView deleteFilterImageView;
    /**
     * status的动态数据
     */
    private List<String> reasonList;
    /**
     * status下拉列表适配器
     */
    private ArrayAdapter reason_adapter;

    /**
     * 当前页
     */
    private int currentpage = 0;
    /**
     * 当前所选状态
     */
    private int stateType = LgtDnScanEntity.ScanStatus.unStart;

    //底部扫描框
    private EditText scanBarcodeEditText;
    /**
     * Opens the camera scanner. isShowButton disables it once the task is complete or while
     * isSimulationLgt is set.
     */
    private ImageView scanImageView;
    /**
     * 界面刷新广播
     */
    private StatusReceiver receiver;
    /**
     * 根据taskId查询到的任务信息
     */
    private TaskInfoEntity taskInfoEntity;
    /**
     * Read from the launching intent. onResume reloads taskInfoEntity with it, so a status change
     * made while another screen was on top is picked up.
     */
    private String taskId;
    /**
     * This is also the value the scan box's text watcher compares against. Box text that differs
     * from it is rejected as a scan error.
     */
    private String scanBarcode;// 扫描得到的条码
    /**
     * Collects characters from hardware key events between Enter presses. dispatchKeyEvent empties
     * it on each Enter.
     */
    private StringBuffer mStringBufferResult = new StringBuffer();
    /**
     * True while a Shift key is held. It is set by checkLetterStatus and read when letters are
     * decoded.
     */
    private boolean mCaps;

    /**
     * 标记列表数据是否需要重新加载
     */
    private boolean isRefreshListview = true;

    /**
     * 防止快速点击关联条码按钮
     */
    private boolean enableQuoteCode = true;
    /**
     * 扫描模式
     */
    private int scanModel = -1;
    /**
     * task工作任务类型
     */
    private int taskType = 10;
    /**
     * 网络数据下载广播
     */
    private BroadcastReceiver mDownloadDataReciiver;
    /*
      *用来判断是否弹出刷新框 是否进行条目刷新
      */
    private boolean isRefreshing = true;
    /**
     * 标记此任务类型
     */
    private boolean isSimulationLgt = false;

    /**
     * Station versus install mode, taken from the isStationType extra with a default of true. It
     * is passed to every count and page query, and it picks the finished label and the empty-list
     * prompt.
     */
    private boolean isStation = false;
    /**
     * Active filters, where null means no filter. filterDnNo and filterBarcodeType store the
     * chosen item's key, while filterBoxNo stores its display value.
     */
    private String filterDnNo, filterBoxNo, keyWord;
    private String filterBarcodeType;

    private RelativeLayout filterRelativeLayout;
    /**
     * 顶部布局
     */
    private RelativeLayout top_menu;
    /**
     * 搜索布局
     */
    public RelativeLayout rel_search;
    /**
     * 顶部取消
     */
    public TextView tv_cancel;
    /**
     * 搜索
     */
    public SearchView mSearchView;

    /**
     * 筛选弹窗的锚点视图
     */
    private View view_top;

    /**
     * Three filter headers for DN, box number and barcode type. Each one opens the shared
     * popupWindowStatusFilter below view_top with its own items.
     */
    private RelativeLayout rlLeft, rlMiddle, rlRight;
    private TextView tvLeft, tvMiddle, tvRight;
    private ImageView ivLeft, ivMiddle, ivRight;
    /**
     * A single popup reused by all three headers. Each header click replaces its items, selected
     * value and click listener.
     */
    private FilterPopupWindow popupWindowStatusFilter;

    /**
     * Kept in a field so the lookup Runnable started in refreshList can read it after the method
     * returns.
     */
    private String matchBarcode = null;

    /**
     * 根据Shift键判断大小写状态
     */
    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the two Shift keys change mCaps. ACTION_DOWN sets it and any other action clears
        // it, so a scanner sending Shift down, A, Shift up yields 'A' in dispatchKeyEvent.
        if ((keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) || (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    /**
     * Binds the search bar views and restyles the platform SearchView, then wires the cancel and
     * query listeners. The keyword set here is passed to every page and count query.
     */
    private void initNewSearch() {

        try {
            top_menu = (RelativeLayout) findViewById(R.id.top_menu);
            rel_search = (RelativeLayout) findViewById(R.id.rel_search);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);

            mSearchView = (SearchView) findViewById(R.id.searchView);
            // The text field inside SearchView has no public accessor, so it is found through the
            // platform's resource id name.
            int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) mSearchView.findViewById(id);
            textView.setTextSize(12);
            textView.setHeight(10);
            // MIUI devices get no padding. Elsewhere 45 pixels of top padding push the
            // 10-pixel-high text down inside the field.
            if (DeviceInfoUtils.isMiui()) {
                textView.setPadding(0, 0, 0, 0);
            } else {
                textView.setPadding(0, 45, 0, 0);
            }

            // mSearchPlate and mSearchHintIcon are private SearchView fields. They are read by
            // reflection to clear the plate background and to swap in the app's hint icon.
            Field field = mSearchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view = (View) field.get(mSearchView);
            view.setBackgroundColor(Color.TRANSPARENT);

            Field searchField = mSearchView.getClass().getDeclaredField("mSearchHintIcon");
            searchField.setAccessible(true);
            ImageView mImageView = (ImageView) searchField.get(mSearchView);
            mImageView.setImageResource(R.drawable.search_icon1);


        } catch (Exception e) {
            // A failure in the lookups or the reflection is only printed, so the search bar keeps
            // whatever look it had.
            e.printStackTrace();
        }


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the search bar and restores the top menu. setQuery with an empty string
                // fires onQueryTextChange, which clears keyWord and reloads page 0.
                rel_search.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
                mSearchView.setQuery("", true);

            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change re-filters from the first page. Each keystroke therefore runs
                // a new page query and count refresh through showLogisticsList on the UI thread.
                keyWord = newText;
                currentpage = 0;
                showLogisticsList();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does not reload the list; it only checks the first listed item. With
                // no items, nothing is checked.
                if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                    return true;
                }
                String matName = adapter.getItems().get(0).getMatName();

                // keyWord is split on runs of whitespace. If any word occurs in the first item's
                // material name, the user is asked to make sure of the code. Example: keyWord
                // "pump 12" and matName "water pump" match on "pump".
                String words[] = keyWord.split("\\s+");

                for (String word : words) {

                    if (matName.contains(word)) {
                        Toast.makeText(LogisticsListActivity.this, R.string.make_sure_code,
                                Toast.LENGTH_LONG).show();
                        return true;
                    }
                }
                return true;
            }
        });

    }

    /**
     * 初始化计数
     */
    private void initNumberText() {
        // Shows the scanned count over the total, using the current DN, box, keyword and
        // barcode-type filters but not the spinner's status. For example, 3 scanned of 10 gives
        // "3/10".
        numberTextView.setText(LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.alreadyScan, filterDnNo, filterBoxNo, keyWord, filterBarcodeType) + "/" + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.all, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
    }

    /**
     * 添加list中显示的数据
     */
    private void initSpinner() {
        //Add Spinner data
        reasonList = new ArrayList<>();
        // The adapter is bound to reasonList itself. That is why refreshStatusCount clears and
        // refills this same list rather than assigning a new one.
        reason_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, reasonList);
        reason_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The labels are filled before the adapter is attached, so the spinner starts with counts
        // already shown.
        refreshStatusCount();
        statusSpinner.setAdapter(reason_adapter);
        // Status 70 preselects position 5 with stateType 20. Any other status preselects position
        // 1 with stateType 0.
        if (taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.COMPLETE) {
            stateType = LgtDnScanEntity.ScanStatus.finish;
            statusSpinner.setSelection(5, true);
        } else {
            stateType = LgtDnScanEntity.ScanStatus.unStart;
            statusSpinner.setSelection(1, true);
        }


    }

    /**
     * 任务如果完成了  相机按钮置灰
     */
    private void isShowButton() {

        // Camera scanning stays enabled only while the task is not complete and isSimulationLgt is
        // false.
        if (!(TaskModel.isComplete(taskInfoEntity)) && !isSimulationLgt) {
            scanImageView.setEnabled(true);
        } else {
            scanImageView.setEnabled(false);
        }
    }


    /**
     * 触发网络请求 查询物流任务列表
     */
    private void queryLgtDateOnline() {
        Intent RefreshListIntent = new Intent(LogisticsListActivity.this, DowloadIntentService.class);
        // Names the download jobs for the service. The outcome arrives through
        // mDownloadDataReciiver, registered in registerEvent, not as a return value here.
        RefreshListIntent.putExtra("serviceList",
                new String[]{"LgtDnData", "BaseDataV2", "TaskData3704"});
        RefreshListIntent.putExtra("downloadMode", 1);
        RefreshListIntent.setAction("com.talletia.rs.service.DowloadIntentService");
        RefreshListIntent.setPackage(getPackageName());
        startService(RefreshListIntent);
    }

    /**
     * 关联扫描条码
     */
    private void referenceBarcode() {
        showQuoteDialog();
    }

    /**
     * 根据条码查询扫描明细
     *
     * @param code 条码
     */
    private void refreshList(String code) {
        this.matchBarcode = code;
        // Lookups are skipped for completed tasks and while isSimulationLgt is set. The query runs
        // on a new thread so it stays off the UI thread.
        if (taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.COMPLETE && !isSimulationLgt) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LgtTaskDetailLgtListModel.queryLgtScanDetailByBarcode(
                            LogisticsListActivity.this, matchBarcode,
                            taskInfoEntity, isStation, scanModel);
                }
            }).start();
        }
    }

    /**
     * 刷新列表；并且查询数据库；加载数据
     */
    private void refreshListDate() {
        // StatusReceiver closes this dialog when the broadcast sent by the worker below arrives.
        showProgressDialog(getResources().getString(R.string.issue_list_checking));
        // isRefreshListview stops a second rebuild from starting while one runs. The worker clears
        // it, and StatusReceiver sets it back when HANDLER_REFRESH_1 arrives.
        if (isRefreshListview) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isRefreshListview = false;
                    // Base data is rebuilt before the broadcast is sent. StatusReceiver receives
                    // that broadcast and reloads page 0 on the UI thread.
                    LogisticsListModel.initBaseDataLgtList(taskInfoEntity, isStation);
                    //刷新列表
                    LgtTaskDetailLgtListModel.sendBroadcastToRefreshUI(LogisticsListActivity.this,
                            LgtTaskDetailLgtListModel.HANDLER_REFRESH_1, null, null, 0);
                }
            }).start();
        }
    }

    /**
     * This rebuilds the spinner labels in place, so reason_adapter keeps the same list. It has the
     * same seven entries as initSpinner. The spinner positions in onItemSelected match this list.
     */
    private void refreshStatusCount() {

        //Add Spinner data
        reasonList.clear();
        // Each label is followed by two spaces and its count under the current DN, box, keyword
        // and barcode-type filters, for example "label  12". Only the finished label depends on
        // isStation.
        reasonList.add(getResources().getString(R.string.lgt_all_state) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.all, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
        reasonList.add(getResources().getString(R.string.scan_unstart) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.unStart, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
        reasonList.add(getResources().getString(R.string.scan_finish) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.alreadyScan, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
        reasonList.add(getResources().getString(R.string.no_scan_spin_nobarcode) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.noBarcode, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
        reasonList.add(getResources().getString(R.string.lgt_state_oversite) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.OVERSite, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
        if (isStation) {
            reasonList.add(getResources().getString(R.string.lgt_state_finish_station) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.finish, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
        } else {
            reasonList.add(getResources().getString(R.string.lgt_state_finish_install) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.finish, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));
        }
        reasonList.add(getResources().getString(R.string.scan_cancle) + "  " + LogisticsListModel.getLgtCountByStatus(isStation, taskInfoEntity, LgtDnScanEntity.ScanStatus.cancel, filterDnNo, filterBoxNo, keyWord, filterBarcodeType));

        // Needed because the list was changed in place. Without this call the spinner would keep
        // drawing the old counts.
        reason_adapter.notifyDataSetChanged();


    }

    /**
     * 刷新条目
     */
    public void updateList() {
        showLogisticsList();
    }

    /**
     * 显示logistics列表
     */
    private void showLogisticsList() {
        // Wrapped in runOnUiThread so it can be called from any thread. Both the query and the
        // adapter update then run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page 0 starts a fresh list and later pages append to it. This is why every
                // filter change resets currentpage to 0 first.
                if (currentpage == 0)
                    adapter.clear();
                List<LgtDnScanEntity> scanEntityList = LogisticsListModel.queryListByPage(taskInfoEntity, isStation, stateType, currentpage, filterDnNo, filterBoxNo, keyWord, filterBarcodeType);
                // A null page leaves the rows, the scanned/total text and the spinner labels as
                // they were.
                if (scanEntityList != null) {
                    adapter.getItems().addAll(scanEntityList);
                    adapter.notifyDataSetChanged();
                    initNumberText();
                    refreshStatusCount();
                }
            }
        });

    }

    /**
     * Captures hardware key input, such as a Bluetooth scanner typing a code, and acts on Enter.
     * Every event is still passed to super, so the focused view receives it as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyEvent = event.getKeyCode();
        char aChar = 0;
        checkLetterStatus(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Digits and letters map by their offset from KEYCODE_0 and KEYCODE_A. KEYCODE_5 gives
            // '5', and KEYCODE_C gives 'c', or 'C' while Shift is held. Other keys add nothing to
            // the buffer.
            if (keyEvent >= KeyEvent.KEYCODE_0 && keyEvent <= KeyEvent.KEYCODE_9) {
                aChar = (char) ('0' + (keyEvent - KeyEvent.KEYCODE_0));
            } else if (keyEvent >= KeyEvent.KEYCODE_A && keyEvent <= KeyEvent.KEYCODE_Z) {
                char base = 'a';
                if (mCaps) {
                    base = 'A';
                }
                aChar = (char) (base + (keyEvent - KeyEvent.KEYCODE_A));
            }

            if (aChar != 0) {
                mStringBufferResult.append(aChar);
            }

            // On Enter, text already in the box is taken as the barcode and looked up straight
            // away through refreshList.
            if (keyEvent == KeyEvent.KEYCODE_ENTER) {
                scanBarcode = scanBarcodeEditText.getText().toString();
                if (!StringUtils.isEmpty(scanBarcode)) {
                    if (!StringUtils.isEmpty(scanBarcode)) {
                        refreshList(scanBarcode);
                    } else {
                        this.prompt(R.string.lgt_scan_error_toast);
                        scanBarcodeEditText.setText("");
                    }
                }
                Log.d("lgt", "barcode=" + mStringBufferResult.toString());
                // The buffered scan is used only when the box is empty. scanBarcode is assigned
                // before setText because setText fires afterTextChanged synchronously, and that
                // handler runs the lookup only when the box holds scanBarcode. The buffer is cleared
                // on every Enter.
                if (scanBarcodeEditText.getText().length() == 0) {

                    scanModel = LgtDnScanEntity.ScanModel.scan_bluetooth;
                    scanBarcode = mStringBufferResult.toString();
                    scanBarcodeEditText.setText(mStringBufferResult.toString());
                }
                mStringBufferResult.setLength(0);

            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_logistics_list_new_two;
    }

    @Override
    protected void registerEvent() {
        // One receiver handles list refresh, barcode reference and task-submit broadcasts. It is
        // unregistered in onDestroy.
        super.registerEvent();
        receiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_1);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_8);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_ERROR);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_SUCCESS);
        filter.addAction(SubmintTaskModel.ACTION_TASK_ADD_QUEUE);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKDOC);
        registerReceiver(receiver, filter);

        /**
         * 列表显示条目
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LgtDnScanEntity entity = adapter.getItem(position);
                // The row's control account is looked up by code so the detail screen receives it
                // together with the row, the task and the station flag.
                TaskAccountEntity controlAccountEntity = DaoProvider.getTaskAccountRepo().findByCode(entity.getControlAccountId());
                Intent intent1 = new Intent(LogisticsListActivity.this, LgtDetailActivity.class);
                intent1.putExtra("TASK_INFO", taskInfoEntity);
                intent1.putExtra("detail", entity);
                intent1.putExtra("controlAccountEntity", controlAccountEntity);
                intent1.putExtra("isStation", isStation);
                startActivity(intent1);
            }

        });
        /**
         * 底部扫描进行视图跳转 扫描
         */
        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogisticsListActivity.this, LgtQRCodeScannerActivity.class);
                // The scanner starts in multi-scan mode with an empty title and is given the task,
                // mode and current scanModel. Its result returns as request code 1 in
                // onActivityResult, carrying the scanCode extra.
                intent.putExtra(CaptureActivity.MODE, 1024);
                intent.putExtra(CaptureActivity.MULTISCAN, true);
                intent.putExtra(CaptureActivity.TITLE, "");
                intent.putExtra("TASK_INFO", taskInfoEntity);
                intent.putExtra("isStation", isStation);
                intent.putExtra("scanModel", scanModel);
                startActivityForResult(intent, 1);
            }
        });

        /**
         * 上拉加载更多
         */
        view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The next page loads after a one-second delay and appends to the list. The footer
                // spinner is then ended, and currentpage advances by one on each pull.
                view_pull_to_refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 加载下一页
                        currentpage++;
                        showLogisticsList();
                        view_pull_to_refresh.onFooterRefreshComplete();
                    }
                }, 1000);
            }

        });
        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // 网络请求：查询LgtList列表
                if (workModel) {
                    // Marks this pull as pending. The download receiver then rebuilds the list
                    // once and clears the flag, on success or failure.
                    isRefreshing = true;
                    queryLgtDateOnline();
                } else {
                    view_pull_to_refresh.onHeaderRefreshComplete();
                    prompt(R.string.offline_toast);
                }

            }
        });

        /**
         * 过滤条件选择
         */
        showFilterTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the seven-entry list built by refreshStatusCount: all (-2),
                // unstarted (0), finished (10), no barcode (11), over-site (12), finished (20),
                // cancelled (30).
                // Any other position leaves stateType unchanged. Every selection restarts at page
                // 0.
                if (i == 0) {
                    stateType = LgtDnScanEntity.ScanStatus.all;
                } else if (i == 1) {
                    stateType = LgtDnScanEntity.ScanStatus.unStart;
                } else if (i == 2) {
                    stateType = LgtDnScanEntity.ScanStatus.alreadyScan;
                } else if (i == 3) {
                    stateType = LgtDnScanEntity.ScanStatus.noBarcode;
                } else if (i == 4) {
                    stateType = LgtDnScanEntity.ScanStatus.OVERSite;
                } else if (i == 5) {
                    stateType = LgtDnScanEntity.ScanStatus.finish;
                } else if (i == 6) {
                    stateType = LgtDnScanEntity.ScanStatus.cancel;
                }
                currentpage = 0;
                showLogisticsList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        deleteFilterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all three filter fields and resets the label. The keyword and the spinner
                // status are kept.
                deleteFilterImageView.setVisibility(View.INVISIBLE);
                filterBoxNo = null;
                filterDnNo = null;
                filterBarcodeType = null;
                currentpage = 0;
                showFilterTextView.setText(R.string.lgt_list_filter_state);
                showLogisticsList();
            }
        });


        /**
         *  底部扫描框
         */
        scanBarcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, including the clearing done by StatusReceiver and by the
                // error path below. Clearing the box therefore does not trigger another lookup or
                // error.
                if (!StringUtils.isEmpty(scanBarcodeEditText.getText().toString())) {
                    // Only text equal to scanBarcode is looked up, so callers set scanBarcode
                    // before calling setText. Any other text, such as keys typed directly into the
                    // box, is reported as a scan error and wiped.
                    if (scanBarcodeEditText.getText().toString().equals(scanBarcode)) {
                        refreshList(scanBarcode);

                    } else {
                        prompt(R.string.lgt_scan_error_toast);
                        scanBarcodeEditText.setText("");

                    }
                }
            }
        });


        // On success, the list is rebuilt only when a pull-to-refresh set isRefreshing and
        // isSimulationLgt is false, and only once per pull. Both outcomes end the header spinner.
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(this, new DownloadReceivers.ReceiverCallback() {

            @Override
            public void onSuccess(Intent intent) {
                if (!isSimulationLgt && isRefreshing) {
                    isRefreshing = false;
                    refreshListDate();
                }
                view_pull_to_refresh.onHeaderRefreshComplete();
            }

            @Override
            public void onFailed() {
                if (isRefreshing) {
                    isRefreshing = false;
                }
                view_pull_to_refresh.onHeaderRefreshComplete();
            }
        });

        //  过滤条件左侧
        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While its popup is open, the header uses the highlight colour and an up arrow.
                // The item click or the popup's dismiss listener restores the normal look.
                tvLeft.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivLeft.setBackgroundResource(R.drawable.top);


                List<KeyValueEntity> items = new ArrayList<>();
                // Distinct DN numbers in first-seen order, after a leading "all" entry at position
                // 0. Each DN entry uses the DN number as both key and value.
                List<String> distincdnno = new ArrayList<>();
                items.add(new KeyValueEntity("0", ctx.getResources().getString(R.string.lgt_list_filter_dn), false));
                List<LgtDnDetailEntity> lgtDnDetailEntityList = DaoProvider.getLgtDnScanRepo().findByTaskScope(taskInfoEntity);
                if (!ListUtils.isEmpty(lgtDnDetailEntityList)) {
                    for (LgtDnDetailEntity entity : lgtDnDetailEntityList) {

                        if (!distincdnno.contains(entity.getDnNo())) {
                            distincdnno.add(entity.getDnNo());
                            items.add(new KeyValueEntity(entity.getDnNo(), entity.getDnNo(), false));
                        }
                    }
                }

                // The header's current text is passed in so the matching row is drawn highlighted.
                popupWindowStatusFilter.setSelectedValue(tvLeft.getText().toString().trim());
                popupWindowStatusFilter.showWithItems(view_top, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        popupWindowStatusFilter.dismissPopup();
                        tvLeft.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                        ivLeft.setBackgroundResource(R.drawable.buttom);
                        KeyValueEntity keyValueEntity = (KeyValueEntity) parent.getItemAtPosition(position);
                        tvLeft.setText(keyValueEntity.value);
                        // The check uses the position, not the key, so choosing the leading entry
                        // clears the filter.
                        if (position != 0) {
                            filterDnNo = keyValueEntity.key;
                        } else {
                            filterDnNo = null;
                        }
                        currentpage = 0;
                        showLogisticsList();
                    }
                });
            }
        });


        //  过滤条件中间侧
        rlMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvMiddle.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivMiddle.setBackgroundResource(R.drawable.top);

                List<KeyValueEntity> items = new ArrayList<>();
                items.add(new KeyValueEntity("0", ctx.getResources().getString(R.string.lgt_list_filter_boxno), false));

                // Box numbers arrive as plain strings, and each one becomes both the key and the
                // value of its entry.
                List<String> boxNoList = LogisticsListModel.queryAllBoxNoEntities(taskInfoEntity);
                if (!ListUtils.isEmpty(boxNoList)) {
                    for (String boxNo : boxNoList) {
                        items.add(new KeyValueEntity(boxNo, boxNo, false));
                    }
                }

                popupWindowStatusFilter.setSelectedValue(tvMiddle.getText().toString().trim());
                popupWindowStatusFilter.showWithItems(view_top, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        popupWindowStatusFilter.dismissPopup();
                        tvMiddle.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                        ivMiddle.setBackgroundResource(R.drawable.buttom);
                        KeyValueEntity keyValueEntity = (KeyValueEntity) parent.getItemAtPosition(position);
                        tvMiddle.setText(keyValueEntity.value);
                        if (position != 0) {
                            filterBoxNo = keyValueEntity.value;
                        } else {
                            filterBoxNo = null;
                        }
                        currentpage = 0;
                        showLogisticsList();
                    }
                });
            }
        });

        //  过滤条件右侧
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvRight.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivRight.setBackgroundResource(R.drawable.top);

                List<KeyValueEntity> items = new ArrayList<>();
                items.add(new KeyValueEntity("0", ctx.getResources().getString(R.string.lgt_barcode_type), false));

                // Fixed barcode types are keyed "0", "1" and "2" for serialized, batch and none,
                // matched by their localized text. Example: choosing batch at position 2 sets
                // filterBarcodeType to "1". The leading entry also has key "0" but is told apart
                // by its position.
                List<String> boxNoList = new ArrayList<>();
                boxNoList.add(getResources().getString(R.string.lgt_barcode_serialize));
                boxNoList.add(getResources().getString(R.string.lgt_barcode_batch));
                boxNoList.add(getResources().getString(R.string.lgt_barcode_none));

                for (String barcodeType : boxNoList) {
                    if (barcodeType.equals(getResources().getString(R.string.lgt_barcode_serialize))) {
                        items.add(new KeyValueEntity("0", barcodeType, false));
                    } else if (barcodeType.equals(getResources().getString(R.string.lgt_barcode_batch))) {
                        items.add(new KeyValueEntity("1", barcodeType, false));
                    } else {
                        items.add(new KeyValueEntity("2", barcodeType, false));
                    }
                }
                popupWindowStatusFilter.setSelectedValue(tvRight.getText().toString().trim());
                popupWindowStatusFilter.showWithItems(view_top, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        popupWindowStatusFilter.dismissPopup();
                        tvRight.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                        ivRight.setBackgroundResource(R.drawable.buttom);
                        KeyValueEntity keyValueEntity = (KeyValueEntity) parent.getItemAtPosition(position);
                        tvRight.setText(keyValueEntity.value);
                        if (position != 0) {
                            filterBarcodeType = keyValueEntity.key;
                        } else {
                            filterBarcodeType = null;
                        }
                        currentpage = 0;
                        showLogisticsList();
                    }
                });
            }
        });

    }

    /**
     * Every broadcast first closes the progress dialog, clears the scan box and refreshes the
     * spinner labels and the scanned/total text. The action then decides the extra work.
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeProgressDialog();
            scanBarcodeEditText.setText("");
            refreshStatusCount();
            initNumberText();
            String action = intent.getAction();
            if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_1)) {
                // Re-arms refreshListDate for the next pull, then recomputes the camera button and
                // reloads from page 0.
                isRefreshListview = true;
                currentpage = 0;
                isShowButton();
                showLogisticsList();
                // onReceive runs on the UI thread, so runOnUiThread in showLogisticsList runs
                // immediately and this size check sees the reloaded page. Only install mode shows
                // the empty-list prompt.
                if (adapter.getItems().size() == 0 && !isStation) {
                    prompt(R.string.lgt_no_installdnscan_toast);
                }
            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_8)) {
                // barcodeRecord holds the records just linked. Its size fills the success message,
                // and "0" is used when it is absent or empty.
                List<LgtDnScanEntity> entityList = (List<LgtDnScanEntity>) intent.getSerializableExtra("barcodeRecord");
                if (!ListUtils.isEmpty(entityList)) {
                    prompt(String.format(getResources().getString(R.string.lgt_record_success_toast), entityList.size() + ""));
                } else {
                    prompt(String.format(getResources().getString(R.string.lgt_record_success_toast), "0"));
                }
                // Lets the reference dialog in showQuoteDialog start another reference.
                enableQuoteCode = true;
                showLogisticsList();
            } else if (action.equals(SubmintTaskModel.ACTION_SUBMIT_SUCCESS)) {
                prompt(R.string.taskdetailsactivity_task_save_success);
            } else if (action.equals(SubmintTaskModel.ACTION_SUBMIT_ERROR)) {
                prompt(R.string.taskdetailsactivity_task_save_fail);
                // When errorMsg is present, it is shown after the generic save-failure text.
                String msg = intent.getExtras().getString("errorMsg");
                if (!StringUtils.isEmpty(msg)) {
                    prompt(msg);
                }
            } else if (action.equals(SubmintTaskModel.ACTION_TASK_ADD_QUEUE)) {
                prompt(R.string.save_task_add_in_upload_queue);
            }else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS)) {
                String message = intent.getExtras().getString("errorMsg");
                // An errorMsg of "0" selects the can-complete message. Any other value selects the
                // incomplete message.
                if (message.equals("0")) {
                    prompt(R.string.lgt_enable_complete_task_toast);
                } else {
                    prompt(R.string.lgt_dialog_uncomplete_message);
                }
            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM)) {
                // The failing form and field arrive as extras, and their title and name fill the
                // validation message.
                WorkItemFormEntity workItemFormEntity = (WorkItemFormEntity) intent.getExtras().get("workItemForm");
                WorkItemFormFieldEntity workItemFormFieldEntity = (WorkItemFormFieldEntity) intent.getExtras().get("WorkItemFormFieldEntity");
                String promptStr = String.format(getString(R.string.taskdetailsactivity_validate_isComplete), new Object[]{workItemFormEntity.getTitle() + "  " + workItemFormFieldEntity.getName()});
                prompt(promptStr);
            } else if (action.equals(SubmintTaskModel.ACTION_UNFINISH_WORKDOC)) {
                prompt(R.string.task_finish_work_doc_toast);
            }
        }
    }

    /**
     * 筛选框显示的方法
     *
     * @param view
     */

    private void showPopupWindow(View view) {

        // Each menu entry opens IssueCommListActivity with its own DATA_TYPE and request code: box
        // number 11 and 2, DN 10 and 3, barcode type 12 and 4. onActivityResult applies the pick.
        ListPopupMenu popupMenu = new ListPopupMenu(LogisticsListActivity.this, view);
        List<ListPopupMenu.MenuItem2> menuItems = new ArrayList<ListPopupMenu.MenuItem2>();
        menuItems.add(new ListPopupMenu.MenuItem2(R.string.lgt_list_filter_dn, 0));
        menuItems.add(new ListPopupMenu.MenuItem2(R.string.lgt_list_filter_boxno, 0));
        menuItems.add(new ListPopupMenu.MenuItem2(R.string.lgt_barcode_type, 0));
        popupMenu.setItems(menuItems);
        popupMenu.setWhiteBackground(true);
        popupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {

            @Override
            public void onMenuItemSelected(int menuTitle) {
                switch (menuTitle) {
                    case R.string.lgt_list_filter_boxno:
                        Intent intent1 = new Intent(LogisticsListActivity.this, IssueCommListActivity.class);

                        intent1.putExtra("TASK_INFO", taskInfoEntity);
                        intent1.putExtra("title", R.string.box_no);
                        intent1.putExtra("DATA_TYPE", 11);
                        startActivityForResult(intent1, 2);

                        break;
                    case R.string.lgt_list_filter_dn:
                        Intent intent2 = new Intent(LogisticsListActivity.this, IssueCommListActivity.class);
                        intent2.putExtra("TASK_INFO", taskInfoEntity);
                        intent2.putExtra("title", R.string.control_number);
                        intent2.putExtra("isStation", isStation);
                        intent2.putExtra("DATA_TYPE", 10);
                        startActivityForResult(intent2, 3);
                        break;
                    case R.string.lgt_barcode_type:
                        Intent intent3 = new Intent(LogisticsListActivity.this, IssueCommListActivity.class);
                        intent3.putExtra("title", R.string.lgt_barcode_type);
                        intent3.putExtra("DATA_TYPE", 12);
                        startActivityForResult(intent3, 4);
                        break;
                }
            }

        });
        popupMenu.show();
    }

    /**
     * 关联条码确认对话框
     */
    private void showQuoteDialog() {
        // enableQuoteCode blocks a second reference while one is running. The worker clears it,
        // and StatusReceiver resets it on HANDLER_REFRESH_8.
        UiHelper.showConfirmDialog(this, R.string.lgt_quote_dialog_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (enableQuoteCode) {
                    showProgressDialog(getResources().getString(R.string.issue_list_checking));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            enableQuoteCode = false;
                            LgtTaskDetailLgtListModel.referenceStationBarcode(LogisticsListActivity.this, taskInfoEntity);
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request code 1 is the camera scan, 2 the box number, 3 the DN
        // and 4 the barcode type.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        scanBarcode = data.getStringExtra("scanCode");
                        // scanBarcode has to be set before setText, because the text watcher fires
                        // inside setText and reads it. scanModel is assigned before setText too, so
                        // the lookup thread started there reads the camera mode.
                        scanModel = LgtDnScanEntity.ScanModel.scan_phone;
                        scanBarcodeEditText.setText(scanBarcode);
                    }
                    break;
                case 2:
                    if (data != null) {
                        KeyValueEntity selectedIssueEntity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");

                        // The label joins active filters with "+". A box number is appended, while
                        // DN and barcode type are prepended. Example: a DN filter showing "DN1"
                        // followed by box "B7" gives "DN1+B7".
                        if (StringUtils.isEmpty(filterDnNo) && StringUtils.isEmpty(filterBarcodeType)) {
                            showFilterTextView.setText(selectedIssueEntity.value);
                        } else {
                            showFilterTextView.setText(showFilterTextView.getText() + "+" + selectedIssueEntity.value);
                        }
                        filterBoxNo = selectedIssueEntity.value;
                        currentpage = 0;
                        showLogisticsList();
                        deleteFilterImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (data != null) {
                        KeyValueEntity selectedIssueEntity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                        if (StringUtils.isEmpty(filterBoxNo) && StringUtils.isEmpty(filterBarcodeType)) {
                            showFilterTextView.setText(selectedIssueEntity.value);
                        } else {
                            showFilterTextView.setText(selectedIssueEntity.value + "+" + showFilterTextView.getText());
                        }
                        filterDnNo = selectedIssueEntity.key;
                        currentpage = 0;
                        showLogisticsList();
                        deleteFilterImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (data != null) {
                        KeyValueEntity selectedIssueEntity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                        if (StringUtils.isEmpty(filterBoxNo) && StringUtils.isEmpty(filterDnNo)) {
                            showFilterTextView.setText(selectedIssueEntity.value);
                        } else {
                            showFilterTextView.setText(selectedIssueEntity.value + "+" + showFilterTextView.getText());
                        }
                        filterBarcodeType = selectedIssueEntity.key;
                        currentpage = 0;
                        showLogisticsList();
                        deleteFilterImageView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in registerEvent are released here. The null checks cover a
        // destroy that happens before registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mDownloadDataReciiver != null) {
            unregisterReceiver(mDownloadDataReciiver);
        }
        super.onDestroy();
    }

    /**
     * 再次判断任务状态
     */
    @Override
    protected void onResume() {
        // Re-reads the task so a completion made elsewhere disables scanning, then reloads the
        // list for the current page.
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
        isShowButton();
        showLogisticsList();
        super.onResume();
    }

    @Override
    public void initView() {
        listView = (ListView) this.findViewById(R.id.lv_lgt_list);
        view_pull_to_refresh = (PullToRefreshView) this.findViewById(R.id.view_pull_lgt_list);
        scanImageView = (ImageView) this.findViewById(R.id.img_lgt_scan);
        deleteFilterImageView = (ImageView) this.findViewById(R.id.iv_delete_lgt_list_filter);
        scanBarcodeEditText = (EditText) this.findViewById(R.id.edit_lgt_scan);
        numberTextView = (TextView) this.findViewById(R.id.tv_lgt_list_number);
        showFilterTextView = (TextView) this.findViewById(R.id.tv_filter_show_lgt_list);
        filterRelativeLayout = (RelativeLayout) this.findViewById(R.id.rl_filter_lgt_list);
        statusSpinner = (Spinner) this.findViewById(R.id.sp_lgt_scan);
        // Runs after the list views are bound and before the filter headers are looked up.
        initNewSearch();


        // Created before the header views are bound. Its dismiss listener reads tvLeft and the
        // other headers only when the popup closes.
        popupWindowStatusFilter = new FilterPopupWindow(this);
        view_top = findViewById(R.id.view_top);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_lgt_left);
        tvLeft = (TextView) findViewById(R.id.tv_lgt_left);
        ivLeft = (ImageView) findViewById(R.id.iv_lgt_left);
        rlMiddle = (RelativeLayout) findViewById(R.id.rl_lgt_middle);
        tvMiddle = (TextView) findViewById(R.id.tv_lgt_middle);
        ivMiddle = (ImageView) findViewById(R.id.iv_lgt_middle);
        rlRight = (RelativeLayout) findViewById(R.id.rl_lgt_right);
        tvRight = (TextView) findViewById(R.id.tv_lgt_right);
        ivRight = (ImageView) findViewById(R.id.iv_lgt_right);


    }

    @Override
    public void initData() {
        taskId = getIntent().getStringExtra("taskId");
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
        // When the extras are missing, station mode defaults to true and the task type to
        // TASK_LOGISTICS_STATION.
        isStation = getIntent().getBooleanExtra("isStationType", true);
        taskType = getIntent().getIntExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION);
        // The adapter must exist before refreshListDate runs, because its broadcast leads to
        // showLogisticsList, which fills this adapter.
        adapter = new LogisticsChildAdapter(this, isStation, taskId);
        listView.setAdapter(adapter);

        refreshListDate();

        // Needs taskInfoEntity loaded above, because it reads the task status to choose the
        // starting spinner entry.
        initSpinner();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.logistics_list_title);

        // The first icon opens AddLogisticsActivity with the task and station flag. The second
        // replaces the top menu with the search bar.
        setRightSearchAndMenuIcon(R.drawable.icon_setting_projcet, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogisticsListActivity.this, AddLogisticsActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                intent.putExtra("isStation", isStation);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_search.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Row adapter for the filter popup. The row whose value equals selectedValue is drawn in the
     * highlight colour and all others in the normal colour, centred.
     */
    private class FilterItemAdapter extends FilterableListAdapter<KeyValueEntity> {
        private String selectedValue;
        private Context context;

        public FilterItemAdapter(Context context) {
            super(context, R.layout.popup_item_task_list_new, new ArrayList<KeyValueEntity>());
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, KeyValueEntity entity) {
            TextView itemView = (TextView) holder.findView(R.id.tv_item_task_list_popup_new);
            itemView.setText(entity.value);
            // A null or empty selectedValue highlights no row.
            if (!StringUtils.isEmpty(selectedValue) && selectedValue.equals(entity.value)) {
                itemView.setTextColor(context.getResources().getColor(R.color.task_status_approval));
            } else {
                itemView.setTextColor(context.getResources().getColor(R.color.task_status_complete));
            }
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(entity.value);
        }


        public void setSelectedValue(String title) {
            this.selectedValue = title;
        }

    }


    /**
     * Extends PopupWindow but shows and dismisses an inner popup. All calls act on that inner
     * window, not on this object's own window state.
     */
    private class FilterPopupWindow extends PopupWindow {
        private PopupWindow popup = null;
        private Context context;
        private final ListView listView;
        private FilterItemAdapter itemAdapter;

        public FilterPopupWindow(Context context) {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.popup_task_list_new, null);
            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Made focusable and given a transparent background so that outside touches and Back
            // can close it.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // A touch that reaches the root content view, rather than a list row, closes the
            // popup.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popup.dismiss();
                    return true;
                }
            });
            // However the popup closes, all three headers go back to the normal colour and the
            // down arrow.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvLeft.setTextColor(FilterPopupWindow.this.context.getResources().getColor(R.color.common_text_777));
                    ivLeft.setBackgroundResource(R.drawable.buttom);
                    tvMiddle.setTextColor(FilterPopupWindow.this.context.getResources().getColor(R.color.common_text_777));
                    ivMiddle.setBackgroundResource(R.drawable.buttom);
                    tvRight.setTextColor(FilterPopupWindow.this.context.getResources().getColor(R.color.common_text_777));
                    ivRight.setBackgroundResource(R.drawable.buttom);


                }
            });
            listView = (ListView) view.findViewById(R.id.lv_task_list_popup_new);
            itemAdapter = new FilterItemAdapter(context);
            listView.setAdapter(itemAdapter);
        }

        public void dismissPopup() {
            // Does nothing when the popup is already closed.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }

        public void showWithItems(View view, List<KeyValueEntity> items, AdapterView.OnItemClickListener itemClickListener) {
            // Shows below the anchor only if the popup is not already open, then swaps in the new
            // rows. An empty list keeps the previous rows.
            if (popup != null) {
                if (!popup.isShowing()) {
                    popup.showAsDropDown(view);
                }
            }
            if (!ListUtils.isEmpty(items)) {
                itemAdapter.replaceAll(items);
                itemAdapter.notifyDataSetChanged();
            }
            // A null listener leaves the previous click listener in place.
            if (itemClickListener != null) {
                listView.setOnItemClickListener(itemClickListener);
            }
        }

        /**
         * Passed through to the row adapter. It takes effect when the rows are next redrawn, as
         * happens after replaceAll in showWithItems.
         */
        public void setSelectedValue(String title) {
            this.itemAdapter.setSelectedValue(title);
        }

    }


}
