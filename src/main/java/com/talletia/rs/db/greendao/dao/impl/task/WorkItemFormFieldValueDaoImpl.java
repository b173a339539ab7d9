/*
 * Keeps one stored value per form field and task in the work-item field value table, on top of the
 * generic base DAO. Every insert path goes through insertOrUpdate. That method looks up the
 * existing row by field id and task id, then falls back to a lookup by uuid. It copies the
 * incoming field id, task id, validate result, value and last-updated time onto whichever row it
 * finds, and inserts only when neither lookup matches. The read methods filter by task, by form
 * through a subquery on the field table, or by the field's feature code through a join.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldValueEntityDao;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.BugLogger;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import de.greenrobot.dao.query.WhereCondition;

public class WorkItemFormFieldValueDaoImpl extends BaseDao<WorkItemFormFieldValueEntity, String>{
    
    public WorkItemFormFieldValueDaoImpl(WorkItemFormFieldValueEntityDao dao) {
        super(dao);
    }
    
    /**
     * Matches on both field id and task id; greenDAO's unique() returns null when no row matches
     * and throws when more than one does, so a duplicated pair surfaces as an exception here and
     * in insertOrUpdate.
     */
    public WorkItemFormFieldValueEntity findByFieldIdAndTaskId(String fieldId, String taskId){
        WorkItemFormFieldValueEntity workItemFormFieldValueEntity = queryBuilder()
                .where(WorkItemFormFieldValueEntityDao.Properties.FieldId.eq(fieldId), WorkItemFormFieldValueEntityDao.Properties.TaskId.eq(taskId))
                .build().unique();
        return workItemFormFieldValueEntity;
    }
    
    /**
     * Redirected to insertOrUpdate so a plain insert never adds a second row for a field and task
     * that already has one.
     */
    @Override
    public void insert(WorkItemFormFieldValueEntity workItemFormFieldValueEntity) {
        this.insertOrUpdate(workItemFormFieldValueEntity);
    }
    
    /**
     * Loads the task's rows first and deletes them as entities through the base class; nothing is
     * deleted when ListUtils.isEmpty reports the list empty.
     */
    public void deleteByTaskId(String taskId) {
        BugLogger.logWithTag("WorkItemFormFieldValueEntityDaoImpl", "deleteByTaskID:" + taskId);
        List<WorkItemFormFieldValueEntity> list = findByTaskId(taskId);
        if(!ListUtils.isEmpty(list)){
            super.deleteAll(list);
        }
    }
    
    /**
     * Delegates to insertOrUpdateAll, so each entity costs its own lookups and write rather than
     * one batch.
     */
    @Override
    public void insertAll(List<WorkItemFormFieldValueEntity> list) {
        insertOrUpdateAll(list);
    }
    
    public List<WorkItemFormFieldValueEntity> findByTaskId(String taskId){
        return queryBuilder().where(WorkItemFormFieldValueEntityDao.Properties.TaskId.eq(taskId)).build().list();
    }
    
    /**
     * Lookup order matters: the field-and-task match wins, and the uuid match is only a fallback,
     * reported through BugLogger. Example: incoming (fieldId F2, taskId T1, uuid U) with a stored
     * row (F1, T1, U) misses the first query and hits the uuid query, and that row is rewritten to
     * F2/T1 with the new value.
     */
    @Override
    public void insertOrUpdate(WorkItemFormFieldValueEntity workItemFormFieldValueEntity) {
        WorkItemFormFieldValueEntity queryByIdEntity = findByFieldIdAndTaskId(workItemFormFieldValueEntity.getFieldId(), workItemFormFieldValueEntity.getTaskId());
        if (queryByIdEntity == null){
            // no row for this field and task yet; fall back to a lookup by uuid
            List<WorkItemFormFieldValueEntity> workItemFormFieldValueEntityList = queryBuilder()
                    .where(WorkItemFormFieldValueEntityDao.Properties.UuId.eq(workItemFormFieldValueEntity.getUuId()))
                    .build().list();
            if (ListUtils.isEmpty(workItemFormFieldValueEntityList)){
                // Calls the base insert directly, because this class's own insert would lead back
                // into insertOrUpdate.
                super.insert(workItemFormFieldValueEntity);
            }else{
                // Only the first uuid match is updated; any further rows with that uuid are left
                // as they are.
                WorkItemFormFieldValueEntity temp = workItemFormFieldValueEntityList.get(0);
                if (temp != null){
                    queryByIdEntity = temp;
                    BugLogger.logWithTag("WorkItemFormFieldValueEntityDaoImpl", "insertOrUpdate entity = " + workItemFormFieldValueEntity);
                    BugLogger.logWithTag("WorkItemFormFieldValueEntityDaoImpl", "insertOrUpdate queryByIdEntity = " + queryByIdEntity);
                    BugLogger.reportBug("WorkItemFormFieldValueEntityDaoImpl insertOrUpdate");
                    // Copies the five mutable columns onto the stored row; its other columns, the
                    // uuid among them, keep their stored values.
                    queryByIdEntity.setFieldId(workItemFormFieldValueEntity.getFieldId());
                    queryByIdEntity.setTaskId(workItemFormFieldValueEntity.getTaskId());
                    queryByIdEntity.setValidateResult(workItemFormFieldValueEntity.getValidateResult());
                    queryByIdEntity.setValue(workItemFormFieldValueEntity.getValue());
                    queryByIdEntity.setLastUpdated(workItemFormFieldValueEntity.getLastUpdated());
                    super.insertOrUpdate(queryByIdEntity);
                }
            }
        }else{
            // Same five-column copy as the uuid branch, applied to the row found by field and
            // task.
            queryByIdEntity.setFieldId(workItemFormFieldValueEntity.getFieldId());
            queryByIdEntity.setTaskId(workItemFormFieldValueEntity.getTaskId());
            queryByIdEntity.setValidateResult(workItemFormFieldValueEntity.getValidateResult());
            queryByIdEntity.setValue(workItemFormFieldValueEntity.getValue());
            queryByIdEntity.setLastUpdated(workItemFormFieldValueEntity.getLastUpdated());
            super.insertOrUpdate(queryByIdEntity);
        }
    }

    /**
     * Processes entries one at a time in list order, so when two entries share a field and task,
     * the first is inserted and the later one overwrites it.
     */
    @Override
    public void insertOrUpdateAll(List<WorkItemFormFieldValueEntity> workItemFormFieldValueEntitys) {
        for(WorkItemFormFieldValueEntity workItemFormFieldValueEntity: workItemFormFieldValueEntitys){
            insertOrUpdate(workItemFormFieldValueEntity);
        }
    }
    
    /**
     * Inner-joins each value to its form field on FieldId = field id and keeps those whose field
     * feature code is photo, draw or video, then narrows to the given task; values with no
     * matching field row are dropped.
     */
    public List<WorkItemFormFieldValueEntity> findMediaValuesByTaskId(String taskId){
        final String viewTypePhoto = "photo";
        final String viewTypeDraw = "draw";
        final String viewTypeVideo = "video";
        QueryBuilder<WorkItemFormFieldValueEntity> queryBuilder = queryBuilder();
        queryBuilder.join(WorkItemFormFieldValueEntityDao.Properties.FieldId, WorkItemFormFieldEntity.class, WorkItemFormFieldEntityDao.Properties.IdProperty)
                    .where(WorkItemFormFieldEntityDao.Properties.FeatureCodeProperty.in(viewTypePhoto, viewTypeDraw, viewTypeVideo));
        queryBuilder.where(WorkItemFormFieldValueEntityDao.Properties.TaskId.eq(taskId));
        return queryBuilder.build().list();
    }

    /**
     * 查询workItemFormFieldValue表，按Last_updated时间戳倒序，取最新时间值；
     * 查询为null会返回"1900-01-01 00:00:00"
     *
     */
    public String getLatestUpdateTime(String taskGuid){
        // Returned when no value row joins to a TaskInfoEntity row with this task id, which
        // includes the case where the task itself is absent.
        final String latest_date = "1900-01-01 00:00:00";

        QueryBuilder<WorkItemFormFieldValueEntity> mBuilder = queryBuilder();
        mBuilder.join(WorkItemFormFieldValueEntityDao.Properties.TaskId, TaskInfoEntity.class, TaskInfoEntityDao.Properties.TaskId)
                .where(eqCondition(TaskInfoEntityDao.Properties.TaskId, taskGuid));
        // Sorts by LastUpdated descending in SQL but loads every matching row and reads only the
        // first; the order is the column's stored ordering, which is chronological for fixed-width
        // strings in the default's format.
        List<WorkItemFormFieldValueEntity> valueList=mBuilder.orderDesc(WorkItemFormFieldValueEntityDao.Properties.LastUpdated).build().list();
        if(ListUtils.isEmpty(valueList))return latest_date;
        return valueList.get(0).getLastUpdated();
    }

    @Override
    public Property getPkProperty() {
        return WorkItemFormFieldValueEntityDao.Properties.LastUpdated;
    }

    /**
     * Same lookup as findByFieldIdAndTaskId, so it returns null on no match and throws on a
     * duplicated pair.
     */
    public WorkItemFormFieldValueEntity query(String fieldId, String taskId) {
        return findByFieldIdAndTaskId(fieldId, taskId);
    }

    /** The values of the form's fields. */
    public List<WorkItemFormFieldValueEntity> findByFormId(String formId) {
        // Raw SQL subquery: FieldId IN (ids of fields whose form id equals the bound ?). Column
        // and table names come from the generated Properties and TABLENAME so the text follows the
        // schema, and formId is bound as a parameter rather than concatenated.
        WhereCondition ofForm = new WhereCondition.StringCondition(WorkItemFormFieldValueEntityDao.Properties.FieldId.columnName
                + " IN (SELECT " + WorkItemFormFieldEntityDao.Properties.IdProperty.columnName + " FROM "
                + WorkItemFormFieldEntityDao.TABLENAME + " WHERE " + WorkItemFormFieldEntityDao.Properties.FormIdProperty.columnName + " = ?)", formId);
        return queryBuilder().where(ofForm).list();
    }
}
