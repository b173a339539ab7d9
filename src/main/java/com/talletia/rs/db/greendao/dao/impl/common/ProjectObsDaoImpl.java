/*
 * Queries project OBS rows by project, OBS id or OBS name. It also supplies BaseDao with
 * UpdateDate as its key property, and queryLastUpdateDate returns BaseDao's getLastUpdateDate.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.ProjectObsEntityDao;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.group.MyObsEntity;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

public class ProjectObsDaoImpl extends BaseDao<ProjectObsEntity, String> {
    public ProjectObsDaoImpl(ProjectObsEntityDao dao) {
        super(dao);
    }

    public List<ProjectObsEntity> findByProjectId(String projectId) {

        return queryBuilder().where(eqCondition(ProjectObsEntityDao.Properties.ProjID, projectId)).build().list();
    }
    /**
     * Completed means both StartDate and EndDate are set; a row with either one null is left out.
     */
    public List<ProjectObsEntity> findCompletedByProjectId(String projectId) {

        List<ProjectObsEntity> list = queryBuilder().where(eqCondition(ProjectObsEntityDao.Properties.ProjID, projectId)
        ,ProjectObsEntityDao.Properties.StartDate.isNotNull(),ProjectObsEntityDao.Properties.EndDate.isNotNull()).build().list();
        return list;
    }


    /**
     * greenDAO's unique() gives null when nothing matches and throws when more than one row has
     * the id.
     */
    public ProjectObsEntity findUniqueByObsId(String obsId) {
        return queryBuilder().where(eqCondition(ProjectObsEntityDao.Properties.ObsID, obsId)).build().unique();
    }

    /**
     * Runs one query per entry; an id without a row adds null, so the result keeps the input's
     * size and order.
     */
    public List<ProjectObsEntity> findByMyObs(List<MyObsEntity> myObsList) {
        List<ProjectObsEntity> obsList = new ArrayList<>();
        for (MyObsEntity obsEntity : myObsList) {
            obsList.add(queryBuilder().where(eqCondition(ProjectObsEntityDao.Properties.ObsID, obsEntity.getObsId())).build().unique());
        }

        return obsList;
    }

    /**
     * Names the update-date column to BaseDao.
     */
    @Override
    public Property getPkProperty() {
        return ProjectObsEntityDao.Properties.UpdateDate;
    }

    /** The first OBS with the name, or null. */
    public ProjectObsEntity queryByObsName(String obsName) {
        List<ProjectObsEntity> list = queryBuilder().where(eqCondition(ProjectObsEntityDao.Properties.ObsName, obsName)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Delegates to BaseDao's getLastUpdateDate.
     */
    public String queryLastUpdateDate() {
        return getLastUpdateDate();
    }
}
