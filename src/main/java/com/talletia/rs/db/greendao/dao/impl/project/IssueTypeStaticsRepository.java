package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.project.IssueTypeStaticsDao;
import com.talletia.rs.entity.project.IssueTypeStatics;

import java.util.List;

/**
 * The project's issue counts by type, as the server computes them.
 */
public class IssueTypeStaticsRepository extends BaseDao<IssueTypeStatics, Long> {

    public IssueTypeStaticsRepository(IssueTypeStaticsDao dao) {
        super(dao);
    }

    public List<IssueTypeStatics> queryByProjectId(String projectId) {
        return queryBuilder().where(eqIgnoreCase(IssueTypeStaticsDao.Properties.ProjID, projectId)).list();
    }

    /** Replaces the counts of the projects in the list. */
    public void saveAll(List<IssueTypeStatics> statics) {
        if (statics == null) {
            return;
        }
        for (IssueTypeStatics item : statics) {
            queryBuilder().where(eqIgnoreCase(IssueTypeStaticsDao.Properties.ProjID, item.getProjID()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        for (IssueTypeStatics item : statics) {
            item.setId(null);
        }
        insertList(statics);
    }
}
