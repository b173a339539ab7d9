/*
 * Sends page-view and document-usage records to the web API. A page view is posted at once when
 * the domain repo reports online; otherwise it is saved in the local PV table with a fresh id,
 * plus an upload-queue entry that points at that row, and sendPageView also accepts such a stored
 * entity. Every send builds a request from the current user and project, wraps it in a WebApiBase
 * task with 5-second timeouts and posts it as JSON, and the callbacks only log.
 */
package com.talletia.rs.util;

import android.util.Log;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.statistics.PVInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;
import java.util.UUID;

public class ReportUtil {
	public static void reportPageView(int operateType){
		if(DaoProvider.getDomainRepo().isOnline())
			sendPageView(operateType, null);	
		else{
			PVInfoEntity pv = new PVInfoEntity();
			// This random UUID is both the row key and the tableIDTag of the upload entry, which
			// links the two records.
			pv.setRecordId(UUID.randomUUID().toString());
			pv.setUserGuid(CurrentUser.getInstance().getUserId());
			pv.setProjId(CurrentUser.getInstance().getProjectId());
			pv.setOperateType(operateType);
			pv.setOperateDate(CurrentUser.getInstance().getLocalTimeText());
			
			
			DaoProvider.getPvInfoRepo().insert(pv);
			
			UploadInfoEntity uie = UploadInfoEntity.defaultValue();
			uie.setTableIDTag(pv.getRecordId());
			uie.setTableName("PVINFO_ENTITY");
			uie.setTitle("Report");
			
			DaoProvider.getUploadInfoRepo().save(uie);
		}
		
	}
		
	/**
	 * With a null entity the request takes the current project, user and local time; with a stored
	 * entity it reuses the recorded values, so a late upload keeps its original date.
	 */
	public static void sendPageView(int operateType, PVInfoEntity pvInfoEntity){
		PVRequest pv = new PVRequest(operateType, pvInfoEntity);
		
		PvSubmitTask task = new PvSubmitTask(pv, new ApiCallback<Object>() {

			@Override
			public void onBefore() {
				
			}

			@Override
			public void onSuccess(Object result) {
				Log.d("ReportUtil", "ReportPV onSuccess:" +result);			
			}

			@Override
			public void onError(Exception e) {
				Log.d("ReportPV", "ReportPV onError:" +e);	
			}

			@Override
			public Object parseResponse(String response) {
				Log.d("ReportUtil", "ReportPV onSuccess:" +response);	    
			    return null;
			}			
		});
		task.postJson();
			
	}
	
	/**
	 * Posts one document-access record right away; unlike reportPageView there is no offline
	 * queue, so a failure is only logged.
	 */
	public static void reportDocument(String taskId,int taskType, int onlineMode,
								String beginDate,String endDate,
								String docId, long docSize, String successFlag){
		ReportRequest req = new ReportRequest(taskId, taskType, onlineMode, 
											beginDate, endDate, 
											docId, docSize, successFlag);

		
		 WorkOrderSubmitTask task = new WorkOrderSubmitTask(req, new ApiCallback<Object>() {

			@Override
			public void onBefore() {
				
			}

			@Override
			public void onSuccess(Object result) {
				Log.d("ReportUtil", "Report onSuccess:" +result);			
			}

			@Override
			public void onError(Exception e) {
				Log.d("ReportUtil", "ReportUtil onError:" +e);	
			}

			@Override
			public Object parseResponse(String response) {
				Log.d("ReportUtil", "Report onSuccess:" +response);	    
			    return null;
			}			
		});
		task.postJson();	
		
	}
	
	/**
	 * Carries the values posted for a document report; projId and userGuid come from CurrentUser
	 * at construction, not from the caller.
	 */
	static class ReportRequest extends RequestData {
		public String taskId;
		public int	taskType;
		public int onlineMode;
		public String beginDate;
		public String endDate;
		public String docId;
		public long docSize;
		public String projId;
		public String userGuid;
		public String successFlag;
		
		ReportRequest(String taskId,int taskType, int onlineMode,
								String beginDate,String endDate,
								String docId, long docSize, String successFlag)
		{
			this.taskId = taskId;
			this.taskType = taskType;
			this.onlineMode = onlineMode;
			this.beginDate = beginDate;
			this.endDate = endDate;
			this.docId = docId;
			this.docSize = docSize;
			this.projId = CurrentUser.getInstance().getProjectId();
			this.userGuid = CurrentUser.getInstance().getUserId();
			this.successFlag = successFlag;			
		}
		
	}
	
	static class PVRequest extends RequestData {
		public int operateType;
		public String projId;
		public String userGuid;
		public String operateDate;
		
		PVRequest(int operateType, PVInfoEntity pvInfoEntity)	{
			this.operateType = operateType;
			if(pvInfoEntity == null){
				this.projId = CurrentUser.getInstance().getProjectId();
				this.userGuid = CurrentUser.getInstance().getUserId();
				this.operateDate = CurrentUser.getInstance().getLocalTimeText();
			}
			else{
				this.projId =pvInfoEntity.getProjId();
				this.userGuid = pvInfoEntity.getUserGuid();
				this.operateDate = pvInfoEntity.getOperateDate();
			}
		}
	}
	
	static class WorkOrderSubmitTask extends WebApiBase {

		private RequestData request;

		public WorkOrderSubmitTask(RequestData req,ApiCallback<Object> callback) {
			super(callback);
			request = req;
			// The read, connect and write timeouts are each 5000 milliseconds.
			this.setReadTimeout(5*1000);
			this.setConnTimeout(5*1000);
			this.setWriteTimeout(5*1000);
		}
		
		@Override
		public String getUrl() {
			// The endpoint is the shared API base with the method name appended.
			return Constants.PMTC_BASE_API+"SubmitWorkOrderInfo";
		}

		@Override
		public RequestData getRequestData() {
			return request;
		}

		@Override
		public Map<String, String> getParams() {
			// No extra parameters, because the request object carries all the data.
			return null;
		}
	}
	
	/**
	 * Same setup as WorkOrderSubmitTask; it differs only in the endpoint name.
	 */
	static class PvSubmitTask extends WebApiBase {

		private RequestData request;

		public PvSubmitTask(RequestData req, ApiCallback<Object> callback) {
			super(callback);
			request = req;
			this.setReadTimeout(5*1000);
			this.setConnTimeout(5*1000);
			this.setWriteTimeout(5*1000);
		}
		
		@Override
		public String getUrl() {
			return Constants.PMTC_BASE_API+"SubmitPVInfo";
		}

		@Override
		public RequestData getRequestData() {
			return request;
		}

		@Override
		public Map<String, String> getParams() {
			return null;
		}
	}

	public static void report(String taskId, int taskType, int onlineMode, String beginDate, String endDate,
							  String docId, Long docSize, String successFlag) {
		// A null boxed size is sent as 0, which avoids a NullPointerException on unboxing.
		reportDocument(taskId, taskType, onlineMode, beginDate, endDate, docId,
				docSize == null ? 0L : docSize, successFlag);
	}
}
