package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_work_item_form_field_value".
*/
public class WorkItemFormFieldValueEntityDao extends AbstractDao<WorkItemFormFieldValueEntity, String> {

    public static final String TABLENAME = "task_work_item_form_field_value";

    /**
     * Properties of entity WorkItemFormFieldValueEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UuId = new Property(0, String.class, "uuId", true, "id");
        public final static Property FieldId = new Property(1, String.class, "fieldId", false, "field_id");
        public final static Property Value = new Property(2, String.class, "value", false, "text_value");
        public final static Property ValidateResult = new Property(3, Integer.class, "validateResult", false, "validate_result");
        public final static Property TaskId = new Property(4, String.class, "taskId", false, "task_id");
        public final static Property LastUpdated = new Property(5, String.class, "lastUpdated", false, "last_updated");
    };


    public WorkItemFormFieldValueEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkItemFormFieldValueEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_work_item_form_field_value\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL,"  + // 0: uuId
                "\"field_id\" TEXT,"  + // 1: fieldId
                "\"text_value\" TEXT,"  + // 2: value
                "\"validate_result\" INTEGER,"  + // 3: validateResult
                "\"task_id\" TEXT,"  + // 4: taskId
                "\"last_updated\" TEXT);"); // 5: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_work_item_form_field_value\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkItemFormFieldValueEntity entity) {
        stmt.clearBindings();
 
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(1, uuId);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(2, fieldId);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Integer validateResult = entity.getValidateResult();
        if (validateResult != null) {
            stmt.bindLong(4, validateResult);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(6, lastUpdated);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WorkItemFormFieldValueEntity readEntity(Cursor cursor, int offset) {
        WorkItemFormFieldValueEntity entity = new WorkItemFormFieldValueEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fieldId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // validateResult
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // taskId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // lastUpdated
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkItemFormFieldValueEntity entity, int offset) {
        entity.setUuId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFieldId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValidateResult(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkItemFormFieldValueEntity entity, long rowId) {
        return entity.getUuId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(WorkItemFormFieldValueEntity entity) {
        if(entity != null) {
            return entity.getUuId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
