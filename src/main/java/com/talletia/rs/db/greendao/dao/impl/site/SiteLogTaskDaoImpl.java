/*
 * Stores links between site logs and tasks, keyed by the pair of site log id and task id rather
 * than by primary key. save, saveAll and upsertAll all route into upsert, which inserts new pairs
 * and updates the enable flag of existing ones. listEnabledBySiteLog returns the enabled tasks of
 * one log.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.site.SiteLogTaskEntityDao;
import com.talletia.rs.entity.site.SiteLogTaskEntity;

import java.util.List;

public class SiteLogTaskDaoImpl extends BaseDao<SiteLogTaskEntity, String> {
    public SiteLogTaskDaoImpl(SiteLogTaskEntityDao dao) {
        super(dao);
    }

    /**
     * 获取对应日志要执行的任务列表
     */
    public List<SiteLogTaskEntity> listEnabledBySiteLog(String siteLogId) {
        return queryBuilder().where(SiteLogTaskEntityDao.Properties.siteLogId.eq(siteLogId), SiteLogTaskEntityDao.Properties.enable.eq(true))
                .build().list();
    }

    @Override
    public void save(SiteLogTaskEntity siteLogTaskEntity) {
        upsert(siteLogTaskEntity);
    }

    @Override
    public void saveAll(List<SiteLogTaskEntity> siteLogTaskEntities) {
        upsertAll(siteLogTaskEntities);
    }

    @Override
    public void upsert(SiteLogTaskEntity siteLogTaskEntity) {
        SiteLogTaskEntity entity = findBySiteLogAndTask(siteLogTaskEntity);
        if (entity == null) {
            // super.save is needed here because this class's own save calls upsert, so calling
            // save would recurse.
            super.save(siteLogTaskEntity);
        } else {
            // The stored entity is updated and keeps its own primary key; site log id and task id
            // already match, so enable is what changes.
            entity.setSiteLogId(siteLogTaskEntity.getSiteLogId());
            entity.setTaskId(siteLogTaskEntity.getTaskId());
            entity.setEnable(siteLogTaskEntity.getEnable());

            super.upsert(entity);
        }
    }

    @Override
    public void upsertAll(List<SiteLogTaskEntity> siteLogTaskEntities) {
        for (SiteLogTaskEntity entity : siteLogTaskEntities) {
            // Each item does its own lookup and write.
            upsert(entity);
        }
    }

    public SiteLogTaskEntity findBySiteLogAndTask(SiteLogTaskEntity siteLogTaskEntity) {
        return queryBuilder().where(SiteLogTaskEntityDao.Properties.siteLogId.eq(siteLogTaskEntity.getSiteLogId()),
                SiteLogTaskEntityDao.Properties.taskId.eq(siteLogTaskEntity.getTaskId())).build().unique();
    }
}
