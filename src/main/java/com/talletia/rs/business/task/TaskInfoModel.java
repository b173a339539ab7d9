/*
 * Turns task records into upload queue entries for the task_list table and saves them through the
 * upload repository. The entries differ only in their table id tag and invoke method: the plain
 * task id, the id joined with a sync flag, or the id joined with a close marker.
 */
package com.talletia.rs.business.task;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;

public class TaskInfoModel {
    /**
     * 将实体组装成上传实体
     * @param entity
     * @return
     */
    public static UploadInfoEntity customEntityToUploadEntity(TaskInfoEntity entity, int is_synchron, String strInvokeMethod) {
        // The tag joins the task id and sync flag with a semicolon; for example, task T7 with flag
        // 1 gives T7;1.
        UploadInfoEntity uploadEntity = UploadInfoEntity.defaultValue();
        uploadEntity.setTableIDTag(entity.getTaskId() + ";" + is_synchron);
        uploadEntity.setInvokeMethod(strInvokeMethod);
        uploadEntity.setTableName("task_list");
        uploadEntity.setTitle(entity.getName());
        return uploadEntity;
    }


    /**
     * 将实体组装成上传实体
     * @param entity
     * @return
     */
    public static UploadInfoEntity customEntityToUploadEntity(TaskInfoEntity entity, String strInvokeMethod) {
        UploadInfoEntity uploadEntity = UploadInfoEntity.defaultValue();
        // This plain-tag form holds only the task id, so it differs from the tags built by the
        // other overload and by the close entry.
        uploadEntity.setTableIDTag(entity.getTaskId());
        uploadEntity.setInvokeMethod(strInvokeMethod);
        uploadEntity.setTableName("task_list");
        uploadEntity.setTitle(entity.getName());
        return uploadEntity;
    }

    public static void saveTaskInfoToUploadTable(TaskInfoEntity infoEntity, String strInvokeMethod) {
        UploadInfoEntity uploadEntity = customEntityToUploadEntity(infoEntity, strInvokeMethod);
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
    }

    /**
     * Queues the tag that carries the sync flag, while saveTaskInfoToUploadTable queues the
     * plain-id tag.
     */
    public static void saveLgtTaskInfoToUploadTable(TaskInfoEntity infoEntity, int is_synchron, String strInvokeMethod) {
        UploadInfoEntity uploadEntity = customEntityToUploadEntity(infoEntity, is_synchron, strInvokeMethod);
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
    }

    public static void saveCloseTaskToUploadTable(TaskInfoEntity infoEntity) {
        UploadInfoEntity uploadEntity = UploadInfoEntity.defaultValue();
        // Tagged as taskId;close, for example T7;close, with the invoke method fixed to close, so
        // it never shares a tag with the plain-id entry of the same task.
        uploadEntity.setTableIDTag(infoEntity.getTaskId() + ";close");
        uploadEntity.setInvokeMethod("close");
        uploadEntity.setTableName("task_list");
        uploadEntity.setTitle(infoEntity.getName());
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
    }
}
