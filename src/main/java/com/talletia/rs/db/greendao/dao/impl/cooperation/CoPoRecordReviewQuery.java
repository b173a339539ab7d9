/*
 * Reads CoPoRecordReviewEntity rows for BaseDao. One lookup returns the enabled reviews under a
 * parent key, newest ReviewDate first. The overrides hand BaseDao the UpdateDate and ReviewID
 * properties.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordReviewEntityDao;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;

import de.greenrobot.dao.Property;

import java.util.List;

//订单评价查询类
public class CoPoRecordReviewQuery extends BaseDao<CoPoRecordReviewEntity, String> {

	public CoPoRecordReviewQuery(CoPoRecordReviewEntityDao dao) {
		super(dao);
	}

	@Override
	public Property getPkProperty() {
		return CoPoRecordReviewEntityDao.Properties.UpdateDate;
	}

	@Override
	public Property getPrimaryProperty() {
		return CoPoRecordReviewEntityDao.Properties.ReviewID;
	}
	/**
	 * 根据父键获取有效的订单评价列表
	 * @param parentKey 父键
	 * @return
	 */
	public List<CoPoRecordReviewEntity> listActiveByKeyDesc(String parentKey) {
		//父键=传入参数 and 有效性=true
		return queryBuilder().where(CoPoRecordReviewEntityDao.Properties.ApplyId.eq(parentKey),
				CoPoRecordReviewEntityDao.Properties.Enabled.eq(true)).orderDesc(CoPoRecordReviewEntityDao.Properties.ReviewDate).build().list();
	}
}
