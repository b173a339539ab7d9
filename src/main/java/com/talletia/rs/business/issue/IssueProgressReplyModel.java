/*
 * Queues issue process records for upload: each process entry becomes a pending-upload row with
 * its process id as the tag, its text as the title and "ISSUE_PROCESS_ENTITY" as the table name,
 * and that row is then saved to the upload repository.
 */
package com.talletia.rs.business.issue;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;

public class IssueProgressReplyModel {

    public static UploadInfoEntity customEntityToUploadEntity(IssueProcessEntity entity) {
        UploadInfoEntity uploadEntity = UploadInfoEntity.defaultValue();
        uploadEntity.setTableIDTag(entity.getProcessID());
        uploadEntity.setTitle(entity.getProcessInfo());
        uploadEntity.setTableName("ISSUE_PROCESS_ENTITY");
        return uploadEntity;
    }

    public static void saveIssueProcessToUploadTable(IssueProcessEntity entity) {
        UploadInfoEntity uploadEntity = IssueProgressReplyModel.customEntityToUploadEntity(entity);
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
    }

}
