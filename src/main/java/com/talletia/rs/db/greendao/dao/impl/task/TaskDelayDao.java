/*
 * Lists the delay records of one task and one delay type, newest UpdateDate first.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayEntityDao;
import com.talletia.rs.entity.task.TaskDelayEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TaskDelayDao extends BaseDao<TaskDelayEntity, String> {

    public TaskDelayDao(AbstractDao dao) {
        super(dao);
    }

    public List<TaskDelayEntity> listByKeyAndType(String taskId, int delayType) {
        QueryBuilder<TaskDelayEntity> builder = queryBuilder();
        // Both conditions must hold, so records of the same task with another delay type are left
        // out, and an unknown type yields an empty list.
        builder.where(TaskDelayEntityDao.Properties.TaskId.eq(taskId),
                TaskDelayEntityDao.Properties.DelayType.eq(delayType));
        builder.orderDesc(TaskDelayEntityDao.Properties.UpdateDate);

        return builder.build().list();
    }
}
