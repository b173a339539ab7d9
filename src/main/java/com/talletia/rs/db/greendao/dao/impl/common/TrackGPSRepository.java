/*
 * Queries recorded GPS track points whose record date lies in a given range.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.TrackGPSEntityDao;
import com.talletia.rs.entity.common.TrackGPSEntity;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class TrackGPSRepository extends BaseDao<TrackGPSEntity, String>{
	public TrackGPSRepository(TrackGPSEntityDao dao) {
		super(dao);
	}
	/**
	 * 依据记录时间，查找轨迹
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @return 依据记录时间区间查找轨迹结果
	 */
	public List<TrackGPSEntity> findByTimeRange(String startDate, String endDate) {
		// BETWEEN includes both ends. The arguments are compared with the stored values, so they
		// must use the same format as the record dates.
		WhereCondition condition = TrackGPSEntityDao.Properties.recordDateProperty.between(startDate, endDate);
		return queryBuilder().where(condition).build().list();
	}
}
