/*
 * Reads and writes the table linking projects to users, with each link's concern and default
 * flags. insert, insertList, insertOrReplace and insertOrReplaceList all become upserts: each
 * relation is looked up by project and user, then inserted or copied onto the row found.
 * insertRelates skips that lookup. setDefaultProject uses these writes to move the default flag,
 * and most reads filter on the base DAO's current user.
 */
package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.project.ProjectEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectUserRelateEntityDao;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ProjectUserRelateDaoImpl extends BaseDao<ProjectUserRelateEntity, Void> {

    public ProjectUserRelateDaoImpl(ProjectUserRelateEntityDao dao) {
        super(dao);
    }

    public ProjectUserRelateEntity queryByProjectAndUser(String projectId, String userId) {
        return queryBuilder().where(this.eqCondition(ProjectUserRelateEntityDao.Properties.ProjID, projectId),
                this.eqCondition(ProjectUserRelateEntityDao.Properties.UserID, userId)).unique();
    }

    /**
     * The boolean is matched against IsConcern, not IsDefault, for the given project and the
     * current user.
     */
    public ProjectUserRelateEntity queryByProjectAndFlag(String projectId, boolean isDefault) {
        return queryBuilder().where(
                ProjectUserRelateEntityDao.Properties.ProjID.eq(projectId),
                ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()),
                ProjectUserRelateEntityDao.Properties.IsConcern.eq(isDefault))
                .build().unique();
    }

    /**
     * Name is a project column, so the sort uses the joined project table's prefix; orderRaw gives
     * no direction, so SQL sorts ascending.
     */
    public List<ProjectUserRelateEntity> queryCurrentUserRelatesSortedByProject(boolean isConcerned) {
        QueryBuilder<ProjectUserRelateEntity> builder = queryBuilder();
        //left join project
        final Join projectJoin = builder.join(ProjectUserRelateEntityDao.Properties.ProjID, ProjectEntity.class,
                ProjectEntityDao.Properties.Id);
        builder.where(ProjectUserRelateEntityDao.Properties.IsConcern.eq(isConcerned), ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()));
        builder.orderRaw(projectJoin.getTablePrefix() + "." + ProjectEntityDao.Properties.Name.columnName);
        return builder.build().list();
    }

    /**
     * The old defaults are cleared and written back first. Only then is the current project's
     * relation re-read and flagged, so it ends up as the only default even if it was among the old
     * ones. If the user has no relation to that project, the old flags are still cleared and no
     * new default is set.
     */
    public void setDefaultProject(ProjectEntity currentProject) {
        final List<ProjectUserRelateEntity> concernedRelates = DaoProvider.getProjectUserRelateRepo()
                .queryConcernedRelates();
        //取消原来的默认项目
        if (!ListUtils.isEmpty(concernedRelates)) {
            for (ProjectUserRelateEntity item : concernedRelates) {
                item.setIsDefault(false);
            }
            insertOrReplaceList(concernedRelates);
        }
        //设置当前的默认项目
        ProjectUserRelateEntity newDefaultRelate = queryByProjectAndUser(currentProject.getId(), this
                .getCurrentUserId());
        if (newDefaultRelate != null) {
            newDefaultRelate.setIsDefault(true);
            insertOrReplace(newDefaultRelate);
        }
    }

    /**
     * upsert project and user relation into database
     * @param relation
     */
    @Override
    public void insert(final ProjectUserRelateEntity relation) {
        insertOrReplace(relation);
    }

    /**
     * upsert project and user relation into database in batch
     * @param relates
     */
    @Override
    public void insertList(final List<ProjectUserRelateEntity> relates) {
        insertOrReplaceList(relates);
    }

    /**
     * As in queryByProjectAndFlag, the flag is compared with IsConcern.
     */
    public List<ProjectUserRelateEntity> queryCurrentUserRelatesByFlag(boolean isDefault){
        return queryBuilder().where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()), ProjectUserRelateEntityDao.Properties.IsConcern.eq(isDefault))
                .build().list();
    }

    /**
     * upsert project and user relation
     * @param relate
     */
    @Override
    public void insertOrReplace(ProjectUserRelateEntity relate) {
        // The lookup goes through the repo from DaoProvider. With no match, super.insert calls
        // BaseDao directly and so does not loop back here. With a match, six fields are copied
        // onto the stored row and that row is saved, so its other fields stay as they were.
        ProjectUserRelateEntity pre = DaoProvider.getProjectUserRelateRepo().queryByProjectAndUser(relate.getProjID(),
                relate.getUserID());
        if (pre == null) {
            super.insert(relate);
        } else {
            pre.setProjID(relate.getProjID());
            pre.setProjCode(relate.getProjCode());
            pre.setUserID(relate.getUserID());
            pre.setIsConcern(relate.getIsConcern());
            pre.setIsDefault(relate.getIsDefault());
            pre.setUpdateDate(relate.getUpdateDate());
            super.insertOrReplace(pre);
        }
    }

    /**
     * upsert project and user relation in batch
     * @param relates
     */
    @Override
    public void insertOrReplaceList(List<ProjectUserRelateEntity> relates) {
        // Each item is upserted on its own, with one lookup and one write per relation.
        for (ProjectUserRelateEntity r: relates) {
            insertOrReplace(r);
        }
    }

    /**
     * insert project and user relation into database in batch
     * @param relates
     */
    public void insertRelates(final List<ProjectUserRelateEntity> relates) {
        // Calls the base batch write directly, bypassing the per-row lookup in insertOrReplace
        // above.
        super.insertOrReplaceList(relates);
    }

    @Override
    public Property getPrimaryKeyProperty() {
        // Gives UpdateDate as the key property to the base DAO.
        return ProjectUserRelateEntityDao.Properties.UpdateDate;
    }

    public ProjectUserRelateEntity queryLatestConcernedRelate() {
        List<ProjectUserRelateEntity> result = queryBuilder().where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()),
                ProjectUserRelateEntityDao.Properties.IsDefault.eq(true))
                .orderDesc(ProjectUserRelateEntityDao.Properties.UpdateDate)
                .build().list();

        // The current user's rows with IsDefault true, newest UpdateDate first; null when there
        // are none.
        return ListUtils.isEmpty(result) ? null : result.get(0);
    }

    public List<ProjectUserRelateEntity> queryConcernedRelates() {
        List<ProjectUserRelateEntity> result = queryBuilder().where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()),
                ProjectUserRelateEntityDao.Properties.IsDefault.eq(true))
                .orderDesc(ProjectUserRelateEntityDao.Properties.UpdateDate)
                .build().list();

        // Same filter and order as above, returning the whole list. An empty result comes back as
        // null, so callers need a null check, as setDefaultProject has through ListUtils.isEmpty.
        return ListUtils.isEmpty(result) ? null : result;
    }

    /**
     * 获取登录用户已关注的项目关系
     */
    public List<ProjectUserRelateEntity> queryCurrentUserActiveRelates() {
        // The two where calls combine with AND: current user, and IsConcern true.
        List<ProjectUserRelateEntity> result = queryBuilder().where(ProjectUserRelateEntityDao.Properties.UserID.eq(this.getCurrentUserId()))
                .where(ProjectUserRelateEntityDao.Properties.IsConcern.eq(true))
                .build().list();

        return result;
    }

    // The names the screens use for the same lookups.

    /** The current user's relation to the current project, or null. */
    public ProjectUserRelateEntity getCurrent() {
        // Both ids come from the base DAO.
        return queryByProjectAndUser(currentProjectId(), getCurrentUserId());
    }
}
