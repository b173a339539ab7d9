package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskOutputInfoFieldEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_OUTPUT_INFO_FIELD_ENTITY".
*/
public class TaskOutputInfoFieldEntityDao extends AbstractDao<TaskOutputInfoFieldEntity, String> {

    public static final String TABLENAME = "TASK_OUTPUT_INFO_FIELD_ENTITY";

    /**
     * Properties of entity TaskOutputInfoFieldEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Scopetask_id = new Property(1, String.class, "scopetask_id", false, "SCOPETASK_ID");
        public final static Property Field_src = new Property(2, Integer.class, "field_src", false, "FIELD_SRC");
        public final static Property Field_id = new Property(3, String.class, "field_id", false, "FIELD_ID");
        public final static Property Field_type = new Property(4, String.class, "field_type", false, "FIELD_TYPE");
        public final static Property Column_format = new Property(5, String.class, "column_format", false, "COLUMN_FORMAT");
        public final static Property Readonly = new Property(6, Boolean.class, "readonly", false, "READONLY");
        public final static Property Mandatory = new Property(7, Boolean.class, "mandatory", false, "MANDATORY");
        public final static Property Notes = new Property(8, String.class, "notes", false, "NOTES");
        public final static Property Seq_num = new Property(9, Integer.class, "seq_num", false, "SEQ_NUM");
        public final static Property UpdateDate = new Property(10, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Enable_flag = new Property(11, Boolean.class, "enable_flag", false, "ENABLE_FLAG");
    };


    public TaskOutputInfoFieldEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskOutputInfoFieldEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_OUTPUT_INFO_FIELD_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"SCOPETASK_ID\" TEXT,"  + // 1: scopetask_id
                "\"FIELD_SRC\" INTEGER,"  + // 2: field_src
                "\"FIELD_ID\" TEXT,"  + // 3: field_id
                "\"FIELD_TYPE\" TEXT,"  + // 4: field_type
                "\"COLUMN_FORMAT\" TEXT,"  + // 5: column_format
                "\"READONLY\" INTEGER,"  + // 6: readonly
                "\"MANDATORY\" INTEGER,"  + // 7: mandatory
                "\"NOTES\" TEXT,"  + // 8: notes
                "\"SEQ_NUM\" INTEGER,"  + // 9: seq_num
                "\"UPDATE_DATE\" TEXT,"  + // 10: updateDate
                "\"ENABLE_FLAG\" INTEGER);"); // 11: enable_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_OUTPUT_INFO_FIELD_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskOutputInfoFieldEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String scopetask_id = entity.getScopetask_id();
        if (scopetask_id != null) {
            stmt.bindString(2, scopetask_id);
        }
 
        Integer field_src = entity.getField_src();
        if (field_src != null) {
            stmt.bindLong(3, field_src);
        }
 
        String field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindString(4, field_id);
        }
 
        String field_type = entity.getField_type();
        if (field_type != null) {
            stmt.bindString(5, field_type);
        }
 
        String column_format = entity.getColumn_format();
        if (column_format != null) {
            stmt.bindString(6, column_format);
        }
 
        Boolean readonly = entity.getReadonly();
        if (readonly != null) {
            stmt.bindLong(7, readonly ? 1L: 0L);
        }
 
        Boolean mandatory = entity.getMandatory();
        if (mandatory != null) {
            stmt.bindLong(8, mandatory ? 1L: 0L);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(9, notes);
        }
 
        Integer seq_num = entity.getSeq_num();
        if (seq_num != null) {
            stmt.bindLong(10, seq_num);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(11, updateDate);
        }
 
        Boolean enable_flag = entity.getEnable_flag();
        if (enable_flag != null) {
            stmt.bindLong(12, enable_flag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskOutputInfoFieldEntity readEntity(Cursor cursor, int offset) {
        TaskOutputInfoFieldEntity entity = new TaskOutputInfoFieldEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scopetask_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // field_src
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // field_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // field_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // column_format
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // readonly
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // mandatory
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // notes
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // seq_num
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateDate
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // enable_flag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskOutputInfoFieldEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScopetask_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setField_src(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setField_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setField_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColumn_format(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadonly(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMandatory(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setNotes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSeq_num(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpdateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnable_flag(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskOutputInfoFieldEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskOutputInfoFieldEntity entity) {
        if(entity != null) {
            return entity.getId();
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
