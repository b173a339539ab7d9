/*
 * Shows the locally stored delivery-submit records as a paged list, lets the user pull fresh
 * records from the server, and opens the scan or detail screen for a tapped record. Records are
 * read from the local repository in pages by showData, and the shared field currentpage decides
 * whether a load replaces the list (page 0) or appends to it. A pull on the header downloads
 * records, stores them, then reloads from page 0. A broadcast receiver, registered in initData and
 * unregistered in onDestroy, either reloads the list or swaps a changed record in place when the
 * scan or detail screens report changes. Long-pressing a deletable record removes it and its box
 * rows from the database and from the adapter.
 */
package com.talletia.rs.ui.outputrecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.outputrecords.OutputModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.service.webapi.download.DeliverySubmitDownloadResponse;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.outputrecords.DeliverySubmitDownloadTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutputRecordsActivity extends BaseActivity {
    /**
     * Number of records requested from queryPage for each page.
     */
    private final static int PAGESIZE = 20;
    /**
     * Index of the last page loaded; when it is 0, the next showData clears the adapter before
     * adding rows, otherwise rows are appended.
     */
    private int currentpage = 0;
    private PullToRefreshView refreshView;
    private ListView listView;
    private OutputRecordsAdapter adapter;
    private LinearLayout llOutputRecordsScan;
    private DateUpdateReceiver dateUpdateBrocastReceiver;
    /**
     * Value sent under the "UNSUBMIT" extra when an unsubmitted record is opened; the receiver
     * checks for it to decide between an in-place replace and a full reload.
     */
    public static final String UNSUBMIT_FLAG = "record_unsubmit";

    @Override
    public int getContentView() {
        return R.layout.activity_output_records;
    }

    @Override
    public void initData() {
        // The receiver handles three actions: a scan-screen action and the detail screen's refresh
        // and upload-success actions. It stays registered until onDestroy.
        dateUpdateBrocastReceiver = new OutputRecordsActivity.DateUpdateReceiver();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(OutputDetailActivity.ACTION_OUTPUT_DETAIL_REFRESH);
        itFilter.addAction("com.talletia.rs.ui.outputrecord.action.ScanActivity");
        itFilter.addAction(OutputDetailActivity.ACTION_OUTPUT_DETAIL_UPLOAD_SUCCESS);
        this.registerReceiver(dateUpdateBrocastReceiver, itFilter);
        // First load starts at page 0, so the adapter is cleared and filled with the first
        // PAGESIZE records.
        showData(currentpage);

    }

    @Override
    public void initToolBarDatas() {
        this.setTitle(getResources().getString(R.string.outputrecordsactivity_title));
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
        listView = (ListView) findViewById(R.id.lv_output_records);
        // The adapter starts with an empty list; showData fills it.
        adapter = new OutputRecordsAdapter(this);
        listView.setAdapter(adapter);
        llOutputRecordsScan = (LinearLayout) findViewById(R.id.ll_output_records_scan);
    }

	@Override
	protected void onDestroy() {
		// The receiver only exists once initData has run, so the check avoids unregistering a
		// receiver that was never registered.
		if(dateUpdateBrocastReceiver!=null){
			unregisterReceiver(dateUpdateBrocastReceiver);
		}
		super.onDestroy();
	}

    public void refreshTaskInfoList() {

        DaoProvider.getDownloadInfoRepo().deleteExpired();

        // Bookkeeping row for this download: isLast 1 marks it as the current entry, and it starts
        // with page 0, count 0 and status 0.
        DownloadInfoEntity downloadInfo = new DownloadInfoEntity();
        downloadInfo.setIsLast(1);
        downloadInfo.setUserid(CurrentUser.getInstance().getUserId());//UserId
        downloadInfo.setProjId(CurrentUser.getInstance().getProjectId());
        downloadInfo.setMode(1);
        downloadInfo.setName("DeliverySubmitDownload");
        downloadInfo.setNum(0);
        downloadInfo.setPageIndex(0);
        downloadInfo.setStatus(0);
        downloadInfo.setStartDate(CurrentUser.getInstance().getDateFormat().format(new Date()));
        // The last date is read before the new row is inserted, so the new row is never the one
        // read. The window is moved back one hour, so it overlaps the previous one;
        // insertOrReplaceAll keeps re-fetched rows from being stored twice. The previous row is
        // made history first, where getLastSuccessDate can find it.
        DaoProvider.getDownloadInfoRepo().resetIsLast("DeliverySubmitDownload");
        downloadInfo.setLastDate(DateUtils.getOneHourBefore(DaoProvider.getDownloadInfoRepo().getLastSuccessDate(
                "DeliverySubmitDownload")));
        // The last success date has already been read into downloadInfo, so deleting rows under
        // this name afterwards does not lose it.
        DaoProvider.getDownloadInfoRepo().deleteByName("DeliverySubmitDownload");
        DaoProvider.getDownloadInfoRepo().insert(downloadInfo);

        // The request carries only the mode and the one-hour-shifted last update date.
        DownloadRequest fsReq = new DownloadRequest();
        fsReq.setMode(downloadInfo.getMode());
        fsReq.setLastUpdateDate(downloadInfo.getLastDate());

        DeliverySubmitDownloadTask task = new DeliverySubmitDownloadTask(fsReq,
                new ApiCallback<Object>() {

                    @Override
                    public void onSuccess(Object obj) {
                        closeProgressDialog();
                        refreshView.onHeaderRefreshComplete();

                        DeliverySubmitDownloadResponse res = (DeliverySubmitDownloadResponse) obj;
                        // finishPage is recorded before getResult is checked, so the page is
                        // marked even when the server reports failure.
                        DaoProvider.getDownloadInfoRepo().finishPage(
                                "DeliverySubmitDownload",
                                res.getIsLastPage());
                        if (res.getResult()) {// 返回成功
                            //下载数据保存到数据库
                            List<DeliverySubmitEntity> list = res.getDeliverySubmit();
                            if (!ListUtils.isEmpty(list)) {
                                // Downloaded records go into the same repository that showData
                                // pages through, so the reload below shows them.
                                DaoProvider.getNoticeRepo().insertOrReplaceList(list);
                            }

                            List<DeliverySubmitBoxEntity> boxList = res.getDeliverySubmitBox();
                            if (!ListUtils.isEmpty(boxList)) {
                                DaoProvider.getDeliverySubmitBoxRepo().insertOrReplaceList(boxList);
                            }
                        }
                        // The list is rebuilt from page 0 whether or not the server reported
                        // success.
                        currentpage = 0;
                        showData(currentpage);
                    }

                    @Override
                    public void onError(Exception ex) {
                        closeProgressDialog();
                        refreshView.onHeaderRefreshComplete();

                        // On error the list is left as it is and only a message is shown.
                        prompt(getResources().getString(R.string.issue_load_fail));
                    }

                    @Override
                    public Object parseResponse(String obj) {
                        return JsonUtils.parseObject(obj,
                                DeliverySubmitDownloadResponse.class);
                    }

                    @Override
                    public void onBefore() {

                    }
                });
        task.execute();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // When workModel is false, no download is made; the spinner is stopped so the
                // header does not stay in the refreshing state.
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

                // After a one-second delay the next page is appended. For example, after two
                // footer pulls currentpage is 2, and the list holds pages 0, 1 and 2 in order.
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

        llOutputRecordsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning is only opened when a location fix is available; otherwise a toast is
                // shown.
                if (LocationManagerService.getInstance().getLocation() != null) {
                    startActivity(new Intent(ctx, OutputScanActivity.class));
                } else {
                    ToastUtil.showToast(ctx, R.string.can_not_get_gps_info);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeliverySubmitEntity entity = (DeliverySubmitEntity) parent
                        .getItemAtPosition(position);

                Intent intent = new Intent();
                // Unsubmitted records reopen the scan screen with UNSUBMIT_FLAG, so its later
                // refresh broadcast can be handled as an in-place replace. Every other status goes
                // to the detail screen.
                if (entity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UNSUBMIT) {
                    intent.setClass(ctx, OutputScanActivity.class);
                    intent.putExtra("UNSUBMIT", UNSUBMIT_FLAG);
                } else {
                    intent.setClass(ctx, OutputDetailActivity.class);
                }
                // The record is passed under the same key to whichever screen was chosen.
                intent.putExtra("ScannerSubmitEntity", entity);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                final DeliverySubmitEntity entity = (DeliverySubmitEntity) parent.getItemAtPosition(position);

                // only unsubmitted (0) or returned (-1) records may be deleted
                if (entity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED || entity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UNSUBMIT) {
                    ConfirmDialog.showWithActions(ctx, R.string.alert_title,
                            R.string.outputrecordsactivity_dialog_delete_message, new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void doConfirm() {

                                    // Deleting a record also deletes every box row that shares its
                                    // scan batch, so no orphaned box rows are left behind.
                                    DaoProvider.getNoticeRepo().delete(entity);

                                    List<DeliverySubmitBoxEntity> list = DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(entity.getScanBatch());
                                    if (!ListUtils.isEmpty(list)) {
                                        DaoProvider.getDeliverySubmitBoxRepo().delete(list.toArray(new DeliverySubmitBoxEntity[0]));
                                    }
                                    // Removing the entity from the adapter updates the list
                                    // without reloading from the database, so the current page
                                    // position is kept.
                                    adapter.remove(entity);
                                    ToastUtil.showToast(ctx, ctx.getString(R.string.outputrecordsactivity_delete_success));

                                }
                            }, new ConfirmDialog.CancelListener() {
                                @Override
                                public void doCancel() {

                                }
                            });
                } else {
                    ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.outputrecordsactivity_cannot_delete));
                }


                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });


    }

    /**
     * Replaces, at the same index, every list item whose scan batch equals that of the record sent
     * under "deliverySubmitEntity", then hands the list back to the adapter. Items with no match
     * are left alone, and nothing is added if no item matches.
     */
    public void replaceEntityRefresh(Intent data) {
        DeliverySubmitEntity deliverySubmitEntity = (DeliverySubmitEntity) data
                .getSerializableExtra("deliverySubmitEntity");
        List<DeliverySubmitEntity> items = adapter.getItems();
        if (!ListUtils.isEmpty(items)) {
            DeliverySubmitEntity scanEntity;
            int len = items.size();
            for (int i = 0; i < len; i++) {
                scanEntity = items.get(i);
                if (deliverySubmitEntity.getScanBatch().equals(scanEntity.getScanBatch())) {
                    // Removing then inserting at i keeps the list size unchanged, so len stays
                    // valid for the rest of the loop.
                    items.remove(i);
                    items.add(i, deliverySubmitEntity);
                }
            }
        }
        adapter.replaceAll(items);
    }

    /**
     * The database read and the adapter update both run inside runOnUiThread, so adapter changes
     * happen on the UI thread. The page argument selects which page to read, while currentpage
     * decides whether the list is cleared first.
     */
    public void showData(final int page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing only for page 0 lets later pages append below earlier ones.
                if (currentpage == 0) {
                    adapter.clear();
                }
                List<DeliverySubmitEntity> datas = DaoProvider.getNoticeRepo().queryPage(PAGESIZE, page);

                // Rows are added straight to the adapter's backing list; notifyDataSetChanged is
                // then needed to redraw the view.
                adapter.getItems().addAll(datas);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps each broadcast action to either a full reload from page 0 or an in-place replace of one
     * record.
     */
    private class DateUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast from the scan screen may add a new record, so the list is rebuilt from
            // page 0.
            if (action.equals("com.talletia.rs.ui.outputrecord.action.ScanActivity")) {
                currentpage = 0;
                showData(currentpage);
            } else if (action.equals(OutputDetailActivity.ACTION_OUTPUT_DETAIL_REFRESH)) {
                String value = intent.getStringExtra("UNSUBMIT");
                // Only a refresh that carries UNSUBMIT_FLAG is applied in place. A refresh without
                // it causes a full reload.
                if (!StringUtils.isBlank(value) && value.equals(OutputRecordsActivity.UNSUBMIT_FLAG)) {
                    replaceEntityRefresh(intent);
                } else {
                    currentpage = 0;
                    showData(currentpage);
                }
            } else if (action.equals(OutputDetailActivity.ACTION_OUTPUT_DETAIL_UPLOAD_SUCCESS)) {
                // After a successful upload, the record sent with the broadcast replaces the
                // matching row by scan batch.
                replaceEntityRefresh(intent);
            }
        }
    }


    /**
     * Binds each record to one row. Null text fields are shown as empty strings, and the status
     * code is turned into text by OutputModel.
     */
    public class OutputRecordsAdapter extends FilterableListAdapter<DeliverySubmitEntity> {
        private Context context;

        public OutputRecordsAdapter(Context context) {
            super(context, R.layout.item_output_records, new ArrayList<DeliverySubmitEntity>());
            this.context = context;
        }


        @Override
        public void convert(ViewHolder viewHolder, DeliverySubmitEntity item) {

            viewHolder.setText2(R.id.tv_item_output_records_create_date, item.getCreateDate() == null ? "" : item.getCreateDate());
            viewHolder.setText2(R.id.tv_item_output_records_receiver_by, item.getReceiverBy() == null ? "" : item.getReceiverBy());
            viewHolder.setText2(R.id.tv_item_output_records_belong_site, item.getBelongSite() == null ? "" : item.getBelongSite());
            viewHolder.setText2(R.id.tv_item_output_records_location, item.getCityName() == null ? "" : item.getCityName());
            viewHolder.setText2(R.id.tv_item_output_records_status, OutputModel.getStatus(context, item.getStatus()));
            // The box rows are queried from the database each time a row is bound, so the count
            // always reflects the stored rows.
            List<DeliverySubmitBoxEntity> list = DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(item.getScanBatch());

            // The scanned count is the number of box rows for the batch. For example, three box
            // rows show "3", and a null or empty list shows "0".
            viewHolder.setText2(R.id.tv_item_output_records_scanned_num, ListUtils.isEmpty(list) ? 0 + "" : list.size()
                    + "");
        }

    }

}
