package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskOutputInfoEnumEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_OUTPUT_INFO_ENUM_ENTITY".
*/
public class TaskOutputInfoEnumEntityDao extends AbstractDao<TaskOutputInfoEnumEntity, String> {

    public static final String TABLENAME = "TASK_OUTPUT_INFO_ENUM_ENTITY";

    /**
     * Properties of entity TaskOutputInfoEnumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property OutputInfoFieldId = new Property(0, String.class, "outputInfoFieldId", true, "OUTPUT_INFO_FIELD_ID");
        public final static Property EnumId = new Property(1, String.class, "enumId", false, "ENUM_ID");
        public final static Property CnName = new Property(2, String.class, "cnName", false, "CN_NAME");
        public final static Property EnName = new Property(3, String.class, "enName", false, "EN_NAME");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Seq_num = new Property(5, Integer.class, "seq_num", false, "SEQ_NUM");
        public final static Property IsDefault = new Property(6, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property UpdateDate = new Property(7, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Enabled = new Property(8, Boolean.class, "enabled", false, "ENABLED");
    };


    public TaskOutputInfoEnumEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskOutputInfoEnumEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_OUTPUT_INFO_ENUM_ENTITY\" (" + //
                "\"OUTPUT_INFO_FIELD_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: outputInfoFieldId
                "\"ENUM_ID\" TEXT,"  + // 1: enumId
                "\"CN_NAME\" TEXT,"  + // 2: cnName
                "\"EN_NAME\" TEXT,"  + // 3: enName
                "\"CODE\" TEXT,"  + // 4: code
                "\"SEQ_NUM\" INTEGER,"  + // 5: seq_num
                "\"IS_DEFAULT\" INTEGER,"  + // 6: isDefault
                "\"UPDATE_DATE\" TEXT,"  + // 7: updateDate
                "\"ENABLED\" INTEGER);"); // 8: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_OUTPUT_INFO_ENUM_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskOutputInfoEnumEntity entity) {
        stmt.clearBindings();
 
        String outputInfoFieldId = entity.getOutputInfoFieldId();
        if (outputInfoFieldId != null) {
            stmt.bindString(1, outputInfoFieldId);
        }
 
        String enumId = entity.getEnumId();
        if (enumId != null) {
            stmt.bindString(2, enumId);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(3, cnName);
        }
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(4, enName);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        Integer seq_num = entity.getSeq_num();
        if (seq_num != null) {
            stmt.bindLong(6, seq_num);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(7, isDefault ? 1L: 0L);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskOutputInfoEnumEntity readEntity(Cursor cursor, int offset) {
        TaskOutputInfoEnumEntity entity = new TaskOutputInfoEnumEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // outputInfoFieldId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // enumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cnName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // enName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // seq_num
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isDefault
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskOutputInfoEnumEntity entity, int offset) {
        entity.setOutputInfoFieldId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEnumId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSeq_num(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsDefault(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskOutputInfoEnumEntity entity, long rowId) {
        return entity.getOutputInfoFieldId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskOutputInfoEnumEntity entity) {
        if(entity != null) {
            return entity.getOutputInfoFieldId();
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
