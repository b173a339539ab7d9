/*
 * Queries site material rows for one project and site, keyed by String ids through the
 * greenDAO-backed BaseDao. Callers page through them in three ways: unfiltered, by a keyword
 * matched against category name, both material names and sbom code, or by exact category name.
 * Each of these has a count method that applies the same filters, so page totals line up with the
 * pages. Pages are zero-based: the offset is page times pageSize.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.site.SiteBomInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteBomInfoEntityDao.Properties;
import com.talletia.rs.entity.site.SiteBomInfoEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料
 */
public class SiteBomInfoDaoImpl extends BaseDao<SiteBomInfoEntity, String> {

    public SiteBomInfoDaoImpl(SiteBomInfoEntityDao dao) {
        super(dao);
    }

    /**
     * [方法功能描述]：根据projectId查询物料总数
     */
    public long countByCode(String projectId) {
        // Counts every material of the project, across all sites.
        return queryBuilder().where(Properties.projectId.eq(projectId)).count();
    }

    /**
     * 统计站点下的物料总数
     */
    public long countByCodeAndKey(String key, String code, String siteUuid) {
        // Here key is matched against projectId and siteUuid against siteId, the same pairing
        // listPage uses.
        return queryBuilder().where(Properties.siteId.eq(siteUuid))
                .where(Properties.projectId.eq(key)).count();
    }

    /**
     * [方法功能描述]分页查询物料
     */
    public List<SiteBomInfoEntity> listPage(String key, String code, String siteUuid, int page, int pageSize) {
        queryBuilder().where(Properties.siteId.eq(siteUuid)).count();
        queryBuilder().where(Properties.projectId.eq(key)).count();
        queryBuilder().count();
        // Paging is zero-based: page 2 with pageSize 20 gives offset 40, so this returns rows 41
        // to 60 in sbomCode order.
        int offset = page * pageSize;

        QueryBuilder<SiteBomInfoEntity> builder = queryBuilder();
        builder.where(eqCondition(Properties.projectId, key));
        builder.where(eqCondition(Properties.siteId, siteUuid));
        List<SiteBomInfoEntity> list = new ArrayList<>();
        // A failing query is printed and the empty list is returned instead of throwing.
        try {
            list = builder.orderAsc(Properties.sbomCode).limit(pageSize).offset(offset).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * [方法功能描述]：根据查询条件条件查询物料列表
     */
    public List<SiteBomInfoEntity> searchList(String key, String projectId, String code, String siteUuid) {
        // An empty or null key returns null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        QueryBuilder<SiteBomInfoEntity> builder = queryBuilder();
        builder.where(Properties.projectId.eq(projectId),
                Properties.siteId.eq(siteUuid));
        // whereOr groups the four keyword conditions into one OR clause, which is ANDed with the
        // project and site filter above.
        builder.whereOr(likeCondition(Properties.ebomCategoryName, key),
                likeCondition(Properties.sbomName, key),
                likeCondition(Properties.ebomName, key),
                likeCondition(Properties.sbomCode, key));

        List<SiteBomInfoEntity> list = new ArrayList<>();
        try {
            // Results are ordered by sBomId and not limited, unlike searchPage, which sorts by
            // sbomCode and pages.
            list = builder.orderAsc(Properties.sBomId).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * [方法功能描述]分页查询搜索出物料
     */
    public List<SiteBomInfoEntity> searchPage(String key, String projectId, String code, String siteUuid, int page, int pageSize) {
        // Returns null for an empty key, as searchList does.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        int offset = page * pageSize;

        QueryBuilder<SiteBomInfoEntity> builder = queryBuilder();
        builder.where(Properties.projectId.eq(projectId),
                Properties.siteId.eq(siteUuid));
        builder.whereOr(likeCondition(Properties.ebomCategoryName, key),
                likeCondition(Properties.sbomName, key),
                likeCondition(Properties.ebomName, key),
                likeCondition(Properties.sbomCode, key));

        List<SiteBomInfoEntity> list = new ArrayList<>();
        try {
            list = builder.orderAsc(Properties.sbomCode).limit(pageSize).offset(offset).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * [方法功能描述]：搜索物料总数
     */
    public long countSearch(String key, String projectId, String code, String siteUuid) {
        // Applies the same project, site and keyword filter as searchPage, giving the total for
        // its paging.
        return queryBuilder().where(Properties.siteId.eq(siteUuid))
                .where(Properties.projectId.eq(projectId)).whereOr(likeCondition(Properties.ebomCategoryName, key),
                        likeCondition(Properties.sbomName, key),
                        likeCondition(Properties.ebomName, key),
                        likeCondition(Properties.sbomCode, key)).count();
    }

    /**
     * 根据物料类型获取物料
     */
    public List<SiteBomInfoEntity> pageByGroup(String groupValue, String key, String code, String siteUuid, int page, int pageSize) {
        QueryBuilder<SiteBomInfoEntity> builder = queryBuilder();
        builder.where(eqCondition(Properties.projectId, key));
        builder.where(eqCondition(Properties.siteId, siteUuid));
        builder.where(Properties.ebomCategoryName.eq(groupValue));
        // The category must equal groupValue exactly; query errors are not caught here and reach
        // the caller.
        return builder.orderAsc(Properties.sbomCode).limit(pageSize).offset(page * pageSize).build().list();
    }

    /**
     * [方法功能描述]：根据物料类型获取物料总数
     */
    public long countByGroup(String groupValue, String key, String code, String siteUuid) {
        // Counts with the same three filters pageByGroup uses.
        long count = queryBuilder().where(Properties.siteId.eq(siteUuid))
                .where(Properties.projectId.eq(key))
                .where(Properties.ebomCategoryName.eq(groupValue)).count();
        return count;
    }
}
