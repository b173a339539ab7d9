/*
 * Static helpers that turn selected task rows into web API requests and report each outcome to the
 * UI by broadcasting Intents whose actions are the string constants below. The four submit methods
 * share one pattern: they build TaskReasonRequest items and wrap them in a TaskInfoRequest. Each
 * then broadcasts SHOW_DIALOG in onBefore, and RECEIVE_SUCCESS or RECEIVE_ERROR from the
 * response's result flag. Schedule calculation has two steps: OBSScheduleCalculating broadcasts
 * the server's call thread id, and ScheduleCalculatingResult takes such an id and posts the
 * progress percent to a Handler. Receiving a task also writes the returned templates, work items,
 * tasks and sites to the local database.
 */
package com.talletia.rs.business.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.download.DisabledEntity;
import com.talletia.rs.entity.service.webapi.upload.MyOBSRequest;
import com.talletia.rs.entity.service.webapi.upload.MyObsResponse;
import com.talletia.rs.entity.service.webapi.upload.NewTaskReceiveResponse;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskReasonRequest;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.ReceiveTaskTask;
import com.talletia.rs.task.task.RestoreTaskRequest;
import com.talletia.rs.task.task.ScheduleCalculatingRequest;
import com.talletia.rs.task.task.ScheduleCalculatingResultRequest;
import com.talletia.rs.task.task.TaskToObsAndTimeRequest;
import com.talletia.rs.task.task.TaskToPeopleAndTimeTask;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every method is static, and the callbacks capture the Context they broadcast
 * from.
 */
public class TaskReceiveModel {

    /**
     * Outcome actions for schedule calculation. The error action comes from a request failure, a
     * false result flag or a failed progress query, and carries no extras.
     */
    public static final String OBSS_CALCULATESCHEDULE_ERROR = "com.talletia.rs.ui.project.task.TaskReceiveModel.CalculateScheduledError";
    public static final String OBSS_CALCULATESCHEDULE_SUCCESS = "com.talletia.rs.ui.project.task.TaskReceiveModel.CalculateScheduledSuccess";

    /**
     * Actions for the submit methods: SHOW_DIALOG is sent from onBefore, then one of
     * RECEIVE_SUCCESS or RECEIVE_ERROR once a result that is a ResponseData arrives, or
     * RECEIVE_ERROR when the request fails.
     */
    public static final String RECEIVE_ERROR = "com.talletia.rs.ui.task.TaskReceiveActivity.receive.error";
    public static final String RECEIVE_SUCCESS = "com.talletia.rs.ui.task.TaskReceiveActivity.receive.success";
    public static final String SHOW_DIALOG = "com.talletia.rs.ui.task.TaskReceiveActivity.showdialog";

