package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.project.IssueProcessEntityDao;
import com.talletia.rs.entity.project.IssueProcessEntity;

import de.greenrobot.dao.Property;

import java.util.List;

/**
 * The replies that make up an issue's progress.
 */
public class IssueProcessRepository extends BaseDao<IssueProcessEntity, String> {

    public IssueProcessRepository(IssueProcessEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getOrderProperty() {
        return IssueProcessEntityDao.Properties.UpdateDate;
    }

    public void save(List<IssueProcessEntity> processes) {
        saveAll(processes);
    }

    /** The issue's replies in the project, oldest first. */
    public List<IssueProcessEntity> queryProcessList(String projectId, String issueId) {
        return queryBuilder().where(eqIgnoreCase(IssueProcessEntityDao.Properties.ProjID, projectId),
                eqCondition(IssueProcessEntityDao.Properties.IssueID, issueId))
                .orderAsc(IssueProcessEntityDao.Properties.ReplyDate).list();
    }

    /** The user's replies to the issue. */
    public List<IssueProcessEntity> queryByUserAndIssue(String userId, String issueId) {
        return queryBuilder().where(eqCondition(IssueProcessEntityDao.Properties.ReplyMan, userId),
                eqCondition(IssueProcessEntityDao.Properties.IssueID, issueId))
                .orderAsc(IssueProcessEntityDao.Properties.ReplyDate).list();
    }

    /** The issue's replies in the project made on or after the date, oldest first. */
    public List<IssueProcessEntity> queryByDate(String projectId, String issueId, String fromDate) {
        return queryBuilder().where(eqIgnoreCase(IssueProcessEntityDao.Properties.ProjID, projectId),
                eqCondition(IssueProcessEntityDao.Properties.IssueID, issueId),
                IssueProcessEntityDao.Properties.ReplyDate.ge(fromDate))
                .orderAsc(IssueProcessEntityDao.Properties.ReplyDate).list();
    }
}
