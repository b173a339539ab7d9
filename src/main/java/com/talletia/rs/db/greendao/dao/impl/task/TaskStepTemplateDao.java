/*
 * Lists the enabled step templates of a scope task in ascending seqNum order, reporting updateDate
 * to BaseDao as the key property.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepTemplateEntityDao;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TaskStepTemplateDao extends BaseDao<TaskStepTemplateEntity, String> {
    public TaskStepTemplateDao(TaskStepTemplateEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return TaskStepTemplateEntityDao.Properties.updateDate;
    }

    public List<TaskStepTemplateEntity> listActiveSorted(String scopetaskId) {
        QueryBuilder<TaskStepTemplateEntity> builder = queryBuilder();
        // Disabled templates drop out, and seqNum then sets the order in which the steps are
        // returned.
        builder.where(TaskStepTemplateEntityDao.Properties.scopeTaskId.eq(scopetaskId), TaskStepTemplateEntityDao.Properties.enabled.eq(true));
        builder.orderAsc(TaskStepTemplateEntityDao.Properties.seqNum);

        return builder.build().list();
    }
}
