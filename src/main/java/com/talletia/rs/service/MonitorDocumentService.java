package com.talletia.rs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.service.webapi.upload.TaskCloseRequset;
import com.talletia.rs.entity.service.webapi.upload.TaskCloseRespone;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.CloseTaskRequest;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控单据上传，若文件都上传完成，则关闭任务
 */
public class MonitorDocumentService extends Service {
    /**
     * Static, so every instance shares it. notifyMonitor wakes one waiting thread.
     */
    private static Object monitorLock = new Object();
    private MonitorThread monitorThread;
    private Context context;
    private String submitType = null;//提交单据 类型

    /**
     * 查询未上传完成的文件
     * <p>
     * param workItemId 单据编号
     */
    private List<DocumentInfoEntity> getUnfinishedDocuments(String workItemId) {
        List<DocumentInfoEntity> unfinishedList = new ArrayList<>();
        // This call fills the static SubmintTaskModel.documentInfoEntitySet read on the next line,
        // so the two must stay in this order. The set is copied before iterating.
        SubmintTaskModel.getWorkItemFieldValueCollectionNew(workItemId);
        List<DocumentInfoEntity> list = new ArrayList<>(SubmintTaskModel.documentInfoEntitySet);
        for (DocumentInfoEntity documentInfo : list) {
            if (!documentInfo.getUploadFlag()) {
                unfinishedList.add(documentInfo);
            }
        }
        return unfinishedList;
    }

    /**
     * 上传记录的标记为 "workItemId;close" 且表名为 task_list 时，根据workItemId进行关闭任务的处理
     *
     * @param uploadInfo 上传的文档信息
     */
    private void processUploadEntry(UploadInfoEntity uploadInfo) {
        // Tags without ';' are ignored. Text must follow the ';', because split drops trailing
        // empty strings and "id;" yields only one element.
        if (uploadInfo.getTableIDTag().contains(";")) {
            String workItemId = uploadInfo.getTableIDTag().split(";")[0];
            String taskId = uploadInfo.getTableIDTag().split(";")[1];
            if (!StringUtils.isEmpty(taskId) && taskId.equals("close") && uploadInfo.getTableName().equals("task_list")) {
                //查询当前单据 有无未上传文件,有则加入上传队列,无则关闭任务
                List<DocumentInfoEntity> unfinishedList = getUnfinishedDocuments(workItemId);
                // While any document of the work item is unfinished, its documents are queued and
                // the close entry stays in place, so it is handled again on a later pass. The task
                // is closed only when none remain.
                if (unfinishedList != null && unfinishedList.size() != 0) {
                    DomainEntity domain = DaoProvider.getDomainRepo().getCurrentDomain();
                    // Without a current domain, nothing is queued on this pass.
                    if (domain != null) {
                        //向UploadInfoEntity 添加文档对象
                        for (DocumentInfoEntity info : unfinishedList) {
                            // Skips documents already queued, so repeated passes add no
                            // duplicates.
                            UploadInfoEntity tempUploadEntity = DaoProvider.getUploadInfoRepo().findByDocumentId(info.getDocumentId());//去重
                            if (tempUploadEntity == null) {
                                UploadInfoEntity entry = DocumentModel.customEntityToUploadEntity(info);
                                DaoProvider.getUploadInfoRepo().save(entry);
                            }
                        }
                    }
                } else {
                    closeTask(uploadInfo);
                }
            }
        }
    }

    /**
     * 等待20秒，或被 notifyMonitor 提前唤醒
     */
    private void waitForInterval() throws InterruptedException {
        synchronized (monitorLock) {
            monitorLock.wait(20000L);
        }
    }

    private void handleUploadRetry(UploadInfoEntity uploadEntity) {
        if (uploadEntity != null) {
            // A null count is treated as 0.
            if (uploadEntity.getUploadedNum() == null) {
                uploadEntity.setUploadedNum(0);
            }

            int resetCount = uploadEntity.getUploadedNum();
            // Entries with fewer than 5 uploads are reset to ready for another try. At 5 or more
            // they become error. This method does not change the count.
            if (resetCount < 5) {
                markReady(uploadEntity);
            } else {
                markError(uploadEntity);
            }
        }
    }

    /**
     * wait 到了预期间隔或者被人为的唤醒
     */
    private void notifyMonitor() {
        synchronized (monitorLock) {
            monitorLock.notify();
        }
    }

    /**
     * 发送广播， 上传中
     */
    private void sendUploadingBroadcast() {
        Intent intent = new Intent("com.talletia.rs.ACTION_UPLOAD_UPLOADING");
        sendBroadcast(intent);
    }

    private void markReady(UploadInfoEntity uploadEntity) {
        // Clearing size and error code makes the entry start over from zero rather than resume.
        uploadEntity.setUploadDate(DateUtils.getCurrentTime());
        uploadEntity.setUploadedSize(0L);
        uploadEntity.setStatus("ready");
        uploadEntity.setErrorCode(0);
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
        sendUploadingBroadcast();
    }

