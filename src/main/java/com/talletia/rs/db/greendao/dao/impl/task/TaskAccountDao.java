/*
 * Loads task accounts through greenDAO in three ways: by account code, by a task's project, site
 * and scope task through raw SQL subqueries, and by task, project and site with optional box and
 * barcode filters that go through the delivery-note scan and detail tables. Every list query keeps
 * only rows whose EnableFlag is true. Successive where calls on one builder add up with AND.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.ControlAccountEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnDetailEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnScanEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.ScopeTaskAccountRelatedEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskAccountEntityDao;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class TaskAccountDao extends BaseDao<TaskAccountEntity, String> {
    public TaskAccountDao(TaskAccountEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return TaskAccountEntityDao.Properties.UpdateDate;
    }

    /**
     * 根据taskAccountCode获取TaskAccountEntity对象
     *
     * @param taskAccountCode
     * @return
     */
    public TaskAccountEntity findByCode(String taskAccountCode) {
        QueryBuilder<TaskAccountEntity> builder = queryBuilder();
        // unique() returns null when no account has this id and throws if more than one does.
        builder.where(eqCondition(TaskAccountEntityDao.Properties.TaskAccountId, taskAccountCode));
        return builder.build().unique();
    }

    /**
     * 根据TaskInfoEntity获取对应的挂账账户集合
     *
     * @param taskInfoEntity
     * @return
     */
    public List<TaskAccountEntity> listByTaskInfo(TaskInfoEntity taskInfoEntity) {
        QueryBuilder<TaskAccountEntity> builder = queryBuilder();
        // taskInfoEntity must not be null, since its project id is read here directly.
        builder.where(TaskAccountEntityDao.Properties.ProjId.eq(taskInfoEntity.getProjectId()),
                        TaskAccountEntityDao.Properties.EnableFlag.eq(true));
        // The raw condition keeps an account only if its ScopetaskAccountId, compared
        // case-insensitively, is listed in CONTROL_ACCOUNT_ENTITY and is linked to this scope task
        // and project in SCOPE_TASK_ACCOUNT_RELATED_ENTITY. Column names come from the generated
        // properties, while table names are written out by hand. String.valueOf binds a null id as
        // the text null, not as SQL NULL.
        builder.where(eqCondition(TaskAccountEntityDao.Properties.SiteId, taskInfoEntity.getSiteId()),
                new WhereCondition.StringCondition("lower(" + TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in " +
                        "(select lower(" + ControlAccountEntityDao.Properties.controlAccount.columnName + ") " +
                        "from CONTROL_ACCOUNT_ENTITY " +
                        "where lower(" + ControlAccountEntityDao.Properties.controlAccount.columnName + ") in " +
                        "( select lower(" + ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName + ") " +
                        "from SCOPE_TASK_ACCOUNT_RELATED_ENTITY " +
                        "where lower(" + ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) " +
                        "and lower(" + ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?)))",
                        String.valueOf(taskInfoEntity.getScopetaskId()), String.valueOf(taskInfoEntity.getProjectId())));
        // sql语句大意就是，在scopetask关联的挂账账户中查询出符合条件的挂账账户
        return builder.build().list();
    }

    /**
     * 根据Filters获取对应的挂账账户集合
     *
     * @param taskInfoEntity
     * @param packageCode
     * @param cidNo
     * @return
     */
    public List<TaskAccountEntity> listByTaskInfoFilters(TaskInfoEntity taskInfoEntity, String packageCode, String cidNo) {
        QueryBuilder<TaskAccountEntity> builder = queryBuilder();
        // A box number narrows the accounts to those whose TaskAccountId appears as the control
        // account on a scan row whose delivery-note detail has that box number. An empty code or
        // the value -1 means no box filter and leaves cond1 null.
        WhereCondition.StringCondition cond1 =
                !StringUtils.isEmpty(packageCode) && !packageCode.equals("-1") ?
                        new WhereCondition.StringCondition(TaskAccountEntityDao.Properties.TaskAccountId.columnName + " in (" +
                                "select " + LgtDnScanEntityDao.Properties.controlAccountId.columnName + " " +
                                "from LGT_DN_SCAN_ENTITY " +
                                "where " + LgtDnScanEntityDao.Properties.dnDetailId.columnName + " in " +
                                "(select " + LgtDnDetailEntityDao.Properties.dnDetailId.columnName + " " +
                                "from LGT_DN_DETAIL_ENTITY " +
                                "where " + LgtDnDetailEntityDao.Properties.boxNo.columnName + " = " +
                                "?))", packageCode)
                        : null;

        // cidNo works the same way against the detail's material barcode; with both filters set,
        // an account must pass both.
        WhereCondition.StringCondition cond2 = !StringUtils.isEmpty(cidNo) && !cidNo.equals("-1") ?
                new WhereCondition.StringCondition(TaskAccountEntityDao.Properties.TaskAccountId.columnName + " in (" +
                        "select " + LgtDnScanEntityDao.Properties.controlAccountId.columnName + " " +
                        "from LGT_DN_SCAN_ENTITY " +
                        "where " + LgtDnScanEntityDao.Properties.dnDetailId.columnName + " in " +
                        "(select " + LgtDnDetailEntityDao.Properties.dnDetailId.columnName + " " +
                        "from LGT_DN_DETAIL_ENTITY " +
                        "where " + LgtDnDetailEntityDao.Properties.matBarcode.columnName + " = " +
                        "?))", cidNo) : null;
        // With no task info the method returns null rather than an empty list, even though the
        // filter conditions were already built above.
        if (taskInfoEntity != null) {
            builder.where(eqCondition(TaskAccountEntityDao.Properties.TaskId, taskInfoEntity.getTaskId()),
                    eqCondition(TaskAccountEntityDao.Properties.ProjId, taskInfoEntity.getProjectId()),
                    eqCondition(TaskAccountEntityDao.Properties.SiteId, taskInfoEntity.getSiteId()),
                    TaskAccountEntityDao.Properties.EnableFlag.eq(true));
            if (cond1 != null) {
                builder.where(cond1);
            }
            if (cond2 != null) {
                builder.where(cond2);
            }
            return builder.build().list();
        } else {
            return null;
        }
    }

    /**
     * 根据taskId、projId、siteId获取对应挂账账户集合，
     *
     * @param taskId
     * @param projId
     * @param siteId
     * @return
     */
    public List<TaskAccountEntity> listByTaskProjectSite(String taskId, String projId, String siteId) {
        QueryBuilder<TaskAccountEntity> builder = queryBuilder();
        // This is the same base filter as listByTaskInfoFilters, built from plain ids and without
        // the box or barcode conditions.
        builder.where(eqCondition(TaskAccountEntityDao.Properties.TaskId, taskId),
                eqCondition(TaskAccountEntityDao.Properties.ProjId, projId),
                eqCondition(TaskAccountEntityDao.Properties.SiteId, siteId),
                TaskAccountEntityDao.Properties.EnableFlag.eq(true));
        return builder.build().list();
    }
}
