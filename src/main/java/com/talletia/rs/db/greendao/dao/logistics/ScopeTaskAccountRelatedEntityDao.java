/*
 * Maps ScopeTaskAccountRelatedEntity objects to the SQLite table SCOPE_TASK_ACCOUNT_RELATED_ENTITY
 * through greenDAO's AbstractDao, with the string controlId as primary key. Its 7 columns keep one
 * order across the Properties ordinals, createTable, the 1-based slots in bindValues and the
 * 0-based offsets in both readEntity methods, so any column change must be made in all four
 * places. bindValues serves writes, readKey and readEntity serve loads, and createTable must have
 * run before either.
 */
package com.talletia.rs.db.greendao.dao.logistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.logistics.ScopeTaskAccountRelatedEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCOPE_TASK_ACCOUNT_RELATED_ENTITY".
*/
public class ScopeTaskAccountRelatedEntityDao extends AbstractDao<ScopeTaskAccountRelatedEntity, String> {

    public static final String TABLENAME = "SCOPE_TASK_ACCOUNT_RELATED_ENTITY";

    /**
     * Properties of entity ScopeTaskAccountRelatedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. Ordinals double as cursor column indexes and
         * are one below the bind slots; for example, enabled is column 4 and slot 5.
         */
        public final static Property controlId = new Property(0, String.class, "controlId", true, "CONTROL_ID");
        public final static Property projId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property scopeTaskID = new Property(2, String.class, "scopeTaskID", false, "SCOPE_TASK_ID");
        public final static Property scopetaskAccountId = new Property(3, String.class, "scopetaskAccountId", false, "SCOPETASK_ACCOUNT_ID");
        /**
         * Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property enabled = new Property(4, Boolean.class, "enabled", false, "ENABLED");
        public final static Property updateDate = new Property(5, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property businessId = new Property(6, Integer.class, "businessId", false, "BUSINESS_ID");
    };


    public ScopeTaskAccountRelatedEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, a repeat call does nothing; without it, a second call fails because
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CONTROL_ID is constrained: it must be present and unique. The other six columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCOPE_TASK_ACCOUNT_RELATED_ENTITY\" (" +
                "\"CONTROL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: controlId
                "\"PROJ_ID\" TEXT," + // 1: projId
                "\"SCOPE_TASK_ID\" TEXT," + // 2: scopeTaskID
                "\"SCOPETASK_ACCOUNT_ID\" TEXT," + // 3: scopetaskAccountId
                "\"ENABLED\" INTEGER," + // 4: enabled
                "\"UPDATE_DATE\" TEXT," + // 5: updateDate
                "\"BUSINESS_ID\" INTEGER);"); // 6: businessId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ScopeTaskAccountRelatedEntity entity) {
        // Clears all slots to NULL so that fields skipped below cannot inherit values from an
        // earlier use of the statement.
        stmt.clearBindings();
 
        String controlId = entity.getControlId();
        // A null controlId leaves slot 1 NULL, which the NOT NULL primary key rejects on insert.
        if (controlId != null) {
            stmt.bindString(1, controlId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(2, projId);
        }
 
        String scopeTaskID = entity.getScopeTaskID();
        if (scopeTaskID != null) {
            stmt.bindString(3, scopeTaskID);
        }
 
        String scopetaskAccountId = entity.getScopetaskAccountId();
        if (scopetaskAccountId != null) {
            stmt.bindString(4, scopetaskAccountId);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true is stored as 1L and false as 0L.
            stmt.bindLong(5, enabled ? 1L: 0L);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(6, updateDate);
        }
 
        Integer businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindLong(7, businessId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads controlId from the first of this entity's columns, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScopeTaskAccountRelatedEntity readEntity(Cursor cursor, int offset) {
        // Null columns stay null fields; ENABLED reads true for any nonzero value, such as 1 or 5,
        // and false for 0.
        ScopeTaskAccountRelatedEntity entity = new ScopeTaskAccountRelatedEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // controlId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scopeTaskID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scopetaskAccountId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // enabled
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateDate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // businessId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScopeTaskAccountRelatedEntity entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, including with null
        // where the column is NULL.
        entity.setControlId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScopeTaskID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScopetaskAccountId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBusinessId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ScopeTaskAccountRelatedEntity entity, long rowId) {
        // Returns the controlId the entity already holds; rowId is not used and the entity is not
        // changed.
        return entity.getControlId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ScopeTaskAccountRelatedEntity entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getControlId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so AbstractDao may set fields on existing entities, as the two-argument
        // readEntity does.
        return true;
    }
    
}
