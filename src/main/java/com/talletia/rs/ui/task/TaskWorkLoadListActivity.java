/*
 * Shows, edits and saves the workload lines of one task. Each line is tied to a purchase-order
 * line. initData reads the task from the intent and fills the adapter in one of two ways. In the
 * isPgw case it requests a page over PGW and the TaskWorkLoadReceiver appends the broadcast
 * result. Otherwise showWorkLoadList reads pages from the local repository as the user pulls up.
 * Picking a PO number through IssueCommListActivity (request code 16) replaces the whole list.
 * Saving writes the adapter items locally and, in the PGW case, also sends them; the receiver then
 * closes the screen.
 */
package com.talletia.rs.ui.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskWorkLoadAdapter;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.task.TaskWorkLoadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskWorkLoadListActivity extends BaseActivity {

	private ImageView addImageView;
	private Button saveButton;
	private Button cancleButton;
	private ListView listView;
	private PullToRefreshView view_pull_to_refresh;

	private TaskWorkLoadAdapter workCountAdapter;
	private TaskInfoEntity taskInfoEntity;
	private TaskWorkLoadReceiver mReceiver;
	private LineTextChooseView poNoChooseView;
	/**
	 * Filled by initworkcountList with one item per adapter row, each holding only that row's
	 * poLineId.
	 */
	private List<CoPoRecordItemEntity> workCountList= new ArrayList<CoPoRecordItemEntity>();
    /**
     * PO last picked in onActivityResult; its poLineId is passed back to the picker so it can show
     * the current choice.
     */
    private CoPoEntity selectEntity;
    private String keyWord = null;
    private LinearLayout chooseLinearLayout;
    //是否通过pgw获取数据
    private boolean isPgw = false;
    /**
     * Zero-based page index. It only grows in local mode, from the footer refresh, so in PGW mode
     * it stays 0 and each PGW result replaces the list.
     */
    private int currentpage = 0;

	@Override
	public int getContentView() {
		return R.layout.activity_task_workload;
	}

	@Override
	public void initData() {
		// Uses listView, chooseLinearLayout and the other views, so initView must already have
		// assigned them. A missing TASK_INFO extra fails at the site lookup below.
		taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
		isPgw = getIntent().getBooleanExtra("isPgw", false);
		SiteInfoEntity siteInfo =  DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
		String region = null;
		// The region falls back to "" when the site is not stored locally or has no area, so the
		// adapter never receives null.
		if(siteInfo != null){
			region = StringUtils.isEmpty(siteInfo.getArea())?"":siteInfo.getArea();
		}else{
			region = "";
		}
		workCountAdapter = new TaskWorkLoadAdapter(this, !TaskModel.isEditingTask(taskInfoEntity), isPgw, region);
		listView.setAdapter(workCountAdapter);
		setTitle(R.string.task_work_doc);
		// The PO chooser row is hidden only when both isPgw and workModel hold; in every other
		// case it stays visible.
		if (isPgw && workModel) {
			chooseLinearLayout.setVisibility(View.GONE);
		}else{
			chooseLinearLayout.setVisibility(View.VISIBLE);
		}
		// When the task is not being edited, adding, PO picking and cancelling are all turned off.
		// Only editing tasks get the toolbar save action.
		if(!TaskModel.isEditingTask(taskInfoEntity)){
			addImageView.setVisibility(View.GONE);
			poNoChooseView.setEnabled(false);
			cancleButton.setVisibility(View.GONE);
		}else{
			initSaveButton();
		}
		showWorkLoadList();
		// The layout save button is always hidden, so when editing, the toolbar action from
		// initSaveButton is the save path the user can see.
		saveButton.setVisibility(View.GONE);
	}
	
	private void showWorkLoadList(){
		// In PGW mode, if workModel is false nothing is loaded and no progress dialog is shown. In
		// that case the list stays empty.
		if (isPgw) {
			if(workModel){
				showProgressDialog(getResources().getString(R.string.sitelogsactivity_loading));
				// Fetches 20 rows for currentpage. The receiver closes the progress dialog on
				// whatever action arrives next.
				TaskWorkLoadModel.getTaskWorkLoadListFromPgw(this, taskInfoEntity,currentpage,20);
			}
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Page 0 starts a fresh list and later pages append. For example, after two
					// footer refreshes the list holds pages 0, 1 and 2 in order.
					if(currentpage == 0){
						workCountAdapter.clearItems();
					}
					// Passes a null keyword, so the keyWord field plays no part in the local
					// query.
					workCountAdapter.getItems().addAll(TaskWorkLoadModel.queryListByPage(taskInfoEntity, currentpage,null));
					if(workCountAdapter.getItems().size()>0){
						// The PO number shown comes from the first row's poLineId, and only if
						// that PO is active and has a non-empty number. Otherwise the chooser text
						// is left as it was.
						TaskWorkLoadEntity entity = workCountAdapter.getItems().get(0);
						if(entity!=null){
							CoPoEntity coPoEntity = DaoProvider.getCoPoRepo().findActiveByKey(entity.getPoLineId());
							if(coPoEntity!=null&&!StringUtils.isEmpty(coPoEntity.getPoNo())){
								poNoChooseView.setRightText(coPoEntity.getPoNo());
							}
						}
					}
					workCountAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	public void initSaveButton() {
        setRightText(R.string.draw_save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// An empty list closes the screen without writing anything.
            	if(ListUtils.isEmpty(workCountAdapter.getItems())){
            		finish();
            	}else{
            		//检测网络状态 若处于PGW模式则直接调PGW保存；若处于单板模式则保存至本地
            		if(isPgw){
            			if(workModel){
	            			// Replaces the task's stored rows without a PO number before sending
	            			// them. The screen stays open until the receiver gets the save-success
	            			// or save-failure broadcast.
	            			DaoProvider.getTaskWorkLoadRepo().replaceAll(taskInfoEntity,workCountAdapter.getItems());
	            			TaskWorkLoadModel.savePoListToPgw(TaskWorkLoadListActivity.this,taskInfoEntity,workCountAdapter.getItems());
            			}else{
            				prompt(R.string.offline_toast);
            			}
            		}else{
            			// Local save needs a PO number in the chooser. The rows are stored with
            			// that number and the screen closes at once.
            			if(!StringUtils.isEmpty(poNoChooseView.getRightText().toString())){
                			DaoProvider.getTaskWorkLoadRepo().replaceAllWithPoNo(taskInfoEntity,workCountAdapter.getItems(),poNoChooseView.getRightText().toString());
                			finish();
                		}else{
                			//提示输入PONO
                			prompt(R.string.po_no_null_toast);
                		}
            		}
            	}
            }
        });
        super.initToolBarDatas();
    }

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.lv_task_workload_list);
		view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.view_pull_task_workload);
		addImageView = (ImageView) findViewById(R.id.img_add_task_workload);
		saveButton = (Button) findViewById(R.id.btn_task_workload_save);
		cancleButton = (Button) findViewById(R.id.btn_task_workload_cancle);
		poNoChooseView = (LineTextChooseView)findViewById(R.id.ltv_pono_item);
		 chooseLinearLayout=(LinearLayout) findViewById(R.id.ly_task_workload_chooseline);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/*------------------------当操作成功时才进行操作--------------------*/
		if (resultCode == Activity.RESULT_OK) {

			// 16 matches the request code and DATA_TYPE that poNoChooseView sends to the picker.
			switch (requestCode) {
			case 16:
				/*------------------------选择PoNo-----------------------*/
				KeyValueEntity appEntity = data.getParcelableExtra("SELECTED_ITEM");
				if (appEntity != null) {
					// The picked key is looked up as an active PO. If it is not found, the chooser
					// text and the list stay as they are.
					selectEntity = DaoProvider.getCoPoRepo().findActiveByKey(appEntity.key);
					if(selectEntity != null)
					{
						poNoChooseView.setRightText(selectEntity.getPoNo());
						// Builds new rows for the task from all lines of the picked PO number. Any
						// rows entered or loaded before are dropped from the adapter, though not
						// from storage until the next save.
						List<TaskWorkLoadEntity> item = TaskWorkLoadModel.initWorkLoadEntity(TaskWorkLoadModel.getPoNoList(selectEntity.getPoNo()), taskInfoEntity);
						workCountAdapter.getItems().clear();
						workCountAdapter.getItems().addAll(item);
						workCountAdapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because mReceiver is only set once registerEvent has run.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void registerEvent() {
		super.registerEvent();
		mReceiver = new TaskWorkLoadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TaskWorkLoadModel.PO_LINE_FAILE);
		filter.addAction(TaskWorkLoadModel.PO_LINE_SUCCESS);
		filter.addAction(TaskWorkLoadModel.SAVE_PO_TO_PGW_SUCCESS);
		filter.addAction(TaskWorkLoadModel.SAVE_PO_TO_PGW_FAILE);
		filter.addAction(TaskWorkLoadModel.QUERY_PO_FROM_PGW_FAILE);
		filter.addAction(TaskWorkLoadModel.BILLID_NULL);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. The flag exists from API 33,
		// so older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
		
		//设置条目点击监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(TaskWorkLoadListActivity.this,TaskWorkCountDetailActivity.class);
				// The row goes to the detail screen as a Serializable extra. Changes made there
				// come back only through whatever that screen stores.
				intent.putExtra("taskWorkLoadEntity", (Serializable)workCountAdapter.getItems().get(position));
				intent.putExtra("taskInfo",taskInfoEntity);
				startActivity(intent);
			}
		});
		
		//增加操作的点击监听事件
		addImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TaskWorkLoadListActivity.this,TaskWorkCountDetailActivity.class);
				intent.putExtra("taskInfo",taskInfoEntity);
				startActivity(intent);
			}
		});
		
		//删除某条记录
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Deletes the row from storage right away, before any save, and then removes it
				// from the adapter at the same position.
				DaoProvider.getTaskWorkLoadRepo().deleteWorkLoad(workCountAdapter.getItems().get(position));
				workCountAdapter.getItems().remove(position);
				workCountAdapter.notifyDataSetChanged();
				return false;
			}
		});
		
		//选择PONO点击监听事件
		poNoChooseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (TaskWorkLoadListActivity.this,IssueCommListActivity.class);
				intent.putExtra("title", R.string.select_po_no_title);
				if(selectEntity!=null){
					intent.putExtra("SELECTED_ITEM", selectEntity.getPoLineId());
				}
				intent.putExtra("DATA_TYPE", 16);
				// The result comes back in onActivityResult under code 16.
				startActivityForResult(intent, 16);
			}
		});
		
		//保存
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ListUtils.isEmpty(workCountAdapter.getItems())){
            		finish();
            	}else{
            		//检测网络状态 若处于PGW模式则直接调PGW保存；若处于单板模式则保存至本地
            		if(isPgw){
            			if(workModel){
	            			// Unlike the toolbar action, this PGW path stores the rows together
	            			// with the chooser's PO number, even when that text is empty.
	            			DaoProvider.getTaskWorkLoadRepo().replaceAllWithPoNo(taskInfoEntity,workCountAdapter.getItems(),poNoChooseView.getRightText().toString());
	            			TaskWorkLoadModel.savePoListToPgw(TaskWorkLoadListActivity.this,taskInfoEntity,workCountAdapter.getItems());
            			}else{
            				prompt(R.string.offline_toast);
            			}
            		}else{
                		if(!StringUtils.isEmpty(poNoChooseView.getRightText().toString())){
                			DaoProvider.getTaskWorkLoadRepo().replaceAllWithPoNo(taskInfoEntity,workCountAdapter.getItems(),poNoChooseView.getRightText().toString());
                			finish();
                		}else{
                			//提示输入PONO
                			prompt(R.string.po_no_null_toast);
                		}
            		}
            	}
			}
		});
		
		//取消
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//下拉刷新
		view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
			    // Pull-down only ends the refresh animation; it does not reload data.
			    view_pull_to_refresh.onHeaderRefreshComplete();
			}
		});
		//上拉加载更多
		view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// After one second, the next local page is loaded. In PGW mode no further pages
				// are requested, and the footer animation is ended either way.
				view_pull_to_refresh.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	if(!isPgw){
		            		currentpage+=1;
			            	showWorkLoadList();
		            	}
		            	view_pull_to_refresh.onFooterRefreshComplete();
		            }
		        }, 1000);
			}
		});
	}
	
	private class TaskWorkLoadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress dialog is closed for every action, including ones not handled below.
			closeProgressDialog();
			final String action = intent.getAction();
			if (action.equals(TaskWorkLoadModel.PO_LINE_SUCCESS)) {
				List<TaskWorkLoadEntity> taskWorkloadEntityList = (List<TaskWorkLoadEntity>) intent.getSerializableExtra("TaskWorkLoadEntityList");
				// Page 0 replaces the adapter contents; any later page would be appended.
				if(currentpage == 0){
					workCountAdapter.clearItems();
				}
				workCountAdapter.getItems().addAll(taskWorkloadEntityList);
				workCountAdapter.notifyDataSetChanged();
			} else if (action.equals(TaskWorkLoadModel.PO_LINE_FAILE)) {
				prompt(getResources().getString(R.string.taskfragment_load_the_task_list_fail));
			}else if (action.equals(TaskWorkLoadModel.SAVE_PO_TO_PGW_SUCCESS)) {
				prompt(getResources().getString(R.string.save_po_to_pgw_success));
				// Both save outcomes close the screen, and a failure adds the broadcast's optional
				// msg to the toast.
				finish();
			}else if (action.equals(TaskWorkLoadModel.SAVE_PO_TO_PGW_FAILE)) {
				String msg = intent.getStringExtra("msg");
				String toast = getResources().getString(R.string.save_po_to_pgw_faile)+((msg == null)?"":msg);
				prompt(toast);
				finish();
			}else if (action.equals(TaskWorkLoadModel.QUERY_PO_FROM_PGW_FAILE)) {
				String msg = intent.getStringExtra("msg");
				// A failed query keeps the screen open and appends msg when one is present.
				String toast = getResources().getString(R.string.taskfragment_load_the_task_list_fail)+((msg == null)?"":msg);
				prompt(toast);
			}else if (action.equals(TaskWorkLoadModel.BILLID_NULL)) {
				prompt(R.string.po_bill_null);
			}
		}
	}
	
	private void initworkcountList(){
		// With an empty adapter, workCountList keeps its earlier contents instead of being
		// cleared.
		if(workCountAdapter.getItems().size()>0){
			workCountList.clear();
			for (TaskWorkLoadEntity taskWorkLoadEntity : workCountAdapter.getItems()) {
				CoPoRecordItemEntity entity = new CoPoRecordItemEntity();
				entity.setPoLineId(taskWorkLoadEntity.getPoLineId());
				workCountList.add(entity);
			}
		}
	}

}
