package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.ScopeListEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCOPE_LIST_ENTITY".
*/
public class ScopeListEntityDao extends AbstractDao<ScopeListEntity, Long> {

    public static final String TABLENAME = "SCOPE_LIST_ENTITY";

    /**
     * Properties of entity ScopeListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScopeID = new Property(1, String.class, "scopeID", false, "SCOPE_ID");
        public final static Property ProjID = new Property(2, String.class, "projID", false, "PROJ_ID");
        public final static Property ScopeName = new Property(3, String.class, "scopeName", false, "SCOPE_NAME");
        public final static Property UpdateDate = new Property(4, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Enabled = new Property(5, Boolean.class, "enabled", false, "ENABLED");
    };


    public ScopeListEntityDao(DaoConfig config) {
        super(config);
    }

    public ScopeListEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCOPE_LIST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"SCOPE_ID\" TEXT,"  + // 1: scopeID
                "\"PROJ_ID\" TEXT,"  + // 2: projID
                "\"SCOPE_NAME\" TEXT,"  + // 3: scopeName
                "\"UPDATE_DATE\" TEXT,"  + // 4: updateDate
                "\"ENABLED\" INTEGER);"); // 5: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCOPE_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScopeListEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String scopeID = entity.getScopeID();
        if (scopeID != null) {
            stmt.bindString(2, scopeID);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(3, projID);
        }
 
        String scopeName = entity.getScopeName();
        if (scopeName != null) {
            stmt.bindString(4, scopeName);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(5, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(6, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ScopeListEntity readEntity(Cursor cursor, int offset) {
        ScopeListEntity entity = new ScopeListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scopeID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scopeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updateDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScopeListEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScopeID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScopeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScopeListEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ScopeListEntity entity) {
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
