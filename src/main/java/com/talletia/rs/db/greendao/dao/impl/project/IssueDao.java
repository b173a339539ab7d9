package com.talletia.rs.db.greendao.dao.impl.project;

import android.database.Cursor;
import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.project.IssueInfoEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueRelateUserEntityDao;
import com.talletia.rs.entity.project.IssueInfoEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The issues: downloaded ones and the ones the user registers.
 */
public class IssueDao extends BaseDao<IssueInfoEntity, String> {

    public IssueDao(IssueInfoEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getOrderProperty() {
        return IssueInfoEntityDao.Properties.UpdateDate;
    }

    public void save(List<IssueInfoEntity> issues) {
        saveAll(issues);
    }

    public void saveIssue(IssueInfoEntity issue) {
        save(issue);
    }

    /** The ids of every stored issue. */
    public List<String> queryGuids() {
        List<String> ids = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT " + IssueInfoEntityDao.Properties.IssueID.columnName + " FROM " + IssueInfoEntityDao.TABLENAME, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /** The newest update date of the stored issues, or EARLIEST_DATE. */
    public String getLastVisitTime() {
        return getLastUpdateDate();
    }

    public List<IssueInfoEntity> queryByTaskAndProject(String taskId, String projectId) {
        return queryBuilder().where(eqCondition(IssueInfoEntityDao.Properties.TaskId, taskId),
                eqIgnoreCase(IssueInfoEntityDao.Properties.ProjID, projectId))
                .orderDesc(IssueInfoEntityDao.Properties.CreateDate).list();
    }

    /** The project's issues that the user is related to. */
    public List<IssueInfoEntity> queryByUserAndProject(String userId, String projectId) {
        WhereCondition related = new WhereCondition.StringCondition(IssueInfoEntityDao.Properties.IssueID.columnName
                + " IN (SELECT " + IssueRelateUserEntityDao.Properties.IssueID.columnName + " FROM "
                + IssueRelateUserEntityDao.TABLENAME + " WHERE " + IssueRelateUserEntityDao.Properties.UserID.columnName + " = ?)", userId);
        return queryBuilder().where(eqIgnoreCase(IssueInfoEntityDao.Properties.ProjID, projectId), related)
                .orderDesc(IssueInfoEntityDao.Properties.CreateDate).list();
    }

    public List<IssueInfoEntity> queryIssues(String createMan, String issueState, String projectId, String siteId,
                                             String keyword, int pageSize, int page) {
        return queryIssues(createMan, null, issueState, projectId, siteId, keyword, pageSize, page);
    }

    /**
     * One page (from 0) of the project's issues, newest first. Each filter that is empty, or "-1"
     * (the screens' "all"), is left out: creator ("0": the signed-in user), relation type, state,
     * site (which an issue keeps in its task id), and a key word in the title or description.
     */
    public List<IssueInfoEntity> queryIssues(String createMan, String relationType, String issueState, String projectId,
                                             String siteId, String keyword, int pageSize, int page) {
        QueryBuilder<IssueInfoEntity> builder = queryBuilder().where(eqIgnoreCase(IssueInfoEntityDao.Properties.ProjID, projectId));
        if (!TextUtils.isEmpty(createMan) && !"-1".equals(createMan)) {
            builder.where(IssueInfoEntityDao.Properties.CreateMan.eq("0".equals(createMan) ? DaoProvider.getDomainRepo().findCurrent().getUserId() : createMan));
        }
        if (!TextUtils.isEmpty(relationType) && !"-1".equals(relationType)) {
            builder.where(IssueInfoEntityDao.Properties.IssueRelationType.eq(relationType));
        }
        if (!TextUtils.isEmpty(issueState) && !"-1".equals(issueState)) {
            builder.where(IssueInfoEntityDao.Properties.IssueState.eq(issueState));
        }
        if (!TextUtils.isEmpty(siteId) && !"-1".equals(siteId)) {
            builder.where(eqIgnoreCase(IssueInfoEntityDao.Properties.TaskId, siteId));
        }
        if (!TextUtils.isEmpty(keyword)) {
            builder.whereOr(likeCondition(IssueInfoEntityDao.Properties.IssueTitle, keyword),
                    likeCondition(IssueInfoEntityDao.Properties.IssueDesc, keyword));
        }
        return builder.orderDesc(IssueInfoEntityDao.Properties.CreateDate).offset(pageSize * page).limit(pageSize).list();
    }

    /** Sets the state the server reports for a stored issue. */
    public void updateStatus(String issueId, int status) {
        IssueInfoEntity issue = load(issueId);
        if (issue != null) {
            issue.setIssueState(String.valueOf(status));
            update(issue);
        }
    }

    /** The project's issues raised on from this one: they name it as the object they relate to. */
    public List<IssueInfoEntity> queryUpgradeIssues(String issueId, String projectId) {
        return queryBuilder().where(eqCondition(IssueInfoEntityDao.Properties.TaskId, issueId),
                eqIgnoreCase(IssueInfoEntityDao.Properties.ProjID, projectId))
                .orderDesc(IssueInfoEntityDao.Properties.CreateDate).list();
    }
}
