/*
 * Static helpers that start web requests and report their outcomes as Android broadcasts for
 * screens to receive. Each request gets an ApiCallback. Its parseResponse turns the JSON into a
 * typed response, and its onSuccess or onError sends one of the action strings below. Some actions
 * carry the result list as a Serializable extra named "entities". The PO-line query also writes
 * the returned lines to the local PO repository while parsing. The same PO lines are what
 * getPoNoList later reads back, one per PO number, and what the search dialog triggers.
 */
package com.talletia.rs.business.issue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.download.BaseDataDownloadResponse;
import com.talletia.rs.entity.service.webapi.upload.AssignObsListResponse;
import com.talletia.rs.entity.service.webapi.upload.AssignObsUserListResponse;
import com.talletia.rs.entity.service.webapi.upload.AssignObsUserRequest;
import com.talletia.rs.entity.service.webapi.upload.GetPoLineRequest;
import com.talletia.rs.entity.task.CalculateScheduledEntity;
import com.talletia.rs.entity.task.ScheduleListEntity;
import com.talletia.rs.entity.task.ScheduleListResponse;
import com.talletia.rs.entity.task.ScopeEntity;
import com.talletia.rs.entity.task.TaskAssignObsEntity;
import com.talletia.rs.entity.task.TaskAssignObsUserEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.cooperation.GetPrpoPoRequest;
import com.talletia.rs.task.task.AssignObsDataRequest;
import com.talletia.rs.task.task.AssignObsListDataRequest;
import com.talletia.rs.task.task.AssignObsUserDataRequest;
import com.talletia.rs.task.task.CalculateScheduledRequest;
import com.talletia.rs.task.task.ScheduleListTask;
import com.talletia.rs.task.task.ScheduleObsDataTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IssueCommListModel {
	/**
	 * These strings are Intent actions, so a receiver only gets a broadcast if it registers for
	 * exactly the same string.
	 */
	public static final String TASK_CALCULATESCHEDULE_SUCCESS = "com.talletia.rs.ui.project.issues.IssueCommListActivity.CalculateScheduledSuccess";
    public static final String TASK_CALCULATESCHEDULE_ERROR= "com.talletia.rs.ui.project.issues.IssueCommListActivity.CalculateScheduledError";

    public static final String TASK_ASSIGN_OBS_LIST_SUCCESS = "com.talletia.rs.ui.project.issues.IssueCommListActivity.assignObsSuccess";
	public static final String TASK_ASSIGN_OBS_LIST_ERROR= "com.talletia.rs.ui.project.issues.IssueCommListActivity.assignObsError";
	public static final String TASK_SCHEDULE_LIST_SUCCESS = "com.talletia.rs.ui.project.issues.IssueCommListActivity.scheduleListSuccess";
	public static final String TASK_SCHEDULE_LIST_ERROR= "com.talletia.rs.ui.project.issues.IssueCommListActivity.scheduleListError";
	public static final String TASK_ASSIGN_OBS_USER_LIST_SUCCESS = "com.talletia.rs.ui.project.issues.IssueCommListActivity.assignObsUserSuccess";
	public static final String TASK_ASSIGN_OBS_USER_LIST_ERROR= "com.talletia.rs.ui.project.issues.IssueCommListActivity.assignObsUserError";
	public static final String TASK_SCHEDULE_OBS_LIST_SUCCESS = "com.talletia.rs.ui.group.ObsAssignTaskActivity.scheduleObsSuccess";
	public static final String TASK_SCHEDULE_OBS_LIST_ERROR= "com.talletia.rs.ui.group.ObsAssignTaskActivity.scheduleObsError";

	public static final String PO_LINE_SUCCESS = "com.talletia.re.ui.copo.poline.success";
	public static final String PO_LINE_FAILE = "com.talletia.rs.ui.copo.poline.faile";
	/**
	 * Asks the server to calculate the schedule for one scope. Only a response whose result flag
	 * is true counts as success.
	 */
	public static void submitSchedule(final Context mContext,String scopeId){

		CalculateScheduledEntity calculateScheduledEntity = new CalculateScheduledEntity();
        calculateScheduledEntity.setScopeId(scopeId);

		ApiCallback<Object> callback = new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception ex) {

				// A request or parse failure sends the same error action as a false result, so
				// receivers cannot tell the two apart.
				sendBroadcastToRefreshUI(mContext, IssueCommListModel.TASK_CALCULATESCHEDULE_ERROR);
			}

			@Override
			public void onSuccess(Object obj) {
				// This cast holds because parseResponse below always returns a ResponseData.
				ResponseData response = (ResponseData) obj;
				// When the result is false, the error action is broadcast.
				if (response.getResult()) {
					sendBroadcastToRefreshUI(mContext, IssueCommListModel.TASK_CALCULATESCHEDULE_SUCCESS);
				} else {
					sendBroadcastToRefreshUI(mContext, IssueCommListModel.TASK_CALCULATESCHEDULE_ERROR);
				}
			}

			@Override
			public Object parseResponse(String json) {
				return JsonUtils.parseObject(json, ResponseData.class);
			}
		};

		CalculateScheduledRequest request = new CalculateScheduledRequest(
				calculateScheduledEntity, callback);
		request.execute();
	}

	/**
	 * No parameters are sent. On success, the OBS groups from tableResult are broadcast under
	 * "entities".
	 */
	public static void queryAssignObsList(final Context context){
		ApiCallback<Object> callback = new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception ex) {

				sendBroadcastToRefreshUI(context, IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR);
			}

			@Override
			public void onSuccess(Object obj) {
				AssignObsListResponse response = (AssignObsListResponse) obj;
				// The response's result flag is not checked here. Whatever list tableResult holds
				// goes out with the success action.
				sendObsToRefreshUI(context, response.getTableResult(), IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS);
			}

			@Override
			public Object parseResponse(String json) {
				return JsonUtils.parseObject(json, AssignObsListResponse.class);
			}
		};

		AssignObsDataRequest request = new AssignObsDataRequest(callback);
		request.execute();
	}

	/**
	 * Uses the same callback logic and the same two actions as queryAssignObsList, but a different
	 * request class. A receiver cannot tell which of the two calls produced a broadcast.
	 */
	public static void queryAssignObsListData(final Context context){
		ApiCallback<Object> callback = new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception ex) {

				sendBroadcastToRefreshUI(context, IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR);
			}

			@Override
			public void onSuccess(Object obj) {
				AssignObsListResponse response = (AssignObsListResponse) obj;
				sendObsToRefreshUI(context, response.getTableResult(), IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS);
			}

			@Override
			public Object parseResponse(String json) {
				return JsonUtils.parseObject(json, AssignObsListResponse.class);
			}
		};

		AssignObsListDataRequest request = new AssignObsListDataRequest(callback);
		request.execute();
	}

	/**
	 * Fetches the users of one OBS group. The obsId is the only field set on the request body.
	 */
	public static void queryAssignObsUserList(final Context context, String obsId){
		ApiCallback<Object> callback = new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception ex) {

				sendBroadcastToRefreshUI(context, IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_ERROR);
			}

			@Override
			public void onSuccess(Object obj) {
				AssignObsUserListResponse response = (AssignObsUserListResponse) obj;
				sendObsUserToRefreshUI(context, response.getTableResult(), IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_SUCCESS);
			}

			@Override
			public Object parseResponse(String json) {
				return JsonUtils.parseObject(json, AssignObsUserListResponse.class);
			}
		};

		AssignObsUserRequest entity = new AssignObsUserRequest();
		entity.setObsId(obsId);
		AssignObsUserDataRequest request = new AssignObsUserDataRequest(entity, callback);
		request.execute();
	}

	/**
	 * 查询poLine
	 * @param context
	 * @param poNo
	 */
    public static void queryPoLine(final Context context, String poNo){
        ApiCallback<Object> callback = new ApiCallback<Object>() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Exception ex) {
                sendBroadcastToRefreshUI(context, IssueCommListModel.PO_LINE_FAILE);
            }

            @Override
            public void onSuccess(Object obj) {
                // This is the same test parseResponse used before saving, so the success action
                // goes out exactly when the PO lines were stored.
                BaseDataDownloadResponse response = (BaseDataDownloadResponse) obj;
                if (response.getResult() && !ListUtils.isEmpty(response.getPoLineList())) {
                    sendBroadcastToRefreshUI(context, IssueCommListModel.PO_LINE_SUCCESS);
                } else {
                    sendBroadcastToRefreshUI(context, IssueCommListModel.PO_LINE_FAILE);
                }
            }

            @Override
            public Object parseResponse(String json) {

				BaseDataDownloadResponse response = JsonUtils
						.parseObject(json,BaseDataDownloadResponse.class);
				if (response.getResult() && !ListUtils.isEmpty(response.getPoLineList())) {
					DaoProvider.getCoPoRepo().saveAll(response.getPoLineList());
				}
                // Returns the parsed response, which onSuccess checks. PO lines are saved here
                // during parsing, and only when the server reports success with a non-empty list.
                // In every other case the failure action is broadcast.
                return response;
            }
        };

        GetPoLineRequest entity = new GetPoLineRequest();
        entity.setPoNo(poNo);
        // The project code comes from the current-user singleton, so the lookup is scoped to that
        // user's active project.
        entity.setProjectCode(CurrentUser.getInstance().getProjectCode());
        GetPrpoPoRequest request = new GetPrpoPoRequest(entity, callback);
        request.execute();
    }

	/**
	 * 获取OBS组列表（指派任务使用）
	 *
	 */
	public static void queryScheduleObsListData(final Context context){
		// Fetches OBS groups for task assignment. The response is parsed like queryAssignObsList,
		// but it reports through its own pair of actions, so the assignment screen and the issue
		// screen can listen separately.
		ApiCallback<Object> callback = new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception ex) {

				sendBroadcastToRefreshUI(context, IssueCommListModel.TASK_SCHEDULE_OBS_LIST_ERROR);
			}

			@Override
			public void onSuccess(Object obj) {
				AssignObsListResponse response = (AssignObsListResponse) obj;
				sendObsToRefreshUI(context, response.getTableResult(), IssueCommListModel.TASK_SCHEDULE_OBS_LIST_SUCCESS);
			}

			@Override
			public Object parseResponse(String json) {
				return JsonUtils.parseObject(json, AssignObsListResponse.class);
			}
		};

		ScheduleObsDataTask task = new ScheduleObsDataTask(callback);
		task.execute();
	}


	/**
	 * 查询子任务（指派任务使用）
	 *
	 */
	public static void querySiteScopeModel(final Context context, int pageIndex){
		ApiCallback<Object> callback = new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception ex) {

				sendBroadcastToRefreshUI(context, IssueCommListModel.TASK_SCHEDULE_LIST_ERROR);
			}

			@Override
			public void onSuccess(Object obj) {
				ScheduleListResponse response = (ScheduleListResponse) obj;
				// A false result broadcasts the error action.
				if(response.getResult()){
					// The scope list is read from getListScopModels, not tableResult, and is sent
					// under "entities".
					sendScheduleToRefreshUI(context, response.getListScopModels(), IssueCommListModel.TASK_SCHEDULE_LIST_SUCCESS);
				} else {
					sendBroadcastToRefreshUI(context, IssueCommListModel.TASK_SCHEDULE_LIST_ERROR);
				}
			}

			@Override
			public Object parseResponse(String json) {
				return JsonUtils.parseObject(json, ScheduleListResponse.class);
			}
		};

		ScheduleListEntity entity = new ScheduleListEntity();
		entity.setPageIndex(pageIndex);
		// The page size is fixed at 20, so pageIndex n asks for the n-th block of 20 scopes.
		// Whether counting starts at 0 or 1 is not decided here.
		entity.setPageSize(20);

		ScheduleListTask task = new ScheduleListTask(entity, callback);
		task.execute();
	}

	/**
	 * Sends a bare action with no extras, which is used for errors and for outcomes whose data was
	 * already stored locally.
	 */
	public static void sendBroadcastToRefreshUI(final Context mContext, String refreshAction) {
		Intent intent = new Intent(refreshAction);
		mContext.sendBroadcast(intent);
	}

	public static void sendObsToRefreshUI(Context mContext, List<TaskAssignObsEntity> entities, String refreshAction) {
		Intent intent = new Intent(refreshAction);
		// The cast throws ClassCastException at run time if the list's class is not Serializable.
		// Receivers read the list back with the key "entities".
		intent.putExtra("entities", (Serializable)entities);
		mContext.sendBroadcast(intent);
	}

	public static void sendObsUserToRefreshUI(Context mContext, List<TaskAssignObsUserEntity> entities, String refreshAction) {
		Intent intent = new Intent(refreshAction);
		intent.putExtra("entities", (Serializable)entities);
		mContext.sendBroadcast(intent);
	}

	public static void sendScheduleToRefreshUI(Context mContext, List<ScopeEntity> entities, String refreshAction) {
		Intent intent = new Intent(refreshAction);
		intent.putExtra("entities", (Serializable)entities);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 显示快速查询PO号弹出框
	 * @param mContext
	 */
	public static void showSearchPoDialog(final Context mContext){
		// The inflated layout must contain the cancel view, the confirm view and the PO text field
		// looked up below, or findViewById returns null.
		View contentView = LinearLayout.inflate(mContext, R.layout.dialog_search_po, null);
		TextView cancelBtu = (TextView) contentView.findViewById(R.id.common_dialog_cancel);
		TextView confirmBtu = (TextView) contentView.findViewById(R.id.common_dialog_confirm);
		final EditText edtPo = (EditText) contentView.findViewById(R.id.edt_search_po);

		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setView(contentView);
		dialog.show();

		cancelBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no request is made.
				dialog.dismiss();
			}
		});

		confirmBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity)mContext).showProgressDialog(mContext.getResources().getString(R.string.issue_list_checking));
				// The entered text is passed unchanged, so an empty field still sends a request
				// with an empty PO number.
				queryPoLine(mContext, edtPo.getText().toString());
				// Closing the dialog after starting the query is safe because the query runs on
				// its own and reports only through broadcasts.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns one entry per PO number, keeping the first entity seen for each number in repository
	 * order. For example, PO numbers A, B, A, C yield the entities for A (the first one), B and C.
	 * A null list from the repository yields an empty list.
	 */
	public static List<CoPoEntity> getPoNoList(){
		List<CoPoEntity> allPoList = DaoProvider.getCoPoRepo().listActiveByProjectAndUser();
		List<String> tmpList = new ArrayList<String>();
		List<CoPoEntity> displayList = new ArrayList<CoPoEntity>();
		displayList.clear();
		tmpList.clear();
		if (allPoList != null){
			for (CoPoEntity tmpEntity : allPoList){
				// tmpList holds the PO numbers already taken, so a later entity with a repeated
				// number is skipped.
				if (!tmpList.contains(tmpEntity.getPoNo())){
					tmpList.add(tmpEntity.getPoNo());
					displayList.add(tmpEntity);
				}
			}
		}
		return displayList;
	}
}
