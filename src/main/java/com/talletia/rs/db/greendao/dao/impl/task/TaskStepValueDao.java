/*
 * Looks up a single enabled step value, either by its own step id or by its step template together
 * with its task, reporting updateDate to BaseDao as the key property.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepValueEntityDao;
import com.talletia.rs.entity.task.TaskStepValueEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

public class TaskStepValueDao extends BaseDao<TaskStepValueEntity, String> {
    public TaskStepValueDao(TaskStepValueEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return TaskStepValueEntityDao.Properties.updateDate;
    }

    public TaskStepValueEntity findActiveById(String autokey) {
        QueryBuilder<TaskStepValueEntity> builder = queryBuilder();
        // unique() returns null when no enabled row has this step id and throws if several do.
        builder.where(TaskStepValueEntityDao.Properties.taskStepId.eq(autokey), TaskStepValueEntityDao.Properties.enabled.eq(true));

        return builder.build().unique();
    }

    public TaskStepValueEntity findByKeys(String templateAutokey, String keyId) {
        QueryBuilder<TaskStepValueEntity> builder = queryBuilder();
        // The template key and the task id together pick one value per task and template step, and
        // disabled values are not found.
        builder.where(TaskStepValueEntityDao.Properties.scopeTaskStepId.eq(templateAutokey), TaskStepValueEntityDao.Properties.taskId.eq(keyId), TaskStepValueEntityDao.Properties.enabled.eq(true));

        return builder.build().unique();
    }
}
