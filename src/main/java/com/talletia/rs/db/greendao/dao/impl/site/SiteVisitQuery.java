package com.talletia.rs.db.greendao.dao.impl.site;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteUserRelateEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteVisitEntityDao;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteUserRelateEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SiteVisitQuery extends BaseDao<SiteVisitEntity, String>{

	public SiteVisitQuery(SiteVisitEntityDao siteVisitEntityDao) {
		super(siteVisitEntityDao);
	}
	
	public SiteVisitEntity findVisitById(String id) {
		return super.load(id);
	}
	
	/**
	 * 查询出一页的拜访信息
	 * @param siteId
	 * @param page
	 * @param size
	 * @return
	 */
	public List<SiteVisitEntity> findVisitsPage(String siteId, int page, int size) {
		// page is zero-based: page 2 with size 10 gives offset 20, that is rows 21 to 30, newest UpdateDate
		// first.
		QueryBuilder<SiteVisitEntity> builder = queryBuilder();
		builder.where(SiteVisitEntityDao.Properties.SiteId.eq(siteId));
		return builder.orderDesc(SiteVisitEntityDao.Properties.UpdateDate).limit(size).offset(size * page).build().list();
	}
	
	/**
	 * 查询有过拜访的有权限的站点的列表 （保证拜访过的信息还在）
	 * @param projectId 项目id
	 * @return
	 */
	public List<String> findVisitedSiteIds(String projectId) {
		// Both joins are inner joins, so a visit is kept only if a site in projectId and a
		// relation for the current user both match its SiteId.
		QueryBuilder<SiteVisitEntity> builder = queryBuilder();
		Property visitSiteIdProp = SiteVisitEntityDao.Properties.SiteId;
		builder.join(visitSiteIdProp, SiteInfoEntity.class, SiteInfoEntityDao.Properties.Id)
				.where(eqCondition(SiteInfoEntityDao.Properties.ProjectId, projectId));
		builder.join(visitSiteIdProp, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
				.where(eqCondition(SiteUserRelateEntityDao.Properties.UserId, getCurrentUserId()));
		List<SiteVisitEntity> rtnList = builder.build().list();
		// Returns null, not an empty list, when no visit matches.
		List<String> siteIds = null;
		if (!ListUtils.isEmpty(rtnList)) {
			siteIds = new ArrayList<String>();
			for (SiteVisitEntity visit : rtnList) {
				siteIds.add(visit.getId());
			}
		}
		return siteIds;
	}

	@Override
	public Property getPkProperty() {
		return SiteVisitEntityDao.Properties.UpdateDate;
	}
}
