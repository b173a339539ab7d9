/*
 * Lists, deletes and merges CoPoRecordEntity rows for a user within a project. The lookups combine
 * the user id with the current project from BaseDao; the active variants also require the enabled
 * flag and sort newest createDate first. mergeStatuses compares each incoming record with the
 * stored one that has the same applyId, keeps a stored SUBMITING state, and then saves the whole
 * batch.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordEntityDao;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

//订单记录查询类
public class CoPoRecordQuery extends BaseDao<CoPoRecordEntity, String> {

    public CoPoRecordQuery(CoPoRecordEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return CoPoRecordEntityDao.Properties.updateDate;
    }

    @Override
    public Property getPrimaryProperty() {
        return CoPoRecordEntityDao.Properties.applyId;
    }


    /**
     * 获取当前工程下有效的订单记录列表
     *
     * @param useId
     * @return
     */
    public List<CoPoRecordEntity> listActiveByProject(String useId) {
        QueryBuilder<CoPoRecordEntity> builder = queryBuilder();
        //用户id=传入参数 and 工程=当前工程 and 有效性=true
        builder.where(eqCondition(CoPoRecordEntityDao.Properties.recordUser, useId),
                eqCondition(CoPoRecordEntityDao.Properties.projId, currentProjectId()),
                CoPoRecordEntityDao.Properties.enabled.eq(true));
        // 降序排列
        builder.orderDesc(CoPoRecordEntityDao.Properties.createDate);
        return builder.build().list();
    }


    /**
     * 获取当前工程下的订单记录列表
     *
     * @param useId
     * @return
     */
    public List<CoPoRecordEntity> listByProjectAndCurrent(String useId) {
        // Uses the same user and project filter but without the enabled check or any ordering, so
        // disabled records are included, in no set order.
        QueryBuilder<CoPoRecordEntity> builder = queryBuilder();
        //用户id=传入参数 and 工程=当前工程
        builder.where(eqCondition(CoPoRecordEntityDao.Properties.recordUser, useId),
                eqCondition(CoPoRecordEntityDao.Properties.projId, currentProjectId()));
        return builder.build().list();
    }

    /**
     * 批量删除订单记录
     *
     * @param useId
     */
    public void deleteByProject(String useId) {
        // Removes only what listActiveByProject returns; disabled records and records in other
        // projects remain.
        super.deleteAll(listActiveByProject(useId));
    }

    /**
     * Changes the passed-in entities in place before saving them. Status and quality status are
     * unboxed with intValue, so both the incoming and the stored records need non-null values.
     */
    public void mergeStatuses(List<CoPoRecordEntity> records) {
        for (CoPoRecordEntity recordEntity : records) {
            //本地已有的同一申请
            CoPoRecordEntity entity = queryBuilder()
                    .where(eqCondition(CoPoRecordEntityDao.Properties.applyId,
                            recordEntity.getApplyID()))
                    .build().unique();
            // An incoming record with no stored counterpart is saved unchanged.
            if (entity != null) {
                //新状态为1或2且本地状态为7时保留7
                if ((recordEntity.getStatus().intValue() == CoPoRecordEntity.STATUS.STARTING || recordEntity
                        .getStatus().intValue() == CoPoRecordEntity.STATUS.REVIEWING)
                        && entity.getStatus().intValue() == CoPoRecordEntity.STATUS.SUBMITING) {
                    // For example, with a stored SUBMITING and an incoming REVIEWING, the record
                    // is saved as SUBMITING. Any incoming state other than STARTING or REVIEWING
                    // replaces the stored one.
                    recordEntity.setStatus(CoPoRecordEntity.STATUS.SUBMITING);
                }
                //新质量状态为1或2且本地质量状态为7时保留7
                if ((recordEntity.getQualityStatus().intValue() == CoPoRecordEntity.QUALITY_STATUS.STARTING || recordEntity
                        .getQualityStatus().intValue() == CoPoRecordEntity.QUALITY_STATUS.REVIEWING)
                        && entity.getQualityStatus().intValue() == CoPoRecordEntity.QUALITY_STATUS.SUBMITING) {
                    // Checked independently of the status above, so one of the two fields can be
                    // kept while the other is replaced.
                    recordEntity.setQualityStatus(CoPoRecordEntity.QUALITY_STATUS.SUBMITING);
                }
            }
        }
        super.saveAll(records);
    }

    /** The project's enabled records, newest first. */
    public List<CoPoRecordEntity> queryByProjectId(String projectId) {
        // Takes the project id as an argument and applies no user filter, unlike
        // listActiveByProject.
        return queryBuilder().where(eqIgnoreCase(CoPoRecordEntityDao.Properties.projId, projectId),
                CoPoRecordEntityDao.Properties.enabled.eq(true))
                .orderDesc(CoPoRecordEntityDao.Properties.createDate).list();
    }

    public void deleteByUser(String loginName) {
        deleteByProject(getCurrentUserId());
    }
}
