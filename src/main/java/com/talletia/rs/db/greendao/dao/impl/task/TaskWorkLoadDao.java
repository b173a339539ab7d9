/*
 * Reads and replaces the work-load rows of a task. Listing fills in a missing PO number from the
 * PO repository. Paging narrows the rows to the task's latest PO number and, when a search text is
 * given, to PO lines whose item number or name contains it. Replacement deletes every row of the
 * task before inserting the new set, optionally stamping one PO number on each.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskWorkLoadEntityDao;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class TaskWorkLoadDao extends BaseDao<TaskWorkLoadEntity, String> {
    public TaskWorkLoadDao(AbstractDao dao) {
        super(dao);
    }

    public List<TaskWorkLoadEntity> listByTaskInfo(TaskInfoEntity taskInfoEntity) {
        QueryBuilder<TaskWorkLoadEntity> builder = queryBuilder();
        // taskInfoEntity must not be null; rows with ApplyNum 0 or less are left out.
        builder.where(eqCondition(TaskWorkLoadEntityDao.Properties.TaskId, taskInfoEntity.getTaskId()),
                TaskWorkLoadEntityDao.Properties.ApplyNum.gt(0));
        builder.orderDesc(TaskWorkLoadEntityDao.Properties.UpdateDate);
        List<TaskWorkLoadEntity> res = builder.build().list();
        if (!ListUtils.isEmpty(res)) {
            for (TaskWorkLoadEntity entity : res) {
                // 当TASK_WORK_LOAD_ENTITY表中poNo 字段为null时，通过poLineId 进行co_po表查询获取
                if (StringUtils.isEmpty(entity.getPoNo())) {
                    // The PO is looked up by the row's PoLineId through DaoProvider. The number is
                    // set only on the returned object, and nothing here saves it.
                    CoPoEntity coPoEntity = DaoProvider.getCoPoRepo().findActiveByKey(entity.getPoLineId());
                    if (coPoEntity != null && !StringUtils.isEmpty(coPoEntity.getPoNo())) {
                        entity.setPoNo(coPoEntity.getPoNo());
                    }
                }
            }
        }
        return res;

    }

    /**
     * 分页查询taskworkload 每页20条
     *
     * @param taskInfoEntity
     * @param currentPage
     * @param mItemId        筛选条件 查询时可传null
     * @return
     */
    public List<TaskWorkLoadEntity> listPage(TaskInfoEntity taskInfoEntity, int currentPage, String mItemId) {
        // Pages count from zero and hold 20 rows each: currentPage 3 skips 60 rows and returns
        // rows 61 to 80.
        int itemNumInPage = 20;
        int offsetNum = currentPage * itemNumInPage;

        QueryBuilder<TaskWorkLoadEntity> qb = queryBuilder();

        // 如果有输入的地网编号
        if (!StringUtils.isEmpty(mItemId)) {
            // 由地网编号找出poLineId，再由poLineId找出TaskWorkLoadEntity
            String pattern = "%" + mItemId + "%";
            // The search text is wrapped in % for a contains match and compared lower-cased
            // against the item number and name in CO_PO_ENTITY. The PoLineIds that match then
            // select the work loads.
            WhereCondition.StringCondition cond = new WhereCondition.StringCondition("lower(" + TaskWorkLoadEntityDao.Properties.PoLineId.columnName + ") in " +
                    "(select lower(" + CoPoEntityDao.Properties.PoLineId.columnName + ") " +
                    "from CO_PO_ENTITY " +
                    "where lower(" + CoPoEntityDao.Properties.ItemNo.columnName + ") like lower(?) " +
                    "or lower(" + CoPoEntityDao.Properties.ItemName.columnName + ") like lower(?) " +
                    "or lower(" + CoPoEntityDao.Properties.ItemName.columnName + ") like lower(?))",
                    pattern, pattern, pattern);
            qb.where(cond);
        }

        //取到最新的PO_NO,筛选条件
        String poNO = getLatestPoNo(taskInfoEntity);
        // When the task's newest row has a PO number, only rows with that number are paged;
        // otherwise the PO filter is skipped.
        if (!StringUtils.isEmpty(poNO)) {
            qb.where(TaskWorkLoadEntityDao.Properties.PoNo.eq(poNO));
        }

        qb = qb.where(eqCondition(TaskWorkLoadEntityDao.Properties.TaskId, taskInfoEntity.getTaskId()));
        qb.orderDesc(TaskWorkLoadEntityDao.Properties.CreateDate);
        // Offset and limit are both set before build, as greenDAO requires for an offset.
        qb.offset(offsetNum).limit(itemNumInPage);

        return qb.build().list();
    }

    /**
     * taskworkload更新采用先删除再新增的方式
     *
     * @param taskInfoEntity
     * @param entities
     */
    public void replaceAll(TaskInfoEntity taskInfoEntity, List<TaskWorkLoadEntity> entities) {
        QueryBuilder<TaskWorkLoadEntity> builder = queryBuilder();
        builder.where(eqCondition(TaskWorkLoadEntityDao.Properties.TaskId, taskInfoEntity.getTaskId()));
        // Every existing row of the task is fetched and deleted first, so old rows that are absent
        // from the new list are gone afterwards.
        List<TaskWorkLoadEntity> beDeleted = builder.build().list();

        if (!ListUtils.isEmpty(beDeleted))
            deleteInTx(beDeleted);

        // 新增操作
        insertOrReplaceInTx(entities);
    }

    /**
     * 传入poNo，update entity
     * taskworkload更新采用先删除再新增的方式
     *
     * @param taskInfoEntity
     * @param entities
     * @param poNo
     */
    public void replaceAllWithPoNo(TaskInfoEntity taskInfoEntity, List<TaskWorkLoadEntity> entities, String poNo) {
        QueryBuilder<TaskWorkLoadEntity> builder = queryBuilder();
        builder.where(eqCondition(TaskWorkLoadEntityDao.Properties.TaskId, taskInfoEntity.getTaskId()));
        List<TaskWorkLoadEntity> beDeleted = builder.build().list();

        //delete all
        if (!ListUtils.isEmpty(beDeleted))
            deleteInTx(beDeleted);

        // set poNo
        for (TaskWorkLoadEntity entity : entities) {
            // Every new row gets the same poNo before insertion, overwriting any value it carried.
            entity.setPoNo(poNo);
        }

        // add new entity.
        insertOrReplaceInTx(entities);
    }

    // 统一按倒序排列,取第一个poNo
    public String getLatestPoNo(TaskInfoEntity taskInfoEntity) {
        QueryBuilder<TaskWorkLoadEntity> builder = queryBuilder();
        builder.where(eqCondition(TaskWorkLoadEntityDao.Properties.TaskId, taskInfoEntity.getTaskId()));
        // Rows are sorted by UpdateDate descending. The result is null when the task has no rows
        // or when its newest row has no PO number.
        builder.orderDesc(TaskWorkLoadEntityDao.Properties.UpdateDate);

        List<TaskWorkLoadEntity> entities = builder.build().list();

        if (ListUtils.isEmpty(entities))
            return null;

        return entities.get(0).getPoNo();
    }

    public List<TaskWorkLoadEntity> listWithQuantity(TaskInfoEntity taskInfoEntity) {
        QueryBuilder<TaskWorkLoadEntity> builder = queryBuilder();
        // isNotNull leaves out rows with no ApplyNum explicitly, alongside the gt(0) test.
        builder.where(eqCondition(TaskWorkLoadEntityDao.Properties.TaskId, taskInfoEntity.getTaskId()),
                TaskWorkLoadEntityDao.Properties.ApplyNum.isNotNull(),
                TaskWorkLoadEntityDao.Properties.ApplyNum.gt(0));
        builder.orderDesc(TaskWorkLoadEntityDao.Properties.UpdateDate);

        return builder.build().list();
    }

    public void deleteWorkLoad(TaskWorkLoadEntity workLoad) {
        delete(workLoad);
    }
}
