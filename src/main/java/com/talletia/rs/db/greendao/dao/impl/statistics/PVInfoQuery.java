package com.talletia.rs.db.greendao.dao.impl.statistics;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.statistics.PVInfoEntityDao;
import com.talletia.rs.entity.statistics.PVInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import java.util.List;

public class PVInfoQuery extends BaseDao<PVInfoEntity, String>{

	public PVInfoQuery(AbstractDao dao) {
		super(dao);
	}
	
	/**
	 * Returns null when no row has this RecordId, and unique() throws if more than one does.
	 */
	public PVInfoEntity findPvInfo(String recordId){
		QueryBuilder<PVInfoEntity> builder = queryBuilder();
		builder.where(eqCondition(PVInfoEntityDao.Properties.RecordId, recordId));
		return builder.build().unique();
	}
}
