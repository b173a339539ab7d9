/*
 * Read-only lookups over stored departments: the children of a parent ID, and the enabled
 * departments with a given department number. Each returns a list that is empty when nothing
 * matches.
 */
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

	public List<DepartmentEntity> queryByCode(String parentId){
		return queryBuilder().where(DepartmentEntityDao.Properties.ParentId.eq(parentId))
				.build().list();
	}

	/**
	 * Both conditions must hold, so a department with Enabled false is left out even when its
	 * number matches.
	 */
	public List<DepartmentEntity> queryEnabledByCode(String code){
		return queryBuilder().where(DepartmentEntityDao.Properties.DepartNo.eq(code),
				DepartmentEntityDao.Properties.Enabled.eq(true)).build().list();
	}

	@Override
	public Property getPkProperty() {
		return DepartmentEntityDao.Properties.UpdateDate;
	}
}
