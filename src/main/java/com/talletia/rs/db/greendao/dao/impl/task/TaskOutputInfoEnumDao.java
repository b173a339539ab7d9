/*
 * Gives access to output info enum rows with String keys, using only the operations inherited from
 * BaseDao.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.entity.task.TaskOutputInfoEnumEntity;

import de.greenrobot.dao.AbstractDao;

public class TaskOutputInfoEnumDao extends BaseDao<TaskOutputInfoEnumEntity, String> {
    public TaskOutputInfoEnumDao(AbstractDao dao) {
        super(dao);
    }
}
