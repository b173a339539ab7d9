/*
 * Keeps one step value row per active step template of a task's scope task, looked up by the pair
 * of scope step id and task id. defaultValueData creates missing rows, isCompleteTaskStep checks
 * them and resetTaskStepData clears them. The upload helpers queue UploadInfoEntity records that
 * point at a task or a step row. resetTaskStepData needs the rows to exist already, for example
 * from an earlier defaultValueData call.
 */
package com.talletia.rs.business.task;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TaskStepModel {
    //当前是否有没有上传完成的任务步骤,通知后台服务上传的参数
    public static final String UPLOAD_OFFLINE_TASK_STEP_RESET = "uploadTaskStepResetDatas";

    /**
     * Upload record for a task: the tag is the task id, the table name is the caller's and the
     * title is the task name. Other fields keep the UploadInfoEntity defaults.
     */
    public static UploadInfoEntity customEntityToUploadEntity(TaskInfoEntity taskInfoEntity,String tableName) {
        UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
        uploadInfoEntity.setTableIDTag(taskInfoEntity.getTaskId());
        uploadInfoEntity.setTableName(tableName);
        uploadInfoEntity.setTitle(taskInfoEntity.getName());

        return uploadInfoEntity;
    }
    /**
     * Upload record for one step value: the tag is the step value's own id, and the table is
     * always "task_step_value".
     */
    public static UploadInfoEntity customEntityToUploadEntity(TaskStepValueEntity taskStepValueEntity) {
        UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
        uploadInfoEntity.setTableIDTag(taskStepValueEntity.getTaskStepId());
        uploadInfoEntity.setTableName("task_step_value");

        return uploadInfoEntity;
    }

    public static List<TaskStepValueEntity> defaultValueData(TaskInfoEntity taskInfoEntity) {
        // Null here means no steps can be looked up. Callers must tell it apart from an empty
        // list, which means no active templates.
        if (taskInfoEntity == null || taskInfoEntity.getScopetaskId() == null) {
            return null;
        }
        List<TaskStepTemplateEntity> templateEntityList = DaoProvider.getTaskStepTemplateRepo().listActiveSorted(taskInfoEntity.getScopetaskId());
        List<TaskStepValueEntity> taskStepDetails = new ArrayList<>();
        for (TaskStepTemplateEntity templateEntity : templateEntityList) {
            // Existing rows are reused. A missing one is created with a random UUID, not started
            // and enabled, and saved at once. Example: three templates with one stored row save
            // two new rows and return three, in the order listActiveSorted gives.
            TaskStepValueEntity mTaskStepValueEntity = DaoProvider.getTaskStepValueRepo().findByKeys(templateEntity.getScopeTaskStepId(), taskInfoEntity.getTaskId());
            if (mTaskStepValueEntity == null) {
                TaskStepValueEntity taskStepValueEntity = new TaskStepValueEntity();
                taskStepValueEntity.setTaskStepId(UUID.randomUUID().toString());
                taskStepValueEntity.setScopeTaskStepID(templateEntity.getScopeTaskStepId());
                taskStepValueEntity.setTaskID(taskInfoEntity.getTaskId());
                taskStepValueEntity.setComplete(TaskStepValueEntity.TASKSTEPSTATE_UNSTART);
                taskStepValueEntity.setEnabled(true);
                DaoProvider.getTaskStepValueRepo().save(taskStepValueEntity);
                taskStepDetails.add(taskStepValueEntity);
            } else {
                taskStepDetails.add(mTaskStepValueEntity);
            }
        }
        return taskStepDetails;
    }

    public static String getComplete(Context context, int complete) {
        // Codes outside the five known states give an empty string.
        String completeStr = "";
        if (complete == TaskStepValueEntity.TASKSTEPSTATE_UNSTART) {
            completeStr = context.getString(R.string.task_step_state_not_start);
        } else if (TaskStepValueEntity.TASKSTEPSTATE_RUNNING == complete) {
            completeStr = context.getString(R.string.task_step_state_processing);
        } else if (TaskStepValueEntity.TASKSTEPSTATE_DELAY == complete) {
            completeStr = context.getString(R.string.task_step_state_delaying);
        } else if (TaskStepValueEntity.TASKSTEPSTATE_FINISHED == complete) {
            completeStr = context.getString(R.string.task_step_state_completed);
        } else if (complete == TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP) {
            completeStr = context.getString(R.string.task_step_state_canceled);
        }
        return completeStr;
    }

    public static boolean isCompleteTaskStep(TaskInfoEntity taskEntity) {
        //查询任务步骤模板
        List<TaskStepTemplateEntity> templateEntityList = DaoProvider.getTaskStepTemplateRepo().listActiveSorted(taskEntity.getScopetaskId());

        for (TaskStepTemplateEntity templateEntity : templateEntityList) {
            TaskStepValueEntity stepValueEntity = DaoProvider.getTaskStepValueRepo().findByKeys(templateEntity.getScopeTaskStepId(), taskEntity.getTaskId());
            // A template with no stored row counts as not complete.
            if (stepValueEntity == null) {
                return false;
            }
            // Both finished and hand-stopped steps count as done. A task with no active templates
            // skips the loop and counts as complete.
            if (!(stepValueEntity.getComplete() == TaskStepValueEntity.TASKSTEPSTATE_FINISHED
                    ||stepValueEntity.getComplete() == TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP)) {
                return false;
            }
        }
        return true;
    }

    public static void resetTaskStepData(TaskInfoEntity taskEntity) {
        List<TaskStepTemplateEntity> templateEntityList = DaoProvider.getTaskStepTemplateRepo().listActiveSorted(taskEntity.getScopetaskId());
        List<TaskStepValueEntity> lstValueEntity = new ArrayList<>();
        for (TaskStepTemplateEntity templateEntity : templateEntityList) {
            // Every template must already have a row, since the result is changed without a null
            // check.
            TaskStepValueEntity taskStepValueEntity = DaoProvider.getTaskStepValueRepo().findByKeys(templateEntity.getScopeTaskStepId(), taskEntity.getTaskId());
            // Resets the step to not started and clears times, update date and notes to empty
            // strings, keeping the id and the enabled flag.
            taskStepValueEntity.setComplete(TaskStepValueEntity.TASKSTEPSTATE_UNSTART);
            taskStepValueEntity.setCompleteTime("");
            taskStepValueEntity.setStartTime("");
            taskStepValueEntity.setUpdateDate("");
            taskStepValueEntity.setNotes("");
            lstValueEntity.add(taskStepValueEntity);
        }
        // All rows are written in one saveAll after the loop.
        DaoProvider.getTaskStepValueRepo().saveAll(lstValueEntity);
    }
    public static void saveTaskStepToUploadTable(TaskInfoEntity entity,String tableName) {
        // Builds the task's upload record and stores it in the upload table at once.
        UploadInfoEntity infoEntityTaskInfoEntity = customEntityToUploadEntity(entity,tableName);
        DaoProvider.getUploadInfoRepo().save(infoEntityTaskInfoEntity);
    }
    public static void saveTaskStepToUploadTable(TaskStepValueEntity taskStepValueEntity) {
        // Builds the step's upload record and stores it in the upload table at once.
        UploadInfoEntity infoEntityTaskStepValueEntity = customEntityToUploadEntity(taskStepValueEntity);
        DaoProvider.getUploadInfoRepo().save(infoEntityTaskStepValueEntity);
    }
}
