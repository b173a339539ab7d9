/*
 * Reads control-account rows through the greenDAO-backed BaseDao. findByScopeTask narrows rows by
 * a task's scope task id and project id and keeps only enabled ones, while findByProject returns
 * every row of one project. getPkProperty gives BaseDao the updateDate column.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.ControlAccountEntityDao;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ControlAccountDaoImpl extends BaseDao<ControlAccountEntity, String> {

	public ControlAccountDaoImpl(ControlAccountEntityDao dao) {
		super(dao);
	}

	@Override
	public Property getPkProperty() {
		return ControlAccountEntityDao.Properties.updateDate;
	}
	
	public List<ControlAccountEntity> findByScopeTask(TaskInfoEntity task){
		
		// The three conditions are ANDed by greenDAO's where. Both ids are read from task, so task
		// must not be null, and rows with enabled false are dropped.
		QueryBuilder<ControlAccountEntity> builder = queryBuilder().where(eqCondition(ControlAccountEntityDao.Properties.scopeTaskID, task.getScopetaskId()), 
				eqCondition(ControlAccountEntityDao.Properties.projId, task.getProjectId()), ControlAccountEntityDao.Properties.enabled.eq(true));
		
		return builder.build().list();		
	}
	
	public List<ControlAccountEntity> findByProject(String projID){
		
		QueryBuilder<ControlAccountEntity> builder = queryBuilder().where(eqCondition(ControlAccountEntityDao.Properties.projId, projID));		
		return builder.build().list();		
	}
}
