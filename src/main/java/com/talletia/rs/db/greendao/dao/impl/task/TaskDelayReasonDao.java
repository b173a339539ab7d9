/*
 * Lists the enabled delay reasons for a project in ascending SeqNum order through two methods that
 * build the same query. UpdateDate is reported to BaseDao as the key property.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayReasonEntityDao;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TaskDelayReasonDao extends BaseDao<TaskDelayReasonEntity, String> {

    public TaskDelayReasonDao(TaskDelayReasonEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return TaskDelayReasonEntityDao.Properties.UpdateDate;
    }

    public List<TaskDelayReasonEntity> listActiveByKey(String projId) {
        QueryBuilder<TaskDelayReasonEntity> builder = queryBuilder();
        // Disabled reasons are dropped, and SeqNum then fixes the order in which the reasons come
        // back.
        builder.where(TaskDelayReasonEntityDao.Properties.ProjID.eq(projId),
                TaskDelayReasonEntityDao.Properties.EnableFlag.eq(true));
        builder.orderAsc(TaskDelayReasonEntityDao.Properties.SeqNum);

        return builder.build().list();
    }

    public List<TaskDelayReasonEntity> listActiveByOwner(String owner) {
        QueryBuilder<TaskDelayReasonEntity> builder = queryBuilder();
        // The owner argument is compared against the ProjID column, so for the same string this
        // returns exactly what listActiveByKey returns.
        builder.where(TaskDelayReasonEntityDao.Properties.ProjID.eq(owner),
                TaskDelayReasonEntityDao.Properties.EnableFlag.eq(true));
        builder.orderAsc(TaskDelayReasonEntityDao.Properties.SeqNum);

        return builder.build().list();
    }
}
