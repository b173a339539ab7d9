/*
 * Gives BaseDao access to scope-task/account relation rows and adds no queries of its own. Its
 * single override, getPkProperty, names the updateDate column as the property BaseDao asks for.
 */
package com.talletia.rs.db.greendao.dao.impl.logistics;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.logistics.ScopeTaskAccountRelatedEntityDao;
import com.talletia.rs.entity.logistics.ScopeTaskAccountRelatedEntity;

import de.greenrobot.dao.Property;

public class ScopeTaskAccountRelatedDaoImpl extends BaseDao<ScopeTaskAccountRelatedEntity, String> {

    public ScopeTaskAccountRelatedDaoImpl(ScopeTaskAccountRelatedEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return ScopeTaskAccountRelatedEntityDao.Properties.updateDate;
    }
}
