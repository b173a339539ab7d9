/*
 * Lists task classification rows for a project through greenDAO, reporting UpdateDate to BaseDao
 * as the key property.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskClassifyEntityDao;
import com.talletia.rs.entity.task.TaskClassifyEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TaskClassifyDao extends BaseDao<TaskClassifyEntity, String> {
    public TaskClassifyDao(TaskClassifyEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return TaskClassifyEntityDao.Properties.UpdateDate;
    }

    public List<TaskClassifyEntity> listByGroup(String projectId) {
        QueryBuilder<TaskClassifyEntity> builder = queryBuilder();
        // Only the project id filters the rows, and no ordering is set, so rows come back in the
        // order the database returns them.
        builder.where(eqCondition(TaskClassifyEntityDao.Properties.ProjId, projectId));
        return builder.build().list();
    }
}
