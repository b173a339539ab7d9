package com.talletia.rs.db.greendao.dao.impl.outputrecords;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitEntityDao;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;

import java.util.List;

/**
 * The delivery submits (output records) of the current user, newest first.
 */
public class DeliverySubmitRepository extends BaseDao<DeliverySubmitEntity, String> {

    public DeliverySubmitRepository(DeliverySubmitEntityDao dao) {
        super(dao);
    }

    /** One page of the current user's submits; page counts from 0. */
    public List<DeliverySubmitEntity> queryPage(int pageSize, int page) {
        return queryBuilder().where(eqCondition(DeliverySubmitEntityDao.Properties.CreateUser, getCurrentUserId()))
                .orderDesc(DeliverySubmitEntityDao.Properties.CreateDate)
                .offset(pageSize * page).limit(pageSize).list();
    }
}
