/*
 * Serves the logistics list screens with static helpers over the local repositories reached
 * through DaoProvider and two web requests. Online refreshes post a request, save the returned
 * delivery-note details, rebuild derived scan rows through initBaseDataLgtList or through
 * per-detail updates, and then report back either by a Handler message or by a broadcast built in
 * sendBarcodeToUI. Paged queries and counts choose between a task-based and a scope-based
 * repository search by one boolean. The filter builders return KeyValueEntity lists for selection
 * dialogs, each starting with an "all" label, and initFilterByType picks among them by an integer.
 */
package com.talletia.rs.business.logistics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talletia.rs.R;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.service.webapi.upload.GetDnDataRequest;
import com.talletia.rs.entity.service.webapi.upload.GetDnDataResponse;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.delivery.DnBarcodeRequest;
import com.talletia.rs.task.delivery.DnTaskIdRequest;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsListModel {
	
	
	/**
	 * Returns 20 when the scope lookup finds the task, otherwise 21 when the account lookup finds
	 * it, otherwise 10. The scope lookup runs first, so a task present in both gives 20.
	 */
	public static int getTaskType(String siteId, String taskId) {
		TaskInfoEntity taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskForScope(siteId, taskId);
		if (taskInfoEntity != null) {
			return 20;
		} else {
			taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskForAccount(siteId, taskId);
			if (taskInfoEntity != null) {
				return 21;
			}
		} 
		return 10;
	}
	
	/**
	 * Splits a comma-separated barcode string into a list, so "A1,B2" gives [A1, B2] and "A1"
	 * gives [A1]; an empty string gives an empty list. String.split keeps inner empty pieces but
	 * drops trailing ones, so "A1,,B2," gives [A1, "", B2].
	 */
	public static List<String> initBarcodeList(String barcode){
		List<String> barcodeList = new ArrayList<String>();
		if(!StringUtils.isEmpty(barcode)){
			if(barcode.contains(",")){
				String[] barcodes = barcode.split(",");
				for(int i = 0; i < barcodes.length; i++){
					barcodeList.add(barcodes[i]);
				}
			}else{
				barcodeList.add(barcode);
			}
		}
		return barcodeList;
	}
	
	/**
	 * Posts a request for the delivery-note data of one task, wrapping its id in a one-element
	 * list. When the response reports success and carries details, they are saved and the base
	 * list is rebuilt from the store. The handler then gets a message with what 1 and arg1 0
	 * whenever onSuccess runs, even if the result flag was false, while onError sends nothing, so
	 * a screen waiting on that message gets no reply after a failed request.
	 */
	public static void getDnDataByTaskId(final Handler mHandler,final TaskInfoEntity taskInfoEntity){
		GetDnDataRequest dnDataRequest = new GetDnDataRequest();
		List<String> taskIdList = new ArrayList<String>();
		taskIdList.add(taskInfoEntity.getTaskId());
		dnDataRequest.setTaskId(taskIdList);
		DnTaskIdRequest request = new DnTaskIdRequest(dnDataRequest,
				new ApiCallback<Object>() {

					@Override
					public void onBefore() {

					}

					@Override
					public void onError(Exception e) {
						
					}

					@Override
					public void onSuccess(Object response) {
						GetDnDataResponse getDnDataResponse = (GetDnDataResponse) response;
						if(getDnDataResponse.getResult()){
							List<LgtDnDetailEntity> dnDetailEntities = ((GetDnDataResponse) response)
									.getDnDetailList();
							if (!ListUtils.isEmpty(dnDetailEntities)) {
								DaoProvider.getLgtDnScanRepo().saveAll(dnDetailEntities);
								// Rebuilding after saveAll lets the derived list read the details
								// that were just stored.
								LogisticsListModel.initBaseDataLgtList(taskInfoEntity, true);
							}
						}
						Message message = new Message();
						message.what = 1;
						message.arg1 = 0;
						mHandler.sendMessage(message);
					}

					@Override
					public Object parseResponse(String json) {
						return JsonUtils.parseObject(json,
								GetDnDataResponse.class);
					}

				});
		request.postJson();
	}
    
    /**
     * 广播消息到物流列表界面
     * @param context
     * @param action
     * @param errorMsg
     */
    public static void sendBarcodeToUI(Context context,String action,String errorMsg){
    	// The receiver gets the code in the errorMsg extra; the barcode refresh below sends "2"
    	// for a failed request and "3" for a successful one.
    	Intent newIntent = new Intent(action);
		newIntent.putExtra("errorMsg", errorMsg);
		context.sendBroadcast(newIntent);
    }
    
    /**
     * Resolves each scan row to its delivery-note detail through getDnDetailId, collects their
     * material barcodes in listScan order and asks the server for fresh data on them. On success
     * with a true result it saves the returned details, updates the task's matching scan rows one
     * detail at a time and broadcasts code 3; a false result broadcasts nothing. An empty listScan
     * still sends a request, with an empty barcode list.
     */
    public static void refreshDNDataByBarcode(Context context,TaskInfoEntity taskInfoEntity,List<LgtDnScanEntity> listScan){
    	List<String> barcodeListStr = new ArrayList<String>();
		for(LgtDnScanEntity lgtDnScanEntity : listScan){
			LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(lgtDnScanEntity.getDnDetailId());
			barcodeListStr.add(dnDetailEntity.getMatBarcode());
		}
		GetDnDataRequest dnDataRequest = new GetDnDataRequest();
		dnDataRequest.setBarcodeList(barcodeListStr);
		DnBarcodeRequest request = new DnBarcodeRequest(dnDataRequest,
				new ApiCallback<Object>() {

					@Override
					public void onBefore() {

					}

					@Override
					public void onError(Exception e) {
						sendBarcodeToUI(context, SubmintTaskModel.ACTION_UNFINISH_LOGISTICS, "2");
					}

					@Override
					public void onSuccess(Object response) {
						GetDnDataResponse getDnDataResponse = (GetDnDataResponse) response;
						if(getDnDataResponse.getResult()){
							List<LgtDnDetailEntity> dnDetailEntities = ((GetDnDataResponse) response)
									.getDnDetailList();
							if (!ListUtils.isEmpty(dnDetailEntities)) {
								DaoProvider.getLgtDnScanRepo().saveAll(dnDetailEntities);
								for(LgtDnDetailEntity dnDetailEntity : dnDetailEntities){
									// The details are saved first, so each scan row is updated
									// against data already in the store.
									DaoProvider.getLgtDnScanRepo2().updateByDnDetail(taskInfoEntity, dnDetailEntity);
								}
							}
							sendBarcodeToUI(context, SubmintTaskModel.ACTION_UNFINISH_LOGISTICS, "3");
						}
					}

					@Override
					public Object parseResponse(String json) {
						return JsonUtils.parseObject(json,
								GetDnDataResponse.class);
					}

				});
		request.postJson();
    }
    
    /**
	 * 到物流详情刷新列表数据
	 * 
	 * @return void
	 */
	public static void initBaseDataLgtList(TaskInfoEntity taskInfoEntity, boolean isBase) {
		// The base branch reads every detail in the task scope and pushes it to the station stage;
		// the other branch takes only scan rows already in finish status and pushes them on to the
		// install stage.
		if (isBase) {
			List<LgtDnDetailEntity> dataList = DaoProvider.getLgtDnScanRepo().findByTaskScope(taskInfoEntity);
			LgtTaskDetailLgtListModel.updateLgtBaseToStation(dataList);
		} else {
			List<LgtDnScanEntity> dataList = DaoProvider.getLgtDnScanRepo2().queryByTaskAndType(taskInfoEntity, LgtDnScanEntity.ScanStatus.finish);
			LgtTaskDetailLgtListModel.updateLgtStationToInstall(dataList);
		}
	}
	
	/**
	 * isBaseInstall true searches by task and false by scope; the other arguments pass through
	 * unchanged, with limit as the page size.
	 */
	public static List<LgtDnScanEntity> queryListByPage(TaskInfoEntity task,boolean isBaseInstall, int scanStatus, int limit, String searchKey, String keyValue, String boxNo, String groupIdStr) {
		List<LgtDnScanEntity> list = null;
		if (isBaseInstall) {
			list = DaoProvider.getLgtDnScanRepo2().searchByTaskPage(task, scanStatus, limit, searchKey, keyValue, boxNo, groupIdStr);
		} else {
			list = DaoProvider.getLgtDnScanRepo2().searchScopeTaskPage(task, scanStatus, limit, searchKey, keyValue, boxNo, groupIdStr);
		}
		return list;
	}
	
	/**
	 * Counts matches by running the same search as queryListByPage with -1 in place of a page size
	 * and taking the list size; an empty result gives 0.
	 */
	public static int getLgtCountByStatus(Boolean isBaseInstall,TaskInfoEntity task, int condationType, String searchKey, String keyValue, String boxNo, String groupIdStr){
		List<LgtDnScanEntity> list = null;
		if (isBaseInstall) {
			list = DaoProvider.getLgtDnScanRepo2().searchByTaskPage(task, condationType, -1, searchKey, keyValue, boxNo, groupIdStr);
		} else {
			list = DaoProvider.getLgtDnScanRepo2().searchScopeTaskPage(task, condationType, -1, searchKey, keyValue, boxNo, groupIdStr);
		}
		if (!ListUtils.isEmpty(list)) {
			return list.size();
		}else{
			return 0;
		}
	}
	
	/**
	 * 过滤条件从服务器上查询然后获取到数据
	 * 
	 * @return void
	 */
	public static void queryLgtDateOnline(Context context) {
		// Starts the download service for three named data sets; setPackage limits the intent to
		// this app's own package.
		Intent intent = new Intent(context, DowloadIntentService.class);
		String[] str = { "LgtDnData" ,"BaseDataV2" ,"TaskData3704"};
		intent.putExtra("serviceList", str);
		intent.putExtra("downloadMode", 1);
		intent.setAction("com.talletia.rs.service.DowloadIntentService");
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	/**
	 * 使用dialog初始化类型的筛选条件
	 * @param i
	 * 
	 * @return
	 */
	public static List<KeyValueEntity> initFilterByType(Context context, int i,TaskInfoEntity taskInfo,String searchKey, String keyValue, String boxNo) {
		// Chooses the filter list by i: 0 barcode types, 1 box numbers, 2 control accounts, 3 scan
		// states. Any other value returns the empty list created above.
		List<KeyValueEntity> listKeyValues = new ArrayList<KeyValueEntity>();
		if (i == 0) {
			listKeyValues = initFilterType(context);
		} else if (i == 1) {
			listKeyValues = initFilterBoxNo(context,taskInfo,searchKey, boxNo);
		} else if (i == 2) {
			listKeyValues = initFilterCA(context,taskInfo,searchKey, keyValue);
		} else if (i == 3) {
			// 物流状态
			listKeyValues = initFilterStatus(context,taskInfo);
		}
		return listKeyValues;

	}
	
	/**
	 * 返回所有的箱号
	 * 
	 * @return List<String>
	 */
	public static List<String> queryAllBoxNoEntities(TaskInfoEntity task) {
		// Collects the distinct non-empty box numbers of the task's details in first-seen order,
		// so boxes B1, B2, B1 give [B1, B2].
		List<String> listStr  = new ArrayList<String>();
		List<LgtDnDetailEntity> list = DaoProvider.getLgtDnScanRepo().findByTaskScope(task);
		if (!ListUtils.isEmpty(list)) {
			for (LgtDnDetailEntity d : list) {
				if (!StringUtils.isEmpty(d.getBoxNo())) {
					if (!listStr.contains(d.getBoxNo())) {
						listStr.add(d.getBoxNo());
					}
				}
			}
		}
		return listStr;
	}

	/**
	 * 根据任务号获取所有的控制帐号
	 * 
	 * @param task
	 * @param isstationQuery
	 * @return
	 */
	public static List<TaskAccountEntity> queryAllTaskAccountEntities(TaskInfoEntity task, boolean isstationQuery) {
		// isstationQuery true reads all control accounts of the task and false reads the related
		// ones; both lists come from LgtTaskDetailLgtListModel.
		List<TaskAccountEntity> list = null;
		if (isstationQuery) {
			list = LgtTaskDetailLgtListModel.queryTaskInfoAllControlAccount(task);
		} else {
			list = LgtTaskDetailLgtListModel.queryTaskInfoAllControlAccountRelate(task);
		}
		return list;
	}
	
	/**
	 * Returns true when the chosen query, by task or by scope, finds at least one row.
	 */
	public static boolean querySimulationLgt(boolean isStationQuery,TaskInfoEntity task) {
		List<LgtDnScanEntity> list = null;
		if (isStationQuery) {
			list = DaoProvider.getLgtDnScanRepo2().queryTaskNoStatus(task);
		} else {
			list = DaoProvider.getLgtDnScanRepo2().queryScopeTaskNoStatus(task);
		}
		if (!ListUtils.isEmpty(list)) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 初始化物流状态列表赛选
	 * @param context
	 * @return
	 */
	public static List<KeyValueEntity> initFilterStatus(Context context,TaskInfoEntity task) {
		// Each label is followed by two spaces and a count, so five unscanned rows show as the
		// unscanned label then "  5". Every count uses the task search with no text, box or group
		// filter. The returned list holds five entries, keyed -2, 0, 10, 11 and 30 in that order.
		List<KeyValueEntity> listKeyValues = new ArrayList<KeyValueEntity>();

		// 全部状态
		KeyValueEntity keyValue1 = new KeyValueEntity();
		keyValue1.key = "-2";
		keyValue1.value = context.getResources().getString(R.string.lgt_all_state) + "  "+ getLgtCountByStatus(true,task, LgtDnScanEntity.ScanStatus.all, null, null, null, null);

		// 未扫描
		KeyValueEntity keyValue5 = new KeyValueEntity();
		keyValue5.key = "0";
		String unscan = context.getResources().getString(R.string.scan_unstart);
		keyValue5.value = unscan + "  "+ getLgtCountByStatus(true,task, LgtDnScanEntity.ScanStatus.unStart, null, null, null, null);

		// 扫描完成
		KeyValueEntity keyValue6 = new KeyValueEntity();
		keyValue6.key = "10";
		keyValue6.value = context.getResources().getString(R.string.scan_finish) + "  "+ getLgtCountByStatus(true,task, LgtDnScanEntity.ScanStatus.alreadyScan, null, null, null, null);

		// nobarcode
		KeyValueEntity keyValue7 = new KeyValueEntity();
		keyValue7.key = "11";
		keyValue7.value = context.getResources().getString(R.string.no_scan_spin_nobarcode)+ "  "+ getLgtCountByStatus(true,task, LgtDnScanEntity.ScanStatus.noBarcode, null, null, null, null);

		// 站点完成
		KeyValueEntity keyValue8 = new KeyValueEntity();
		keyValue8.key = "20";
		keyValue8.value = context.getResources().getString(R.string.lgt_state_finish_station)+ "  "+ getLgtCountByStatus(true,task, LgtDnScanEntity.ScanStatus.finish, null, null, null, null);

		// 已作废
		KeyValueEntity keyValue9 = new KeyValueEntity();
		keyValue9.key = "30";
		keyValue9.value = context.getResources().getString(R.string.scan_cancle)+ "  "+ getLgtCountByStatus(true,task, LgtDnScanEntity.ScanStatus.cancel, null, null, null, null);

		listKeyValues.add(keyValue1);
		listKeyValues.add(keyValue5);
		listKeyValues.add(keyValue6);
		listKeyValues.add(keyValue7);
		listKeyValues.add(keyValue9);

		return listKeyValues;
	}

	
	/**
	 * 初始化筛选条件
	 * 
	 * @return void
	 */
	public static List<KeyValueEntity> initFilterType(Context context) {
		// Returns three fixed entries keyed -1 for all, 0 for serialized barcodes and 1 for batch
		// barcodes.
		List<KeyValueEntity> listKeyValues = new ArrayList<KeyValueEntity>();
		KeyValueEntity entiy = new KeyValueEntity();
		entiy.key = "-1";
		entiy.value = context.getResources().getString(R.string.lgt_all_state);

		KeyValueEntity entiy1 = new KeyValueEntity();
		entiy1.key = "0";
		entiy1.value = context.getResources().getString(
				R.string.lgt_barcode_serialize);

		KeyValueEntity entiy2 = new KeyValueEntity();
		entiy2.key = "1";
		entiy2.value = context.getResources().getString(
				R.string.lgt_barcode_batch);

		listKeyValues.add(entiy);
		listKeyValues.add(entiy1);
		listKeyValues.add(entiy2);

		return listKeyValues;
	}
	
	
	
	/**
	 * 初始化箱号的选择数据
	 * @param context
	 * 
	 * @return void
	 */
	public static List<KeyValueEntity> initFilterBoxNo(Context context,TaskInfoEntity task,String searchKey, String keyValue) {
		// Begins with an "all" entry keyed -1, then adds one entry per distinct non-empty box
		// number among the filtered details. listStr tracks the boxes already added, so a box
		// shared by several details keeps the dnDetailId of the first one seen.
		List<KeyValueEntity> listKeyValues = new ArrayList<KeyValueEntity>();
		List<String>  listStr = new ArrayList<String>();
		List<LgtDnDetailEntity> list = DaoProvider.getLgtDnScanRepo().findByScopeFilter(task, searchKey, keyValue);
		KeyValueEntity entiy = new KeyValueEntity();
        entiy.key = "-1";
        entiy.value = context.getResources().getString(
				R.string.lgt_all_state);
        listKeyValues.add(entiy);
		if (!ListUtils.isEmpty(list)) {
			for(LgtDnDetailEntity d : list){
				if(!StringUtils.isEmpty(d.getBoxNo())){
					if(!listStr.contains(d.getBoxNo())){
						KeyValueEntity entiy1 = new KeyValueEntity();
						entiy1.key = d.getDnDetailId();
						// 注意：筛选条件value中是箱号，key中是dndetailId
						entiy1.value = d.getBoxNo();
						listStr.add(d.getBoxNo());
						listKeyValues.add(entiy1);
					}
				}
			}
		}

		return listKeyValues;
	}
	
	/**
	 * 控制帐号筛选
	 * 
	 * @return
	 */
	public static List<KeyValueEntity> initFilterCA(Context context,TaskInfoEntity task,String searchKey, String keyValue) {
		// Begins with an "all" entry keyed -1, then adds every account the filter query returns,
		// in order and without removing duplicates, keyed by account id and showing the account
		// name.
		List<KeyValueEntity> listKeyValues = new ArrayList<KeyValueEntity>();
		List<TaskAccountEntity> list = DaoProvider.getTaskAccountRepo().listByTaskInfoFilters(task, searchKey, keyValue);
		KeyValueEntity entiy = new KeyValueEntity();
        entiy.key = "-1";
        entiy.value = context.getResources().getString(
				R.string.lgt_all_state);
        listKeyValues.add(entiy);
		if (!ListUtils.isEmpty(list)) {
			for(TaskAccountEntity t : list){
					KeyValueEntity entiy1 = new KeyValueEntity();
					entiy1.key = t.getTaskAccountId();
					entiy1.value = t.getTaskAccountName();
					listKeyValues.add(entiy1);
			}
		}

		return listKeyValues;
	}

}
