/*
 * Reads enabled CoPoRecordItemEntity rows under a parent key (applyId) through the BaseDao query
 * builder. The two property overrides hand BaseDao the updateDate and itemID properties.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordItemEntityDao;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;

import de.greenrobot.dao.Property;

import java.util.List;

//订单项查询类
public class CoPoRecordItemQuery extends BaseDao<CoPoRecordItemEntity, String> {

    public CoPoRecordItemQuery(CoPoRecordItemEntityDao dao) {
        super(dao);
    }
    @Override
    public Property getPkProperty() {
        return CoPoRecordItemEntityDao.Properties.updateDate;
    }
    @Override
    public Property getPrimaryProperty() {
        // itemID is the property handed to BaseDao as the primary property, while getPkProperty
        // returns updateDate.
        return CoPoRecordItemEntityDao.Properties.itemID;
    }
    /**
     * 获取有效的物料明细
     * @param objectID
     * @return
     */
    public List<CoPoRecordItemEntity> listEnabledByKey(String objectID) {
        //父键=传入参数, 有效性True
        return queryBuilder().where(CoPoRecordItemEntityDao.Properties.applyId.eq(objectID),
                CoPoRecordItemEntityDao.Properties.enabled.eq(true)).build().list();
    }
}
