/*
 * Turns a task's workload document links into their stored document records. Each link with a
 * non-empty file id is looked up by document id, and links whose record is missing, such as a
 * deleted picture or file, are skipped.
 */
package com.talletia.rs.business.task;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskWorkLoadDocModel {

    public static List<DocumentInfoEntity> getAllDocumentInfo(List<TaskWorkLoadDocEntity> taskWorkLoadDocs) {
        List<DocumentInfoEntity> mediaList = new ArrayList<>();
        for (TaskWorkLoadDocEntity doc : taskWorkLoadDocs) {
            if (!StringUtils.isEmpty(doc.getFileId())) {
                DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(doc.getFileId());
                //图片 文件已经被删除
                if (documentInfoEntity != null) {
                    mediaList.add(documentInfoEntity);
                }
            }

        }
        // Results keep the input order, and empty input gives an empty list.
        return mediaList;
    }

}
