/*
 * Reads project rows from the local greenDAO store, mostly scoped to the signed-in user. The
 * per-user queries join projects to the project-user relation table on project Id = ProjID. They
 * filter the relation side by getCurrentUserId(), and some also filter by its concern flag. The
 * group queries add a DepartId filter on the project side.
 */
package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.project.ProjectEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectUserRelateEntityDao;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ProjectEntityDaoImpl extends BaseDao<ProjectEntity, String> {
    public ProjectEntityDaoImpl(ProjectEntityDao dao) {
        super(dao);
    }

    /**
     * 根据ID 查询
     */
    public ProjectEntity queryProjectById(String projectId) {
        // Never returns null: a miss yields a fresh, empty ProjectEntity, so callers must test its
        // fields rather than the reference. When several rows share the Id, an error is logged and
        // the first row returned is used.
        ProjectEntity project;
        List<ProjectEntity> projects = queryBuilder().where(this.eqCondition(ProjectEntityDao.Properties.Id, projectId)).list();
        if (!ListUtils.isEmpty(projects)) {
            if (projects.size() > 1) {
                CrashHandler.saveErrorLog("ProjectEntityDaoImpl.queryProjectByID > 1, projectId =" + projectId);
            }
            project = projects.get(0);
        } else {
            project = new ProjectEntity();
        }
        return project;
    }

    /**
     * All projects whose DepartId equals the group id, with no user filter and no set order.
     */
    public List<ProjectEntity> queryProjectsByGroup(String projectGroupId) {
        return queryBuilder().where(ProjectEntityDao.Properties.DepartId.eq(projectGroupId)).build().list();
    }

    /**
     * 查询已关注的项目信息
     */
    public List<ProjectEntity> queryConcernedProjectsByGroup(String projectGroupId) {
        // Adds IsConcern = true on the joined relation row, so only projects the current user
        // follows in that group come back.
        final QueryBuilder<ProjectEntity> builder = queryBuilder();
        builder.where(ProjectEntityDao.Properties.DepartId.eq(projectGroupId));
        Join join = builder.join(ProjectEntityDao.Properties.Id, ProjectUserRelateEntity.class,
                ProjectUserRelateEntityDao.Properties.ProjID);
        join.where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()),
                ProjectUserRelateEntityDao.Properties.IsConcern.eq(true));
        return builder.build().list();
    }

    /**
     * 查询当前登录者名下的项目信息
     */
    public List<ProjectEntity> queryUserProjectsByGroup(String projectGroupId) {
        // A project in the group with no relation row for the current user is left out, because
        // the join needs a matching row.
        final QueryBuilder<ProjectEntity> builder = queryBuilder();
        builder.where(ProjectEntityDao.Properties.DepartId.eq(projectGroupId));
        Join join = builder.join(ProjectEntityDao.Properties.Id, ProjectUserRelateEntity.class,
                ProjectUserRelateEntityDao.Properties.ProjID);
        join.where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()));
        return builder.build().list();
    }

    /**
     * 查询当前登录者名下的项目信息，默认项目在前
     */
    public List<ProjectEntity> queryUserProjectsOrdered() {
        final QueryBuilder<ProjectEntity> builder = queryBuilder();

        Join join = builder.join(ProjectEntityDao.Properties.Id, ProjectUserRelateEntity.class,
                ProjectUserRelateEntityDao.Properties.ProjID);
        join.where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()));
        // IsDefault lives on the joined relation table, so the column needs the join's table
        // prefix. DESC puts rows stored as 1 ahead of 0. Because this ordering is added before the
        // name ordering, the default project sorts first and the rest follow by name.
        builder.orderRaw(join.getTablePrefix() + "." + ProjectUserRelateEntityDao.Properties.IsDefault.columnName
                + (" DESC "));
        builder.orderAsc(ProjectEntityDao.Properties.Name);
        return builder.build().list();
    }

    /**
     * Followed projects of the current user across all groups, sorted by name. The current user id
     * is also logged on each call.
     */
    public List<ProjectEntity> queryUserProjectsSorted() {
        final QueryBuilder<ProjectEntity> builder = queryBuilder();
        Join join = builder.join(ProjectEntityDao.Properties.Id, ProjectUserRelateEntity.class,
                ProjectUserRelateEntityDao.Properties.ProjID);
        BugLogger.logWithTag("ProjectEntityDaoImpl","queryEntitiesByUserSort2 queryCurrentUserID() = " + this.getCurrentUserId());
        join.where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()),
                ProjectUserRelateEntityDao.Properties.IsConcern.eq(true));
        builder.orderAsc(ProjectEntityDao.Properties.Name);
        return builder.build().list();
    }

    /**
     * Every project linked to the current user by a relation row, followed or not, in whatever
     * order the database returns.
     */
    public List<ProjectEntity> queryCurrentUserProjects() {
        final QueryBuilder<ProjectEntity> builder = queryBuilder();
        Join join = builder.join(ProjectEntityDao.Properties.Id, ProjectUserRelateEntity.class,
                ProjectUserRelateEntityDao.Properties.ProjID);
        join.where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()));
        return builder.build().list();
    }
}
