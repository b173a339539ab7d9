package com.talletia.rs.db.greendao.dao.impl.me;

import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.me.BarcodeEntityDao;
import com.talletia.rs.entity.me.BarcodeEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * The scanned barcodes: the barcode library and the records kept per site.
 */
public class BarcodeRepository extends BaseDao<BarcodeEntity, String> {

    public BarcodeRepository(BarcodeEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getOrderProperty() {
        return BarcodeEntityDao.Properties.UpdateDate;
    }

    public void save(List<BarcodeEntity> barcodes) {
        saveAll(barcodes);
    }

    public void saveBarcode(BarcodeEntity barcode) {
        save(barcode);
    }

    public List<BarcodeEntity> getAllBarcodes() {
        return queryBuilder().orderDesc(BarcodeEntityDao.Properties.UpdateDate).list();
    }

    public BarcodeEntity findByBarcode(String barcode) {
        List<BarcodeEntity> list = queryBuilder().where(eqCondition(BarcodeEntityDao.Properties.Barcode, barcode)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<BarcodeEntity> queryBySiteId(String siteId) {
        return queryBuilder().where(eqCondition(BarcodeEntityDao.Properties.SiteId, siteId))
                .orderDesc(BarcodeEntityDao.Properties.UpdateDate).list();
    }

    /** The site's barcodes whose code or title contains the text; all of them when it is empty. */
    public List<BarcodeEntity> queryBySiteIdAndCondition(String siteId, String text) {
        QueryBuilder<BarcodeEntity> builder = queryBuilder().where(eqCondition(BarcodeEntityDao.Properties.SiteId, siteId));
        if (!TextUtils.isEmpty(text)) {
            builder.whereOr(likeCondition(BarcodeEntityDao.Properties.Barcode, text),
                    likeCondition(BarcodeEntityDao.Properties.Title, text));
        }
        return builder.orderDesc(BarcodeEntityDao.Properties.UpdateDate).list();
    }

    public List<BarcodeEntity> findBySiteAndTitle(String siteId, String title) {
        return queryBuilder().where(eqCondition(BarcodeEntityDao.Properties.SiteId, siteId),
                eqCondition(BarcodeEntityDao.Properties.Title, title)).list();
    }

    /** Barcodes whose code, description or title contains the key word. */
    public List<BarcodeEntity> search(String keyWord) {
        QueryBuilder<BarcodeEntity> builder = queryBuilder();
        if (!TextUtils.isEmpty(keyWord)) {
            builder.whereOr(likeCondition(BarcodeEntityDao.Properties.Barcode, keyWord),
                    likeCondition(BarcodeEntityDao.Properties.BarcodeDesc, keyWord),
                    likeCondition(BarcodeEntityDao.Properties.Title, keyWord));
        }
        return builder.orderDesc(BarcodeEntityDao.Properties.UpdateDate).list();
    }
}