    /**
     * 排程计算
     */
    public static void OBSScheduleCalculating(final Context context, int type, int menuType, String id) {
        // Type, menu type and OBS id select what to calculate; they are passed through as given.
        MyOBSRequest myOBSRequest = new MyOBSRequest();
        myOBSRequest.setType(type);
        myOBSRequest.setMenuType(menuType);
        myOBSRequest.setObsId(id);

        new ScheduleCalculatingRequest(myOBSRequest, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Exception exception) {
                // Any exception from the request or from parsing ends here with the error
                // broadcast.
                sendBroadcastToRefreshUI(context, OBSS_CALCULATESCHEDULE_ERROR);

            }

            @Override
            public void onSuccess(Object result) {
                // The cast relies on parseResponse below returning a MyObsResponse.
                MyObsResponse response = (MyObsResponse) result;
                if (response.getResult()) {
                    // The call thread id goes out under the extra "threadId"; it is the kind of id
                    // ScheduleCalculatingResult takes for its progress query.
                    sendBroadcastToRefreshUI(context, OBSS_CALCULATESCHEDULE_SUCCESS, response.getCallThreadId());
                } else {
                    sendBroadcastToRefreshUI(context, OBSS_CALCULATESCHEDULE_ERROR);

                }
            }

            @Override
            public Object parseResponse(String response) {
                // Parsing only; a MyObsResponse is returned whatever its result flag says.
                return JsonUtils.parseObject(response, MyObsResponse.class);
            }
        }).execute();

    }

    /**
     * 查询排程计算进度
     */
    public static void ScheduleCalculatingResult(final Handler handler, final Context context, String callthreadId) {
        MyOBSRequest myOBSRequest = new MyOBSRequest();
        // Only the call thread id is set, naming the calculation whose progress is asked for.
        myOBSRequest.setCallThreadId(callthreadId);

        new ScheduleCalculatingResultRequest(myOBSRequest, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Exception exception) {
                sendBroadcastToRefreshUI(context, OBSS_CALCULATESCHEDULE_ERROR);
            }

            // Nothing happens here; progress is handled in parseResponse instead.
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public Object parseResponse(String response) {
                MyObsResponse myObsResponse = JsonUtils.parseObject(response, MyObsResponse.class);
                if (myObsResponse.getResult()) {
                    // The handler gets what=1 with the percent in arg1, 2000 ms later. This method
                    // sends one query only, so any repeat query is up to that handler. Example: a
                    // response with percent 40 posts arg1=40 after two seconds.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = myObsResponse.getPercent();
                    handler.sendMessageDelayed(msg, 2000);
                } else {
                    // A false result flag ends with the error broadcast and posts no message.
                    sendBroadcastToRefreshUI(context, OBSS_CALCULATESCHEDULE_ERROR);
                }
                return myObsResponse;
            }
        }).execute();
    }

    /**
     * 所选任务的实际开始时间都相同时返回该时间,否则返回null
     *
     * @param taskDatas
     * @return
     */
    public static String getSelectListDate(List<TaskReceiveEntity> taskDatas) {
        List dataList = new ArrayList();
        // Compares neighbouring pairs, so all dates must match in a chain. Example: dates A, A, B
        // pass the first pair and fail the second, giving null.
        for (int i = 0; i < taskDatas.size() - 1; i++) {
            // An empty or missing date on either side of a pair gives null at once.
            if (StringUtils.isEmpty(taskDatas.get(i).getActualStartDate()) || StringUtils.isEmpty(taskDatas.get(i + 1).getActualStartDate())) {
                return null;
            } else if (taskDatas.get(i).getActualStartDate().equals(taskDatas.get(i + 1).getActualStartDate())) {
            } else {
                return null;
            }
        }
        // Reached only when every pair matched. A one-element list skips the loop and returns its
        // date as stored, even if empty. The list must not be empty, since element 0 is read.
        return taskDatas.get(0).getActualStartDate();
    }

    /**
     * Builds the status filter options with keys "0" to "4", in this order: assign, receive,
     * executing, finished, suspend. Labels come from string resources, so they follow the app's
     * locale.
     */
    public static List<KeyValueEntity> getTaskReceiveStatusFilter(Context context) {
        List<KeyValueEntity> list = new ArrayList<>();
        KeyValueEntity task_status_assign = new KeyValueEntity();
        task_status_assign.key = "0";
        task_status_assign.value = context.getResources().getString(R.string.team_task_status_assign);
        list.add(task_status_assign);

        task_status_assign = new KeyValueEntity();
        task_status_assign.key = "1";
        task_status_assign.value = context.getResources().getString(R.string.team_task_status_receive);
        list.add(task_status_assign);

        task_status_assign = new KeyValueEntity();
        task_status_assign.key = "2";
        task_status_assign.value = context.getResources().getString(R.string.team_task_status_executing);
        list.add(task_status_assign);

        task_status_assign = new KeyValueEntity();
        task_status_assign.key = "3";
        task_status_assign.value = context.getResources().getString(R.string.team_task_status_finished);
        list.add(task_status_assign);

        task_status_assign = new KeyValueEntity();
        task_status_assign.key = "4";
        task_status_assign.value = context.getResources().getString(R.string.team_task_status_suspend);
        list.add(task_status_assign);
        return list;
    }

    public static void refreshTaskDatas(Context context){
        // Starts DowloadIntentService with an explicit class, action and package, asking it for
        // the "TaskData3704" and "BaseDataV2" service lists in download mode 1.
        Intent intent = new Intent(context, DowloadIntentService.class);
        intent.putExtra("serviceList", new String[]{"TaskData3704", "BaseDataV2"});
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static void sendBroadcastToRefreshUI(Context context,String intentName){
        // The Intent names only an action, so any receiver registered for that action gets it.
        context.sendBroadcast(new Intent(intentName));
    }

    public static void sendBroadcastToRefreshUI(Context context,String intentName,String callThreadId ){
        Intent intent = new Intent(intentName);
        // Receivers read the id from the "threadId" extra.
        intent.putExtra("threadId",callThreadId);
        context.sendBroadcast(intent);
    }

    /**
     * Sends one request item per selected task, all sharing the same OBS id, start date and user
     * guid. An empty task list still sends a request with no items.
     */
    public static void submitScheduleAssign(final Context context, List<TaskReceiveEntity> taskDatas, final String obsId, String userGuid, final String actStartDate) {
        List<TaskReasonRequest> items = new ArrayList<>();
        for (TaskReceiveEntity taskReceiveEntity : taskDatas) {
            TaskReasonRequest request = new TaskReasonRequest();
            request.setObs_id(obsId);
            request.setAct_start_date(actStartDate);
            request.setTask_id(taskReceiveEntity.getTaskID());
            request.setProj_id(taskReceiveEntity.getProjectId());
            // The update user is read from CurrentUser for each item, so every item carries the
            // account signed in when the method runs.
            request.setUpdate_user(CurrentUser.getInstance().getUserAccount());
            request.setUser_guid(userGuid);

            items.add(request);
        }

        TaskInfoRequest taskInfoRequest = new TaskInfoRequest();
        taskInfoRequest.setArrtaskInfo(items);

        // A result that is not a ResponseData, such as null, sends nothing after SHOW_DIALOG.
        new TaskToObsAndTimeRequest(taskInfoRequest, new ApiCallback<Object>() {

            @Override
            public void onBefore() {
                sendBroadcastToRefreshUI(context, SHOW_DIALOG);

            }

            @Override
            public void onError(Exception exception) {
                sendBroadcastToRefreshUI(context, RECEIVE_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof ResponseData) {
                    if (((ResponseData) result).getResult()) {
                        sendBroadcastToRefreshUI(context, RECEIVE_SUCCESS);
                    } else {
                        sendBroadcastToRefreshUI(context, RECEIVE_ERROR);
                    }
                }
            }

            @Override
            public Object parseResponse(String response) {
                return JsonUtils.parseObject(response, ResponseData.class);
            }
        }).execute();
    }


    /**
     * Works like submitScheduleAssign, but without an OBS id, and is sent through
     * TaskToPeopleAndTimeTask.
     */
    public static void submitTaskAssign(final Context context, List<TaskReceiveEntity> taskDatas, String userGuid, final String actStartDate) {
        List<TaskReasonRequest> items = new ArrayList<>();
        for (TaskReceiveEntity taskReceiveEntity : taskDatas) {
            TaskReasonRequest request = new TaskReasonRequest();
            request.setUser_guid(userGuid);
            request.setAct_start_date(actStartDate);
            request.setTask_id(taskReceiveEntity.getTaskID());
            request.setProj_id(taskReceiveEntity.getProjectId());
            request.setUpdate_user(CurrentUser.getInstance().getUserAccount());
            items.add(request);
        }

        TaskInfoRequest taskInfoRequest = new TaskInfoRequest();
        taskInfoRequest.setArrtaskInfo(items);
        new TaskToPeopleAndTimeTask(taskInfoRequest, new ApiCallback<Object>() {

            @Override
            public void onBefore() {
                sendBroadcastToRefreshUI(context, SHOW_DIALOG);

            }

            @Override
            public void onError(Exception exception) {
                sendBroadcastToRefreshUI(context, RECEIVE_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof ResponseData) {
                    if (((ResponseData) result).getResult()) {
                        sendBroadcastToRefreshUI(context, RECEIVE_SUCCESS);
                    } else {
                        sendBroadcastToRefreshUI(context, RECEIVE_ERROR);

                    }
                }
            }

            @Override
            public Object parseResponse(String response) {
                return JsonUtils.parseObject(response, ResponseData.class);
            }
        }).execute();
    }


    /**
     * Receives a single task. The request uses setTaskInfo with one item rather than an item list,
     * and its start date is today's date from DateUtils.
     */
    public static void submitTaskReceive(final Context context, TaskReceiveEntity taskDatas, String userGuid) {

        TaskReasonRequest items = new TaskReasonRequest();
        items.setUser_guid(userGuid);
        items.setAct_start_date(DateUtils.getTodayDate());
        items.setTask_id(taskDatas.getTaskID());
        TaskInfoRequest taskInfoRequest = new TaskInfoRequest();
        taskInfoRequest.setTaskInfo(items);

        new ReceiveTaskTask(taskInfoRequest, new ApiCallback<Object>() {

            @Override
            public void onBefore() {
                sendBroadcastToRefreshUI(context, SHOW_DIALOG);

            }

            @Override
            public void onError(Exception exception) {
                sendBroadcastToRefreshUI(context, RECEIVE_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof ResponseData) {
                    if (((ResponseData) result).getResult()) {
                        sendBroadcastToRefreshUI(context, RECEIVE_SUCCESS);
                    } else {
                        sendBroadcastToRefreshUI(context, RECEIVE_ERROR);
                    }
                }
            }

            @Override
            public Object parseResponse(String response) {
                NewTaskReceiveResponse responseData = JsonUtils.parseObject(response, NewTaskReceiveResponse.class);
                // Local tables are written only when the result flag is true; either way the
                // parsed response is returned.
                if (responseData.getResult()) {
                    //模板
                    List<TemplateEntity> lstTemplate = responseData.getTaskTempalteList();
                    if (!ListUtils.isEmpty(lstTemplate)) {
                        // Templates go through TemplateModel rather than a repository, so its
                        // insert-or-update rules apply. Each list below is written only when
                        // ListUtils reports it non-empty.
                        TemplateModel.insertOrUpdateTemplate(lstTemplate);
                    }
                    //工序
                    List<WorkItemEntity> lstWorkItem = responseData.getWorkItemList();
                    if (!ListUtils.isEmpty(lstWorkItem))
                        DaoProvider.getWorkItemRepo().saveAll(lstWorkItem);

                    //工序表单
                    List<WorkItemFormEntity> lstWorkItemForm = responseData.getWorkItemFormList();
                    if (!ListUtils.isEmpty(lstWorkItemForm))
                        DaoProvider.getWorkItemFormRepo().saveAll(lstWorkItemForm);

                    //表单列
                    List<WorkItemFormFieldEntity> lstWorkItemFormField = responseData.getWorkItemFormFieldList();
                    if (!ListUtils.isEmpty(lstWorkItemFormField))
                        DaoProvider.getWorkItemFormFieldRepo().saveAll(lstWorkItemFormField);

                    //删除停用的模板
                    List<DisabledEntity> disableTemplateList = responseData.getDisabledTemplateList();
                    if (!ListUtils.isEmpty(disableTemplateList)) {
                        List<String> idList = new ArrayList<>();
                        for (DisabledEntity entity : disableTemplateList) {
                            idList.add(entity.getGuid());
                        }
                        // Deletion by guid runs after the template insert above, so it acts on
                        // whatever that insert stored.
                        TemplateModel.deleteTemplate(idList);
                    }

                    //TemplateEnum
                    List<TemplateEnumEntity> templateEnumList = responseData.getTaskTemplateEnumList();
                    if (!ListUtils.isEmpty(templateEnumList)) {
                        DaoProvider.getTemplateEnumRepo().saveAll(templateEnumList);
                    }

                    //formLinkage-linkage
                    List<FormLinkageEntity> formLinkageList = responseData.getFormLinkageList();
                    if (!ListUtils.isEmpty(formLinkageList)) {
                        DaoProvider.getFormLinkageRepo().saveAll(formLinkageList);
                    }

                    //Task
                    List<TaskInfoEntity> taskList = responseData.getTaskInfoList();
                    if (!ListUtils.isEmpty(taskList)) {
                        DaoProvider.getTaskInfoRepo().saveAll(taskList);
                    }

                    //Site
                    List<SiteInfoEntity> siteList = responseData.getSiteInfoList();
                    if (!ListUtils.isEmpty(siteList)) {
                        DaoProvider.getSiteInfoRepo().saveAll(siteList);
                    }

                    //TaskTemplateLink
                    List<TaskTemplateLinkEntity> taskTemplateLinkList = responseData.getTaskTemplateList();
                    if (!ListUtils.isEmpty(taskTemplateLinkList)) {
                        DaoProvider.getTaskTemplateLinkRepo().saveAll(taskTemplateLinkList);
                    }

                    //TaskFieldValue
                    List<WorkItemFormFieldValueEntity> valueList = responseData.getTaskFieldValueList();
                    if (!ListUtils.isEmpty(valueList)) {
                        DaoProvider.getWorkItemFormFieldValueRepo().saveAll(valueList);
                    }
                }
                return responseData;
            }
        }).execute();
    }

    /**
     * Sends a restore request for each selected task, carrying only the task id, project id and
     * update user. The list is final because the success callback loops over it again.
     */
    public static void submitTaskSuspended(final Context context, final List<TaskReceiveEntity> entites) {
        List<TaskReasonRequest> items = new ArrayList<>();
        for (TaskReceiveEntity taskReceiveEntity : entites) {
            TaskReasonRequest request = new TaskReasonRequest();
            request.setTask_id(taskReceiveEntity.getTaskID());
            request.setProj_id(taskReceiveEntity.getProjectId());
            request.setUpdate_user(CurrentUser.getInstance().getUserAccount());
            items.add(request);
        }

        TaskInfoRequest taskInfoRequest = new TaskInfoRequest();
        taskInfoRequest.setArrtaskInfo(items);

        new RestoreTaskRequest(taskInfoRequest, new ApiCallback<Object>() {

            @Override
            public void onBefore() {
                sendBroadcastToRefreshUI(context, SHOW_DIALOG);
            }

            @Override
            public void onError(Exception exception) {
                sendBroadcastToRefreshUI(context, RECEIVE_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof ResponseData) {
                    if (((ResponseData) result).getResult()) {
                        // Logs are written only on a true result flag, one per task with an empty
                        // remark, before the success broadcast.
                        for (TaskReceiveEntity entity : entites) {
                            //保存日志
                            TaskLogModel.addTaskLog(entity.getTaskID(), TaskLogEntity.LogType.LOG_HANG_UP_CANCEL, "");
                        }
                        sendBroadcastToRefreshUI(context, RECEIVE_SUCCESS);
                    } else {
                        sendBroadcastToRefreshUI(context, RECEIVE_ERROR);
                    }
                }
            }

            @Override
            public Object parseResponse(String response) {
                return JsonUtils.parseObject(response, ResponseData.class);
            }
        }).execute();
    }
}
