/*
 * Lists enabled check-item-and-form rows for one key through BaseDao, and gives BaseDao the
 * UpdateDate column through getPkProperty.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.PrpoCheckItemAndFormEntityDao;
import com.talletia.rs.entity.cooperation.PrpoCheckItemAndFormEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PrpoCheckItemAndFormDaoImpl extends BaseDao<PrpoCheckItemAndFormEntity, String> {

	public PrpoCheckItemAndFormDaoImpl(PrpoCheckItemAndFormEntityDao dao) {
		super(dao);
	}

	@Override
	public Property getPkProperty() {
		return PrpoCheckItemAndFormEntityDao.Properties.UpdateDate;
	}
	
	public List<PrpoCheckItemAndFormEntity> findCheckItemsByForm(String formID) {
		// formID is matched against the PbomItem column with an exact eq, ANDed with Enabled true.
		// When no row matches, list() returns an empty list rather than null.
		QueryBuilder<PrpoCheckItemAndFormEntity> queryBuilder = queryBuilder().where(PrpoCheckItemAndFormEntityDao.Properties.PbomItem.eq(formID), 
				                                                          PrpoCheckItemAndFormEntityDao.Properties.Enabled.eq(true));
		return queryBuilder.build().list();
	}
}
