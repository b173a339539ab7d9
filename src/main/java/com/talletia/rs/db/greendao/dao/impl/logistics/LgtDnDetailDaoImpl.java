/*
 * Looks up DN detail rows for a site or a task by linking each row's control account to task
 * accounts in TASK_ACCOUNT_ENTITY. Those task accounts are themselves limited through task_list.
 * Each list finder builds the same shape: a raw SQL IN subquery matched with lower() on both
 * sides, ANDed with site id, project id and enableFlag true. findByScopeFilter puts optional
 * control-code and barcode-type filters in front of that shared part. findByDnNo returns at most
 * one row by its detail id.
 */
package com.talletia.rs.db.greendao.dao.impl.logistics;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnDetailEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskAccountEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

public class LgtDnDetailDaoImpl extends BaseDao<LgtDnDetailEntity, String> {

    public LgtDnDetailDaoImpl(LgtDnDetailEntityDao dao) {
        super(dao);
    }

    public LgtDnDetailEntity findByDnNo(String dnNo) {
        // Compares dnDetailId with dnNo. unique() returns null with no match and throws when more
        // than one row matches.
        return queryBuilder().where(eqCondition(LgtDnDetailEntityDao.Properties.dnDetailId, dnNo)).build().unique();
    }

    /**
     * 根据基站任务获取该任务的dn
     */
    public List<LgtDnDetailEntity> findByTaskScope(TaskInfoEntity site) {

        QueryBuilder<LgtDnDetailEntity> builder = queryBuilder();

        // The outer IN compares lower-cased controlAccountId with lower-cased TaskAccountId, so
        // case differences don't block a match. The inner task_list subquery keeps only task
        // accounts whose task belongs to the same project and site. The four bind values fill the
        // placeholders in order: project, site, project, site. For project "P1" and site "S1",
        // both levels are bound to P1 and S1.
        builder.where(new StringCondition("lower(" + LgtDnDetailEntityDao.Properties.controlAccountId.columnName + ") in " +
                        "(select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName + ")"
                        + " from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName +
                        " = ? and " + TaskAccountEntityDao.Properties.SiteId.columnName + " = ?" +
                        " and " + TaskAccountEntityDao.Properties.TaskId.columnName + " in (select " + TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list" +
                        " where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ?" +
                        " and " + TaskInfoEntityDao.Properties.SiteId.columnName + " = ?)" + ")",
                        String.valueOf(site.getProjectId()), String.valueOf(site.getSiteId()),
                        String.valueOf(site.getProjectId()), String.valueOf(site.getSiteId())),
                eqCondition(LgtDnDetailEntityDao.Properties.siteId, site.getSiteId()),
                eqCondition(LgtDnDetailEntityDao.Properties.projId, site.getProjectId()),
                LgtDnDetailEntityDao.Properties.enableFlag.eq(true)
        );
        // The IN subquery, site id, project id and enableFlag true are all ANDed. When no account
        // links up, the result is an empty list.
        return builder.build().list();
    }

    /**
     * 精准查询DN
     */
    public List<LgtDnDetailEntity> findByScopeFilter(TaskInfoEntity site, String barcodeType, String controlCode) {

        QueryBuilder<LgtDnDetailEntity> builder = queryBuilder();

        // An empty code or "-1" skips this filter, so only a concrete code narrows the result.
        // barcodeType below follows the same rule.
        if (!StringUtils.isEmpty(controlCode) && !controlCode.equals("-1")) {
            builder.where(LgtDnDetailEntityDao.Properties.controlAccountId.eq(controlCode));
        }

        if (!StringUtils.isEmpty(barcodeType) && !barcodeType.equals("-1")) {
            builder.where(LgtDnDetailEntityDao.Properties.barcodeType.eq(barcodeType));
        }

        // With no site the method returns null, not an empty list, and any filters set above are
        // never run.
        if(site==null)return null;

        // Successive where calls accumulate, so these conditions are ANDed with any control-code
        // and barcode-type filters added above.
        builder.where(new StringCondition("lower(" + LgtDnDetailEntityDao.Properties.controlAccountId.columnName + ") in " +
                        "(select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName + ")"
                        + " from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName +
                        " = ? and " + TaskAccountEntityDao.Properties.SiteId.columnName + " = ?" +
                        " and " + TaskAccountEntityDao.Properties.TaskId.columnName + " in (select " + TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list" +
                        " where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ?" +
                        " and " + TaskInfoEntityDao.Properties.SiteId.columnName + " = ?)" + ")",
                        String.valueOf(site.getProjectId()), String.valueOf(site.getSiteId()),
                        String.valueOf(site.getProjectId()), String.valueOf(site.getSiteId())),
                eqCondition(LgtDnDetailEntityDao.Properties.siteId, site.getSiteId()),
                eqCondition(LgtDnDetailEntityDao.Properties.projId, site.getProjectId()),
                LgtDnDetailEntityDao.Properties.enableFlag.eq(true)
        );

        return builder.build().list();
    }


    public List<LgtDnDetailEntity> findByTask(TaskInfoEntity task) {
        QueryBuilder<LgtDnDetailEntity> builder = queryBuilder();

        // Unlike the site-level finders, the task_list subquery here also requires TaskId to equal
        // the task's id, so only the accounts of that one task qualify. The five bind values go in
        // order: project, site, project, task id, site. For P1, S1 and T1 that gives P1, S1, P1,
        // T1, S1.
        builder.where(new StringCondition("lower(" + LgtDnDetailEntityDao.Properties.controlAccountId.columnName + ") in " +
                        "(select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName + ")"
                        + " from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName +
                        " = ? and " + TaskAccountEntityDao.Properties.SiteId.columnName + " = ?" +
                        " and " + TaskAccountEntityDao.Properties.TaskId.columnName + " in (select " + TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list" +
                        " where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ?" +
                        " and " + TaskAccountEntityDao.Properties.TaskId.columnName + " = ?" +
                        " and " + TaskInfoEntityDao.Properties.SiteId.columnName + " = ?)" + ")",
                        String.valueOf(task.getProjectId()), String.valueOf(task.getSiteId()),
                        String.valueOf(task.getProjectId()), String.valueOf(task.getTaskId()),
                        String.valueOf(task.getSiteId())),
                eqCondition(LgtDnDetailEntityDao.Properties.siteId, task.getSiteId()),
                eqCondition(LgtDnDetailEntityDao.Properties.projId, task.getProjectId()),
                LgtDnDetailEntityDao.Properties.enableFlag.eq(true)
        );

        return builder.build().list();
    }

    /**
     * updateDate is the column this DAO hands to BaseDao as its property.
     */
    @Override
    public Property getPkProperty() {
        return LgtDnDetailEntityDao.Properties.updateDate;
    }
}
