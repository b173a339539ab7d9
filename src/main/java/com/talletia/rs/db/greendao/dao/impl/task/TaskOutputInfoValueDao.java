/*
 * Gives access to output info value rows with String keys, using only the operations inherited
 * from BaseDao.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.entity.task.TaskOutputInfoValueEntity;

import de.greenrobot.dao.AbstractDao;

public class TaskOutputInfoValueDao extends BaseDao<TaskOutputInfoValueEntity, String> {
    public TaskOutputInfoValueDao(AbstractDao dao) {
        super(dao);
    }
}
