/*
 * Queries rows that link a team user to a team OBS inside a project, comparing ids
 * case-insensitively through raw SQL conditions. findPeerUsers runs two queries: first it collects
 * the team OBS ids the user holds in the project, then it fetches the other users of those teams.
 * The other finders filter by team, project and user with equality or inequality.
 * findCurrentUserObs takes the project id from the app settings.
 */
package com.talletia.rs.db.greendao.dao.impl.group;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.group.ObsUsersEntityDao;
import com.talletia.rs.entity.group.ObsUsersEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

public class ObsUsersDaoImpl extends BaseDao<ObsUsersEntity,String> {
    public ObsUsersDaoImpl(ObsUsersEntityDao dao){
        super(dao);
    }

    public List<ObsUsersEntity> findByFieldPair(
            String teamObsId,
            String scopeId){
        // 大小写不敏感查询
    	StringCondition teamObsCon = new StringCondition(ObsUsersEntityDao.Properties.TeamObsId.columnName+" = ? COLLATE NOCASE ", String.valueOf(teamObsId));
    	StringCondition proCon = new StringCondition(ObsUsersEntityDao.Properties.ProjId.columnName+" = ? COLLATE NOCASE ", String.valueOf(scopeId));

    	QueryBuilder<ObsUsersEntity> queryBuilder = queryBuilder().where(teamObsCon, proCon);
        return queryBuilder.build().list();
    }
    
    public List<ObsUsersEntity> findExcludingTeam(
            String teamObsId,
            String scopeId,
            String userId){
        // 大小写不敏感查询
    	StringCondition teamObsCon = new StringCondition(ObsUsersEntityDao.Properties.TeamObsId.columnName+" = ? COLLATE NOCASE ", String.valueOf(teamObsId));
    	StringCondition scopeCon = new StringCondition(ObsUsersEntityDao.Properties.ProjId.columnName+" = ? COLLATE NOCASE ", String.valueOf(scopeId));
    	// Rows whose TeamUserId equals userId, ignoring case, are left out, so the list holds only
    	// the team's other members.
    	StringCondition userCon = new StringCondition(ObsUsersEntityDao.Properties.TeamUserId.columnName+" != ? COLLATE NOCASE ", String.valueOf(userId));
    	
    	QueryBuilder<ObsUsersEntity> queryBuilder = queryBuilder().where(teamObsCon, scopeCon,userCon);
    	return queryBuilder.build().list();
    }
    
    /**
     * 查看同级用户信息
     * @param teamUserId
     * @param scopeId
     * @return
     */
    public List<ObsUsersEntity> findPeerUsers(String teamUserId, String scopeId){
    	StringCondition userCon = new StringCondition(ObsUsersEntityDao.Properties.TeamUserId.columnName+" = ? COLLATE NOCASE ", String.valueOf(teamUserId));
    	StringCondition proCon = new StringCondition(ObsUsersEntityDao.Properties.ProjId.columnName+" = ? COLLATE NOCASE ", String.valueOf(scopeId));
    	//取与该用户同组的T
    	List<ObsUsersEntity> teamUserList = queryBuilder().where(userCon, proCon).build().list();
    	List<ObsUsersEntity> list = null;
    	if(teamUserList != null){
    		StringBuffer buff = new StringBuffer();
    		int size = teamUserList.size();
    		Object[] teamObsIds = new Object[size];
    		// Builds one ? per team OBS id, separated by commas, and stores the values in the same
    		// order. For two rows with ids "A" and "B", buff becomes "?,?" and teamObsIds becomes
    		// {"A","B"}.
    		for(int i=0;i<size;i++){
    			buff.append("?");
    			teamObsIds[i] = String.valueOf(teamUserList.get(i).getTeamObsId());
    			if(i < (size - 1)){
    				buff.append(',');
    			}
    		}
    		//取该T与当前用户工程班组相同的用户
    		StringCondition teamObsCon = new StringCondition(ObsUsersEntityDao.Properties.TeamObsId.columnName+" in (" + buff +") COLLATE NOCASE ", teamObsIds);
    		StringCondition teamUserCon = new StringCondition(ObsUsersEntityDao.Properties.TeamUserId.columnName+" != ? COLLATE NOCASE ", String.valueOf(teamUserId));
    		list = DaoProvider.getObsUsersRepo().queryBuilder().where(teamObsCon, proCon, teamUserCon).build().list();
    	}
    	return list;
    }
    
    /**
     * 查看其他班组信息
     * @param groupId
     * @param scopeId
     * @return
     */
    public List<ObsUsersEntity> findOtherUsers(String groupId,String scopeId){
        // <> keeps every row in the project whose team OBS id differs from groupId, ignoring case.
        StringCondition groupCon = new StringCondition(ObsUsersEntityDao.Properties.TeamObsId.columnName+" <> ? COLLATE NOCASE ", String.valueOf(groupId));
        StringCondition proCon = new StringCondition(ObsUsersEntityDao.Properties.ProjId.columnName+" = ? COLLATE NOCASE ", String.valueOf(scopeId));

        QueryBuilder<ObsUsersEntity> queryBuilder = queryBuilder().where(groupCon, proCon);
        return queryBuilder.build().list();
    }
    
    @Override
    public Property getPkProperty() {
        return ObsUsersEntityDao.Properties.UpdateDate;
    }
    
    /**
     * 查出项目下各用户所在班组信息
     * @return List<ObsUsersEntity>
     * */
    public List<ObsUsersEntity> findCurrentUserObs() {
    	// The project id is read from the app settings on each call. Rows are sorted by TeamUserId
    	// ascending, so one user's rows sit next to each other.
    	QueryBuilder<ObsUsersEntity> queryBuilder = queryBuilder().where(eqCondition(ObsUsersEntityDao.Properties.ProjId, DaoProvider.getAppSettingRepo().getProjId()))
    			                                       .orderAsc(ObsUsersEntityDao.Properties.TeamUserId);
    	return queryBuilder.build().list();
    }
    
}
