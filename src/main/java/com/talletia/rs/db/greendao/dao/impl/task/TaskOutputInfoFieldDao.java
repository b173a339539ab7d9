/*
 * Gives access to output info field rows with String keys, using only the operations inherited
 * from BaseDao.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.entity.task.TaskOutputInfoFieldEntity;

import de.greenrobot.dao.AbstractDao;

public class TaskOutputInfoFieldDao  extends BaseDao<TaskOutputInfoFieldEntity, String> {
    public TaskOutputInfoFieldDao(AbstractDao dao) {
        super(dao);
    }
}
