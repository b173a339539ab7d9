package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.ScopeTaskEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCOPE_TASK_ENTITY".
*/
public class ScopeTaskEntityDao extends AbstractDao<ScopeTaskEntity, Long> {

    public static final String TABLENAME = "SCOPE_TASK_ENTITY";

    /**
     * Properties of entity ScopeTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjID = new Property(1, String.class, "projID", false, "PROJ_ID");
        public final static Property ScopeID = new Property(2, String.class, "scopeID", false, "SCOPE_ID");
        public final static Property ScopeTaskID = new Property(3, String.class, "scopeTaskID", false, "SCOPE_TASK_ID");
        public final static Property TaskCode = new Property(4, String.class, "taskCode", false, "TASK_CODE");
        public final static Property TaskName = new Property(5, String.class, "taskName", false, "TASK_NAME");
        public final static Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Enabled = new Property(7, Boolean.class, "enabled", false, "ENABLED");
    };


    public ScopeTaskEntityDao(DaoConfig config) {
        super(config);
    }

    public ScopeTaskEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCOPE_TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"PROJ_ID\" TEXT,"  + // 1: projID
                "\"SCOPE_ID\" TEXT,"  + // 2: scopeID
                "\"SCOPE_TASK_ID\" TEXT,"  + // 3: scopeTaskID
                "\"TASK_CODE\" TEXT,"  + // 4: taskCode
                "\"TASK_NAME\" TEXT,"  + // 5: taskName
                "\"UPDATE_DATE\" TEXT,"  + // 6: updateDate
                "\"ENABLED\" INTEGER);"); // 7: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCOPE_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScopeTaskEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }
 
        String scopeID = entity.getScopeID();
        if (scopeID != null) {
            stmt.bindString(3, scopeID);
        }
 
        String scopeTaskID = entity.getScopeTaskID();
        if (scopeTaskID != null) {
            stmt.bindString(4, scopeTaskID);
        }
 
        String taskCode = entity.getTaskCode();
        if (taskCode != null) {
            stmt.bindString(5, taskCode);
        }
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(6, taskName);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(8, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ScopeTaskEntity readEntity(Cursor cursor, int offset) {
        ScopeTaskEntity entity = new ScopeTaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scopeID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scopeTaskID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // taskCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // taskName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScopeTaskEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScopeID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScopeTaskID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaskCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaskName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScopeTaskEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ScopeTaskEntity entity) {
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
