package com.talletia.rs.db.greendao.dao.impl.site;

import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.site.TaskSignEntityDao;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class TaskSignQuery extends BaseDao<TaskSignEntity, String>{

	public TaskSignQuery(TaskSignEntityDao taskSignDao) {
		super(taskSignDao);
	}

	/**
	 * 查找最近一个签到的签到记录
	 * @return
	 */
	public TaskSignEntity findLatestSign(String siteId) {
		QueryBuilder<TaskSignEntity> builder = queryBuilder();
		// The comparison is textual. substr(...,0,11) in SQLite keeps the first ten characters,
		// the local date, so PhoneSumitTime must be stored as "YYYY-MM-DD HH:MM:SS" to compare correctly
		// against today's midnight.
		if(!TextUtils.isEmpty(siteId)){
			builder.where(TaskSignEntityDao.Properties.SiteId.eq(siteId),
					new WhereCondition.StringCondition(
							TaskSignEntityDao.Properties.PhoneSumitTime.columnName
									+ " >substr(datetime(CURRENT_TIMESTAMP,'localtime'),0,11)||' 00:00:00' "));
		}else{
			// With no site id, only signs whose PhoneSumitTime plus two hours is after local now are kept: a
			// 09:30 sign matches until 11:30.
			List<TaskSignEntity> sign = builder
					.where(new WhereCondition.StringCondition(" datetime("
									+ TaskSignEntityDao.Properties.PhoneSumitTime.columnName
									+ ",'+2 hour') > datetime(CURRENT_TIMESTAMP,'localtime') "))
					.where(TaskSignEntityDao.Properties.SignUserId.eq(getCurrentUserId()),TaskSignEntityDao.Properties.SignType.eq(TaskSignEntity.SIGNTYPE.SIGN_IN))
					.orderDesc(TaskSignEntityDao.Properties.PhoneSumitTime)
					.build().list();
			if(!ListUtils.isEmpty(sign)){
				return sign.get(0);
			}else{
				return null;
			}
			
		}
		// Both paths filter on the current user and SignType equal to 0, newest PhoneSumitTime first, and return the
		// first row or null.
		List<TaskSignEntity> sign = builder
				.where(TaskSignEntityDao.Properties.SignUserId.eq(getCurrentUserId()), TaskSignEntityDao.Properties.SignType.eq(TaskSignEntity.SIGNTYPE.SIGN_IN))
				.orderDesc(TaskSignEntityDao.Properties.PhoneSumitTime)
				.build().list();
		if(!ListUtils.isEmpty(sign)){
			return sign.get(0);
		}else{
			return null;
		}
	}

	/**
	 * 查询最近的，同一站点、同一项目，一小时内，未注销的签到记录
	 * @param siteId
	 * @return
	 */
	public TaskSignEntity findTodaySign(String siteId, String projectId) {
		QueryBuilder<TaskSignEntity> builder = queryBuilder();
		String currentTime = DateUtils.getCurrentDateTime();
		WhereCondition cond = new WhereCondition.StringCondition(
				"datetime(" + TaskSignEntityDao.Properties.PhoneSumitTime.columnName + ",'+1 hour') > ?", currentTime);
		List<TaskSignEntity> sign = builder.where(
				TaskSignEntityDao.Properties.SiteId.eq(siteId),
				TaskSignEntityDao.Properties.ProjectId.eq(projectId),
				TaskSignEntityDao.Properties.SignUserId.eq(getCurrentUserId()),
				TaskSignEntityDao.Properties.SignType.eq(TaskSignEntity.SIGNTYPE.SIGN_IN), 
				cond)
		.orderDesc(TaskSignEntityDao.Properties.PhoneSumitTime).build().list();
		// Only the newest matching sign is returned, or null when none match.
		if (!ListUtils.isEmpty(sign)) {
			return sign.get(0);
		} else {
			return null;
		}
	}

	/** The current user's latest sign-in on the task, or null. */
	public TaskSignEntity queryByTaskIdAndFormId(String taskId, String formId) {
		List<TaskSignEntity> signs = queryBuilder().where(TaskSignEntityDao.Properties.TaskId.eq(taskId),
				TaskSignEntityDao.Properties.SignUserId.eq(getCurrentUserId()))
				.orderDesc(TaskSignEntityDao.Properties.PhoneSumitTime).limit(1).list();
		return signs.isEmpty() ? null : signs.get(0);
	}
}
