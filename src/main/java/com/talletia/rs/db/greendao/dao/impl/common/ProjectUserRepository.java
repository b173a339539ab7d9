/*
 * Reads project membership rows through the greenDAO query builder, filtering by project id, user
 * GUID or user id. Two of the queries return the project's users who have no row for a given team
 * in OBS_USERS_ENTITY. They do this with a raw SQL subquery that uses bound parameters and
 * case-insensitive matching.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.ProjectUserEntityDao;
import com.talletia.rs.db.greendao.dao.group.ObsUsersEntityDao;
import com.talletia.rs.entity.common.ProjectUserEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

public class ProjectUserRepository extends BaseDao<ProjectUserEntity, String>{
	public ProjectUserRepository(ProjectUserEntityDao dao) {
		super(dao);
	}
	public List<ProjectUserEntity> findByKey(String modelId) {
		return queryBuilder().where(eqCondition(ProjectUserEntityDao.Properties.projID, modelId)).build().list();
	}
	
	/**
	 * 查找所有不存于obs里个人员
	 * @param teamObsId obsId
	 * @param projId 所属projid
	 * @return 所有不存在的人员
	 */
	public List<ProjectUserEntity> findExcludingObsUsers(String teamObsId, String projId){
		// String.valueOf turns a null id into the text "null", so a null project id is bound as
		// that literal and not as SQL NULL. COLLATE NOCASE makes "ABC" match "abc".
		WhereCondition conditionProjId = new StringCondition(ProjectUserEntityDao.Properties.projID.columnName + " = ? COLLATE NOCASE ", String.valueOf(projId));
		// A user is kept when their GUID appears in no OBS_USERS_ENTITY row whose project and team
		// ids both match. The two bound values must follow the order of the two placeholders:
		// project id first, then team id.
		WhereCondition condtiion = new StringCondition(ProjectUserEntityDao.Properties.userGUID.columnName + " not in" +
				" (select " + ObsUsersEntityDao.Properties.TeamUserId.columnName + " from OBS_USERS_ENTITY" +
				" where " + ObsUsersEntityDao.Properties.ProjId.columnName + " = ? COLLATE NOCASE and " +
				ObsUsersEntityDao.Properties.TeamObsId.columnName + " = ? COLLATE NOCASE )", String.valueOf(projId), String.valueOf(teamObsId));
		return queryBuilder().where(conditionProjId , condtiion).build().list();
	}
	
	public ProjectUserEntity findByName(String userName){		
		// unique() throws when more than one row shares the GUID and returns null when none does.
		return queryBuilder().where(eqCondition(ProjectUserEntityDao.Properties.userGUID, userName)).build().unique();
	}
	
	@Override
	public Property getPkProperty() {	
		return ProjectUserEntityDao.Properties.updateDate;
	}

	/** The user with the account, or null. */
	public ProjectUserEntity queryByAccount(String account) {
		List<ProjectUserEntity> list = queryBuilder().where(eqCondition(ProjectUserEntityDao.Properties.userID, account)).limit(1).list();
		return list.isEmpty() ? null : list.get(0);
	}

	/** The project's users who are not yet members of the OBS team. */
	public List<ProjectUserEntity> queryByObs(String teamObsId, String projId) {
		WhereCondition inObs = new StringCondition(ProjectUserEntityDao.Properties.userGUID.columnName + " not in"
				+ " (select " + ObsUsersEntityDao.Properties.TeamUserId.columnName + " from OBS_USERS_ENTITY"
				+ " where " + ObsUsersEntityDao.Properties.ProjId.columnName + " = ? COLLATE NOCASE and "
				+ ObsUsersEntityDao.Properties.TeamObsId.columnName + " = ? COLLATE NOCASE )", String.valueOf(projId), String.valueOf(teamObsId));
		// Uses the same exclusion subquery as findExcludingObsUsers. Here the project filter comes
		// from the base class's eqIgnoreCase, and list() is called on the builder directly.
		return queryBuilder().where(eqIgnoreCase(ProjectUserEntityDao.Properties.projID, projId), inObs).list();
	}
}
