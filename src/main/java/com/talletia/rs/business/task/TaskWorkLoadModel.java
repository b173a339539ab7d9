/*
 * Connects task screens to remote workload (PO line) services and to the local greenDAO
 * repositories. Each network method builds a request from a TaskInfoEntity, data read through
 * DaoProvider and CurrentUser, and runs an async task with an ApiCallback. The outcome is reported
 * only by broadcasting an Intent whose action is one of the constants below, with extras keyed
 * "TaskWorkLoadEntityList", "msg" or "isAddPrpoWork". parseResponse runs before onSuccess and its
 * return value becomes onSuccess's argument, so the mapping into TaskWorkLoadEntity and CoPoEntity
 * lists happens there.
 */
package com.talletia.rs.business.task;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.entity.cooperation.PoLineFromEpmEntity;
import com.talletia.rs.entity.cooperation.PoToPgwEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.download.PoFromEpmReq;
import com.talletia.rs.entity.service.webapi.download.PoFromEpmRes;
import com.talletia.rs.entity.service.webapi.upload.DelTaskDeliverableRequest;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.SavePoToPgwReq;
import com.talletia.rs.entity.task.SavePoToPgwRes;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.entity.task.TaskWorkloadDetailFromPgwRes;
import com.talletia.rs.entity.task.TaskWorkloadFromPgwRes;
import com.talletia.rs.entity.task.TaskWorkloadFromSd3Res;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.cooperation.QueryPoLineRequest;
import com.talletia.rs.task.task.DelTaskDeliverableRequest2;
import com.talletia.rs.task.task.GetWhiteListConfigTask;
import com.talletia.rs.task.task.ListWorkloadTask;
import com.talletia.rs.task.task.PoFromPgwReq;
import com.talletia.rs.task.task.SaveWorkloadTask;
import com.talletia.rs.task.task.TaskOutsourceTask;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static methods; the one mutable shared value is codeSuccess.
 */
public class TaskWorkLoadModel {
    /**
     * Broadcast action names that receivers match exactly. The IS_ADD_PRPOWORK actions carry
     * either a String "msg" or a boolean "isAddPrpoWork" extra, depending on which method sends
     * them.
     */
    public final static String IS_ADD_PRPOWORK_SUCCESS = "com.talletia.rs.business.task.TaskWorkLoadModel.AddWorkload.success";
    public final static String IS_ADD_PRPOWORK_FAILE = "com.talletia.rs.business.task.TaskWorkLoadModel.AddWorkload.failue";
	public final static String PO_LINE_SUCCESS = "com.talletia.rs.business.task.TaskWorkLoadModel.posuccess";
	public final static String PO_LINE_FAILE = "com.talletia.rs.business.task.TaskWorkLoadModel.pofailue";
	public final static String SAVE_PO_TO_PGW_SUCCESS = "com.talletia.rs.business.task.TaskWorkLoadModel.saveWorkload.success";
	public final static String SAVE_PO_TO_PGW_FAILE = "com.talletia.rs.business.task.TaskWorkLoadModel.saveWorkload.faile";
	public final static String QUERY_PO_FROM_PGW_FAILE = "com.talletia.rs.business.task.TaskWorkLoadModel.queryWorkloadFromPgw.faile";
	/**
	 * Sent by getTaskWorkLoadStatusFromPgw to say whether the service holds any workload rows for
	 * the task.
	 */
	public final static String QUERY_PO_FROM_PGW_STATUS_SUCCESS = "com.talletia.rs.business.task.TaskWorkLoadModel.queryWorkloadStatus.success";
	public final static String QUERY_PO_FROM_PGW_STATUS_NULL = "com.talletia.rs.business.task.TaskWorkLoadModel.queryWorkloadStatus.null";
	/**
	 * Sent instead of making a request when the current user has no bill id.
	 */
	public final static String BILLID_NULL = "com.talletia.rs.business.task.TaskWorkLoadModel.queryWorkload.billid.null";
	/**
	 * The result code that responses are compared against with equals. Because it is a mutable
	 * static, assigning it changes the success check for every method here.
	 */
	public static String codeSuccess = "0000" ;



