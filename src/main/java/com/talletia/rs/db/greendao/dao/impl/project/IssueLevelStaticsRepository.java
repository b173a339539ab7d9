package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.project.IssueLevelStaticsDao;
import com.talletia.rs.entity.project.IssueLevelStatics;

import java.util.List;

/**
 * The project's issue counts by level, as the server computes them.
 */
public class IssueLevelStaticsRepository extends BaseDao<IssueLevelStatics, Long> {

    public IssueLevelStaticsRepository(IssueLevelStaticsDao dao) {
        super(dao);
    }

    public List<IssueLevelStatics> queryByProjectId(String projectId) {
        return queryBuilder().where(eqIgnoreCase(IssueLevelStaticsDao.Properties.ProjID, projectId)).list();
    }

    /** Replaces the counts of the projects in the list. */
    public void saveAll(List<IssueLevelStatics> statics) {
        if (statics == null) {
            return;
        }
        for (IssueLevelStatics item : statics) {
            queryBuilder().where(eqIgnoreCase(IssueLevelStaticsDao.Properties.ProjID, item.getProjID()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        for (IssueLevelStatics item : statics) {
            item.setId(null);
        }
        insertList(statics);
    }
}
