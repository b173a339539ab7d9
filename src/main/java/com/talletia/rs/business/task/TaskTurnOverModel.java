/*
 * Queues a task reassignment for upload: the task id and the new user guid are stored in a row of
 * the local upload table, which is saved and then followed by starting the service from
 * IntentFactory.uploadIntent.
 */
package com.talletia.rs.business.task;

import android.content.Context;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.service.webapi.upload.TaskReasonRequest;
import com.talletia.rs.util.IntentFactory;

public class TaskTurnOverModel {

    public static void saveTaskChangeUserToUpload(Context context, TaskReasonRequest entity) {
        UploadInfoEntity uploadInfoEntity=UploadInfoEntity.defaultValue();
        uploadInfoEntity.setTableIDTag(entity.getTask_id());
        uploadInfoEntity.setInvokeMethod("change_user_task");
        // The user guid goes in the extra message field because the id tag already holds the task
        // id.
        uploadInfoEntity.setExtraMessage(entity.getUser_guid());

        uploadInfoEntity.setTableName("task_list");
        DaoProvider.getUploadInfoRepo().save(uploadInfoEntity);
        // Saving first means the row already exists when the service is started.
        context.startService(IntentFactory.uploadIntent(context));
    }

}