	/**
	 * Fetches the task's saved workload lines. It broadcasts PO_LINE_SUCCESS with the mapped list,
	 * or QUERY_PO_FROM_PGW_FAILE with the exception text in msg.
	 */
	public static void getTaskWorkLoadListFromPgw(final Context mContext, final TaskInfoEntity taskInfoEntity, final int currPage, final int pageSize) {
		// This check comes before any repository read, so a user without a bill id only receives
		// BILLID_NULL.
		if(StringUtils.isEmpty(CurrentUser.getInstance().getBillId())){
			sendBarcodeToUI(mContext, BILLID_NULL);
			return;
		}
		PoFromPgwReq req = initPoFromPgwReq(taskInfoEntity);
		new ListWorkloadTask(req, new ApiCallback<Object>() {

			@Override
			public void onSuccess(Object response) {
				
				// parseResponse always returns a List, so this unchecked cast holds. An empty list
				// is still broadcast as success.
				sendBarcodeToUI(mContext, PO_LINE_SUCCESS, (List<TaskWorkLoadEntity>) response);
			}
			
			@Override
			public void onError(Exception e) {
				sendBarcodeToUI(mContext, QUERY_PO_FROM_PGW_FAILE, e.toString());
			}
			@Override
			public void onBefore() {
				
			}
			@Override
			public Object parseResponse(String response) {
				TaskWorkloadDetailFromPgwRes taskWorkloadDetailFromPgwRes = JsonUtils.parseObject(response, TaskWorkloadDetailFromPgwRes.class);
			    List<TaskWorkLoadEntity> result = new ArrayList<>();
				// Any other code yields an empty list, which still reaches onSuccess and is
				// broadcast as PO_LINE_SUCCESS.
				if(taskWorkloadDetailFromPgwRes.getCode().getCode().equals(codeSuccess) )
				{

					for(PoToPgwEntity taskWorkLoadEntity : taskWorkloadDetailFromPgwRes.getBo())
					{
						TaskWorkLoadEntity task = new TaskWorkLoadEntity();
						task.setPoLineId(""+taskWorkLoadEntity.getPo_Line_OID());
						// Each parse creates a fresh random detail id, so the same line fetched
						// twice gets two different ids.
						task.setDetailId(UUID.randomUUID().toString());
						task.setPoNo(taskWorkLoadEntity.getSubcontractno());
						task.setTaskId(taskInfoEntity.getTaskId());
						task.setCreateUser(CurrentUser.getInstance().getUserId());
						task.setUpdateDate(DateUtils.getCurrentDateTime());
						task.setCreateDate(DateUtils.getCurrentDateTime());
						CoPoEntity coPoEntity = new CoPoEntity();
						coPoEntity.setPoLineId(""+taskWorkLoadEntity.getPo_Line_OID());
						coPoEntity.setUnit(taskWorkLoadEntity.getUNIT());
						coPoEntity.setLocation(taskWorkLoadEntity.getSHIP_TO_LOCATION_CODE());
						// Concatenating with "" turns QUANTITY into text before parsing. For
						// example, 12 becomes "12" and then 12.0f; non-numeric text throws
						// NumberFormatException.
						coPoEntity.setQuantity(Float.parseFloat(""+taskWorkLoadEntity.getQUANTITY()));
						// An empty CONFIRM_NUM counts as 0; otherwise "3.5" parses to 3.5f.
						coPoEntity.setActQuantity(StringUtils.isEmpty(taskWorkLoadEntity.getCONFIRM_NUM())?0:Float.parseFloat(taskWorkLoadEntity.getCONFIRM_NUM()));
						coPoEntity.setItemNo(taskWorkLoadEntity.getITEM_NUM());
						coPoEntity.setItemName(taskWorkLoadEntity.getITEM_DESCRIPTION());

						// Line numbers must be integer text: "7" gives 7, and an empty value gives
						// 0.
						coPoEntity.setLineNo(StringUtils.isEmpty(taskWorkLoadEntity.getLine_no())?0:Integer.parseInt(taskWorkLoadEntity.getLine_no()));

						// applyNum comes straight from the service record, so previously saved
						// quantities reappear in the list.
						task.setApplyNum(taskWorkLoadEntity.getApplyNum());
						task.setCoPoEntity(coPoEntity);
						result.add(task);
					}

				}

				return result;
			}
		}).postJson();	
			
	}
		
