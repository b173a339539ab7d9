/*
 * Shows the scan-collection submission records stored in the local database in pages of 20, and
 * lets the user start a new scan, reopen a record or delete one. When the activity resumes, or the
 * user pulls the header while `workModel` is on, it downloads changed records from the server,
 * saves them, and reloads the list from page 0. Pulling the footer appends the next page. A
 * broadcast receiver registered in `initData` and removed in `onDestroy` handles updates from the
 * scan and detail screens: it either reloads the list or swaps one entity in place. A page-view
 * record in `record_id` is started in `initData`, restarted in `onResume`, finished in `onPause`
 * and closed in `onDestroy`.
 */
package com.talletia.rs.ui.site_scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.outputrecords.OutputModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.service.webapi.download.ScannerSubmitDownloadResponse;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.scancolle.ScannerListTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.outputrecord.OutputDetailActivity;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.AbstractListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 扫码采集收集记录列表页面
 */
public class ScannerCollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the "UNSUBMIT" extra when an unfinished record is reopened in ScanActivity. On the
     * detail-refresh broadcast, the receiver checks for this same value to choose between
     * replacing one row and reloading the whole list.
     */
    public final static String UNSUBMIT_FLAG = "record_unsubmit";

    public final static String TAG = "ScannerCollectActivity";

    /**
     * Number of rows asked of queryAllScanBatch per page, so each footer pull appends at most 20
     * rows.
     */
    private final static int PAGESIZE = 20;  //用以分页查询

    private ListView listView;

    private PullToRefreshView refreshView;   //刷新控件

    private LinearLayout ll_output_records_scan;

    private ScannerRecordsAdapter scannerRecordsAdapter;

    /**
     * Zero-based page index that every full reload resets to 0. showData clears the adapter only
     * when this field, not its argument, is 0.
     */
    private int currentpage = 0; //记录查询的是第几页

    private DateUpdateReceiver dateUpdateBrocastReceiver;

    /**
     * Id returned by startEvent. It is passed back to updateStartTime, finishEvent and
     * discardIfShort, so all four calls act on the same page-view record.
     */
    private String record_id;


    @Override
    public int getContentView() {
        return R.layout.activity_scanner_main;
    }

    @Override
    public void initData() {
        // The receiver is registered here and unregistered in onDestroy, so it only delivers while
        // this activity exists.
        dateUpdateBrocastReceiver = new DateUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OutputDetailActivity.ACTION_OUTPUT_DETAIL_REFRESH);
        filter.addAction(ScanActivity.ACTION_OUTPUT_SCAN_REFRESH);
        filter.addAction(OutputDetailActivity.ACTION_OUTPUT_DETAIL_UPLOAD_SUCCESS);
        registerReceiver(dateUpdateBrocastReceiver, filter);

        // The first render reads only the local database. The server download starts later, in
        // onResume.
        showData(currentpage);
        record_id = DaoProvider.getPVInfoRepo().startEvent(this, getClass().getSimpleName());
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        super.setTitle(R.string.scan_barcode_record);
    }

    @Override
    public void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.view_myapproval_refresh);
        ll_output_records_scan = (LinearLayout) findViewById(R.id.ll_output_records_scan);
        ll_output_records_scan.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_scanner);
        scannerRecordsAdapter = new ScannerRecordsAdapter(this);
        listView.setAdapter(scannerRecordsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_output_records_scan:

                // Opens the scanner in multi-scan mode with an empty title. Unlike the item-click
                // path, this passes no ScannerSubmitEntity extra.
                Intent intent = new Intent(ctx, ScanActivity.class);
                intent.putExtra(CaptureActivity.MODE, 1024);
                intent.putExtra(CaptureActivity.MULTISCAN, true);
                intent.putExtra(CaptureActivity.TITLE, "");
                startActivity(intent);

                break;

        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(dateUpdateBrocastReceiver);
        // Closes the page-view record opened in initData, using the same id.
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with updateStartTime in onResume, so each visible period of the page is recorded
        // against record_id.
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
        super.onPause();
    }

    @Override
    protected void onResume() {
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
        super.onResume();
        // When workModel is off, no download is attempted. The header spinner is stopped and an
        // offline toast is shown, and the list keeps whatever showData loaded.
        if (workModel) {
            refreshTaskInfoList();
        } else {
            refreshView.onHeaderRefreshComplete();
            prompt(R.string.offline_toast);
        }
    }


    // 远程获取服务器扫码列表任务
    public void refreshTaskInfoList() {
        // Clears any earlier bookkeeping row named "ScannerSubmitDownload" and builds a fresh one
        // with fixed values: isLast 1, mode 1, page 0, status 0, and the start date formatted with
        // the user's date format.
        DaoProvider.getDownloadInfoRepo().deleteExpired();
        DaoProvider.getDownloadInfoRepo().deleteByName("ScannerSubmitDownload");
        final DownloadInfoEntity downloadInfoEntity = new DownloadInfoEntity();
        downloadInfoEntity.setIsLast(1);
        downloadInfoEntity.setUserid(CurrentUser.getInstance().getUserId());
        downloadInfoEntity.setMode(1);
        downloadInfoEntity.setName("ScannerSubmitDownload");
        downloadInfoEntity.setNum(0);
        downloadInfoEntity.setPageIndex(0);
        downloadInfoEntity.setStatus(0);
        downloadInfoEntity.setStartDate(CurrentUser.getInstance().getDateFormat().format(new Date()));

        // The request's lower bound is the value DateUtils.getOneHourBefore derives from the last
        // successful date for this download name. The same value is copied into the request below.
        downloadInfoEntity.setLastDate(DateUtils.getOneHourBefore(DaoProvider.getDownloadInfoRepo().getLastSuccessDate("ScannerSubmitDownload")));
        // The row is saved before the request starts, so finishPage in onSuccess finds a row under
        // this name to update.
        DaoProvider.getDownloadInfoRepo().save(downloadInfoEntity);

        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setMode(downloadInfoEntity.getMode());
        downloadRequest.setLastUpdateDate(downloadInfoEntity.getLastDate());
        new ScannerListTask(downloadRequest, new ApiCallback<Object>() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onError(Exception e) {
                // On failure the progress dialog and header spinner are closed, and the list keeps
                // its current local content.
                closeProgressDialog();
                refreshView.onHeaderRefreshComplete();
                prompt(getResources().getString(R.string.issue_load_fail));
            }

            @Override
            public void onSuccess(Object result) {
                closeProgressDialog();
                refreshView.onHeaderRefreshComplete();
                ScannerSubmitDownloadResponse scannerSubmitDownloadResponse = (ScannerSubmitDownloadResponse) result;
                // The page is recorded as finished from getIsLastPage even when getResult is
                // false, before the result flag is checked.
                DaoProvider.getDownloadInfoRepo().finishPage("ScannerSubmitDownload", scannerSubmitDownloadResponse.getIsLastPage());
                if (scannerSubmitDownloadResponse.getResult()) {
                    List<ScannerSubmitEntity> scannerSubmitEntityList = scannerSubmitDownloadResponse.getDeliverySubmit();
                    // 确保下载的结果列表不为空，才写入数据库
                    if (!ListUtils.isEmpty(scannerSubmitEntityList)) {
                        DaoProvider.getScannerSubmitRepo().saveAll(scannerSubmitEntityList);
                    }
                    // Box rows are saved independently of the submit list, so a response carrying
                    // only boxes still writes them.
                    if (!ListUtils.isEmpty(scannerSubmitDownloadResponse.getDeliverySubmitBox())) {
                        DaoProvider.getScanerSubmitBoxRepo().saveAll(scannerSubmitDownloadResponse.getDeliverySubmitBox());
                    }
                }
                // Every success response reloads from page 0, even one with getResult false, so
                // the list always shows the database after the merge.
                currentpage = 0;
                showData(currentpage);
            }

            @Override
            public Object parseResponse(String response) {
                // The task calls this to turn the raw JSON into the response object that onSuccess
                // then casts.
                return JsonUtils.parseObject(response, ScannerSubmitDownloadResponse.class);
            }
        }).start();

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // A header pull follows the same online/offline rule as onResume.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if (workModel) {
                    refreshTaskInfoList();
                } else {
                    refreshView.onHeaderRefreshComplete();
                    prompt(R.string.offline_toast);
                }
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // After a 1000 ms delay the page field is incremented and that page is appended.
                // There is no end-of-data check: a page past the last row simply adds nothing.
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        currentpage++;
                        showData(currentpage);
                        refreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ScannerSubmitEntity scannerSubmitEntity = (ScannerSubmitEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // Records whose status is OUTPUT_SUCCESS open the read-only detail screen. Any
                // other status reopens the multi-scan screen with the UNSUBMIT flag. Both paths
                // pass the entity as the "ScannerSubmitEntity" extra.
                if (scannerSubmitEntity.getStatus().intValue() == ScannerSubmitEntity.OutputStatusCode.OUTPUT_SUCCESS) {
                    intent.setClass(ctx, ScanDetailActivity.class);
                } else {
                    intent.setClass(ctx, ScanActivity.class);
                    intent.putExtra(CaptureActivity.MODE, 1024);
                    intent.putExtra(CaptureActivity.MULTISCAN, true);
                    intent.putExtra(CaptureActivity.TITLE, "");
                    intent.putExtra("UNSUBMIT", UNSUBMIT_FLAG);
                }
                intent.putExtra("ScannerSubmitEntity", scannerSubmitEntity);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ScannerSubmitEntity submitEntity = (ScannerSubmitEntity) parent.getItemAtPosition(position);
                // Only records with status UPLOAD_FAILED or UNSUBMIT can be deleted. Any other
                // status shows a toast instead.
                if (submitEntity.getStatus().intValue() == ScannerSubmitEntity.OutputStatusCode.UPLOAD_FAILED || submitEntity.getStatus().intValue() == ScannerSubmitEntity.OutputStatusCode.UNSUBMIT) {
                    ConfirmDialog.showWithActions(ctx,
                            R.string.alert_title,
                            R.string.outputrecordsactivity_dialog_delete_message,
                            new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void doConfirm() {
                                    // Deletes the submit row first, then every box row sharing its
                                    // scan batch, passed as a varargs array. The row is then
                                    // removed from the adapter directly, with no reload from the
                                    // database.
                                    DaoProvider.getScannerSubmitRepo().delete(submitEntity);
                                    List<ScannerSubmitBoxEntity> submitBoxes = DaoProvider.getScanerSubmitBoxRepo().queryScannerSubmitBoxes(submitEntity.getScanBatch());
                                    if (!ListUtils.isEmpty(submitBoxes)) {
                                        // 采用可变参数进行删除
                                        DaoProvider.getScanerSubmitBoxRepo().delete(submitBoxes.toArray(new ScannerSubmitBoxEntity[0]));
                                    }
                                    scannerRecordsAdapter.remove(submitEntity);
                                    ToastUtil.showToast(ctx,ctx.getString(R.string.outputrecordsactivity_delete_success));
                                }
                            }, new ConfirmDialog.CancelListener() {
                                @Override
                                public void doCancel() {
                                }
                            });
                } else {
                    ToastUtil.showToast(ScannerCollectActivity.this.ctx,ctx.getResources().getString(R.string.outputscanactivity_scan_null));
                }
                // Returning true consumes the long press in both branches, so the item-click
                // listener does not also fire.
                return true;
            }
        });
    }

    /**
     * 用回传的ScannerSubmitEntity实体替换列表中同批次的记录并刷新列表
     */
    public void replaceEntityRefresh(Intent intent) {
        // The updated entity arrives as the "deliverySubmitEntity" extra. Each adapter item with
        // an equal scan batch is replaced at the same index, so list order is kept. When nothing
        // matches, the list is set again unchanged.
        ScannerSubmitEntity updateSubmitEntity = (ScannerSubmitEntity) intent.getSerializableExtra("deliverySubmitEntity");
        List<ScannerSubmitEntity> items = scannerRecordsAdapter.getItems();
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                ScannerSubmitEntity scannerSubmitEntity = items.get(i);
                if (updateSubmitEntity.getScanBatch().equals(scannerSubmitEntity.getScanBatch())) {
                    // Removing and then inserting at i keeps the size constant, so the loop index
                    // stays aligned with the list.
                    items.remove(i);
                    items.add(i, updateSubmitEntity);
                }
            }
        }
        // The adapter is handed its own items list back, which triggers the refresh.
        scannerRecordsAdapter.replaceAll(items);
    }

    /**
     * Binds each record row to item_output_records. It starts with an empty list that showData
     * fills page by page.
     */
    public class ScannerRecordsAdapter extends AbstractListAdapter<ScannerSubmitEntity> {
        private Context context;

        public ScannerRecordsAdapter(Context context) {
            super(context, R.layout.item_output_records, new ArrayList<ScannerSubmitEntity>());
            this.context = context;
            // The GE-project preference is read once, when the adapter is built. A project change
            // only takes effect once a new adapter is created.
            isGEProject = SharedPrefsUtil.getBoolean(RsApplicationLike.getContext(), ChangeProjectActivity.PREF_CURRENT_IS_GE_PRJ, false);
            BugLogger.logWithTag("ScannerCollectActivity", "mIsGEPrj:"+isGEProject);
        }

        private boolean isGEProject;
        @Override
        public void convert(ViewHolder holder, ScannerSubmitEntity scannerSubmitEntity) {
            // A null date, site name or city name is shown as an empty string.
            holder.setText(R.id.tv_item_output_records_create_date, scannerSubmitEntity.getCreateDate() != null ? scannerSubmitEntity.getCreateDate() : "");
            holder.setText(R.id.tv_item_output_records_belong_site, scannerSubmitEntity.getSiteName() != null ? scannerSubmitEntity.getSiteName() : "");
            holder.setText(R.id.tv_item_output_records_location, scannerSubmitEntity.getCityName() != null ? scannerSubmitEntity.getCityName() : "");
            holder.setText(R.id.tv_item_output_records_status, OutputModel.getStatusScanner(context, scannerSubmitEntity.getStatus()));
            if(isGEProject){
                holder.findView(R.id.location_info).setVisibility(View.GONE);
            }
            // The box count comes from a database query for every bound row. For example, a batch
            // with 3 box rows shows "3", and a batch with none shows "0".
            List<ScannerSubmitBoxEntity> scannerSubmitBoxEntities = DaoProvider.getScanerSubmitBoxRepo().queryScannerSubmitBoxes(scannerSubmitEntity.getScanBatch());
            holder.setText(R.id.tv_item_output_records_scanned_num, (ListUtils.isEmpty(scannerSubmitBoxEntities) ? 0 : scannerSubmitBoxEntities.size()) + "");
        }
    }

    //本地刷新列表
    public void showData(int currentpage) {
        // The page to query is captured as a final copy for the runnable. Clearing still depends
        // on the field: a reload sets the field to 0, which clears the list and then loads page 0,
        // while a footer pull sets it to 1 and appends page 1.
        final int page = currentpage;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ScannerCollectActivity.this.currentpage == 0) {
                    scannerRecordsAdapter.clear();
                }
                // The database query runs inside the UI-thread runnable, so it blocks the UI for
                // its duration.
                List<ScannerSubmitEntity> scannerSubmitEntities = DaoProvider.getScannerSubmitRepo().queryAllScanBatch(PAGESIZE, page);
                scannerRecordsAdapter.getItems().addAll(scannerSubmitEntities);
                scannerRecordsAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Routes broadcasts from the scan and detail screens. A scan refresh always reloads from page
     * 0. A detail refresh replaces one row only when it carries UNSUBMIT_FLAG, and otherwise
     * reloads. An upload success always replaces one row in place.
     */
    private class DateUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ScanActivity.ACTION_OUTPUT_SCAN_REFRESH)) {
                currentpage = 0;
                showData(currentpage);// 本地刷新
            } else if (action.equals(OutputDetailActivity.ACTION_OUTPUT_DETAIL_REFRESH)) {
                String submitFlag = intent.getStringExtra("UNSUBMIT");
                if (!StringUtils.isBlank(submitFlag) && submitFlag.equals(UNSUBMIT_FLAG)) {
                    replaceEntityRefresh(intent);
                } else {
                    currentpage = 0;
                    showData(currentpage);// 本地刷新
                }
            } else if (action.equals(OutputDetailActivity.ACTION_OUTPUT_DETAIL_UPLOAD_SUCCESS)) {
                replaceEntityRefresh(intent);// 改变实体刷新
            }
        }
    }

}
