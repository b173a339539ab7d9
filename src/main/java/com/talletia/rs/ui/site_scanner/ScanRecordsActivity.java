/*
 * Shows scan records stored in the local database one page at a time and lets the user work with
 * them. Pull down downloads fresh records from the server, pull up loads the next page, the scan
 * bar starts a new multi-scan, a tap opens or resumes a record, and a long press deletes an
 * unfinished one. showData is the single path that fills the adapter; the header refresh, the
 * download callback and the broadcast receiver reset currentpage to 0 before calling it, while the
 * footer listener increments it. The receiver is registered in initData and unregistered in
 * onDestroy.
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
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScanRecordsActivity extends BaseActivity
{
	/**
	 * Number of rows requested from the notice repo on each queryPage call.
	 */
	private static final int PAGESIZE = 20;
	/**
	 * Page index shared by showData and the listeners; 0 makes showData clear the adapter before
	 * adding rows.
	 */
	private int currentpage = 0;
	/**
	 * Value sent under the "UNSUBMIT" extra when an unsubmitted record is reopened in
	 * ScanActivity.
	 */
	public static final String UNSUBMIT_FLAG = "record_unsubmit";
	private PullToRefreshView refreshView;
	private ListView listView;
	private ScanRecordsAdapter adapter;
	private LinearLayout llOutputRecordsScan;
	/**
	 * Kept in a field so onDestroy can unregister the same instance.
	 */
	private DateUpdateReceiver dateUpdateBrocastReceiver;

	@Override
	public int getContentView()
	{
		return R.layout.activity_output_records;
	}

	@Override
	public void initData()
	{
		dateUpdateBrocastReceiver = new DateUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ScanActivity.ACTION_OUTPUT_SCAN_REFRESH);
		// Registered before the first load so that refresh broadcasts from ScanActivity reload the
		// list from page 0.
		this.registerReceiver(dateUpdateBrocastReceiver, intentFilter);
		showData(currentpage);

	}

	@Override
	public void initToolBarDatas()
	{
		this.setTitle(getResources().getString(R.string.site_scanner));
		super.initToolBarDatas();
	}

	@Override
	public void initView()
	{
		refreshView = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
		listView = (ListView) findViewById(R.id.lv_output_records);
		adapter = new ScanRecordsAdapter(this);
		listView.setAdapter(adapter);
		llOutputRecordsScan = (LinearLayout) findViewById(R.id.ll_output_records_scan);
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters only when a receiver was created, so unregisterReceiver is never passed
		// null.
		if (dateUpdateBrocastReceiver != null)
			unregisterReceiver(dateUpdateBrocastReceiver);
		super.onDestroy();
	}

	/**
	 * Replaces the tracking row named "DeliverySubmitDownload" with a fresh one and posts a
	 * download request built from it. On success the returned records and boxes are stored and the
	 * list is reloaded from page 0; on error only the refresh indicator is stopped and a failure
	 * prompt is shown.
	 */
	public void refreshTaskInfoList()
	{
		DaoProvider.getDownloadInfoRepo().clear();
		DaoProvider.getDownloadInfoRepo().deleteByName("DeliverySubmitDownload");
		DownloadInfoEntity deliverySubmitDownload = new DownloadInfoEntity();
		deliverySubmitDownload.setIsLast(1);
		deliverySubmitDownload.setUserid(((CurrentUser.getInstance().getUserId())));
		deliverySubmitDownload.setMode(1);
		deliverySubmitDownload.setName("DeliverySubmitDownload");
		deliverySubmitDownload.setNum(0);
		deliverySubmitDownload.setPageIndex(0);
		deliverySubmitDownload.setStatus(0);
		deliverySubmitDownload.setStartDate(CurrentUser.getInstance().getDateFormat().format(new Date()));
		// The last successful date is read before the new row is inserted, then passed through
		// DateUtils.getOneHourBefore.
		deliverySubmitDownload.setLastDate(DateUtils.getOneHourBefore(DaoProvider.getDownloadInfoRepo().getLastSuccessDate("DeliverySubmitDownload")));
		DaoProvider.getDownloadInfoRepo().insert(deliverySubmitDownload);
		DownloadRequest deliveryDownloadRequest = new DownloadRequest();
		// The request copies mode and last date from the row just inserted, so both stay in step.
		deliveryDownloadRequest.setMode(deliverySubmitDownload.getMode());
		deliveryDownloadRequest.setLastUpdateDate(deliverySubmitDownload.getLastDate());
		new DeliverySubmitDownloadTask(deliveryDownloadRequest, new ApiCallback<Object>()
		{

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception e)
			{
				// Both outcomes close the progress dialog and end the header refresh, so the pull
				// indicator never stays open.
				closeProgressDialog();
				refreshView.onHeaderRefreshComplete();
				prompt(getResources().getString(R.string.issue_load_fail));
			}

			@Override
			public void onSuccess(Object response)
			{
				closeProgressDialog();
				refreshView.onHeaderRefreshComplete();
				DeliverySubmitDownloadResponse re = (DeliverySubmitDownloadResponse) response;
				// Called before checking getResult, so the page state is recorded even when the
				// server reports a failure.
				DaoProvider.getDownloadInfoRepo().finishPage("DeliverySubmitDownload", re.getIsLastPage());
				if (re.getResult())
				{
					List<DeliverySubmitEntity> dsEntityList = re.getDeliverySubmit();
					if (!ListUtils.isEmpty(dsEntityList))
					{
						// Records go into the notice repo, the same repo showData pages through.
						DaoProvider.getNoticeRepo().insertAll(dsEntityList);
					}
					if (!ListUtils.isEmpty(re.getDeliverySubmitBox()))
					{
						DaoProvider.getDeliverySubmitBoxRepo().insertAll(re.getDeliverySubmitBox());
					}
				}
				// Resetting to 0 makes showData clear the adapter and show the first page,
				// including the newly stored rows.
				currentpage = 0;
				showData(currentpage);
			}

			@Override
			public Object parseResponse(String body)
			{
				return JsonUtils.parseObject(body, DeliverySubmitDownloadResponse.class);
			}
		}).postJson();


	}

	@Override
	protected void registerEvent()
	{
		super.registerEvent();

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener()
		{

			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				// With workModel false no request is sent; the refresh is ended at once and an
				// offline prompt is shown.
				if (workModel)
				{
					refreshTaskInfoList();
				}
				else
				{
					refreshView.onHeaderRefreshComplete();
					prompt(R.string.offline_toast);
				}
			}
		});
		//上拉加载
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				// The next page loads after a 1000 ms delay. currentpage is incremented inside
				// run, so each pull advances exactly one page.
				refreshView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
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
				// A new scan starts only when a location is available; otherwise a GPS toast is
				// shown.
				if (LocationManagerService.getInstance().getLocation() != null )
				{
					Intent scan = new Intent(ctx,ScanActivity.class);
					// Same scanner extras as the unsubmitted branch of the item click listener.
					scan.putExtra(CaptureActivity.MODE, 1024);
					scan.putExtra(CaptureActivity.MULTISCAN, true);
					scan.putExtra(CaptureActivity.TITLE, "");
					startActivity(scan);
				}else{
					ToastUtil.showToast(ctx,R.string.can_not_get_gps_info);
				}
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeliverySubmitEntity scannerEntity = (DeliverySubmitEntity) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				// UNSUBMIT records reopen ScanActivity in multi-scan mode with UNSUBMIT_FLAG;
				// every other status opens ScanDetailActivity. Both receive the entity under
				// "ScannerSubmitEntity".
				if (scannerEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UNSUBMIT)
				{
					intent.setClass(ctx, ScanActivity.class);
					intent.putExtra("UNSUBMIT", UNSUBMIT_FLAG);
					intent.putExtra(CaptureActivity.MODE, 1024);
					intent.putExtra(CaptureActivity.MULTISCAN, true);
					intent.putExtra(CaptureActivity.TITLE, "");
				}
				else
				{
					intent.setClass(ctx, ScanDetailActivity.class);
				}
				intent.putExtra("ScannerSubmitEntity", scannerEntity);
				startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

				final DeliverySubmitEntity noticeEntity = (DeliverySubmitEntity) adapterView.getItemAtPosition(position);
				// Only UPLOAD_FAILED and UNSUBMIT records can be deleted. The listener returns
				// true in every case, so a long press never also fires the item click.
				if (noticeEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED || noticeEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UNSUBMIT)
				{
					ConfirmDialog.showWithActions(ctx, R.string.alert_title, R.string.outputrecordsactivity_dialog_delete_message, new ConfirmDialog.ConfirmCallback() {
						@Override
						public void doConfirm() {
							//删记录
							DaoProvider.getNoticeRepo().delete(noticeEntity);
							//删关联的箱子
							List<DeliverySubmitBoxEntity> submitBox = DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(noticeEntity.getScanBatch());
							// Boxes linked by the record's scan batch are deleted with it, so the
							// box count never refers to a removed record.
							if(!ListUtils.isEmpty(submitBox)){
								DaoProvider.getDeliverySubmitBoxRepo().deleteAll(submitBox.toArray(new DeliverySubmitBoxEntity[submitBox.size()]));
							}

							// The adapter entry is removed directly, without reloading the page
							// from the database.
							adapter.remove(noticeEntity);
							ToastUtil.showToast(ctx, ctx.getString(R.string.outputrecordsactivity_delete_success));
						}
					}, new ConfirmDialog.CancelListener() {
						@Override
						public void doCancel() {

						}
					});
				}
				else {
					ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.outputrecordsactivity_cannot_delete));
				}
				return true;
			}
		});
	}

	/**
	 * Swaps in the entity carried by the intent at the position of every list entry with the same
	 * scan batch, keeping row order. getScanBatch is called on the incoming entity, so that entity
	 * and its batch must be non-null. The adapter is then reset with the same list.
	 */
	public void replaceEntityRefresh(Intent intent)
	{
		DeliverySubmitEntity deliveryEntity = (DeliverySubmitEntity) intent.getSerializableExtra("deliverySubmitEntity");
		List<DeliverySubmitEntity> list = adapter.getItems();
		if (!ListUtils.isEmpty(list))
		{
			for (int i = 0; i < list.size(); i++)
			{
				DeliverySubmitEntity entity = list.get(i);
				if (deliveryEntity.getScanBatch().equals(entity.getScanBatch()))
				{
					list.remove(i);
					list.add(i, deliveryEntity);
				}
			}
		}
		adapter.replaceAll(list);
	}

	/**
	 * Queries with the page argument, but the clear decision reads the currentpage field. It runs
	 * on the UI thread because it is also called from the download callback and the receiver.
	 * Example: after a header refresh currentpage is 0, so the adapter is cleared and page 0 is
	 * shown; after one footer pull currentpage is 1, so page 1's rows are appended.
	 */
	public void showData(final int page)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (currentpage == 0)
				{
					adapter.clear();
				}
				List<DeliverySubmitEntity> objs = DaoProvider.getNoticeRepo().queryPage(PAGESIZE, page);
				adapter.getItems().addAll(objs);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private class DateUpdateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Reacts only to the scan-refresh action it was registered for, reloading from the
			// first page.
			if (intent.getAction().equals(ScanActivity.ACTION_OUTPUT_SCAN_REFRESH))
			{
				currentpage = 0;
				showData(currentpage);
			}
		}
	}

	/**
	 * Adapter that starts with an empty list; rows are added through getItems in showData.
	 */
	public class ScanRecordsAdapter extends FilterableListAdapter<DeliverySubmitEntity>
	{
		private Context context22;

		public ScanRecordsAdapter(Context context)
		{
			super(context, R.layout.item_output_records, new ArrayList<DeliverySubmitEntity>());
			this.context22 = context;
		}

		@Override
		public void convert(ViewHolder holder, DeliverySubmitEntity entity)
		{
			// Missing fields are shown as empty strings rather than passed to the view as null.
			holder.setText2(R.id.tv_item_output_records_create_date, (entity.getCreateDate()) != null ? entity.getCreateDate() : "");
			holder.setText2(R.id.tv_item_output_records_receiver_by, (entity.getReceiverBy()) != null ? entity.getReceiverBy() : "");
			holder.setText2(R.id.tv_item_output_records_belong_site, (entity.getBelongSite()) != null ? entity.getBelongSite() : "");
			holder.setText2(R.id.tv_item_output_records_location, (entity.getCityName()) != null ? entity.getCityName() : "");
			holder.setText2(R.id.tv_item_output_records_status, OutputModel.getStatus(context22, entity.getStatus()));
			// The scanned count is the number of box rows sharing the record's scan batch, or 0
			// when there are none. It is queried each time a row is bound.
			List<DeliverySubmitBoxEntity> listbox = DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(entity.getScanBatch());
			holder.setText2(R.id.tv_item_output_records_scanned_num, (ListUtils.isEmpty(listbox) ? 0 : listbox.size()) + "");
		}

	}

}
