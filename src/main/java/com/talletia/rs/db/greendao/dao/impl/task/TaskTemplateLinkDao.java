/*
 * Manages the links between a task and its templates. It lists the distinct template ids of a
 * task's enabled links, deletes every link of a task, and sums the rectify counts of enabled
 * links. It also finds the newest link UpdateDate for an OMTS code through a join with task info,
 * which getLastUpdateDate hands to BaseDao.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskTemplateLinkEntityDao;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class TaskTemplateLinkDao extends BaseDao<TaskTemplateLinkEntity, Integer> {
    public TaskTemplateLinkDao(TaskTemplateLinkEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return TaskTemplateLinkEntityDao.Properties.updateDate;
    }

    /**
     * 获取对应task的所有多模板集合
     * @param taskId
     * @return templateid集合
     */
    public List<String> listTemplateIds(String taskId) {
        QueryBuilder<TaskTemplateLinkEntity> builder = queryBuilder();
        builder.where(eqCondition(TaskTemplateLinkEntityDao.Properties.taskId, taskId), TaskTemplateLinkEntityDao.Properties.enable.eq(true));
        List<TaskTemplateLinkEntity> links = builder.build().list();
        // res stays null when the task has no enabled links, so callers get null rather than an
        // empty list.
        List<String> res = null;
        if (!ListUtils.isEmpty(links)) {
            res = new ArrayList<>();
            for (TaskTemplateLinkEntity entity : links) {
                // The contains check keeps each template id once, in first-seen order; links with
                // templates A, B, A yield [A, B].
                if (!res.contains(entity.getTemplateId())) {
                    res.add(entity.getTemplateId());
                }
            }
        }
        return res;

    }

    /**
     * 删除对应taskId的多模板
     * @param taskId
     */
    public void deleteByTask(String taskId) {
        QueryBuilder<TaskTemplateLinkEntity> builder = queryBuilder();
        // Unlike the other queries here, this one does not test enable, so disabled links are
        // deleted too.
        builder.where(eqCondition(TaskTemplateLinkEntityDao.Properties.taskId, taskId));
        List<TaskTemplateLinkEntity> links = builder.build().list();

        if (!ListUtils.isEmpty(links)) {
            // deleteInTx removes all fetched links in one transaction; when there are no links
            // nothing is called.
            super.deleteInTx(links);
        }

    }


    /**
     * 计算多模板需要进行的整改条数
     * @param taskId
     * @return
     */
    public int sumRectifyCount(String taskId) {
        QueryBuilder<TaskTemplateLinkEntity> builder = queryBuilder();
        builder.where(eqCondition(TaskTemplateLinkEntityDao.Properties.taskId, taskId), TaskTemplateLinkEntityDao.Properties.enable.eq(true));
        List<TaskTemplateLinkEntity> links = builder.build().list();

        int sum = 0;
        if (!ListUtils.isEmpty(links)) {
            for (TaskTemplateLinkEntity entity : links) {
                // Only enabled links count: rectify counts 2, 0 and 3 sum to 5, and a task with no
                // links gives 0.
                sum += entity.getRectifyCount();

            }
        }
        return sum;
    }

    /**
     * Returns the latest UpdateDate among the links of tasks with this OMTS
     * code. Returns 1900-01-01 00:00:00 when there is no link.
     */
    public String getLatestUpdateDate(String omts_code){
        QueryBuilder<TaskTemplateLinkEntity> builder = queryBuilder();

        // Links are joined to tasks on task id, and only tasks with the given OMTS code are kept.
        builder.join(TaskTemplateLinkEntityDao.Properties.taskId, TaskInfoEntity.class, TaskInfoEntityDao.Properties.TaskId)
                .where(TaskInfoEntityDao.Properties.OmtsCode.eq(omts_code));
        builder.orderDesc(TaskTemplateLinkEntityDao.Properties.updateDate);
        List<TaskTemplateLinkEntity> entities = builder.build().list();

        // With no matching link, BaseDao's EARLIEST_DATE is returned; otherwise the first row
        // after the descending sort holds the newest date.
        if (ListUtils.isEmpty(entities))
            return EARLIEST_DATE;

        return entities.get(0).getUpdateDate();
    }

    @Override
    public String getLastUpdateDate(String omtsCode) {
        // Routes BaseDao's last-update lookup to the join-based query above.
        return getLatestUpdateDate(omtsCode);
    }
}
