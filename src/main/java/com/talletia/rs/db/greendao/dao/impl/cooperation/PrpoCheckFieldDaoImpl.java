/*
 * Fetches enabled check-field rows for one form id through BaseDao, and gives BaseDao the
 * LastUpdated column through getPkProperty.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.PrpoCheckFieldEntityDao;
import com.talletia.rs.entity.cooperation.PrpoCheckFieldEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PrpoCheckFieldDaoImpl extends BaseDao<PrpoCheckFieldEntity, String> {

	public PrpoCheckFieldDaoImpl(PrpoCheckFieldEntityDao dao) {
		super(dao);
	}

	@Override
	public Property getPkProperty() {
		return PrpoCheckFieldEntityDao.Properties.LastUpdated;
	}
	
	public List<PrpoCheckFieldEntity> findCheckFieldsByKey(String checkItem) {
		// FormId must equal checkItem exactly, ANDed with Enabled true. An id with no rows gives
		// an empty list from list().
		QueryBuilder<PrpoCheckFieldEntity> queryBuilder = queryBuilder().where(PrpoCheckFieldEntityDao.Properties.FormId.eq(checkItem), 
																	PrpoCheckFieldEntityDao.Properties.Enabled.eq(true));
		return queryBuilder.build().list();
	}
	
}
