/*
 * Lists a task's work-load documents, oldest CreateDate first, and finds those still pending,
 * meaning rows without a FileUrl.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskWorkLoadDocEntityDao;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TaskWorkLoadDocDao extends BaseDao<TaskWorkLoadDocEntity, String> {
    public TaskWorkLoadDocDao(AbstractDao dao) {
        super(dao);
    }

    public List<TaskWorkLoadDocEntity> listByTask(String taskId) {
        QueryBuilder<TaskWorkLoadDocEntity> builder = queryBuilder();
        builder.where(TaskWorkLoadDocEntityDao.Properties.TaskId.eq(taskId));
        builder.orderAsc(TaskWorkLoadDocEntityDao.Properties.CreateDate);

        return builder.build().list();
    }

    public List<TaskWorkLoadDocEntity> listPending(String taskId) {
        QueryBuilder<TaskWorkLoadDocEntity> builder = queryBuilder();
        // A document counts as pending here as soon as FileUrl is null, whatever its Uploaded flag
        // says.
        builder.where(TaskWorkLoadDocEntityDao.Properties.TaskId.eq(taskId), TaskWorkLoadDocEntityDao.Properties.FileUrl.isNull());

        return builder.build().list();
    }

    public boolean hasPending(String taskId){
        QueryBuilder<TaskWorkLoadDocEntity> builder = queryBuilder();
        // This test also requires Uploaded to be false, so it can report false while listPending
        // still returns rows that are marked uploaded but have no URL.
        builder.where(TaskWorkLoadDocEntityDao.Properties.TaskId.eq(taskId), TaskWorkLoadDocEntityDao.Properties.FileUrl.isNull(), TaskWorkLoadDocEntityDao.Properties.Uploaded.eq(false));

        List<TaskWorkLoadDocEntity> entities = builder.build().list();

        // All matching rows are loaded just to check whether there is at least one.
        return entities.size() > 0;
    }
}
