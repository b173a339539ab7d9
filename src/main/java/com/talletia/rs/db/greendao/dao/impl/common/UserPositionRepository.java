/*
 * Reads user position records not yet marked as uploaded, a limited number at a time.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.UserPositionEntityDao;
import com.talletia.rs.entity.common.UserPositionEntity;

import java.util.List;

public class UserPositionRepository extends BaseDao<UserPositionEntity, String>{
	public UserPositionRepository(UserPositionEntityDao dao) {
		super(dao);
	}

	/**
	 * 依据未上传标识，查找制定数量的未上传用户位置信息
	 * @param limit 上传的数量
	 */
	public List<UserPositionEntity> findUnsyncedLimit(int limit) {
		// No ordering is set, so when more unuploaded rows exist than the limit, the database
		// decides which come back.
		return queryBuilder().where(UserPositionEntityDao.Properties.isUpload.eq(0)).limit(limit).build().list();
	}
}