    private void sendUploadFinishBroadcast() {
        Intent intent = new Intent("com.talletia.rs.ACTION_UPLOAD_FINISH");
        sendBroadcast(intent);
    }

    private void markError(UploadInfoEntity uploadEntity) {
        uploadEntity.setUploadedSize(0L);
        uploadEntity.setStatus("error");
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
        sendUploadFinishBroadcast();
    }

    /**
     * Deleting the entry removes it from the queue, so getNextUpload stops returning it.
     */
    private void markFinished(UploadInfoEntity uploadEntity) {
        DaoProvider.getUploadInfoRepo().delete(uploadEntity);
        sendUploadFinishBroadcast();
    }

    private void closeTask(final UploadInfoEntity uploadEntity) {
        final TaskCloseRequset closeRequest = new TaskCloseRequset();
        // Kept in a field because the callback parses it later. "20" is the only value ever
        // assigned.
        submitType = "20";
        String taskId;
        if (uploadEntity.getTableIDTag().contains(";")) {
            // The task id is the text before ';', the same value processUploadEntry treats as the
            // work item id.
            taskId = uploadEntity.getTableIDTag().split(";")[0];
        } else {
            taskId = uploadEntity.getTableIDTag();
        }
        closeRequest.setTaskId(taskId);
        if (!TextUtils.isEmpty(taskId)) {
            TaskInfoEntity task = DaoProvider.getTaskInfoRepo().findById(taskId);
            // The actual end date is sent only when the local task has one.
            if (task != null && !TextUtils.isEmpty(task.getActualEndDate())) {
                BugLogger.logWithTag("MonitorDocumentService", "closeTaskRequest taskInfoEntity.getActualEndDate() = " + task.getActualEndDate());
                closeRequest.setActEndDate(task.getActualEndDate());
            }
        }
        CloseTaskRequest request = new CloseTaskRequest(closeRequest, new ApiCallback<Object>() {
            @Override
            public Object parseResponse(String jsonResponse) {
                TaskCloseRespone closeResp = JsonUtils.parseObject(jsonResponse, TaskCloseRespone.class);
                // On success the queue entry is deleted first, then the returned task is saved so
                // local status follows the server.
                if (closeResp.getResult()) {
                    markFinished(uploadEntity);
                    TaskInfoEntity taskInfo = closeResp.getTaskInfo();
                    //关闭LGT配送任务之后，调用中转下发接口。
                    if (taskInfo != null && taskInfo.getIsLgtTask() != null && taskInfo.getIsLgtTask()) {
                        TaskProgressReplyModel.querySubmitLgtDnScanList(taskInfo, Integer.
                                parseInt(submitType), -2);
                    }
                    //在数据库中更新关闭的task状态
                    if (taskInfo != null) {
                        LogUtil.log("MonitorDocumentService", "closeTask status=" + taskInfo.getStatus());
                        DaoProvider.getTaskInfoRepo().save(taskInfo);
                    }
                } else {
                    //若没有成功，则更新返回的未完成文档
                    List<DocumentInfoEntity> documentList = closeResp.getNotFinshDocment();
                    // On a failed close, the unfinished documents returned by the server update
                    // local records before the entry is retried or marked error.
                    if (!ListUtils.isEmpty(documentList)) {
                        DaoProvider.getDocumentInfoRepo().insertOrUpdateAll(documentList);
                    }
                    LogUtil.log("MonitorDocumentService", "not finish document=" + (documentList == null ? 0 : documentList.size()));
                    handleUploadRetry(uploadEntity);
                }
                return closeResp;
            }

            @Override
            public void onSuccess(Object uploadWorkItemEntityList) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onBefore() {

            }
        });
        request.execute();
    }

    /**
     * 检查user信息，若有user信息则检查上传队列信息，并进行相关处理。
     */
    public void checkUpload() {
        if (DaoProvider.getDomainRepo().hasDomain()) {
            //查询上传队列信息，若存在，则进行处理
            final UploadInfoEntity uploadEntity = DaoProvider.getUploadInfoRepo().findNextReadyForCurrentUser();
            if (uploadEntity != null) {
                processUploadEntry(uploadEntity);
            }
        }
    }

    /**
     * 在循环任务中定时检查上传队列
     */
    private class MonitorThread extends Thread {
        public MonitorThread() {
            setName("MonitorDocumentService");
        }

        public void cancel() {
            interrupt();
        }

        /**
         * An interrupt takes effect at the next wait, which throws at once if the flag was set
         * during checkUpload.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    checkUpload();
                    waitForInterval();
                }
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        monitorThread = new MonitorThread();
        monitorThread.start();
    }

    @Override
    public void onDestroy() {
        monitorThread.cancel();
        LogUtil.log("MonitorDocumentService", "MonitorDocumentService destroy();");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("MonitorDocumentService", "MonitorDocumentService onStartCommand..");
        // Wakes the monitor so a start request runs a pass immediately.
        notifyMonitor();
        return super.onStartCommand(intent, flags, startId);
    }

}
