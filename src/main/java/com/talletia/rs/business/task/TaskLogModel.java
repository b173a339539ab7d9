/*
 * Records task history entries in the local task log, each stamped with a random id, the current
 * user and the current time. It also turns log entries into upload queue rows for the task_log
 * table, using the task's name as the title. For display, it maps a log type code to its localized
 * label, with an empty string for any code it does not know.
 */
package com.talletia.rs.business.task;

import android.content.Context;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.util.DateUtils;

import java.util.List;
import java.util.UUID;

public class TaskLogModel {

    /**
     * Each call inserts a new row; nothing checks that taskId exists or that logType is a known
     * code.
     */
    public static void addTaskLog(String taskId, int logType, String logDetails){
        TaskLogEntity logEntity = new TaskLogEntity();
        logEntity.setId(UUID.randomUUID().toString());
        logEntity.setTaskId(taskId);
        logEntity.setLogDetails(logDetails);
        logEntity.setCreateUser(CurrentUser.getInstance().getUserId());
        logEntity.setLogType(logType);
        logEntity.setUpdateDate(DateUtils.getCurrentDateTime());
        DaoProvider.getTaskLogRepo().insert(logEntity);
    }

    public static List<TaskLogEntity> queryTaskLogAllBy(TaskInfoEntity infoEntity){
        return null;
    }

    /**
     * 将实体组装成上传实体
     * @param entity
     * @return
     */
    public static UploadInfoEntity customEntityToUploadEntity(TaskLogEntity entity) {
        // The tag is the log entry's own id rather than the task id, so each log row gets its own
        // upload entry.
        UploadInfoEntity uploadEntity = UploadInfoEntity.defaultValue();
        uploadEntity.setTableIDTag(entity.getId());
        uploadEntity.setTableName("task_log");
        TaskInfoEntity taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(entity.getTaskId());
        // When the task is not found, the title keeps whatever UploadInfoEntity.defaultValue
        // supplied.
        if(taskInfoEntity!=null){
            uploadEntity.setTitle(taskInfoEntity.getName());
        }
        return uploadEntity;
    }

    public static void saveTaskLogToUploadTable(TaskLogEntity entity) {
        UploadInfoEntity uploadEntity = customEntityToUploadEntity(entity);
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
    }

    /**
     * Needs a non-null context to read resources. Returns an empty string for any unknown code, so
     * callers can display the result without a null check.
     */
    public static String getLogTypeString(Context context,int log_type){
        String logTypeString=null;

        switch (log_type){
            case TaskLogEntity.LogType.LOG_GET_TASK:
                logTypeString=context.getResources().getString(R.string.receive_task_title);
                break;
            case TaskLogEntity.LogType.LOG_SAVE_TASK:
                logTypeString=context.getResources().getString(R.string.uploadDataAsyListAdapter_save_task);
                break;
            case TaskLogEntity.LogType.LOG_COMPLETE_TASK:
                logTypeString=context.getResources().getString(R.string.taskdetailsactivity_submit_task);
                break;
            case TaskLogEntity.LogType.LOG_PROGRESS:
                logTypeString=context.getResources().getString(R.string.task_details_progress_feedback);
                break;
            case TaskLogEntity.LogType.LOG_DELAY:
                logTypeString=context.getResources().getString(R.string.task_details_delay_reason_category);
                break;
            case TaskLogEntity.LogType.LOG_HANG_UP:
                logTypeString=context.getResources().getString(R.string.task_progress_hang);
                break;
            case TaskLogEntity.LogType.LOG_CHANGE_USER:
                logTypeString=context.getResources().getString(R.string.task_progress_pass_to);
                break;
            case TaskLogEntity.LogType.LOG_DELETE_TASK:
                logTypeString=context.getResources().getString(R.string.taskdetailsactivity_delete_task);
                break;
            case TaskLogEntity.LogType.LOG_ADD_TASK:
                logTypeString=context.getResources().getString(R.string.task_add_self);
                break;
            case TaskLogEntity.LogType.LOG_HANG_UP_CANCEL:
                logTypeString=context.getResources().getString(R.string.task_hang_up_cancle);
                break;
            case TaskLogEntity.LogType.LOG_ONE_KEY_REJECTED:
                logTypeString=context.getResources().getString(R.string.reject_task);
                break;
            case TaskLogEntity.LogType.LOG_START_TASK:
                logTypeString=context.getResources().getString(R.string.uploadDataAsyListAdapter_start_task);
                break;
            default:
                logTypeString="";
                break;
        }

        return logTypeString;
    }

}
