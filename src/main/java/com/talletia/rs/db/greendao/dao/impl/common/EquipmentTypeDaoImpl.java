/*
 * Looks up equipment types as a parent-child tree, where children are rows whose ParentId equals
 * the parent's Id, found from that Id or from the parent's name.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.EquipmentTypeEntityDao;
import com.talletia.rs.entity.common.EquipmentTypeEntity;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class EquipmentTypeDaoImpl extends BaseDao<EquipmentTypeEntity, String> {
    public EquipmentTypeDaoImpl(AbstractDao dao) {
        super(dao);
    }

    /**
     * Returns null, not an empty list, for an empty code; otherwise all children, possibly none.
     */
    public List<EquipmentTypeEntity> findByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return queryBuilder().where(EquipmentTypeEntityDao.Properties.ParentId.eq(code)).list();
    }

    public List<EquipmentTypeEntity> findByParentName(String parentName) {
        if (TextUtils.isEmpty(parentName)) {
            return null;
        } else {
            // If several types share the name, the first returned row is used, with no ordering.
            List<EquipmentTypeEntity> parentEquipmentType = queryBuilder().where(EquipmentTypeEntityDao.Properties.Name.eq(parentName)).list();
            if (parentEquipmentType != null && parentEquipmentType.size() != 0) {
                String typeCode = parentEquipmentType.get(0).getId();
                // A parent with an empty Id gives null, as do an unknown name and an empty name.
                if (TextUtils.isEmpty(typeCode)) {
                    return null;
                }
                return findByCode(typeCode);
            } else {
                return null;
            }
        }
    }
}
