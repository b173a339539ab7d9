package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordCheckFieldEntityDao;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;

import de.greenrobot.dao.Property;

import java.util.List;

//抽检字段查询类
public class CoPoRecordCheckFieldQuery extends BaseDao<CoPoRecordCheckFieldEntity, String> {

    public CoPoRecordCheckFieldQuery(CoPoRecordCheckFieldEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return CoPoRecordCheckFieldEntityDao.Properties.lastUpdated;
    }

    @Override
    public Property getPrimaryProperty() {
        return CoPoRecordCheckFieldEntityDao.Properties.valueId;
    }

    /**
     * 根据父键获取抽检的字段
     *
     * @param parentKey 父键
     * @return
     */
    public List<CoPoRecordCheckFieldEntity> listByParentKey(String parentKey) {
        //父键 = 传入参数
        return queryBuilder().where(CoPoRecordCheckFieldEntityDao.Properties.applyId.eq(parentKey)).build().list();
    }

    /**
     * 根据表单获取有效的抽检的字段
     *
     * @param key 表单ID
     * @return
     */
    public List<CoPoRecordCheckFieldEntity> listActiveByForm(String key) {
        //表单ID = 传入参数, 有效性=true
        return queryBuilder()
                .where(CoPoRecordCheckFieldEntityDao.Properties.checkFieldId.eq(key),
                        CoPoRecordCheckFieldEntityDao.Properties.enabled.eq(true))
                .build().list();
    }

    /**
     * 删除父键下的抽检的字段
     *
     * @param parentKey 父键
     */
    public void deleteByParentKey(String parentKey) {
        // Rows are loaded first and then deleted as entities. If nothing matches, an empty list is
        // passed.
        List<CoPoRecordCheckFieldEntity> list = listByParentKey(parentKey);
        super.deleteAll(list);
    }

    /**
     * 统计某一轮整改中未通过且状态为0的有效抽检字段数
     *
     * @param capFormId
     * @param rectifyCount
     * @return
     */
    public long countUncheckedAtStage(String capFormId, Integer rectifyCount) {
        // Same filter as countUncheckedFields plus State = 0 (isRequire true: the required
        // fields), so for the same arguments the result is never larger than that count.
        long count = queryBuilder().where(CoPoRecordCheckFieldEntityDao.Properties.checkId.eq(capFormId),
                CoPoRecordCheckFieldEntityDao.Properties.rectifyCount.eq(rectifyCount),
                CoPoRecordCheckFieldEntityDao.Properties.isReadonly.eq(false),
                CoPoRecordCheckFieldEntityDao.Properties.isRequire.eq(true),
                CoPoRecordCheckFieldEntityDao.Properties.enabled.eq(true)).count();
        return count;
    }

    /**
     * 统计某一轮整改中未通过的有效抽检字段数
     *
     * @param capFormId
     * @param rectifyCount
     * @return
     */
    public long countUncheckedFields(String capFormId, Integer rectifyCount) {
        // Counts failed (not read-only) fields of the round whatever their Checked or State
        // values. The other three counts are subsets of this one.
        long count = queryBuilder().where(CoPoRecordCheckFieldEntityDao.Properties.checkId.eq(capFormId),
                CoPoRecordCheckFieldEntityDao.Properties.isReadonly.eq(false),
                CoPoRecordCheckFieldEntityDao.Properties.rectifyCount.eq(rectifyCount),
                CoPoRecordCheckFieldEntityDao.Properties.enabled.eq(true)).count();
        return count;
    }

    /**
     * 统计某一轮整改中已检查、未通过且状态为0的有效抽检字段数
     *
     * @param lineNo
     * @param rectifyCount
     * @return
     */
    public long countRectifiedAtStage(String lineNo, Integer rectifyCount) {
        // The lineNo argument is compared against CapFormId. Requiring Checked = true (validate 0)
        // and State = 0 (isRequire true) makes this a subset of both countUncheckedAtStage and
        // countRectifiedFields.
        long count = queryBuilder().where(CoPoRecordCheckFieldEntityDao.Properties.checkId.eq(lineNo),
                CoPoRecordCheckFieldEntityDao.Properties.isRequire.eq(true),
                CoPoRecordCheckFieldEntityDao.Properties.rectifyCount.eq(rectifyCount),
                CoPoRecordCheckFieldEntityDao.Properties.validate.eq(0),
                CoPoRecordCheckFieldEntityDao.Properties.isReadonly.eq(false),
                CoPoRecordCheckFieldEntityDao.Properties.enabled.eq(true)).count();
        return count;
    }

    /**
     * 获取有效的抽检字段,按排序号升序
     *
     * @param lineNo
     * @return
     */
    public List<CoPoRecordCheckFieldEntity> listOrderedByRank(String lineNo) {
        // lineNo is matched against CapFormId, and rows come out by ascending SortOrder.
        return queryBuilder().where(
                CoPoRecordCheckFieldEntityDao.Properties.checkId.eq(lineNo),
                CoPoRecordCheckFieldEntityDao.Properties.enabled.eq(true)).orderAsc(CoPoRecordCheckFieldEntityDao.Properties.seqNumber).build().list();
    }

    /**
     * 统计某一轮整改中已检查且未通过的有效抽检字段数
     *
     * @param capFormId
     * @param rectifyCount
     * @return
     */
    public long countRectifiedFields(String capFormId, Integer rectifyCount) {
        // Example: a round with 5 enabled failed fields, 3 of them checked, returns 3 here and 5
        // from countUncheckedFields.
        long count = queryBuilder().where(CoPoRecordCheckFieldEntityDao.Properties.checkId.eq(capFormId),
                CoPoRecordCheckFieldEntityDao.Properties.rectifyCount.eq(rectifyCount),
                CoPoRecordCheckFieldEntityDao.Properties.isReadonly.eq(false),
                CoPoRecordCheckFieldEntityDao.Properties.validate.eq(0),
                CoPoRecordCheckFieldEntityDao.Properties.enabled.eq(true)).count();
        return count;
    }

    /** Clears the check values kept on this device when the user's data is cleared. */
    public void deleteByUser(String loginName) {
        deleteAll();
    }
}
