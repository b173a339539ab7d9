/*
 * Shows a task's logistics scan records as an expandable list, filtered by a scan-state spinner,
 * and lets the user scan barcodes, save the task, or move on to progress and completion screens. A
 * barcode can come from hardware key events, the camera scanner result or the input dialog. It
 * ends up in `refreshList`, which asks `LgtTaskDetailLgtListModel` on a background thread to
 * handle it. The model reports back through the `HANDLER_REFRESH_*` broadcasts that
 * `LgtTaskDetailReceiver` handles on the main thread. List reloads go the same way:
 * `refreshListDate` loads on a thread and broadcasts the "one" action, which fills the adapter.
 * `registerEvent` wires the receivers and listeners, and `onDestroy`/`onDetach` remove them.
 */
package com.talletia.rs.ui.logistics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.talletia.rs.R;
import com.talletia.rs.adapter.logistics.ExpandableLogisticsAdapter;
import com.talletia.rs.business.logistics.KeyDownListener;
import com.talletia.rs.business.logistics.LgtTaskDetailLgtListModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.logistics.LgtExpandListEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.project.issues.IssuesRegistActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LgtTaskDetailLgtListFragment extends BaseFragment {
    private TaskInfoEntity taskInfoEntity;
    private String taskId;
    private Button processButton;
    private Button completeButton;
    private Button saveButton;
    private Button quoteButton;
    private Button recordButton;
    private boolean isStation = false;
    private ExpandableLogisticsAdapter adapter;
    /**
     * Entries shown by the adapter; a background reload assigns a new list here, and the "one"
     * broadcast then copies it into the adapter.
     */
    private List<LgtExpandListEntity> dataList = new ArrayList<LgtExpandListEntity>();
    private EditText barcodEditText;
    private ImageView barcodeImageView;
    private ImageView addLgtImageView;
    private Spinner sp_reson;
    private ArrayAdapter reason_adapter;
    private List<String> reasonList;
    /**
     * Characters collected from hardware key events since the last Enter.
     */
    private StringBuffer mStringBufferResult = new StringBuffer();
    /**
     * True while a Shift key is held, so letter keys map to upper case.
     */
    private boolean mCaps;
    /**
     * Guard that lets only one list load run at a time; cleared when a load starts and set again
     * when its "one" broadcast arrives.
     */
    private boolean isRefreshListview = true;
    /**
     * Guard for the quote and barcode-record actions; cleared when one starts and set back only by
     * the "eight" broadcast.
     */
    private boolean enableQuoteCode = true;

    // 扫码方式：-1 初始，0 按键输入，1 扫码界面，2 广播带回的条码
    private int scanModel = -1;

    private ImageView inputBarcodeImageView;
    private ExpandableListView listView;
    /**
     * Static, so the current filter is shared by every instance of this fragment; `initData`
     * resets it from the task status and the spinner listener updates it.
     */
    private static int stateType = LgtDnScanEntity.ScanStatus.unStart;
    private PullToRefreshView mPullToRefreshView;
    private BroadcastReceiver mDownloadDataReciiver;
    /**
     * The barcode the text watcher actually queries; each input path sets it before it writes text
     * into the field.
     */
    private String scanBarcode;
    private LgtTaskDetailReceiver receiver;


    /**
     * Builds a barcode from a hardware scanner that types like a keyboard: digits and letters are
     * buffered, other keys are dropped, and Enter hands the buffer to the edit field.
     */
    private KeyDownListener.MyKeyDownListener mKeyDownListener = new KeyDownListener.MyKeyDownListener() {
        @Override
        public void onTouchEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            char aChar;
            // Runs before the action check so that Shift releases (ACTION_UP) also reach
            // `checkLetterStatus` and clear the caps state.
            checkLetterStatus(event);
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Key codes 0–9 are contiguous, so for example KEYCODE_5 gives '0' + 5 = '5'.
                    aChar = (char) ('0' + (keyCode - KeyEvent.KEYCODE_0));
                } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                    // Letters are contiguous too: KEYCODE_C without Shift gives 'a' + 2 = 'c', and
                    // with Shift held it gives 'C'.
                    aChar = (char) ((mCaps ? 'A' : 'a') + (keyCode - KeyEvent.KEYCODE_A));
                } else {
                    aChar = 0;
                }
                if (aChar != 0) {
                    mStringBufferResult.append(aChar);
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Log.d("lgt", "barcode=" +mStringBufferResult.toString());
                    // The buffer is used only when the field is empty, and is emptied on every
                    // Enter.
                    if(barcodEditText.getText().length()==0){
                        // Set before `setText`, because the text watcher fires during `setText`
                        // and queries with the current `scanModel` and `scanBarcode`. If the
                        // buffer is empty, the empty text makes the watcher do nothing.
                        scanModel=LgtDnScanEntity.ScanModel.scan_bluetooth;
                        scanBarcode =mStringBufferResult.toString();
                        barcodEditText.setText(mStringBufferResult.toString());
                    }
                    // Cleared on every Enter, even when the field was not empty, so leftover
                    // characters never join the next barcode.
                    mStringBufferResult.setLength(0);
                }
            }
        }
    };

    /**
     * 判断大小写
     *
     * @param event
     */
    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only Shift keys change the caps state; a Shift down sets it and any other Shift action
        // clears it.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    private void isShowButton() {
        // A completed task becomes read-only: editing and submit controls are hidden and the scan
        // image no longer responds to clicks.
        if (taskInfoEntity.getStatus().intValue() == TaskInfoEntity.TaskStatusCode.COMPLETE) {
            completeButton.setVisibility(View.GONE);
            processButton.setVisibility(View.GONE);
            inputBarcodeImageView.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            addLgtImageView.setVisibility(View.GONE);
            barcodeImageView.setEnabled(false);
            quoteButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        } else {
            completeButton.setVisibility(View.VISIBLE);
            processButton.setVisibility(View.VISIBLE);
            inputBarcodeImageView.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            addLgtImageView.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            barcodeImageView.setEnabled(true);
            // The quote button is offered only for install tasks, never for station tasks.
            if (!isStation) {
                quoteButton.setVisibility(View.VISIBLE);
            }else {
                quoteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the download service for the named data sets. The outcome arrives through the
     * `DownloadReceivers` callback registered in `registerEvent`, which also ends the
     * pull-to-refresh header.
     */
    private void queryLgtDateOnline() {

        Intent downloadIntent = new Intent(getActivity(), DowloadIntentService.class);
        downloadIntent.putExtra("serviceList", new String[]{"LgtDnData", "BaseDataV2", "TaskData3704"});
        downloadIntent.putExtra("downloadMode", 1);
        downloadIntent.setAction("com.talletia.rs.service.DowloadIntentService");
        // The explicit component and the package restrict the intent to this app's own service.
        downloadIntent.setPackage(getActivity().getPackageName());
        getActivity().startService(downloadIntent);
    }

    private void referenceBarcode() {

        showQuoteDialog();
    }

    /**
     * Does nothing for a completed task. Otherwise it queries the barcode off the main thread, and
     * the model's answer comes back as one of the refresh broadcasts.
     */
    private void refreshList(final String barcode) {
        if (taskInfoEntity.getStatus().intValue() != TaskInfoEntity.TaskStatusCode.COMPLETE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The current `scanModel` is passed along, so the model can tell
                    // keyboard-scanner, phone-scanner and typed barcodes apart.
                    LgtTaskDetailLgtListModel.queryLgtScanDetailByBarcode(context, barcode, taskInfoEntity, isStation, scanModel);
                }
            }).start();
        }
    }

    /**
     * Dispatches the model's broadcasts on the main thread. Every action first closes the progress
     * dialog and clears the barcode field. The two task-save actions match no branch below, so for
     * them that is all that happens, which ends the dialog shown by the save button. Clearing the
     * field leaves the text watcher idle because the text is empty.
     */
    private class LgtTaskDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeProgressDialog();
            barcodEditText.setText("");
            String action = intent.getAction();
            // After a barcode query the list is reloaded; arg1 == 1 also confirms the scan with a
            // toast.
            if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_0)) {
                refreshListDate();
                int arg1 = intent.getIntExtra("arg1", 0);
                if (arg1 == 1) {
                    prompt(R.string.lgt_scan_success_toast);
                }

            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_1)) {
                // End of a list load: the guard is reopened so the next `refreshListDate` may
                // start a load again.
                isRefreshListview = true;
                isShowButton();
                // The load assigned a new list to `dataList`, so its entries are copied into the
                // adapter's groups instead of the adapter keeping the old reference.
                adapter.getGroups().clear();
                adapter.getGroups().addAll(dataList);
                adapter.notifyDataSetChanged();
                // An empty result is reported only for install tasks.
                if (dataList.size() == 0 && !isStation) {
                    prompt(R.string.lgt_no_installdnscan_toast);
                }
                // Every group is expanded so that child rows are visible without a tap.
                for (int i = 0; i < dataList.size(); i++) {
                    listView.expandGroup(i);
                }
            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_2)) {
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity dnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                String barcode = intent.getStringExtra("barcode");
                int scanMode = intent.getIntExtra("arg1", -1);

            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_3)) {
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity dnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                int scanMode = intent.getIntExtra("arg1", -1);
                // The "three" and "four" actions open the same quantity dialog and differ only in
                // the message resource.
                LgtTaskDetailLgtListModel.showAddActQuantity(LgtTaskDetailLgtListFragment.this.context, R.string.logistic_add_quantity_toast, dnScanEntity, scanMode);
            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_4)) {
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity dnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                int scanMode = intent.getIntExtra("arg1", -1);
                LgtTaskDetailLgtListModel.showAddActQuantity(LgtTaskDetailLgtListFragment.this.context, R.string.logistic_add_quantity_toast2, dnScanEntity, scanMode);
            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_5)) {
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity dnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                int scanMode = intent.getIntExtra("arg1", -1);
                String barcode = intent.getStringExtra("barcode");
                LgtTaskDetailLgtListModel.showActivation(LgtTaskDetailLgtListFragment.this.context, barcode, dnScanEntity, scanMode);
            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_6)) {
                int arg1 = intent.getIntExtra("arg1", 0);
                // arg1 == 1 marks the barcode as typed by hand, so the query that follows carries
                // the input scan mode.
                if (arg1 == 1) {
                    scanModel = LgtDnScanEntity.ScanModel.scan_input;
                }
                refreshList(intent.getStringExtra("barcode"));
            } else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_7)) {
                String content = intent.getStringExtra("barcode");
                // Opens the add-logistics screen with the barcode and the current scan mode, so a
                // new record can be created for it.
                Intent intent2 = new Intent(LgtTaskDetailLgtListFragment.this.context, AddLogisticsActivity.class);
                intent2.putExtra("TASK_INFO", taskInfoEntity);
                intent2.putExtra("barcode", content);
                intent2.putExtra("isStation", isStation);
                intent2.putExtra("scanModel",scanModel);
                startActivity(intent2);
            }else if(action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_8)){
                // Ends a quote or barcode-record run: the actions are enabled again and the list
                // is reloaded.
                enableQuoteCode = true;
                refreshListDate();
                int arg1 =intent.getIntExtra("arg1",0);
                if(arg1==1){
                    List data = (List) intent.getSerializableExtra("barcodeRecord");
                }
            }
        }
    }

    private void refreshListDate() {
        // The dialog is shown even when a load is already running; the "one" broadcast from that
        // load then closes it.
        showProgressDialog(context.getResources().getString(R.string.issue_list_checking));
        if (isRefreshListview) {
            // Cleared before the load starts so that further calls start no load until
            // the "one" broadcast sets it true again.
            isRefreshListview = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取任务对象
                    taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
                    //加载展开列表数据
                    dataList = LgtTaskDetailLgtListModel.initExpandListData(taskInfoEntity, isStation, stateType);
                    // Broadcast rather than a direct UI update, because this runs on the worker
                    // thread and the receiver runs on the main thread.
                    LgtTaskDetailLgtListModel.sendBroadcastToRefreshUI(context, LgtTaskDetailLgtListModel.HANDLER_REFRESH_1, null, null, 0);
                }
            }).start();
        }
    }

    private void showMatchBarcodeRecordDialog() {
        UiHelper.showOkDialog(getActivity(), R.string.scan_barcode_record_dialog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Runs only while no quote or record action is pending; the flag is cleared on the
                // worker thread and comes back only with the "eight" broadcast.
                if(enableQuoteCode) {
                    showProgressDialog(context.getResources().getString(R.string.issue_list_checking));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            enableQuoteCode = false;
                        }
                    }).start();
                }
            }
        });
    }

    private class MyOnPullRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // `workModel` chooses online or offline mode. Offline, the header is finished at once
            // because no download will report back.
            if (workModel) {
                queryLgtDateOnline();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
                prompt(R.string.offline_toast);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_lgt_task_lgtlist;
    }

    @Override
    public void initData() {
        // The task id and station flag come from the hosting activity's intent, so this fragment
        // depends on that activity providing them.
        taskId = getActivity().getIntent().getStringExtra("taskId");
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
        isStation = getActivity().getIntent().getBooleanExtra("isStationType", false);
        reasonList = new ArrayList<String>();
        // The order of these labels must match the position-to-state mapping in the spinner
        // listener: 0 all, 1 not started, 2 scanned, 3 no barcode, 4 finished, 5 cancelled.
        reasonList.add(context.getResources().getString(R.string.lgt_all_state));
        reasonList.add(context.getResources().getString(R.string.scan_unstart));
        reasonList.add(context.getResources().getString(R.string.scan_finish));
        reasonList.add(context.getResources().getString(R.string.no_scan_spin_nobarcode));
        if (isStation) {
            reasonList.add(context.getResources().getString(R.string.lgt_state_finish_station));
        } else {
            reasonList.add(context.getResources().getString(R.string.lgt_state_finish_install));
        }
        reasonList.add(context.getResources().getString(R.string.scan_cancle));


        adapter = new ExpandableLogisticsAdapter(context, dataList, taskInfoEntity, isStation);
        listView.setAdapter(adapter);
        reason_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, reasonList);
        reason_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_reson.setAdapter(reason_adapter);
        //任务状态为70时，切换到已到站/已安装状态
        if (taskInfoEntity.getStatus().intValue() == TaskInfoEntity.TaskStatusCode.COMPLETE) {
            stateType = LgtDnScanEntity.ScanStatus.finish;
            // Position 4 is the finished state and position 1 the not-started state, matching the
            // `stateType` set just above.
            sp_reson.setSelection(4, true);
        } else {
            stateType = LgtDnScanEntity.ScanStatus.unStart;
            sp_reson.setSelection(1, true);
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.workspace_projcet_task);
        setRightMenuIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });
    }

    @Override
    public void initView(View view) {
        listView = (ExpandableListView) view.findViewById(R.id.ex_lgt_list);
        listView.setGroupIndicator(null);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.poline_pull_refresh_view);
        barcodEditText = (EditText) view.findViewById(R.id.edit_lgt_scan);
        barcodeImageView = (ImageView) view.findViewById(R.id.img_lgt_scan);
        inputBarcodeImageView = (ImageView) view.findViewById(R.id.img_lgt_edit);
        addLgtImageView = (ImageView) view.findViewById(R.id.img_add_lgt);
        processButton = (Button) view.findViewById(R.id.btn_lgtlist_process);
        completeButton = (Button) view.findViewById(R.id.btn_lgtlist_submit);
        quoteButton = (Button) view.findViewById(R.id.btn_already_install);
        saveButton = (Button) view.findViewById(R.id.btn_lgtlist_save);
        recordButton = (Button)view.findViewById(R.id.btn_barcode_record);
        sp_reson = (Spinner) view.findViewById(R.id.sp_lgt_scan);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result comes from the scanner started with request code 1 by the scan image; other
        // request codes are ignored.
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if(data != null){
                        // Assigned before setText because the text watcher queries scanBarcode,
                        // not the field text, with the current scanModel.
                        scanBarcode = data.getStringExtra("scanCode");
                        scanModel =LgtDnScanEntity.ScanModel.scan_phone;
                        barcodEditText.setText(scanBarcode);
                        Log.d("lgt", "scanBarcode=" + scanBarcode);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered in `registerEvent` on the same context, and both are
        // unregistered here, each only if it was created.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if(mDownloadDataReciiver != null){
            context.unregisterReceiver(mDownloadDataReciiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // 取消监听
        if (mKeyDownListener != null && context != null) {
            // Removes the key-event listener so that scanner keystrokes stop reaching a detached
            // fragment.
            KeyDownListener.unRegisterMyTouchListener(mKeyDownListener);
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Emptying the field on pause makes the text watcher do nothing, so the next scan starts
        // from an empty field; the keyboard-scanner path needs that.
        barcodEditText.setText("");
        super.onPause();
    }

    @Override
    public void onResume() {
        // The list is reloaded each time the fragment becomes visible, so records changed in the
        // detail, add or progress screens show up.
        if (isAdded()) {
            refreshListDate();
            super.onResume();
        }
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        receiver = new LgtTaskDetailReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_0);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_1);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_2);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_3);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_4);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_5);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_6);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_7);
        filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_8);
        filter.addAction(TaskProgressReplyModel.TASK_SAVE_ERROR);
        filter.addAction(TaskProgressReplyModel.TASK_SAVE_SUEEESS);
        if (receiver != null) {
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        if (mKeyDownListener != null && context != null) {
            KeyDownListener.registerMyTouchListener(mKeyDownListener);
        }

        quoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referenceBarcode();
            }
        });
        barcodEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text triggers a query, which keeps the many `setText("")` calls
                // from looping back here. The value queried is `scanBarcode`, not the field text.
                // A `scanBarcode` of 1–31 characters is queried; an empty one or one of 32 or more
                // is rejected, and the field is cleared.
                if (!StringUtils.isEmpty(barcodEditText.getText().toString())) {
                    if(!StringUtils.isEmpty(scanBarcode)&&scanBarcode.length()<32){
                        refreshList(scanBarcode);
                    }else {
                        prompt(R.string.lgt_scan_error_toast);
                        barcodEditText.setText("");
                    }
                }
            }
        });
        barcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LgtQRCodeScannerActivity.class);
                // Request code 1 is the case `onActivityResult` handles.
                startActivityForResult(intent, 1);
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, LgtDetailActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                // Passes the clicked child record and its group's parent entity to the detail
                // screen.
                intent.putExtra("detail", (Serializable) dataList.get(groupPosition).getChildList().get(childPosition));
                intent.putExtra("controlAccountEntity", dataList.get(groupPosition).getParentList());
                intent.putExtra("isStation", isStation);
                context.startActivity(intent);
                return true;
            }
        });
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskProgressReplyActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                intent.putExtra("isCompleteTask", false);
                if (isStation) {
                    intent.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION);
                } else {
                    intent.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_INSTALL);
                }
                startActivity(intent);
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 0 means the task may not be completed yet and 1 means unfinished scans
                // remain; any other value opens the completion form.
                int result = TaskProgressReplyModel.isExistUnStartState(context, taskInfoEntity, isStation);
                if (result == 0) {
                    prompt(R.string.lgt_enable_complete_task_toast);
                } else if (result == 1) {
                    prompt(R.string.lgt_dialog_uncomplete_message);
                } else {
                    Intent intent = new Intent(context, TaskProgressReplyActivity.class);
                    intent.putExtra("TASK_INFO", taskInfoEntity);
                    intent.putExtra("isCompleteTask", true);
                    if (isStation) {
                        intent.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION);
                    } else {
                        intent.putExtra("taskType", TaskInfoEntity.TaskType.TASK_LOGISTICS_INSTALL);
                    }
                    startActivity(intent);
                }
            }
        });

        sp_reson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the label order built in `initData`; each change reloads the
                // list under the new filter.
                if (position == 0) {
                    stateType = LgtDnScanEntity.ScanStatus.all;
                } else if (position == 1) {
                    stateType = LgtDnScanEntity.ScanStatus.unStart;
                } else if (position == 2) {
                    stateType = LgtDnScanEntity.ScanStatus.alreadyScan;
                } else if (position == 3) {
                    stateType = LgtDnScanEntity.ScanStatus.noBarcode;
                } else if (position == 4) {
                    stateType = LgtDnScanEntity.ScanStatus.finish;
                } else if (position == 5) {
                    stateType = LgtDnScanEntity.ScanStatus.cancel;
                }
                refreshListDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        inputBarcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgtTaskDetailLgtListModel.showInputBarcodeDialog(context);
            }
        });


        mPullToRefreshView.setOnHeaderRefreshListener(new MyOnPullRefreshListener());

        addLgtImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddLogisticsActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                intent.putExtra("isStation", isStation);
                startActivity(intent);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workModel) {
                    showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));
                    // Type 1 is sent for station tasks and 2 for install tasks, both online and
                    // offline. Online, a task-save broadcast closes the progress dialog.
                    TaskProgressReplyModel.saveTaskOnline(getActivity(), taskInfoEntity, isStation ? 1 : 2);
                } else {
                    // 离线
                    prompt(R.string.save_task_add_in_upload_queue);
                    TaskProgressReplyModel
                            .saveTaskOffLine(getActivity(), taskInfoEntity, isStation ? 1 : 2, 0);
                }

            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMatchBarcodeRecordDialog();
            }
        });

        // Receives the result of the download started by pull-to-refresh. On success the list is
        // reloaded; in both cases the refresh header is finished.
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(getActivity(), new DownloadReceivers.ReceiverCallback() {
            @Override
            public void onFailed() {
                prompt("LogisticsList" + getResources().getString(R.string.issue_load_fail));
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onSuccess(Intent datas) {
                refreshListDate();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    private void showPopupWindow(View view) {
        ListPopupMenu listPopupMenu = new ListPopupMenu(context, view);
        ArrayList<ListPopupMenu.MenuItem2> items = new ArrayList<ListPopupMenu.MenuItem2>();
        items.add(new ListPopupMenu.MenuItem2(R.string.workspace_sign_in, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.issue_register_problem, 0));
        listPopupMenu.setItems(items);
        listPopupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(int menuItemStringId) {
                // The callback passes the string resource id of the selected item, so the cases
                // match the ids used to build the items.
                switch (menuItemStringId) {
                    case R.string.workspace_sign_in:
                        Intent intent1 = new Intent(context, SignInOrOutActivity.class);
                        startActivity(intent1);
                        break;
                    case R.string.issue_register_problem:
                        Intent intent = new Intent(context, IssuesRegistActivity.class);
                        intent.putExtra("taskId", taskInfoEntity.getTaskId());
                        startActivity(intent);
                        break;
                }
            }
        });
        listPopupMenu.show();
    }

    private void showQuoteDialog() {
        UiHelper.showOkDialog(getActivity(), R.string.lgt_quote_dialog_message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // As with the barcode-record dialog, a second confirmation does nothing until the
                // "eight" broadcast re-enables quoting. The reference work itself runs on the
                // worker thread.
                if(enableQuoteCode) {
                    showProgressDialog(context.getResources().getString(R.string.issue_list_checking));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            enableQuoteCode = false;
                            LgtTaskDetailLgtListModel.referenceStationBarcode(getActivity(), taskInfoEntity);
                        }
                    }).start();

                }
            }
        });
    }
}
