/*
 * Finds the one extra-info row that the current user holds for a task.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoExtraEntityDao;
import com.talletia.rs.entity.task.TaskInfoExtraEntity;

import de.greenrobot.dao.query.QueryBuilder;

public class TaskInfoExtraDao extends BaseDao<TaskInfoExtraEntity, String> {

    public TaskInfoExtraDao(TaskInfoExtraEntityDao dao) {
        super(dao);
    }

    public TaskInfoExtraEntity findUniqueByTask(String taskId) {
        QueryBuilder<TaskInfoExtraEntity> builder = this.queryBuilder();
        // Scoping by getCurrentUserId lets each user keep a separate row per task; unique()
        // returns null when the user has none and throws if several match.
        builder.where(eqCondition(TaskInfoExtraEntityDao.Properties.UserId, getCurrentUserId()), eqCondition(TaskInfoExtraEntityDao.Properties.TaskId, taskId));

        return builder.build().unique();
    }
}
