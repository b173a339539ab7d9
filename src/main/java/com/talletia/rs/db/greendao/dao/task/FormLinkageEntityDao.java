package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.FormLinkageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "form_field_linkage_params".
*/
public class FormLinkageEntityDao extends AbstractDao<FormLinkageEntity, String> {

    public static final String TABLENAME = "form_field_linkage_params";

    /**
     * Properties of entity FormLinkageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property PrimaryKey = new Property(0, String.class, "primaryKey", true, "primary_key");
        public final static Property LinkageID = new Property(1, String.class, "linkageID", false, "linkage_id");
        public final static Property ProjId = new Property(2, String.class, "projId", false, "proj_id");
        public final static Property TemplateId = new Property(3, String.class, "templateId", false, "template_id");
        public final static Property FieldId = new Property(4, String.class, "fieldId", false, "item_field_id");
        public final static Property Code = new Property(5, String.class, "code", false, "code");
        public final static Property FormId = new Property(6, String.class, "formId", false, "form_id");
        public final static Property LinkageOperation = new Property(7, Integer.class, "linkageOperation", false, "operation_linkage");
        public final static Property UpdateDate = new Property(8, String.class, "updateDate", false, "update_date");
        public final static Property Enabled = new Property(9, Boolean.class, "enabled", false, "enabled");
    };


    public FormLinkageEntityDao(DaoConfig config) {
        super(config);
    }

    public FormLinkageEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"form_field_linkage_params\" (" + //
                "\"primary_key\" TEXT PRIMARY KEY NOT NULL,"  + // 0: primaryKey
                "\"linkage_id\" TEXT,"  + // 1: linkageID
                "\"proj_id\" TEXT,"  + // 2: projId
                "\"template_id\" TEXT,"  + // 3: templateId
                "\"item_field_id\" TEXT,"  + // 4: fieldId
                "\"code\" TEXT,"  + // 5: code
                "\"form_id\" TEXT,"  + // 6: formId
                "\"operation_linkage\" INTEGER,"  + // 7: linkageOperation
                "\"update_date\" TEXT,"  + // 8: updateDate
                "\"enabled\" INTEGER);"); // 9: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"form_field_linkage_params\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FormLinkageEntity entity) {
        stmt.clearBindings();
 
        String primaryKey = entity.getPrimaryKey();
        if (primaryKey != null) {
            stmt.bindString(1, primaryKey);
        }
 
        String linkageID = entity.getLinkageID();
        if (linkageID != null) {
            stmt.bindString(2, linkageID);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(3, projId);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(4, templateId);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(5, fieldId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
 
        String formId = entity.getFormId();
        if (formId != null) {
            stmt.bindString(7, formId);
        }
 
        Integer linkageOperation = entity.getLinkageOperation();
        if (linkageOperation != null) {
            stmt.bindLong(8, linkageOperation);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(9, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(10, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FormLinkageEntity readEntity(Cursor cursor, int offset) {
        FormLinkageEntity entity = new FormLinkageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // linkageID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // templateId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fieldId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // formId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // linkageOperation
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FormLinkageEntity entity, int offset) {
        entity.setPrimaryKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLinkageID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplateId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFormId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinkageOperation(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpdateDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnabled(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FormLinkageEntity entity, long rowId) {
        return entity.getPrimaryKey();
    }

    /** @inheritdoc */
    @Override
    public String getKey(FormLinkageEntity entity) {
        if(entity != null) {
            return entity.getPrimaryKey();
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
