package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.DepartmentEntityDao;
import com.talletia.rs.entity.common.DepartmentEntity;

import de.greenrobot.dao.Property;

import java.util.List;

public class DepartmentManager extends BaseDao<DepartmentEntity, String> {

	public DepartmentManager(DepartmentEntityDao dao) {
		super(dao);
	}

	public List<DepartmentEntity> queryByCode(String prjId){
		return queryBuilder().where(DepartmentEntityDao.Properties.ParentId.eq(prjId))
				.build().list();
	}

	/**
	 * The value is matched against the code column, not the project id, and only enabled rows are
	 * returned.
	 */
	public List<DepartmentEntity> queryEnabledByCode(String projID){
		return queryBuilder().where(DepartmentEntityDao.Properties.DepartNo.eq(projID),
				DepartmentEntityDao.Properties.Enabled.eq(true)).build().list();
	}

	/**
	 * BaseDao is given lastUpdated as its key property.
	 */
	@Override
	public Property getPkProperty() {
		return DepartmentEntityDao.Properties.UpdateDate;
	}
}
