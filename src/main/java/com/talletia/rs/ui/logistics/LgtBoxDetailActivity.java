/*
 * Shows the scan entries of one box for a task, filtered by scan status and loaded a page at a
 * time, and lets the user save them or mark the whole box as scanned. initView binds the widgets,
 * initData reads the box barcode, task and station flag from the intent and builds the adapter,
 * and registerEvent wires the listeners and a broadcast receiver; initData needs initView to have
 * run first because it writes into the bound views. Save and box scan run on worker threads behind
 * a one-shot permit. The model answers by broadcast, and the receiver closes the progress dialog,
 * reopens the permit, shows a prompt and finishes the screen.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.logistics.LogisticsBoxDetailAdapter;
import com.talletia.rs.business.logistics.LogisticsBoxDetailModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class LgtBoxDetailActivity extends BaseActivity {
	private TextView boxNoTextView;
	private TextView boxCountTextView;
	private ListView listView;
	
	private List<String> reasonList;
	private TaskInfoEntity taskInfoEntity; 
	private PullToRefreshView view_pull_to_refresh;
	private Spinner spinner;
	private ArrayAdapter reason_adapter;
	private Button saveButton, scanBoxButton;
	private String filterBoxNo, taskId;
	
	private boolean isStation = false;
	/**
	 * Zero-based page index: footer refresh adds one and the next page is appended, while a new
	 * filter choice sets it back to 0 so the list is rebuilt.
	 */
	private int currentpage = 0;
	private int taskType = 10;
	/**
	 * Scan status filter set from the spinner; starting at all means the first load shows every
	 * entry in the box.
	 */
	private int stateType = LgtDnScanEntity.ScanStatus.all;
	
	private LogisticsBoxDetailAdapter adapter;
	private BoxDetailReceiver receiver;
	
	/**
	 * Cleared when a save or box scan thread starts and set back only by the receiver, so a second
	 * tap does nothing until the first result arrives.
	 */
	private volatile boolean enableToScan = true;
	
	/**
	 * The check and the clear happen under one lock, so only one worker gets true. Example: two
	 * fast taps on save start two threads, the first takes the permit and calls the model, and the
	 * second finds false and returns without doing anything.
	 */
	private synchronized boolean takeScanPermit(){
		if(enableToScan){
			enableToScan = false;
			return true;
		}
		return false;
	}
	
	@Override
	public int getContentView() {
		return R.layout.activity_lgt_box_detail;
	}

	@Override
	public void initData() {
		// The barcode extra is the box number used as the filter by every query on this screen and
		// as the box to mark in scanBoxThread.
		filterBoxNo = getIntent().getExtras().getString("barcode");
		taskId = getIntent().getStringExtra("taskId");
		taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
		isStation = getIntent().getBooleanExtra("isStationType", false);
		taskType = getIntent().getIntExtra("taskType", 10);
		boxNoTextView.setText(filterBoxNo);
		// The adapter owns the scan list that paging appends to and that save and box scan hand to
		// the model.
		adapter = new LogisticsBoxDetailAdapter(this, isStation, taskInfoEntity);
		listView.setAdapter(adapter);
		initSpinner();
	}

	@Override
	public void initToolBarDatas() {
		setTitle(R.string.lgt_box_detail_title);
		super.initToolBarDatas();
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.lv_lgt_box);
		boxNoTextView = (TextView) findViewById(R.id.tv_lgt_boxdetail_filterboxno);
		boxCountTextView = (TextView) findViewById(R.id.tv_lgt_boxdetail_count);
		view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.view_pull_lgt_box);
		spinner = (Spinner) findViewById(R.id.sp_lgt_box_statue);
		saveButton = (Button) findViewById(R.id.btn_box_detail_save);
		scanBoxButton = (Button) findViewById(R.id.btn_box_detail_scan);
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is created in registerEvent, so it is unregistered only if that step ran.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void registerEvent() {
		super.registerEvent();
		
		// Save and box scan report their outcome only through these two broadcasts, so without
		// this registration the progress dialog would stay open and the permit would stay taken.
		receiver = new BoxDetailReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LogisticsBoxDetailModel.ACTION_LGT_SCAN_BOX);
		filter.addAction(LogisticsBoxDetailModel.ACTION_LGT_BOX_SAVE);
		registerReceiver(receiver, filter);
		
		view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // After a one second delay the next page is loaded, and the footer is closed only
                // after the new rows are added.
                view_pull_to_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	currentpage++;
                    	showLogisticsList();
                        view_pull_to_refresh.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// map the spinner position to the scan state filter (-2 = all states)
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
				// Resetting to page 0 makes showLogisticsList clear the old rows before loading
				// the first page under the new filter; Spinner also calls this listener for its
				// initial selection, which is how the list is first filled.
				currentpage = 0;
				showLogisticsList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});	
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveThread();
			}
		});
		
		scanBoxButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LgtDnScanEntity detail = (LgtDnScanEntity)adapter.getItem(position);
				// The detail screen receives the task, the tapped entry, the control account found
				// by the entry's account code, and the station flag.
				TaskAccountEntity taskAccountEntity = DaoProvider.getTaskAccountRepo().findByCode(detail.getControlAccountId());
				Intent toLgtDetailIntent = new Intent(LgtBoxDetailActivity.this, LgtDetailActivity.class);
				toLgtDetailIntent.putExtra("TASK_INFO",taskInfoEntity);
				toLgtDetailIntent.putExtra("detail", detail);
				toLgtDetailIntent.putExtra("controlAccountEntity", taskAccountEntity);
				toLgtDetailIntent.putExtra("isStation", isStation);
				startActivity(toLgtDetailIntent);
				
			}
		});
	}
	
	/**
	 * Shows the number of entries matching the current filter over all entries in the box.
	 * Example: 3 entries in the chosen state out of 12 in the box gives "3 / 12". Station tasks
	 * and other tasks use different repository queries, and each count runs a full query and takes
	 * its size.
	 */
	private void initNumberText(){
		if(isStation){
			boxCountTextView.setText(DaoProvider.getLgtDnScanRepo2().queryByTaskAndDnDetail(taskInfoEntity, stateType, filterBoxNo).size() + " / " + DaoProvider.getLgtDnScanRepo2().queryByTaskAndDnDetail(taskInfoEntity, LgtDnScanEntity.ScanStatus.all, filterBoxNo).size());
		}else{
			boxCountTextView.setText(DaoProvider.getLgtDnScanRepo2().queryScopeTaskByKey(taskInfoEntity, stateType, filterBoxNo).size() + " / " + DaoProvider.getLgtDnScanRepo2().queryScopeTaskByKey(taskInfoEntity, LgtDnScanEntity.ScanStatus.all, filterBoxNo).size());
		}
	}
	
	/**
	 * The label order must match the position mapping in the spinner listener, since the selected
	 * position, not the text, picks the status.
	 */
	private void initSpinner() {
		reasonList = new ArrayList<String>();
		reasonList.add(getResources().getString(
				R.string.lgt_all_state));
		reasonList.add(getResources().getString(
				R.string.scan_unstart));
		reasonList.add(getResources().getString(
				R.string.scan_finish));
		reasonList.add(getResources().getString(
				R.string.no_scan_spin_nobarcode));
		// Only the finished label differs between station and install tasks.
		if(isStation){
			reasonList.add(getResources().getString(
					R.string.lgt_state_finish_station));
		}else{
			reasonList.add(getResources().getString(
					R.string.lgt_state_finish_install));
		}
		reasonList.add(getResources().getString(
				R.string.scan_cancle));
		reason_adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, reasonList);
		reason_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(reason_adapter);
	}
	
	private void showConfirmDialog(){
		UiHelper.showOkDialog(LgtBoxDetailActivity.this, R.string.lgt_box_scan_save_toast, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				scanBoxThread();
			}
		});
	}
	
	private void saveThread(){
		// The dialog is closed by the receiver when the model broadcasts its result.
		this.showProgressDialog(this.getResources().getString(R.string.issue_list_checking));
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(takeScanPermit()){
					// The adapter's whole loaded list is saved, so entries on pages not yet loaded
					// are not included.
					LogisticsBoxDetailModel.saveLgtList(LgtBoxDetailActivity.this, adapter.getScanList(),isStation);
				}
			}
		}).start();
	}
	
	private void scanBoxThread(){
		this.showProgressDialog(this.getResources().getString(R.string.issue_list_checking));
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(takeScanPermit()){
					// Marks the box given by filterBoxNo as scanned, using the rows loaded so far.
					LogisticsBoxDetailModel.scanBoxLgt(LgtBoxDetailActivity.this, adapter.getScanList(), taskInfoEntity, filterBoxNo, isStation);
				}
			}
		}).start();
	}
	
	private class BoxDetailReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LgtBoxDetailActivity.this.closeProgressDialog();
			String action = intent.getAction();
			// Both actions end the screen after a prompt; any other action only closes the dialog.
			if(action.equals(LogisticsBoxDetailModel.ACTION_LGT_SCAN_BOX)){
				enableToScan = true;
				LgtBoxDetailActivity.this.prompt(R.string.lgt_scan_box_toast);
				LgtBoxDetailActivity.this.finish();
			}else if(action.equals(LogisticsBoxDetailModel.ACTION_LGT_BOX_SAVE)){
				enableToScan = true;
				LgtBoxDetailActivity.this.prompt(R.string.draw_save_success);
				LgtBoxDetailActivity.this.finish();
			}
		}
	}
	
	private void showLogisticsList() {
		// The query and the adapter update both run on the UI thread, so paging and filter changes
		// never touch the list at the same time.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (currentpage == 0) {
					adapter.clearList();
				}
				List<LgtDnScanEntity> list = LogisticsListModel.queryListByPage(taskInfoEntity, isStation, stateType, currentpage, null, filterBoxNo, null, null);
				// A null page leaves the rows and the count text as they were.
				if (list != null) {
					adapter.getScanList().addAll(list);
					adapter.notifyDataSetChanged();
					initNumberText();					
				}
			}
		});
	}
}
