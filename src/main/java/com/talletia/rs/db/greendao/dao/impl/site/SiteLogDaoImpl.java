/*
 * Reads and writes site log rows. It collects the ids of sites in a project that have logs and are
 * linked to the current user, pages one site's logs newest id first, and looks logs up by id. save
 * goes through BaseDao's persist, and the two property overrides hand BaseDao UpdateDate and Id.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteLogEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteUserRelateEntityDao;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteUserRelateEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SiteLogDaoImpl extends BaseDao<SiteLogEntity, String> {
    public SiteLogDaoImpl(SiteLogEntityDao dao) {
        super(dao);
    }

    //查询当前用户在项目下有日志的站点id集合
    public List<String> listSiteIdsByUser(String projectId) {
        List<String> siteLogIds = new ArrayList<>();

        QueryBuilder<SiteLogEntity> builder = queryBuilder();
        // Two inner joins on SiteId: the site table restricts results to the project, and the
        // site-user relation table restricts them to the current user from BaseDao.
        builder.join(SiteLogEntityDao.Properties.SiteId, SiteInfoEntity.class, SiteInfoEntityDao.Properties.Id)
                .where(eqCondition(SiteInfoEntityDao.Properties.ProjectId, projectId));
        builder.join(SiteLogEntityDao.Properties.SiteId, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(eqCondition(SiteUserRelateEntityDao.Properties.UserId, getCurrentUserId()));
        List<SiteLogEntity> siteLogs = builder.build().list();
        if (!ListUtils.isEmpty(siteLogs)) {
            for (SiteLogEntity item : siteLogs) {
                // One id is added per log, so a site with three logs appears three times.
                siteLogIds.add(item.getSiteId());
            }
        }
        return siteLogIds;
    }


    //根据站点id分页查询站点日志列表
    public List<SiteLogEntity> pageBySite(String site, int page, int pageSize) {
        // Returns the highest Id first; page is zero-based, so page 0 returns the first pageSize
        // logs.
        return queryBuilder().where(eqCondition(SiteLogEntityDao.Properties.SiteId, site))
                .orderDesc(SiteLogEntityDao.Properties.Id)
                .limit(pageSize).offset(page * pageSize).build().list();
    }

    @Override
    public void save(SiteLogEntity siteLogEntity) {
        super.persist(siteLogEntity);
    }


    public SiteLogEntity findById(String id) {
        // unique() returns null when no log has this Id.
        return queryBuilder().where(eqCondition(SiteLogEntityDao.Properties.Id, id)).build().unique();
    }

    @Override
    public Property getPkProperty() {
        return SiteLogEntityDao.Properties.UpdateDate;
    }

    @Override
    public Property getPrimaryKeyProperty() {
        return SiteLogEntityDao.Properties.Id;
    }
}
