/*
 * Looks up one column definition by column name within the project id read from the app settings
 * repository; query is an alias for that lookup.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.site.SiteColDefineEntityDao;
import com.talletia.rs.entity.site.SiteColDefineEntity;
import com.talletia.rs.util.StringUtils;

/**
 * 站点列定义DaoImpl
 */
public class SiteColDefineDaoImpl extends BaseDao<SiteColDefineEntity, String> {
    public SiteColDefineDaoImpl(SiteColDefineEntityDao dao) {
        super(dao);
    }

    public SiteColDefineEntity findBySiteAndUser(String columnName) {
        SiteColDefineEntity siteColDefineEntity = null;
        String projectId = DaoProvider.getAppSettingRepo().getProjId();
        // Without a stored project id no query runs and null is returned; with one, unique() gives
        // null when nothing matches.
        if (!StringUtils.isEmpty(projectId)) {
            siteColDefineEntity = queryBuilder()
                    .where(SiteColDefineEntityDao.Properties.columnName.eq(columnName),
                            SiteColDefineEntityDao.Properties.projId.eq(projectId)).build().unique();
        }
        return siteColDefineEntity;
    }

    /**
     * Gives the same result as findBySiteAndUser.
     */
    public SiteColDefineEntity query(String columnName) {
        return findBySiteAndUser(columnName);
    }
}
