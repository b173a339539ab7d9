/*
 * Keeps rows that link a site to a user, keyed by the site id and the user id. The static methods
 * work through the repository from DaoProvider rather than through an instance. Saving builds one
 * row per site. Disabling looks each row up with findRelation, clears its flag and writes the
 * found rows back in one updateList call.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.site.SiteUserRelateEntityDao;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteUserRelateEntity;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class SiteUserRelateQuery extends BaseDao<SiteUserRelateEntity, String>{

	public SiteUserRelateQuery(SiteUserRelateEntityDao userRelateEntityDao) {
		super(userRelateEntityDao);
	}
	
	public static void saveUserRelations(List<SiteInfoEntity> newOrUpdated,String loginUserId) {
		List<SiteUserRelateEntity> relateList = new ArrayList<SiteUserRelateEntity>();
		for (SiteInfoEntity site : newOrUpdated) {
			SiteUserRelateEntity relateEntity = new SiteUserRelateEntity();
			// The key joins the two ids with a semicolon, so site "s1" and user "u7" give "s1;u7";
			// the enable flag is copied from the site.
			String priKey = site.getId() + ";" + loginUserId;
			relateEntity.setPrimaryKey(priKey);
			relateEntity.setSiteId(site.getId());
			relateEntity.setUserId(loginUserId);
			relateEntity.setEnable(site.getEnabled());
			relateList.add(relateEntity);
		}
		DaoProvider.getSiteUserRelateRepo().insertList(relateList);
	}
	
	public static void disableUserRelations(List<SiteInfoEntity> siteList,String loginUserId) {
		List<SiteUserRelateEntity> relateEntityList = new ArrayList<SiteUserRelateEntity>();
		for (SiteInfoEntity siteEntity : siteList) {
			SiteUserRelateEntity relateEntity = DaoProvider.getSiteUserRelateRepo().findRelation(siteEntity.getId(), loginUserId);
			// Sites with no existing relation are skipped, so updateList receives an empty list
			// when none match.
			if (relateEntity != null) {
				relateEntity.setEnable(false);
				relateEntityList.add(relateEntity);
			}
		}
		DaoProvider.getSiteUserRelateRepo().updateList(relateEntityList);
	}

	/**
	 * 根据站点和登录用户，查询出二者的关联关系数据
	 * @param siteId 站点id
	 * @param loginUserId 登录用户id
	 * @return 关联关系
	 */
	public SiteUserRelateEntity findRelation(String siteId, String loginUserId) {
		// Returns null when no relation exists. unique() throws if several rows share the same SiteId
		// and UserId.
		WhereCondition userCond = eqCondition(SiteUserRelateEntityDao.Properties.UserId, loginUserId);
		WhereCondition siteCond = eqCondition(SiteUserRelateEntityDao.Properties.SiteId, siteId);
		QueryBuilder<SiteUserRelateEntity> builder = queryBuilder();
		builder.where(userCond, siteCond);
		return builder.build().unique();
	}
}
