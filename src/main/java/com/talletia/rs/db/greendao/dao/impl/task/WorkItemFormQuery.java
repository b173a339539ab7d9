/*
 * Reads work-item forms: the visible forms of an item in sequence order, forms filtered by whether
 * they hold visible, non-sampling fields with a required flag, forms by enabled status, one
 * visible form by id, and the newest last-updated stamp of a project's forms.
 * listByItemAndFieldFlag and listExcludingFlagged splice a hand-written subquery on the field
 * table into greenDAO builders through WhereCondition.StringCondition. findLastUpdated uses raw
 * SQL with one bound project parameter, and repairWorkItemForms deletes in one transaction.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import android.database.Cursor;
import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldEntityDao;
import com.talletia.rs.entity.task.WorkItemFormEntity;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * @Description ——查询类,对象的获取
 */
public class WorkItemFormQuery extends BaseDao<WorkItemFormEntity, String> {
    public WorkItemFormQuery(WorkItemFormEntityDao dao) {
        super(dao);
    }

    public List<WorkItemFormEntity> listByItemId(String itemId) {
        return queryBuilder().where(WorkItemFormEntityDao.Properties.ItemIdProperty.eq(itemId), WorkItemFormEntityDao.Properties.HideProperty.eq(false))
                .orderAsc(WorkItemFormEntityDao.Properties.SeqNumberProperty).build().list();
    }

    //返回含有给定必填标记且未隐藏字段的表单
    public List<WorkItemFormEntity> listByItemAndFieldFlag(String itemId, int isRequired) {


        // isRequired is written into the SQL text as a quoted literal, so 1 becomes "= '1'" on the
        // required column. A form passes the IN test when at least one of its fields has that
        // flag, has hide '0', and carries neither sampling feature code.
        WhereCondition cond = new WhereCondition.StringCondition(WorkItemFormEntityDao.Properties.IdProperty.columnName + " in " + "(" +
                "select " + WorkItemFormFieldEntityDao.Properties.FormIdProperty.columnName +
                " from task_work_item_form_field where " + WorkItemFormFieldEntityDao.Properties.IsRequiredProperty
                .columnName + " = '" + isRequired + "' and " +
                WorkItemFormFieldEntityDao.Properties.HideProperty.columnName + " = '0' and " +
                WorkItemFormFieldEntityDao.Properties.FeatureCodeProperty.columnName + " <> '" +
                "radio_sampling" + "' and " +
                WorkItemFormFieldEntityDao.Properties.FeatureCodeProperty.columnName + " <> '" +
                "edit_sampling" + "')" +
                "");

        // The raw condition is ANDed with the item id and the form's own hide flag, and results
        // come back by seqNumber ascending.
        return queryBuilder().where(cond, WorkItemFormEntityDao.Properties.ItemIdProperty.eq(itemId), WorkItemFormEntityDao.Properties.HideProperty.eq(false))
                .orderAsc(WorkItemFormEntityDao.Properties.SeqNumberProperty).build().list();
    }

    public List<WorkItemFormEntity> listByStatus(boolean status){
        return queryBuilder().where(WorkItemFormEntityDao.Properties.EnabledProperty.eq(status)).build().list();
    }

    public WorkItemFormEntity findByCode(String code){
        // The result is null when no visible form has this id, and unique() throws if more than
        // one does.
        return queryBuilder().where(WorkItemFormEntityDao.Properties.IdProperty.eq(code), WorkItemFormEntityDao.Properties.HideProperty.eq(false)).build().unique();
    }

    public String findLastUpdated(String projectId) {
        // A form is tied to a project through its item and then the item's template. projectId is
        // matched inside that last join under COLLATE NOCASE and is the only bound parameter.
        String sql = "select max(a." + WorkItemFormEntityDao.Properties.LastUpdatedProperty.columnName +
                ") from " + "task_work_item_form" + " a join " + "task_work_item" +
                " b on a." + WorkItemFormEntityDao.Properties.ItemIdProperty.columnName +
                "=b." + WorkItemEntityDao.Properties.id.columnName +
                " join " + "task_template_info" +
                " c on b." + WorkItemEntityDao.Properties.templateId.columnName +
                "=c." + TemplateEntityDao.Properties.id.columnName +
                " and c." + TemplateEntityDao.Properties.projectId.columnName +
                "=? COLLATE NOCASE";//大小写无关查询
        // With no matching forms, max() still returns one row holding NULL, so lastUpdated becomes
        // null and EARLIEST_DATE is returned.
        String lastUpdated = "";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{projectId});
            if (cursor.moveToFirst()) {
                lastUpdated = cursor.getString(0);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return TextUtils.isEmpty(lastUpdated) ? EARLIEST_DATE : lastUpdated;
    }

    public List<WorkItemFormEntity> listExcludingFlagged(String itemId){

        // This is the complement of listByItemAndFieldFlag with the flag fixed to '1'. A form
        // comes back only if none of its visible, non-sampling fields is flagged required, and
        // that includes forms that have no field rows at all.
        WhereCondition cond = new WhereCondition.StringCondition(WorkItemFormEntityDao.Properties.IdProperty.columnName + " not in " + "(" +
                "select " + WorkItemFormFieldEntityDao.Properties.FormIdProperty.columnName +
                " from " + "task_work_item_form_field" + " where " + WorkItemFormFieldEntityDao.Properties.IsRequiredProperty
                .columnName + " = '1' and " +
                WorkItemFormFieldEntityDao.Properties.HideProperty.columnName + " = '0' and " +
                WorkItemFormFieldEntityDao.Properties.FeatureCodeProperty.columnName + " <> '" +
                "radio_sampling" + "' and " +
                WorkItemFormFieldEntityDao.Properties.FeatureCodeProperty.columnName + " <> '" +
                "edit_sampling" + "')" +
                "");

        return queryBuilder().where(cond, WorkItemFormEntityDao.Properties.ItemIdProperty.eq(itemId), WorkItemFormEntityDao.Properties.HideProperty.eq(false))
                .orderAsc(WorkItemFormEntityDao.Properties.SeqNumberProperty).build().list();
    }

    @Override
    public Property getPkProperty() {
        return WorkItemFormEntityDao.Properties.LastUpdatedProperty;
    }

    /** Deletes the forms given: its caller passes the disabled ones (listByStatus(false)). */
    public void repairWorkItemForms(List<WorkItemFormEntity> forms) {
        // deleteInTx removes every form in the list within one transaction and does not itself
        // check the enabled flag.
        deleteInTx(forms);
    }

    @Override
    public String getLastUpdateDate(String projectId) {
        return findLastUpdated(projectId);
    }
}
