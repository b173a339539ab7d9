/*
 * Prepares sign-in and sign-out records for upload: it turns a TaskSignEntity into a pending
 * UploadInfoEntity, saves it to the upload table and validates the documents attached to the sign
 * record. The upload entry reuses the sign record's ID as its table tag, and the same ID is the
 * key used to find its documents.
 */
package com.talletia.rs.business;

import android.content.Context;

import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.StringUtils;

/**
 * Static helpers only; holds no state.
 */
public class SignModel {
    /**
     * 将TaskSignEntity对象转换成UploadInfoEntity对象
     */
    public static UploadInfoEntity customEntityToUploadEntity(TaskSignEntity entity) {
        UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
        uploadInfoEntity.setTableIDTag(entity.getId());
        uploadInfoEntity.setTableName("sign");//签到表

        // The task name takes priority as the title. The site name is used only when the task ID
        // is blank, and if neither lookup finds a record the title keeps its default value.
        if (!StringUtils.isBlank(entity.getTaskId())) {
            TaskInfoEntity taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(entity.getTaskId());
            if (taskInfoEntity != null) {
                uploadInfoEntity.setTitle(taskInfoEntity.getName());
            }
        } else if (!StringUtils.isBlank(entity.getSiteId())) {
            SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(entity.getSiteId());
            if (siteInfoEntity != null) {
                uploadInfoEntity.setTitle(siteInfoEntity.getName());
            }
        }

        // Only sign types 0 and 1 set a method name; any other value leaves the default from
        // UploadInfoEntity.defaultValue.
        switch (entity.getSignType()) {
            case 0:
                uploadInfoEntity.setInvokeMethod("singIn");
                break;
            case 1:
                uploadInfoEntity.setInvokeMethod("singOut");
                break;
        }
        return uploadInfoEntity;
    }

    /**
     * 将签到信息保存到待上传表
     */
    public static void saveSignToUploadTable(TaskSignEntity entity) {
        UploadInfoEntity uploadInfoEntity = customEntityToUploadEntity(entity);
        DaoProvider.getUploadInfoRepo().save(uploadInfoEntity); // save sign record to upload info table
    }


    /**
     * 根据签到信息验证异常资料，判断是否能够上传
     *
     * @param context 上下文
     * @param entity  签到信息实体类
     */
    public static void uploadSignDocument(Context context, TaskSignEntity entity) {
        // A null entity does nothing; otherwise the documents stored under the sign record's ID go
        // through DocumentModel's upload validation.
        if (entity != null) {
            DocumentModel.uploadDocumentValidate(DaoProvider.getDocumentInfoRepo().queryByKey(entity.getId()), context);
        }
    }
}
