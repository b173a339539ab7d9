/*
 * Queries and deletes the boxes recorded under a scanner submission batch.
 */
package com.talletia.rs.db.greendao.dao.impl.scanner;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScanerSubmitBoxEntityDao;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.Arrays;

public class ScannerSubmitBoxDaoImpl extends BaseDao<ScannerSubmitBoxEntity, String> {
    public ScannerSubmitBoxDaoImpl(AbstractDao abstractDao) {
        super(abstractDao);
    }

    public List<ScannerSubmitBoxEntity> queryScannerSubmitBoxes(String scannerSubmitId) {
        final QueryBuilder<ScannerSubmitBoxEntity> builder = queryBuilder();
        // Boxes are matched on their scanBatch column against the submission id, in whatever order
        // the database returns.
        builder.where(eqCondition(ScanerSubmitBoxEntityDao.Properties.scanBatch, scannerSubmitId));
        return builder.build().list();
    }

    public void delete(ScannerSubmitBoxEntity... boxes) {
        // The varargs are wrapped in a list so all given boxes are removed in one transaction;
        // calling with no arguments passes an empty list.
        deleteInTx(Arrays.asList(boxes));
    }
}
