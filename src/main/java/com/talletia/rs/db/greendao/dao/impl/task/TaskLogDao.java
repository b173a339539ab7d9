/*
 * Reads task log entries, newest UpdateDate first, either all at once or one page at a time. It
 * also finds the newest log date across all tasks of an OMTS code by joining to task info, and
 * getLastUpdateDate exposes that date through the BaseDao override.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskLogEntityDao;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TaskLogDao extends BaseDao<TaskLogEntity, String> {
    public TaskLogDao(TaskLogEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return TaskLogEntityDao.Properties.UpdateDate;
    }

    public List<TaskLogEntity> listByTask(String taskId) {
        QueryBuilder<TaskLogEntity> qb = queryBuilder();
        qb = qb.where(eqCondition(TaskLogEntityDao.Properties.TaskId, taskId));
        qb.orderDesc(TaskLogEntityDao.Properties.UpdateDate);

        return qb.build().list();
    }

    /**
     * 根据TaskId分页查询log
     *
     * @param taskId
     * @param startPage
     * @param itemNumInPage
     * @return
     */
    public List<TaskLogEntity> listPage(String taskId, int startPage, int itemNumInPage) {

        QueryBuilder<TaskLogEntity> qb = queryBuilder();
        qb = qb.where(eqCondition(TaskLogEntityDao.Properties.TaskId, taskId));
        qb.orderDesc(TaskLogEntityDao.Properties.UpdateDate);
        qb.limit(itemNumInPage);
        // Pages count from zero: startPage 2 with itemNumInPage 10 skips 20 rows and returns rows
        // 21 to 30. greenDAO accepts an offset only when a limit is also set, which the line above
        // does.
        qb.offset(startPage * itemNumInPage);
        return qb.build().list();
    }

    public String getLatestUpdateDate(String omts_code) {
        QueryBuilder<TaskLogEntity> builder = queryBuilder();

        // The join matches each log's TaskId to a task's TaskId and keeps only tasks whose
        // OmtsCode equals the argument.
        builder.join(TaskLogEntityDao.Properties.TaskId, TaskInfoEntity.class, TaskInfoEntityDao.Properties.TaskId)
                .where(TaskInfoEntityDao.Properties.OmtsCode.eq(omts_code));
        builder.orderDesc(TaskLogEntityDao.Properties.UpdateDate);
        List<TaskLogEntity> entities = builder.build().list();

        // With no matching log, BaseDao's EARLIEST_DATE is returned as the date.
        if (ListUtils.isEmpty(entities))
            return EARLIEST_DATE;

        // Every matching row is loaded, and after the descending sort the first one holds the
        // newest UpdateDate.
        return entities.get(0).getUpdateDate();
    }

    @Override
    public String getLastUpdateDate(String omtsCode) {
        // Routes BaseDao's last-update lookup to the join-based query above.
        return getLatestUpdateDate(omtsCode);
    }
}
