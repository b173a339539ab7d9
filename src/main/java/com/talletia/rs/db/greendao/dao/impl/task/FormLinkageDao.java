/*
 * Reads form linkage rows through greenDAO, keeping only rows whose Enabled flag is true, looked
 * up either by primary key or by template id.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.FormLinkageEntityDao;
import com.talletia.rs.entity.task.FormLinkageEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class FormLinkageDao extends BaseDao<FormLinkageEntity, Void> {
    public FormLinkageDao(FormLinkageEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return FormLinkageEntityDao.Properties.UpdateDate;
    }

    public List<FormLinkageEntity> listEnabledByKey(String keyId) {
        QueryBuilder<FormLinkageEntity> builder = queryBuilder();
        // Both conditions go into one where call, so greenDAO joins them with AND and a disabled
        // row with a matching key is left out.
        builder.where(FormLinkageEntityDao.Properties.PrimaryKey.eq(keyId), FormLinkageEntityDao.Properties.Enabled.eq(true));

        return builder.build().list();
    }

    /** The template's enabled linkage rules. */
    public List<FormLinkageEntity> queryByTemplateId(String templateId) {
        // Unlike listEnabledByKey, this lists straight from the builder with no separate build
        // step.
        return queryBuilder().where(eqCondition(FormLinkageEntityDao.Properties.TemplateId, templateId),
                FormLinkageEntityDao.Properties.Enabled.eq(true)).list();
    }
}
