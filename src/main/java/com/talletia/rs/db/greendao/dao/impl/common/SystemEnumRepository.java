/*
 * Reads system enum rows mostly through one shared filter builder, searchEnums, which most finders
 * call with some filters left empty. A few direct lookups by type and code also exist, in two
 * styles. The unique() style throws when several rows match; the limit(1) style takes the first
 * row and falls back to null.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.SystemEnumEntityDao;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SystemEnumRepository extends BaseDao<SystemEnumEntity, String> {
	public SystemEnumRepository(SystemEnumEntityDao dao) {
		super(dao);
	}

	public SystemEnumEntity findByTypeAndCode(int type, String code) {

		// unique() throws if the type and code pair matches more than one row, whereas
		// queryByTypeAndCode returns the first match.
		return queryBuilder().where(SystemEnumEntityDao.Properties.typeProperty.eq(type), SystemEnumEntityDao.Properties.codeProperty.eq(code)).build().unique();

	}
	
	public List<SystemEnumEntity> findByType(int type) {
		return searchEnums(null, type, null, null);
	}
	
	public List<SystemEnumEntity> findByCategory(String categoryId) {
		// Passing 0 as type skips the type filter, so only the parent id is matched.
		return searchEnums(null, 0, null, categoryId);
	}
	/**
	 * Each filter is ANDed only when its argument is non-empty, or, for type, when it is above
	 * zero. So searchEnums(null, 0, null, null) returns every row, sorted by name.
	 */
	public List<SystemEnumEntity> searchEnums(String matchText, int type, String projectId, String categoryId) {
		QueryBuilder<SystemEnumEntity> builder = queryBuilder();
		if (!TextUtils.isEmpty(matchText)) {
			builder.where(eqCondition(SystemEnumEntityDao.Properties.idProperty, matchText));
		}
		if (type > 0) {
			builder.where(SystemEnumEntityDao.Properties.typeProperty.eq(type));
		}
		if (!TextUtils.isEmpty(projectId)) {
			builder.where(SystemEnumEntityDao.Properties.projectIdProperty.eq(projectId));
		}
        if (!TextUtils.isEmpty(categoryId)) {
			builder.where(SystemEnumEntityDao.Properties.parentIdProperty.eq(categoryId));
		}
		builder.orderAsc(SystemEnumEntityDao.Properties.nameProperty);
		return builder.build().list();
	}

	public SystemEnumEntity findFirstByName(String matchText) {
		// Matches matchText against the id property, not the name, and takes the first row in name
		// order.
		List<SystemEnumEntity> enumEntities = searchEnums(matchText, 0, null, null);
		return ListUtils.isEmpty(enumEntities) ? null : enumEntities.get(0);
	}
	
	public List<SystemEnumEntity> findByTypeAndGroup(int type, String groupNameEn) {
		// The group name fills searchEnums' projectId slot, so it is matched against the project
		// id column.
		return searchEnums(null, type, groupNameEn, null);
	}
	public void deleteByType(int type) {
		// Loads the matching rows first and then deletes them as a list. Nothing is deleted when
		// none match.
		List<SystemEnumEntity> entities = queryBuilder().where(SystemEnumEntityDao.Properties.typeProperty.eq(type)).build().list();
		if (!ListUtils.isEmpty(entities)) {
			super.delete(entities);
		}
	}
	public SystemEnumEntity findUniqueByName(String value) {
		return queryBuilder().where(eqCondition(SystemEnumEntityDao.Properties.idProperty, value)).build().unique();
	}

	@Override
	public Property getPkProperty() {
		return SystemEnumEntityDao.Properties.updateDateProperty;
	}

	/** The first enum with the code, or null. */
	public SystemEnumEntity findByCode(String code) {
		List<SystemEnumEntity> list = queryBuilder().where(eqCondition(SystemEnumEntityDao.Properties.codeProperty, code)).limit(1).list();
		return list.isEmpty() ? null : list.get(0);
	}

	/** The first enum of the type with the code, or null. */
	public SystemEnumEntity queryByTypeAndCode(int type, String code) {
		List<SystemEnumEntity> list = queryBuilder().where(SystemEnumEntityDao.Properties.typeProperty.eq(type),
				eqCondition(SystemEnumEntityDao.Properties.codeProperty, code)).limit(1).list();
		return list.isEmpty() ? null : list.get(0);
	}

	public List<SystemEnumEntity> findByTypeAndProject(int type, String projectId) {
		// This method and the next two run the same query: type and project filters, sorted by
		// name.
		return searchEnums(null, type, projectId, null);
	}

	public List<SystemEnumEntity> queryByTypeAndProject(int type, String projectId) {
		return searchEnums(null, type, projectId, null);
	}

	public List<SystemEnumEntity> getEnumsByCategory(int type, String projectId) {
		return searchEnums(null, type, projectId, null);
	}
}
