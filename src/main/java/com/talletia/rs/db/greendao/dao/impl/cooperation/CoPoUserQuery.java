package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoUserEntityDao;
import com.talletia.rs.entity.cooperation.CoPoUserEntity;

import de.greenrobot.dao.Property;

//订单用户查询类
public class CoPoUserQuery extends BaseDao<CoPoUserEntity, String> {

	public CoPoUserQuery(CoPoUserEntityDao dao) {
		super(dao);
	}
	@Override
	public Property getPkProperty() {
		return CoPoUserEntityDao.Properties.updateDate;
	}
	/**
	 * The class adds no queries of its own. Only the update-date and key properties are supplied here.
	 */
	@Override
	public Property getPrimaryProperty() {
		return CoPoUserEntityDao.Properties.primaryKey;
	}
}
