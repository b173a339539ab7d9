/*
 * Queries task templates for the signed-in user through greenDAO builders from BaseDao.
 * listForUser and listAvailable share one pattern: enabled templates with no source type, in the
 * given project or in none, inner-joined to the template-user relation table on
 * getCurrentUserId(), and ordered by sequence number. queryByUser and queryByUserAndType call them
 * with currentProjectId(). listVisible is a looser variant with no user join.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateUserRelationEntityDao;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateUserRelationEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TemplateQuery extends BaseDao<TemplateEntity, String> {

    public TemplateQuery(TemplateEntityDao dao) {
        super(dao);
    }

    public TemplateEntity findEnabled(String templateId) {
        // greenDAO's unique() gives null when no enabled template has this id and throws a
        // DaoException if more than one row matches.
        return queryBuilder().where(TemplateEntityDao.Properties.id.eq(templateId), TemplateEntityDao.Properties.enabled.eq(true)).unique();
    }

    public List<TemplateEntity> listForUser(String projectId, String isReport) {
        QueryBuilder<TemplateEntity> builder = queryBuilder();

        // The where conditions are ANDed. The whereOr group admits templates whose projectId is
        // null or matches projectId through BaseDao's eqIgnoreCase, and isReport must equal the
        // string passed in.
        builder.where(TemplateEntityDao.Properties.enabled.eq(true), TemplateEntityDao.Properties.sourceType.isNull(),
                TemplateEntityDao.Properties.isReport.eq(isReport))
                .whereOr(TemplateEntityDao.Properties.projectId.isNull(), eqIgnoreCase(TemplateEntityDao.Properties.projectId, projectId));

        // The inner join keeps only templates that have a relation row whose userId is the current
        // user's id, so an enabled template without such a row is left out.
        builder.join(TemplateEntityDao.Properties.id, TemplateUserRelationEntity.class, TemplateUserRelationEntityDao.Properties.templateId)
        .where(TemplateUserRelationEntityDao.Properties.userId.eq(getCurrentUserId()));

        return builder.orderAsc(TemplateEntityDao.Properties.seqNumber).build().list();
    }

    public List<TemplateEntity> listVisible(String projectCode) {
        // The project-less case is matched here by an empty-string projectId rather than by null.
        // There is no source-type or user filter and no ordering, so the result order is whatever
        // SQLite returns.
        return queryBuilder().where(TemplateEntityDao.Properties.enabled.eq(true))
                .whereOr(TemplateEntityDao.Properties.projectId.eq(""), eqIgnoreCase(TemplateEntityDao.Properties.projectId, projectCode))
                .build().list();
    }

    /**
     * 获取给定projectId下可用的任务模板
     *
     * @param projectId 给定projectId
     * @return 任务模板列表
     */
    public List<TemplateEntity> listAvailable(String projectId) {
        QueryBuilder<TemplateEntity> builder = queryBuilder();

        // These are the same filters and join as listForUser without the isReport condition, so
        // report and non-report templates both come back.
        builder.where(TemplateEntityDao.Properties.enabled.eq(true), TemplateEntityDao.Properties.sourceType.isNull())
                .whereOr(TemplateEntityDao.Properties.projectId.isNull(), eqIgnoreCase(TemplateEntityDao.Properties.projectId, projectId));

        builder.join(TemplateEntityDao.Properties.id, TemplateUserRelationEntity.class, TemplateUserRelationEntityDao.Properties.templateId)
                .where(TemplateUserRelationEntityDao.Properties.userId.eq(getCurrentUserId()));

        return builder.orderAsc(TemplateEntityDao.Properties.seqNumber).build().list();
    }

    @Override
    public Property getPkProperty() {
        return TemplateEntityDao.Properties.lastUpdated;
    }

    /** The current project's templates of the signed-in user. */
    public List<TemplateEntity> queryByUser(String userName) {
        return listAvailable(currentProjectId());
    }

    /** The current project's templates of the signed-in user whose report flag is the type. */
    public List<TemplateEntity> queryByUserAndType(String userName, String type) {
        // type is passed as listForUser's isReport value, so it has to equal the stored string
        // form of that flag for a template to match.
        return listForUser(currentProjectId(), type);
    }
}
