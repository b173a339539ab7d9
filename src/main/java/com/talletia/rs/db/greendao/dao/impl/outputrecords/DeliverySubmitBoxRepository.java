package com.talletia.rs.db.greendao.dao.impl.outputrecords;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitBoxEntityDao;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;

import java.util.Arrays;
import java.util.List;

/**
 * The boxes of each delivery submit, found by the submit's scan batch.
 */
public class DeliverySubmitBoxRepository extends BaseDao<DeliverySubmitBoxEntity, String> {

    public DeliverySubmitBoxRepository(DeliverySubmitBoxEntityDao dao) {
        super(dao);
    }

    public List<DeliverySubmitBoxEntity> queryByScanBatch(String scanBatch) {
        return queryBuilder().where(eqCondition(DeliverySubmitBoxEntityDao.Properties.ScanBatch, scanBatch))
                .orderAsc(DeliverySubmitBoxEntityDao.Properties.BoxNo).list();
    }

    public void save(List<DeliverySubmitBoxEntity> boxes) {
        saveAll(boxes);
    }

    public void delete(DeliverySubmitBoxEntity... boxes) {
        deleteInTx(Arrays.asList(boxes));
    }

    public void deleteAll(DeliverySubmitBoxEntity... boxes) {
        deleteInTx(Arrays.asList(boxes));
    }
}
