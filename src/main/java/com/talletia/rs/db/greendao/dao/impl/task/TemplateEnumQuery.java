/*
 * Reads template enum entries through the greenDAO query builder that BaseDao supplies. Callers
 * get the enabled entries of one enum type, and the BaseDao hook getPkProperty is answered with
 * the update-date column.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEnumEntityDao;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

public class TemplateEnumQuery extends BaseDao<TemplateEnumEntity, String> {

    public TemplateEnumQuery(TemplateEnumEntityDao dao) {
        super(dao);
    }

    /**
     * When StringUtils.isEmpty(code) holds, no query runs and a new empty list is returned rather
     * than null, so callers can iterate without a null check.
     */
    public List<TemplateEnumEntity> listByCode(String code) {
        List<TemplateEnumEntity> result = new ArrayList<>();
        if (!StringUtils.isEmpty(code)) {
            result = queryBuilder().where(TemplateEnumEntityDao.Properties.templateEnumType.eq(code),
                    TemplateEnumEntityDao.Properties.enabled.eq(true)).build().list();
        }
        return result;
    }

    @Override
    public Property getPkProperty() {
        return TemplateEnumEntityDao.Properties.updateDate;
    }
}
