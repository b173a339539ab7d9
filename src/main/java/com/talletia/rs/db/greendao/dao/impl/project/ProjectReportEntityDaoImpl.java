/*
 * Binds project reports to their generated greenDAO table and tells the base DAO which columns to
 * use.
 */
package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.project.ProjectReportEntityDao;
import com.talletia.rs.entity.project.ProjectReportEntity;

import de.greenrobot.dao.Property;

public class ProjectReportEntityDaoImpl extends BaseDao<ProjectReportEntity,String> {

    public ProjectReportEntityDaoImpl(ProjectReportEntityDao dao) {
        super(dao);
    }

    /**
     * Gives UpdateDate, not Id, as this property; the primary key is named separately below as Id.
     */
    @Override
    public Property getPkProperty() {
        return ProjectReportEntityDao.Properties.UpdateDate;
    }

    /**
     * Makes the PrimaryKey column the key property of this entity.
     */
    @Override
    public Property getPrimaryKeyProperty() {
        return ProjectReportEntityDao.Properties.Id;
    }
}
