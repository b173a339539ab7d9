package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.project.IssueRelateUserEntityDao;
import com.talletia.rs.entity.project.IssueRelateUserEntity;

import java.util.List;

/**
 * Which users an issue concerns; the row whose isNextHandler is set names who handles it next.
 */
public class IssueRelateUserRepository extends BaseDao<IssueRelateUserEntity, String> {

    public IssueRelateUserRepository(IssueRelateUserEntityDao dao) {
        super(dao);
    }

    /** The issue's next handler, or its first related user when none is marked; null without rows. */
    public IssueRelateUserEntity queryByIssueId(String issueId) {
        List<IssueRelateUserEntity> list = queryBuilder().where(eqCondition(IssueRelateUserEntityDao.Properties.IssueID, issueId))
                .orderDesc(IssueRelateUserEntityDao.Properties.IsNextHandler).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The current user's row for the issue, or null. */
    public IssueRelateUserEntity getRelateUserByIssueId(String issueId) {
        List<IssueRelateUserEntity> list = queryBuilder().where(eqCondition(IssueRelateUserEntityDao.Properties.IssueID, issueId),
                eqCondition(IssueRelateUserEntityDao.Properties.UserID, getCurrentUserId())).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The current user's rows in the project. */
    public List<IssueRelateUserEntity> getByProject(String projectId) {
        return queryBuilder().where(eqIgnoreCase(IssueRelateUserEntityDao.Properties.ProjID, projectId),
                eqCondition(IssueRelateUserEntityDao.Properties.UserID, getCurrentUserId())).list();
    }

    /** The project's issues that wait for the current user. */
    public List<IssueRelateUserEntity> queryPendingByProject(String projectId) {
        return queryBuilder().where(eqIgnoreCase(IssueRelateUserEntityDao.Properties.ProjID, projectId),
                eqCondition(IssueRelateUserEntityDao.Properties.UserID, getCurrentUserId()),
                IssueRelateUserEntityDao.Properties.IsNextHandler.eq(true)).list();
    }

    /** The project's issues the current user has handled already. */
    public List<IssueRelateUserEntity> queryFinishedByProject(String projectId) {
        return queryBuilder().where(eqIgnoreCase(IssueRelateUserEntityDao.Properties.ProjID, projectId),
                eqCondition(IssueRelateUserEntityDao.Properties.UserID, getCurrentUserId()))
                .whereOr(IssueRelateUserEntityDao.Properties.IsNextHandler.eq(false),
                        IssueRelateUserEntityDao.Properties.IsNextHandler.isNull()).list();
    }
}
