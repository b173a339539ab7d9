/*
 * Finds the current user's enabled tracking orders that are active right now. It uses SQLite's
 * date('now') and time('now') inside raw SQL conditions.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.TrackOrderEntityDao;
import com.talletia.rs.entity.common.TrackOrderEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

public class TrackOrderRepository extends BaseDao<TrackOrderEntity, String> {
	public TrackOrderRepository(TrackOrderEntityDao dao) {
		super(dao);
	}

	@Override
	public Property getPkProperty() {
		return TrackOrderEntityDao.Properties.updateDateProperty;
	}

	/**
	 * 查找当前用户在当前日期和时间范围内启用的定位工单
	 */
	public List<TrackOrderEntity> findActiveOrders() {
		// SQLite evaluates date('now') and time('now') in UTC as 'YYYY-MM-DD' and 'HH:MM:SS' text.
		// Stored dates and times compare correctly only in those forms.
		WhereCondition endDateCondition = new StringCondition(TrackOrderEntityDao.Properties.endDateProperty.columnName + " >= date('now')");
		WhereCondition startDateCondition = new StringCondition(TrackOrderEntityDao.Properties.startDateProperty.columnName + " <= date('now')");
		WhereCondition endTimeCondition = new StringCondition(TrackOrderEntityDao.Properties.endTimeProperty.columnName + " >= time('now')");
		WhereCondition startTimeCondition = new StringCondition(TrackOrderEntityDao.Properties.startTimeProperty.columnName + " <= time('now')");

		QueryBuilder<TrackOrderEntity> builder = queryBuilder();
		// The date range and the daily time window are checked separately. As a result, an order
		// whose end time is earlier than its start time matches at no moment.
		WhereCondition timeCondition = builder.and(endDateCondition, startDateCondition, endTimeCondition, startTimeCondition);
		return builder.where(timeCondition,
				TrackOrderEntityDao.Properties.userIdProperty.eq(getCurrentUserId()),
				TrackOrderEntityDao.Properties.enabledProperty.eq(true)).build().list();
	}
}
