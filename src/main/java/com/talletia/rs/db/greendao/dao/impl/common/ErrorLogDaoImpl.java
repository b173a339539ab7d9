/*
 * Reads error-log rows for the user id held by DaoProvider.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.ErrorLogEntityDao;
import com.talletia.rs.entity.common.ErrorLogEntity;

import java.util.List;

public class ErrorLogDaoImpl extends BaseDao<ErrorLogEntity, Long> {
    public ErrorLogDaoImpl(ErrorLogEntityDao dao) {
        super(dao);
    }

    /**
     * No project filter or ordering; all of that user's rows are returned.
     */
    public List<ErrorLogEntity> findByUserId() {
        return queryBuilder().where(ErrorLogEntityDao.Properties.UserId.eq(DaoProvider.getInstance().getUserId())).build().list();
    }
}
