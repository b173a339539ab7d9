/*
 * Reads and updates a user's OBS rows through BaseDao. clearCurrentObs depends on
 * findByScopeAndUser, which does a case-insensitive lookup of the user's rows in one project. It
 * resets the current-OBS flag on each of those rows and saves them back.
 */
package com.talletia.rs.db.greendao.dao.impl.group;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.group.MyObsEntityDao;
import com.talletia.rs.entity.group.MyObsEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

public class MyObsDaoImpl extends BaseDao<MyObsEntity, String> {
    public MyObsDaoImpl(MyObsEntityDao dao) {
        super(dao);
    }
    
    public MyObsEntity findByThreeKeys(String groupId, String obsId,
              String userId){
    	// Filters on user id and OBS id. greenDAO's unique() returns null when nothing matches and
    	// throws when more than one row matches.
    	QueryBuilder<MyObsEntity> queryBuilder = queryBuilder().where(eqCondition(MyObsEntityDao.Properties.UserId, userId), eqCondition(MyObsEntityDao.Properties.ObsId, obsId));
        return queryBuilder.build().unique();
    }
    
    public List<MyObsEntity> findByScopeAndUser(String userId,String scopeId){
    	// 大小写不敏感查询
    	StringCondition userCon = new StringCondition(MyObsEntityDao.Properties.UserId.columnName+" = ? COLLATE NOCASE ", String.valueOf(userId));
    	StringCondition proCon = new StringCondition(MyObsEntityDao.Properties.ProjId.columnName+" = ? COLLATE NOCASE ", String.valueOf(scopeId));

        return queryBuilder().where(userCon, proCon).build().list();
    }
    /**
     * 清除当前OBS标志
     * @param userId
     * @param scopeId
     */
    public void clearCurrentObs(String userId,String scopeId){
    	List<MyObsEntity> list = findByScopeAndUser(userId, scopeId);
    	// Each matched row gets current_obs false and its own update call. An empty match list
    	// changes nothing.
    	for(MyObsEntity item : list){
    		item.setCurrent_obs(false);
    		update(item);
    	}
    }

    @Override
    public Property getPkProperty() {
        return MyObsEntityDao.Properties.UpdateDate;
    }

    public void updateObs(MyObsEntity obs) {
        update(obs);
    }
}
