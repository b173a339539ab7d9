/*
 * Queries and deletes CoPoRecordCheckItemAndFormEntity rows through the query builder from
 * BaseDao. Rows are selected by parent key (applyId), form id (workItemId) or object code
 * (objetCode), mostly restricted to enabled rows and ordered by seqNumber.
 * listLatestByRectifyCount runs two queries: the first finds the highest rectifyCount for an
 * object code, and the second returns only that round's rows.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordCheckItemAndFormEntityDao;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

//抽检项和抽检表单查询类
public class CoPoRecordCheckItemAndFormQuery extends BaseDao<CoPoRecordCheckItemAndFormEntity, String> {

    public CoPoRecordCheckItemAndFormQuery(CoPoRecordCheckItemAndFormEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return CoPoRecordCheckItemAndFormEntityDao.Properties.updateDate;
    }

    @Override
    public Property getPrimaryProperty() {
        return CoPoRecordCheckItemAndFormEntityDao.Properties.checkId;
    }

    /**
     * 根据父键获取抽检的表单及抽检项
     *
     * @param parentKey 父键
     * @return
     */
    public List<CoPoRecordCheckItemAndFormEntity> listByCheckParent(String parentKey) {
        //父键 = 传入参数
        return queryBuilder().where(CoPoRecordCheckItemAndFormEntityDao.Properties.applyId.eq(parentKey)).build().list();
    }

    /**
     * 根据表单ID获取有效的抽检的表单及抽检项
     *
     * @param key 表单ID
     * @return
     */
    public List<CoPoRecordCheckItemAndFormEntity> listActiveByKey(String key) {
        // builder.and joins the two conditions into one, which matches the same rows as passing
        // both to where directly.
        QueryBuilder<CoPoRecordCheckItemAndFormEntity> builder = queryBuilder();
        //表单ID = 传入参数, 有效性=true
        return builder.where(builder.and(CoPoRecordCheckItemAndFormEntityDao.Properties.workItemId.eq(key),
                CoPoRecordCheckItemAndFormEntityDao.Properties.enabled.eq(true))).build().list();
    }

    /**
     * 删除父键下的抽检的表单及抽检项
     *
     * @param parentKey 父键
     */
    public void deleteByCheckParent(String parentKey) {
        // Loads the matching rows with listByCheckParent, then hands that list to BaseDao's
        // deleteAll. Because listByCheckParent has no enabled filter, disabled rows are deleted
        // too.
        List<CoPoRecordCheckItemAndFormEntity> list = listByCheckParent(parentKey);
        super.deleteAll(list);
    }

    /**
     * 获取有效的抽检表单及抽检项中最新一轮整改的检查数据
     *
     * @param primaryKey
     * @return
     */
    public List<CoPoRecordCheckItemAndFormEntity> listLatestByRectifyCount(String primaryKey) {
        // Sorted by rectifyCount descending only so that the first row carries the highest round.
        // SQLite places NULL last in a descending sort, so rows with rounds 1, 3 and NULL give 3.
        List<CoPoRecordCheckItemAndFormEntity> entityList = queryBuilder().where(
                CoPoRecordCheckItemAndFormEntityDao.Properties.objetCode.eq(primaryKey),
                CoPoRecordCheckItemAndFormEntityDao.Properties.enabled.eq(true)).orderDesc(CoPoRecordCheckItemAndFormEntityDao.Properties.rectifyCount).build().list();
        // Stays null when no enabled row has this object code.
        Integer rectifyCount = null;
        if (!ListUtils.isEmpty(entityList)) {
            rectifyCount = entityList.get(0).getRectifyCount();
        }
        // Both conditions are built, but SQL '=' never matches NULL, so a null round must use the
        // isNull condition.
        WhereCondition equalCondition = CoPoRecordCheckItemAndFormEntityDao.Properties.rectifyCount.eq(rectifyCount);
        WhereCondition nullCondition = CoPoRecordCheckItemAndFormEntityDao.Properties.rectifyCount.isNull();
        //没有整改轮数时匹配轮数为空的数据
        WhereCondition rectifyCondition = rectifyCount == null ? nullCondition : equalCondition;
        // Returns all enabled rows of the chosen round in seqNumber order; with rounds 1 and 3
        // stored, only the round 3 rows come back. If the first query found nothing, this one also
        // returns an empty list, since it adds a filter to the same conditions.
        return queryBuilder().where(
                CoPoRecordCheckItemAndFormEntityDao.Properties.objetCode.eq(primaryKey),
                rectifyCondition,
                CoPoRecordCheckItemAndFormEntityDao.Properties.enabled.eq(true)).orderAsc(CoPoRecordCheckItemAndFormEntityDao.Properties.seqNumber).build().list();
    }

    /**
     * 获取有效的抽检表单及抽检项,按排序号升序
     *
     * @param primaryKey
     * @return
     */
    public List<CoPoRecordCheckItemAndFormEntity> listActiveByItem(String primaryKey) {
        return queryBuilder().where(
                CoPoRecordCheckItemAndFormEntityDao.Properties.objetCode.eq(primaryKey),
                CoPoRecordCheckItemAndFormEntityDao.Properties.enabled.eq(true)).orderAsc(CoPoRecordCheckItemAndFormEntityDao.Properties.seqNumber).build().list();
    }

    /**
     * 获取唯一的抽检项的检查数据
     *
     * @param capFormId
     * @param capFormItemId
     * @param capFormOsn
     * @return
     */
    public CoPoRecordCheckItemAndFormEntity findUniqueByItemAndForm(String capFormId, String capFormItemId, Object capFormOsn) {
        // capFormId is matched against workItemId, capFormOsn against objetCode and capFormItemId
        // against checkObjetId. The enabled flag is not checked. greenDAO's unique() returns null
        // when nothing matches and throws if more than one row matches.
        CoPoRecordCheckItemAndFormEntity entity = queryBuilder().where(
                CoPoRecordCheckItemAndFormEntityDao.Properties.workItemId.eq(capFormId),
                CoPoRecordCheckItemAndFormEntityDao.Properties.objetCode.eq(capFormOsn),
                CoPoRecordCheckItemAndFormEntityDao.Properties.checkObjetId.eq(capFormItemId)).build().unique();
        return entity;
    }

    /**
     * 根据表单ID获取有效的抽检表单及抽检项
     *
     * @param primaryKey
     * @return
     */
    public List<CoPoRecordCheckItemAndFormEntity> listActiveByPrimaryKey(String primaryKey) {
        // Uses the same filter as listActiveByKey.
        QueryBuilder<CoPoRecordCheckItemAndFormEntity> builder = queryBuilder();
        //表单ID = 传入参数, 有效性=true
        return builder.where(builder.and(
                CoPoRecordCheckItemAndFormEntityDao.Properties.workItemId.eq(primaryKey),
                CoPoRecordCheckItemAndFormEntityDao.Properties.enabled.eq(true)))
                .build().list();
    }

    // The names the check screens use for the same lookups.

    public CoPoRecordCheckItemAndFormEntity findByKeys(String capFormId, String capFormItemId, String capFormOsn) {
        // Passes the three ids through in the same order.
        return findUniqueByItemAndForm(capFormId, capFormItemId, capFormOsn);
    }

    /** Clears the check items kept on this device when the user's data is cleared. */
    public void deleteByUser(String loginName) {
        deleteAll();
    }
}
