/*
 * Reads work-item form fields: the visible fields of one form, fields by enabled flag, one field
 * by key, and the newest last-updated stamp among fields of a project. findLastUpdated runs raw
 * SQL over the field, form, work-item and template tables, and getLastUpdateDate routes BaseDao's
 * hook to it. repairWorkItemFormFields deletes whatever fields it is given in one transaction.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import android.database.Cursor;
import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldEntityDao;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;

import de.greenrobot.dao.Property;

import java.util.List;

/**
 * @Description ——查询类,对象的获取
 */
public class WorkItemFormFieldQuery extends BaseDao<WorkItemFormFieldEntity, String> {
    public WorkItemFormFieldQuery(WorkItemFormFieldEntityDao dao) {
        super(dao);
    }

    public List<WorkItemFormFieldEntity> listByFormId(String formId) {
        // Hidden fields and both sampling feature codes are excluded, and the rest are sorted by
        // seqNumber ascending. A field whose feature code is NULL fails both SQL <> tests and is
        // left out too.
        return queryBuilder().where(WorkItemFormFieldEntityDao.Properties.FormIdProperty.eq(formId), WorkItemFormFieldEntityDao.Properties.HideProperty.eq(false)
                , WorkItemFormFieldEntityDao.Properties.FeatureCodeProperty.notEq("radio_sampling")
                , WorkItemFormFieldEntityDao.Properties.FeatureCodeProperty.notEq("edit_sampling"))
                .orderAsc(WorkItemFormFieldEntityDao.Properties.SeqNumberProperty).build().list();
    }

    public List<WorkItemFormFieldEntity> listByFlag(boolean isEnable){
        return queryBuilder().where(WorkItemFormFieldEntityDao.Properties.EnabledProperty.eq(isEnable)).build().list();
    }

    public WorkItemFormFieldEntity findByKey(String key) {
        return super.getByKey(key);
    }

    /**
     * Each field row is chained to a project through its form, then the form's item, then the
     * item's template. The projectId test sits in the last join condition, is compared under
     * COLLATE NOCASE, and is the only bound parameter.
     */
    public String findLastUpdated(String projectId) {
        // The max is read from alias d, the field table, using the field entity's last-updated
        // column name. A form counts only if it has at least one field row (alias d).
        String sql = "select max(d." + WorkItemFormFieldEntityDao.Properties.LastUpdatedProperty.columnName +
                ") from " + "task_work_item_form_field" + " d " + " join " +
                "task_work_item_form" + " a on d." + WorkItemFormFieldEntityDao.Properties.FormIdProperty.columnName +
                " = a." + WorkItemFormEntityDao.Properties.IdProperty.columnName + " join " +
                "task_work_item" + " b on a." +
                WorkItemFormEntityDao.Properties.ItemIdProperty.columnName + " = b." +
                WorkItemEntityDao.Properties.id.columnName + " join " + "task_template_info" +
                " c on b." + WorkItemEntityDao.Properties.templateId.columnName + " = c." +
                TemplateEntityDao.Properties.id.columnName + " and c." +
                TemplateEntityDao.Properties.projectId.columnName + "=? COLLATE NOCASE";
        // Because max() has no GROUP BY, the query always returns one row, which holds NULL when
        // nothing matches. getString then yields null, and the final check turns that, like an
        // empty string, into EARLIEST_DATE.
        String lastUpdated = "";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{projectId});
            if (cursor.moveToFirst()) {
                lastUpdated = cursor.getString(0);
            }
        } finally {
            // Closing in finally releases the cursor even if the query or the read throws.
            if (cursor != null) cursor.close();
        }
        return TextUtils.isEmpty(lastUpdated) ? EARLIEST_DATE : lastUpdated;
    }

    @Override
    public Property getPkProperty() {
        return WorkItemFormFieldEntityDao.Properties.LastUpdatedProperty;
    }

    /** Disabled fields left over by a download are dropped. */
    public void repairWorkItemFormFields(List<WorkItemFormFieldEntity> fields) {
        // deleteInTx removes every given row within a single transaction.
        deleteInTx(fields);
    }

    @Override
    public String getLastUpdateDate(String projectId) {
        return findLastUpdated(projectId);
    }
}
