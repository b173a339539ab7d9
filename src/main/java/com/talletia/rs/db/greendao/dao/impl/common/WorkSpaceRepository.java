/*
 * Reads and removes workspace entries visible in the current context. A row counts when its
 * project is the current one or null, and its user is the current one or null. Each of these
 * filters applies only when the current project or user id is non-empty. The scope filters are
 * ANDed with either a code match or a default-show flag.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.WorkSpaceEntityDao;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WorkSpaceRepository extends BaseDao<WorkSpaceEntity,String> {
	
	public WorkSpaceRepository(WorkSpaceEntityDao dao){
		super(dao);
	}

	public WorkSpaceEntity findByCode(String workCode) {
		 QueryBuilder<WorkSpaceEntity> builder = queryBuilder();
		 String currentProjectId = DaoProvider.getAppSettingRepo().getProjId();
		 if(!StringUtils.isEmpty(currentProjectId)){
			 // With project P and user U, this OR pair and the next yield (projId = P or projId is
			 // null) and (userId = U or userId is null).
			 builder.whereOr(WorkSpaceEntityDao.Properties.projId.eq(currentProjectId), WorkSpaceEntityDao.Properties.projId.isNull());

		 }
		 if(!StringUtils.isEmpty(getCurrentUserId())){
			 builder.whereOr(WorkSpaceEntityDao.Properties.userId.eq(getCurrentUserId()), WorkSpaceEntityDao.Properties.userId.isNull());
		 }
		 // unique() throws when a shared row and a user-specific row both carry the same code, and
		 // returns null when none does.
		 return builder.where(WorkSpaceEntityDao.Properties.workNameRes.eq(workCode)).unique();
	}

    @Override
    public void insert(WorkSpaceEntity workSpaceEntity) {
        super.insert(workSpaceEntity);
    }

	public void deleteByCode(String workSpaceCode){
		// Deletes only the one row findByCode returns in the current scope, and nothing when it
		// finds none.
		WorkSpaceEntity workSpace = findByCode(workSpaceCode);
		if(workSpace != null){
			delete(workSpace);
		}
	}

	public List<WorkSpaceEntity> findUnfinished(){
        QueryBuilder<WorkSpaceEntity> builder =  queryBuilder();
        String currentProjectId = DaoProvider.getAppSettingRepo().getProjId();
        if (!StringUtils.isEmpty(currentProjectId)) {
            builder.whereOr(WorkSpaceEntityDao.Properties.projId.eq(currentProjectId), WorkSpaceEntityDao.Properties.projId.isNull());
        }
        if (!StringUtils.isEmpty(getCurrentUserId())) {
            builder.whereOr(WorkSpaceEntityDao.Properties.userId.eq(getCurrentUserId()), WorkSpaceEntityDao.Properties.userId.isNull());
        }

        // Returns rows with isDefaultShow false, sorted by seqNum ascending. findFinished is the
        // same with the flag true.
        return builder.where(WorkSpaceEntityDao.Properties.isDefaultShow.eq(false)).orderAsc(WorkSpaceEntityDao.Properties.seqNum).build().list();
	}

	public List<WorkSpaceEntity> findFinished(){
        QueryBuilder<WorkSpaceEntity> builder =  queryBuilder();
        String currentProjectId = DaoProvider.getAppSettingRepo().getProjId();
        if (!StringUtils.isEmpty(currentProjectId)) {
            builder.whereOr(WorkSpaceEntityDao.Properties.projId.eq(currentProjectId), WorkSpaceEntityDao.Properties.projId.isNull());
        }
        if (!StringUtils.isEmpty(getCurrentUserId())) {
            builder.whereOr(WorkSpaceEntityDao.Properties.userId.eq(getCurrentUserId()), WorkSpaceEntityDao.Properties.userId.isNull());
        }

        return builder.where(WorkSpaceEntityDao.Properties.isDefaultShow.eq(true)).orderAsc(WorkSpaceEntityDao.Properties.seqNum).build().list();
	}
}
