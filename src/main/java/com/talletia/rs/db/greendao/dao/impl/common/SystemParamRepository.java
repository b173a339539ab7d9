/*
 * Looks up system parameters by code. It prefers a row tied to the current project and falls back
 * to a row with no project.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.SystemParamEntityDao;
import com.talletia.rs.entity.common.SystemParamEntity;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class SystemParamRepository extends BaseDao<SystemParamEntity, String> {

    public SystemParamRepository(SystemParamEntityDao dao) {
        super(dao);
    }

    public SystemParamEntity findParamForProject(String code) {
        WhereCondition codeCondition = eqCondition(SystemParamEntityDao.Properties.codeProperty, code);
        WhereCondition projectCondition = eqCondition(SystemParamEntityDao.Properties.projIdProperty, DaoProvider.getAppSettingRepo().getProjId());
        // For code "X" and current project P, a row (X, P) wins; if there is none, the row (X,
        // null) is tried. unique() in either query throws if several rows match.
        SystemParamEntity entity = queryBuilder().where(codeCondition, projectCondition).build().unique();
        if (entity == null) {
            WhereCondition noProjectCondition = SystemParamEntityDao.Properties.projIdProperty.isNull();
            entity = queryBuilder().where(codeCondition, noProjectCondition).unique();
        }

        return entity;
    }

    public SystemParamEntity findGlobalParam(String code) {
        WhereCondition condition = eqCondition(SystemParamEntityDao.Properties.codeProperty, code);
        List<SystemParamEntity> params = queryBuilder().where(condition).build().list();
        // Returns the first project-less row in query order, or null if every matching row has a
        // project.
        for (SystemParamEntity param : params) {
            if (param.getProjId() == null)
                return param;
        }
        return null;
    }
}