	/**
	 * Uses the same request and task as the list query but only reports whether any rows exist.
	 * parseResponse passes the parsed response through unchanged, so onSuccess casts it back. A
	 * non-success code and any error both send no broadcast.
	 */
	public static void getTaskWorkLoadStatusFromPgw(final Context mContext, final TaskInfoEntity taskInfoEntity) {
		PoFromPgwReq req = initPoFromPgwReq(taskInfoEntity);
		new ListWorkloadTask(req, new ApiCallback<Object>() {

			@Override
			public void onSuccess(Object result) {
				TaskWorkloadDetailFromPgwRes response = (TaskWorkloadDetailFromPgwRes) result;
				if(response.getCode().getCode().equals(codeSuccess)){
					// A non-empty bo gives STATUS_SUCCESS; an empty or null bo gives STATUS_NULL.
					if(!ListUtils.isEmpty(response.getBo())){
						sendBarcodeToUI(mContext, QUERY_PO_FROM_PGW_STATUS_SUCCESS);
					}else {
						sendBarcodeToUI(mContext, QUERY_PO_FROM_PGW_STATUS_NULL);	
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
			}
			@Override
			public void onBefore() {
				
			}
			@Override
			public Object parseResponse(String response) {
				return JsonUtils.parseObject(response, TaskWorkloadDetailFromPgwRes.class);
			}
		}).postJson();
	}
	
	/**
	 * Builds the shared query from the task's ids and codes, the current user's project code, and
	 * two id lists read from local repositories. Both lists start empty and stay empty when the
	 * repositories return nothing, so the request always carries non-null lists.
	 */
	public static PoFromPgwReq initPoFromPgwReq(
			final TaskInfoEntity taskInfoEntity) {
		List<String> controlIDList = new ArrayList<>();
		List<String> taskAccountIdList = new ArrayList<>();
		List<String> poNoList = new ArrayList<>();
		PoFromPgwReq req = new PoFromPgwReq();
		req.setProjectId(taskInfoEntity.getProjectId());
		req.setTaskId(taskInfoEntity.getTaskId());
		req.setScopeTaskID(taskInfoEntity.getScopetaskId());
		req.setSiteCode(taskInfoEntity.getSiteCode());
		req.setProjectCode(CurrentUser.getInstance().getProjectCode());
		// Task accounts are matched on task, project and site together.
		List<TaskAccountEntity> accounts=DaoProvider.getTaskAccountRepo().listByTaskProjectSite(taskInfoEntity.getTaskId(), taskInfoEntity.getProjectId(),taskInfoEntity.getSiteId());
		if(!ListUtils.isEmpty(accounts)){
			for(TaskAccountEntity acc: accounts){
				taskAccountIdList.add(acc.getTaskAccountId());
			}
		}
		// Control accounts are looked up from the whole task entity rather than from single ids.
		List<ControlAccountEntity> countList = DaoProvider.getControlAccountRepo().findByScopeTask(taskInfoEntity);
		if(!ListUtils.isEmpty(countList)){
			for(ControlAccountEntity acc: countList){
				controlIDList.add(acc.getControlId());
			}
		}
		req.setControlID(controlIDList);
		req.setTaskAccountId(taskAccountIdList);
		return req;
	}


	/**
	 * Asks by GET, with stored credentials, whether workload may be added for the task. It
	 * broadcasts IS_ADD_PRPOWORK_SUCCESS with msg "1", "2" or "0", or, on error,
	 * IS_ADD_PRPOWORK_FAILE with isAddPrpoWork set to false.
	 */
	public static void isAddPrpoworkFromPgw(final Context mContext, final TaskInfoEntity taskInfoEntity) {
		
		// Credentials are read from shared preferences on each call, so these keys must match the
		// ones they are written under.
		String uid = SharedPrefsUtil.getString(mContext, "MOA_UID");
		String amp_token = SharedPrefsUtil.getString(mContext, "MOA_TOKEN");
		new TaskOutsourceTask(taskInfoEntity.getTaskId(),amp_token,uid, new ApiCallback<Object>() {

			@Override
			public void onSuccess(Object result) {
				TaskWorkloadFromPgwRes response = (TaskWorkloadFromPgwRes) result;
                // bo is split as "<taskId>,<flag>". For example, "T100,1" for task T100 gives
                // ["T100","1"] and sends "1", and "T100,2" sends "2". Any other shape, an absent
                // task id or an empty bo sends "0". contains is a substring test, so the task id
                // may appear anywhere in bo.
                if((!StringUtils.isEmpty(response.getBo()))&&response.getBo().contains(taskInfoEntity.getTaskId())){
                	String[] str = response.getBo().split(",");
                	if(str.length==2&&str[1].equals("1")){
                		sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_SUCCESS,"1");
                	}else if(str.length==2&&str[1].equals("2")){
                		sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_SUCCESS,"2");
                	}else{
    					sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_SUCCESS,"0");
                	}
                }else{
					sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_SUCCESS,"0");
				}
			}
			
			@Override
			public void onError(Exception e) {
				// Errors attach a boolean extra instead of msg, so receivers of this action must
				// handle both kinds.
				sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_FAILE,false);
			}
			@Override
			public void onBefore() {
				
			}
			@Override
			public Object parseResponse(String response) {
				return JsonUtils.parseObject(response, TaskWorkloadFromPgwRes.class);
			}
		}).executeGet();
	}
	
	/**
	 * Reads a whitelist setting for the project, stores the answer on the local ProjectEntity and
	 * broadcasts it. Status "N" sets isChange to true and sends SUCCESS; any other status sets it
	 * to false and sends FAILE, both with msg "1". An empty tableResult updates nothing and sends
	 * nothing.
	 */
	public static void isAddPrpoworkFromSd3(final Context mContext, final TaskInfoEntity taskInfoEntity) {
		
		new GetWhiteListConfigTask(taskInfoEntity.getProjectId(),"3WCC", new ApiCallback<Object>() {

			@Override
			public void onSuccess(Object result) {
				TaskWorkloadFromSd3Res response = (TaskWorkloadFromSd3Res) result;
				if(!ListUtils.isEmpty(response.getTableResult())){
					// Only the first table row is read.
					String status = response.getTableResult().get(0).getIsChange();
					ProjectEntity projectEntity = DaoProvider.getProjectRepo().findById(taskInfoEntity.getProjectId());
					if(status.equals("N")){
						projectEntity.setIsChange(true);
						sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_SUCCESS,"1");
					}else{
						projectEntity.setIsChange(false);
						sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_FAILE,"1");
					}
					// The flag is persisted in both branches, so the local project always holds
					// the latest answer.
					DaoProvider.getProjectRepo().update(projectEntity);
				}
            
			}
			
			@Override
			public void onError(Exception e) {
				sendBarcodeToUI(mContext, IS_ADD_PRPOWORK_FAILE,false);
			}
			@Override
			public void onBefore() {
				
			}
			@Override
			public Object parseResponse(String response) {
				return JsonUtils.parseObject(response, TaskWorkloadFromSd3Res.class);
			}
		}).postJson();
	}

	
	/**
	 * The overloads differ only in the extra they attach: the list, a String under "msg", nothing,
	 * or a boolean. The list is cast to Serializable, so its runtime type must implement it; the
	 * ArrayList built in parseResponse does.
	 */
	private static void sendBarcodeToUI(Context context, String action, List<TaskWorkLoadEntity> taskWorkList) {
		Intent intent = new Intent(action);		
		intent.putExtra("TaskWorkLoadEntityList", (Serializable)taskWorkList);
		context.sendBroadcast(intent);
	}
	private static void sendBarcodeToUI(Context context, String action, String str) {
		Intent intent = new Intent(action);		
		intent.putExtra("msg", str);
		context.sendBroadcast(intent);
	}
	
	private static void sendBarcodeToUI(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}
	
	private static void sendBarcodeToUI(Context context, String action, boolean isAdd) {
		Intent intent = new Intent(action);		
		intent.putExtra("isAddPrpoWork", isAdd);
		context.sendBroadcast(intent);
	}



	/**
	 * Reads one page of locally stored workload rows for the task, filtered by PO number; the
	 * paging rules live in the repository.
	 */
	public static List<TaskWorkLoadEntity> queryListByPage(TaskInfoEntity task, int currentPage, String poNo) {
		return DaoProvider.getTaskWorkLoadRepo().listPage(task, currentPage,poNo);
	}
	
	/**
	 * Queries PO lines by site, bill id, project code and paging, then broadcasts PO_LINE_SUCCESS
	 * with the lines kept. pgwDetailList holds the saved workload records, and each kept line
	 * takes its applyNum from a matching record.
	 */
	public static void queryPoFromEpm(final Context ctx, final TaskInfoEntity taskInfoEntity, int currPage, int pageSize, final List<PoToPgwEntity> pgwDetailList) {
		PoFromEpmReq req = new PoFromEpmReq();
		// The task's own site code wins. Otherwise the stored site's code is used, and if neither
		// exists PLATFORM_NUM is left unset.
		if(!StringUtils.isEmpty(taskInfoEntity.getSiteCode())){
			req.setPLATFORM_NUM(taskInfoEntity.getSiteCode());
		}else {
			SiteInfoEntity siteEntity = DaoProvider.getSiteInfoRepo().findById((taskInfoEntity.getSiteId()));
			if(siteEntity != null && !StringUtils.isEmpty(siteEntity.getCode())){
				req.setPLATFORM_NUM((siteEntity.getCode()));
			}
		}
		if(!StringUtils.isEmpty(taskInfoEntity.getBillId())){
				req.setBill_id(taskInfoEntity.getBillId());
		}
		req.setPage(currPage);
		req.setRows(pageSize);
		// A missing project leaves PROJECT_CODE unset instead of failing.
		ProjectEntity project = DaoProvider.getProjectRepo().findById(taskInfoEntity.getProjectId());
		if(project!= null){
			req.setPROJECT_CODE(project.getCode());
		}
		
		new QueryPoLineRequest(req, new ApiCallback<Object>() {

			@Override
			public void onSuccess(Object response) {
				
				sendBarcodeToUI(ctx, PO_LINE_SUCCESS, (List<TaskWorkLoadEntity>) response);
			}
			
			@Override
			public void onError(Exception e) {
				// Unlike the other failures, this one attaches no message extra.
				ctx.sendBroadcast(new Intent(PO_LINE_FAILE));
			}
			@Override
			public void onBefore() {
				
			}
			@Override
			public Object parseResponse(String response) {
				PoFromEpmRes res = JsonUtils.parseObject(response, PoFromEpmRes.class);
				List<TaskWorkLoadEntity> result = new ArrayList<>();
				if(res.getBo()!=null&&!ListUtils.isEmpty(res.getBo().getRows()))
				{
					for(PoLineFromEpmEntity taskWorkLoadEntity : res.getBo().getRows())
					{
						// Only lines whose enable flag reads "T" are kept. Concatenating with ""
						// turns a null flag into "null", so it is skipped instead of throwing.
						if(!(taskWorkLoadEntity.getEnable_flag()+"").equals("T")){
							continue;
						}
                        // While the task is being edited, every enabled line is shown, with
                        // applyNum filled in when a matching record exists.
                        if(TaskModel.isEditingTask(taskInfoEntity)){
							TaskWorkLoadEntity task = new TaskWorkLoadEntity();
							task.setPoLineId(""+taskWorkLoadEntity.getOID());
							task.setDetailId(UUID.randomUUID().toString());
							task.setPoNo(taskWorkLoadEntity.getPO_NO());
							task.setTaskId(taskInfoEntity.getTaskId());
							task.setCreateUser(CurrentUser.getInstance().getUserId());
							task.setUpdateDate(DateUtils.getCurrentDateTime());
							task.setCreateDate(DateUtils.getCurrentDateTime());
							CoPoEntity coPoEntity = new CoPoEntity();
							coPoEntity.setPoLineId(""+taskWorkLoadEntity.getOID());
							coPoEntity.setUnit(taskWorkLoadEntity.getUNIT());
							coPoEntity.setLocation(taskWorkLoadEntity.getSHIP_TO_LOCATION_CODE());
							coPoEntity.setQuantity(Float.parseFloat(""+taskWorkLoadEntity.getQUANTITY()));
							// CONFIRM_NUM is passed as is here, with none of the empty-to-zero
							// handling used in the PGW mapping.
							coPoEntity.setActQuantity(taskWorkLoadEntity.getCONFIRM_NUM());
							coPoEntity.setItemNo(taskWorkLoadEntity.getITEM_NUM());
							coPoEntity.setItemName(taskWorkLoadEntity.getITEM_DESCRIPTION());
							
							if(!ListUtils.isEmpty(pgwDetailList)){
								for(PoToPgwEntity po : pgwDetailList){
									// The loop has no break, so if several records share this OID
									// the last one's applyNum wins.
									if(po.getPo_Line_OID().equals(""+taskWorkLoadEntity.getOID())){
										task.setApplyNum(po.getApplyNum());
									}
								}
							}
							task.setCoPoEntity(coPoEntity);
							result.add(task);
							// Skips the branch below so that an editing line is not added twice.
							continue;
						}
						// Not editing: only keep PO lines that already have a PGW detail record
						if(ListUtils.isEmpty(pgwDetailList)) {
							continue;
						}
						// Adds one entry per matching record, so duplicate records yield duplicate
						// rows. For example, lines A and B with a single record for B give only B.
						for(PoToPgwEntity po : pgwDetailList){
							if(po.getPo_Line_OID().equals(""+taskWorkLoadEntity.getOID())){
								TaskWorkLoadEntity task = new TaskWorkLoadEntity();
								task.setPoLineId(""+taskWorkLoadEntity.getOID());
								task.setDetailId(UUID.randomUUID().toString());
								task.setPoNo(taskWorkLoadEntity.getPO_NO());
								task.setTaskId(taskInfoEntity.getTaskId());
								task.setCreateUser(CurrentUser.getInstance().getUserId());
								task.setUpdateDate(DateUtils.getCurrentDateTime());
								task.setCreateDate(DateUtils.getCurrentDateTime());
								CoPoEntity coPoEntity = new CoPoEntity();
								coPoEntity.setPoLineId(""+taskWorkLoadEntity.getOID());
								coPoEntity.setUnit(taskWorkLoadEntity.getUNIT());
								coPoEntity.setLocation(taskWorkLoadEntity.getSHIP_TO_LOCATION_CODE());
								coPoEntity.setQuantity(Float.parseFloat(""+taskWorkLoadEntity.getQUANTITY()));
								coPoEntity.setActQuantity(taskWorkLoadEntity.getCONFIRM_NUM());
								coPoEntity.setItemNo(taskWorkLoadEntity.getITEM_NUM());
								coPoEntity.setItemName(taskWorkLoadEntity.getITEM_DESCRIPTION());
								task.setApplyNum(po.getApplyNum());
								task.setCoPoEntity(coPoEntity);
								result.add(task);
							}
						}


					}
				}
				return result;
			}
		}).executeGet();
	}
	/**
	 * Loads every stored CoPoEntity and keeps those whose PO number equals poNo. A null repository
	 * result gives an empty list.
	 */
	public static List<CoPoEntity> getPoNoList(String poNo){
		List<CoPoEntity> list = DaoProvider.getCoPoRepo().findAll();
		List<CoPoEntity> resList = new ArrayList<>();
		if(list != null){
			for(CoPoEntity entity : list){
				if(entity.getPoNo().equals(poNo)){
					resList.add(entity);
				}
			}
		}
		return resList;
	}
	/**
	 * Sends only entries with a positive applyNum, copying task, project and site ids with nulls
	 * replaced by "". For example, applyNum values 0, null and 5 send one record. An empty poList
	 * still posts a request with an empty batch. A success code broadcasts SAVE_PO_TO_PGW_SUCCESS;
	 * another code or an error broadcasts SAVE_PO_TO_PGW_FAILE with that code or the exception
	 * text in msg.
	 */
	public static void savePoListToPgw(final Context ctx,final TaskInfoEntity taskInfoEntity, List<TaskWorkLoadEntity> poList) {
        List<PoToPgwEntity> result = new ArrayList<>();
		if(!ListUtils.isEmpty(poList)){
			
			for(TaskWorkLoadEntity task: poList){
				if(task.getApplyNum()!=null&&task.getApplyNum()>0){
					PoToPgwEntity po = new PoToPgwEntity();
					po.setTaskId(taskInfoEntity.getTaskId()==null?"" : taskInfoEntity.getTaskId());
					po.setProjId(taskInfoEntity.getProjectId()==null?"" : taskInfoEntity.getProjectId());
					po.setSiteId(taskInfoEntity.getSiteId()==null?"" : taskInfoEntity.getSiteId());
					po.setApplyNum(task.getApplyNum());//作为申请数
					po.setPo_Line_OID(task.getPoLineId()==null ? "" : task.getPoLineId());
					po.setSubcontractno(task.getPoNo()==null ? "" : task.getPoNo());
					result.add(po);
				}
			}
		}
		SavePoToPgwReq req = new SavePoToPgwReq();
		req.setBatchlist(result);
		new SaveWorkloadTask(req , new ApiCallback<Object>() {

			@Override
			public void onSuccess(Object result) {
				SavePoToPgwRes response = (SavePoToPgwRes) result;
				if(response.getCode().getCode().equals(codeSuccess)){
					sendBarcodeToUI(ctx, SAVE_PO_TO_PGW_SUCCESS);
				}else{
					sendBarcodeToUI(ctx, SAVE_PO_TO_PGW_FAILE,response.getCode().getCode());
					
				}
			}
			
			@Override
			public void onError(Exception e) {
				sendBarcodeToUI(ctx, SAVE_PO_TO_PGW_FAILE,e.toString());
			}
			@Override
			public void onBefore() {
				
			}
			@Override
			public Object parseResponse(String response) {
				return JsonUtils.parseObject(response, SavePoToPgwRes.class);
			}
		}).postJson();
	}

	// Deletes the document on the server; on failure it is queued for a later upload
	public static void deleteTaskWorkDoc(final Context mContext, final String docId) {
		boolean syncEnabled = DaoProvider.getAppSettingRepo().isDownload();
		DelTaskDeliverableRequest request = new DelTaskDeliverableRequest();
		request.setTaskDelivDocId(docId);
		// When sync is disabled the delete is not sent but queued for upload.
		if(!syncEnabled){
			initUploadEntity(mContext, docId);
		}else{
			// A transport error (onError) and a false result in the body both queue the same
			// upload entry. onSuccess has nothing left to do because parseResponse already handled
			// the false case.
			new DelTaskDeliverableRequest2(request, new ApiCallback<Object>() {

				@Override
				public void onBefore() {
					
				}
				@Override
				public void onError(Exception e) {
					initUploadEntity(mContext, docId);
				}
				@Override
				public void onSuccess(Object response) {
				}
				@Override
				public Object parseResponse(String response) {
					ResponseData data = JsonUtils.parseObject(response, ResponseData.class);
					// This is checked while parsing, before onSuccess; a true result leaves
					// nothing queued.
					if(!data.getResult()){
						initUploadEntity(mContext, docId);
					}
					return data;
				}
			}).postJson();
		}
	}
	
	/**
	 * Saves a pending upload row keyed by the document id and this table name, then starts the
	 * upload service through IntentFactory. The row is saved before the service starts, so it is
	 * already stored when the service runs.
	 */
	public static void initUploadEntity(Context context, String taskDelivDocId) {
		UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
		uploadInfoEntity.setTableIDTag(taskDelivDocId);
		uploadInfoEntity.setTableName("TASK_WORK_LOAD_DOC_ENTITY");
		DaoProvider.getUploadInfoRepo().save(uploadInfoEntity);
		context.startService(IntentFactory.uploadIntent(context));
	}


	/**
	 * Makes one new workload row per PO line, each with a fresh random detail id and the current
	 * timestamps. The creator is the task's user id rather than CurrentUser, and no CoPoEntity or
	 * applyNum is attached. poLineList must not be null.
	 */
	public static List<TaskWorkLoadEntity>	initWorkLoadEntity(List<CoPoEntity> poLineList,TaskInfoEntity taskEntity){
		List<TaskWorkLoadEntity> list = new ArrayList<>();
        for(CoPoEntity coPoEntity : poLineList){
			TaskWorkLoadEntity item = new TaskWorkLoadEntity();
			item.setPoLineId(coPoEntity.getPoLineId());
			item.setTaskId(taskEntity.getTaskId());
			item.setCreateUser(taskEntity.getUserId());
			item.setDetailId(UUID.randomUUID().toString());
			item.setUpdateDate(DateUtils.getCurrentDateTime());
			item.setCreateDate(DateUtils.getCurrentDateTime());
			item.setPoNo(coPoEntity.getPoNo());

			list.add(item);
		}
		return list;
	}


	/**
	 * Returns null for a null workload. Otherwise the item is enabled and takes its PO line,
	 * applyNum and update date from the workload, and its project id from the task.
	 */
	public static CoPoRecordItemEntity initCoPoRecordItemEntity(TaskWorkLoadEntity taskWorkLoadEntity,TaskInfoEntity taskInfoEntity){
		CoPoRecordItemEntity coPoRecordItemEntity = null;
		if(taskWorkLoadEntity!=null){
			coPoRecordItemEntity = new CoPoRecordItemEntity();
			coPoRecordItemEntity.setPoLineId(taskWorkLoadEntity.getPoLineId());
			coPoRecordItemEntity.setApplyNum(taskWorkLoadEntity.getApplyNum());
			coPoRecordItemEntity.setEnabled(true);
			coPoRecordItemEntity.setPoLineId(taskWorkLoadEntity.getPoLineId());
			coPoRecordItemEntity.setProjId(taskInfoEntity.getProjectId());
			coPoRecordItemEntity.setUpdateDate(taskWorkLoadEntity.getUpdateDate());

		}

		return coPoRecordItemEntity;
	}
	/**
	 * Applies the same mapping as initCoPoRecordItemEntity to every entry, keeping the input
	 * order; the list itself must not be null.
	 */
	public static List<CoPoRecordItemEntity> initCoPoRecordItemEntityList(List<TaskWorkLoadEntity> taskWorkLoadEntities,TaskInfoEntity taskInfoEntity){
		List<CoPoRecordItemEntity> list = new ArrayList<>();

		for(TaskWorkLoadEntity taskWorkLoadEntity : taskWorkLoadEntities){
			CoPoRecordItemEntity coPoRecordItemEntity = null;
			coPoRecordItemEntity = new CoPoRecordItemEntity();
			coPoRecordItemEntity.setPoLineId(taskWorkLoadEntity.getPoLineId());
			coPoRecordItemEntity.setApplyNum(taskWorkLoadEntity.getApplyNum());
			coPoRecordItemEntity.setEnabled(true);
			coPoRecordItemEntity.setPoLineId(taskWorkLoadEntity.getPoLineId());
			coPoRecordItemEntity.setProjId(taskInfoEntity.getProjectId());
			coPoRecordItemEntity.setUpdateDate(taskWorkLoadEntity.getUpdateDate());
			list.add(coPoRecordItemEntity);
		}

		return list;
	}
}
