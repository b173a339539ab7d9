/*
 * Looks up scope rows by name or by scope id.
 */
package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.project.ScopeListEntityDao;
import com.talletia.rs.entity.project.ScopeListEntity;

public class ScopeListDaoImpl extends BaseDao<ScopeListEntity,Integer> {

    public ScopeListDaoImpl(ScopeListEntityDao dao) {
        super(dao);
    }

    public ScopeListEntity queryScopeByName(String scopeName){
        // greenDAO's unique() returns null when no scope has the name and throws if more than one
        // does.
        return queryBuilder().where(eqCondition(ScopeListEntityDao.Properties.ScopeName,scopeName)).unique();
    }

    /** The scope with the id, or null. */
    public ScopeListEntity queryByScopeId(String scopeId) {
        // limit(1) makes duplicate scope ids return the first row instead of failing as unique()
        // would.
        java.util.List<ScopeListEntity> list = queryBuilder().where(eqCondition(ScopeListEntityDao.Properties.ScopeID, scopeId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
