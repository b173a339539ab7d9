/*
 * Looks up scope rows, a tree linked by ParentId, through the greenDAO query builder inherited
 * from BaseDao. Most lookups add Enabled equal to true, while findByKey, queryByIds and the load
 * calls in findParentScopes do not. findWithChildren walks two levels below a scope, and
 * findParentScopes climbs one level from type "3" scopes to their type "2" parents. Every
 * list-returning method returns a list, empty when nothing matches, rather than null.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.site.SiteScopeEntityDao;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class SiteScopeQuery extends BaseDao<SiteScopeEntity, String>{
	
	public SiteScopeQuery(SiteScopeEntityDao dao) {
		super(dao);
	}
	
	/**
	 * 查询当前站点所在的区域
	 * @param siteInfo
	 * @return
	 */
	public List<SiteScopeEntity> findBySiteInfo(SiteInfoEntity siteInfo) {
		// A null site or an empty scope id returns a new empty list without running a query.
		if (siteInfo == null || StringUtils.isEmpty(siteInfo.getScopeId())) {
			return new ArrayList<SiteScopeEntity>();
		}
		QueryBuilder<SiteScopeEntity> builder = queryBuilder();
		// All four conditions are ANDed, with Type fixed at 2 and Enabled at true, so the site's own
		// project id must match ProjId as well as its scope id matching ParentId.
		builder.where(
				SiteScopeEntityDao.Properties.ParentId.eq(siteInfo.getScopeId()),
				SiteScopeEntityDao.Properties.Type.eq(2), 
				SiteScopeEntityDao.Properties.ProjId.eq(siteInfo.getProjectId()),
				SiteScopeEntityDao.Properties.Enabled.eq(true));
		return builder.build().list();
	}
	
	/**
	 * 根据指定的区域id查询该id的区域和它的子区域
	 * @param scopeId
	 * @return
	 */
	public List<SiteScopeEntity> findWithChildren(String scopeId) {
		List<SiteScopeEntity> rtnList = new ArrayList<SiteScopeEntity>();
		QueryBuilder<SiteScopeEntity> builder = queryBuilder();
		builder.where(eqCondition(SiteScopeEntityDao.Properties.Id, scopeId), SiteScopeEntityDao.Properties.Enabled.eq(true));
		// unique() returns null when no enabled row has this id, which leaves the result empty,
		// and throws if several rows match.
		SiteScopeEntity scope = builder.build().unique();
		if (scope != null) {
			rtnList.add(scope);
			// Only two levels are fetched: the scope, then its enabled children, then each child's
			// enabled children grouped per child, so deeper descendants are not included; for A
			// with child B and grandchild C the result is A, B, C.
			List<SiteScopeEntity> children = queryBuilder()
					.where(eqCondition(SiteScopeEntityDao.Properties.ParentId, scope.getId()), SiteScopeEntityDao.Properties.Enabled.eq(true))
					.build().list();//查询一次子节点
			rtnList.addAll(children);
			for (SiteScopeEntity child : children) {
				rtnList.addAll(queryBuilder()
						.where(eqCondition(SiteScopeEntityDao.Properties.ParentId, child.getId()), SiteScopeEntityDao.Properties.Enabled.eq(true))
						.build().list());//第二次子节点
			}
		}
		return rtnList;
	}
		
	/**
	 * 根据区域id找出其子区域
	 * @param scopeId
	 * @return
	 */
	public List<String> findChildIds(String scopeId) {
		WhereCondition cond = eqCondition(SiteScopeEntityDao.Properties.ParentId, scopeId);
		QueryBuilder<SiteScopeEntity> builder = queryBuilder().where(cond, SiteScopeEntityDao.Properties.Enabled.eq(true));
		List<SiteScopeEntity> children = builder.build().list();
		List<String> rtnList = new ArrayList<String>();
		if (!ListUtils.isEmpty(children)) {
			for (SiteScopeEntity scope : children) {
				rtnList.add(scope.getId());
			}
		}
		return rtnList;
	}
	
	/**
	 * 根据区域主键查询区域
	 * @param scopeId
	 * @return
	 */
	public SiteScopeEntity findByKey(String scopeId) {
		WhereCondition where = eqCondition(SiteScopeEntityDao.Properties.Id, scopeId);
		QueryBuilder<SiteScopeEntity> builder = queryBuilder();
		// Unlike the other lookups here, no condition on Enabled is added.
		builder.where(where);
		// Returns null when no row has this id.
		return builder.build().unique();
	}
	
	/**
	 * 根据条件查出地市级节点
	 * @param children 所有符合当前搜索条件的乡镇节点
	 */
	public List<SiteScopeEntity> findParentScopes(List<String> children) {
		List<SiteScopeEntity> parentScopes = new ArrayList<SiteScopeEntity>();
		// Each id is loaded by primary key, and only a type "3" scope with a parent id is
		// followed. Its parent is added only if it is type "2" and contains() does not already
		// find it, so the order follows the first child that reaches each parent.
		for (String scopeId : children) {
			SiteScopeEntity childScope = load(scopeId);
			if (childScope != null && childScope.getType().equals("3") && childScope.getParentId() != null) {
				SiteScopeEntity parentScope = load(childScope.getParentId());
				if(parentScope != null && parentScope.getType().equals("2") && !parentScopes.contains(parentScope)) {
					parentScopes.add(parentScope);
				}	
			}
		}
		return parentScopes;
	}

	@Override
	public Property getPkProperty() {
		return SiteScopeEntityDao.Properties.UpdateDate;
	}

	/** The enabled scopes directly below the parent. */
	public List<SiteScopeEntity> queryByParentId(String parentId) {
		return queryBuilder().where(eqCondition(SiteScopeEntityDao.Properties.ParentId, parentId), SiteScopeEntityDao.Properties.Enabled.eq(true)).list();
	}

	/** The scopes with the ids. */
	public List<SiteScopeEntity> queryByIds(List<String> scopeIds) {
		// A null or empty id list returns an empty list without building an IN clause.
		if (scopeIds == null || scopeIds.isEmpty()) {
			return new ArrayList<SiteScopeEntity>();
		}
		return queryBuilder().where(SiteScopeEntityDao.Properties.Id.in(scopeIds)).list();
	}
}
