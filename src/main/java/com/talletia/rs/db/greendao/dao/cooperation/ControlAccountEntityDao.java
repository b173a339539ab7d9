/*
 * Maps ControlAccountEntity objects to the eight-column CONTROL_ACCOUNT_ENTITY table through
 * greenDAO's AbstractDao, keyed by the text column CONTROL_ID. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes in bindValues (ordinal plus one) and the cursor offsets in
 * readKey and readEntity all describe one layout and must be changed together. Besides text
 * columns, it stores enabled as a 0/1 INTEGER and businessId as an INTEGER. Every column, the key
 * included, is written and read with null checks.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTROL_ACCOUNT_ENTITY".
*/
public class ControlAccountEntityDao extends AbstractDao<ControlAccountEntity, String> {

    /**
     * Must match the table name written by createTable.
     */
    public static final String TABLENAME = "CONTROL_ACCOUNT_ENTITY";

    /**
     * Properties of entity ControlAccountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set, matching CONTROL_ID being the PRIMARY
         * KEY column.
         */
        public final static Property controlId = new Property(0, String.class, "controlId", true, "CONTROL_ID");
        public final static Property projId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property scopeTaskID = new Property(2, String.class, "scopeTaskID", false, "SCOPE_TASK_ID");
        public final static Property controlAccount = new Property(3, String.class, "controlAccount", false, "CONTROL_ACCOUNT");
        public final static Property controlAccountName = new Property(4, String.class, "controlAccountName", false, "CONTROL_ACCOUNT_NAME");
        public final static Property enabled = new Property(5, Boolean.class, "enabled", false, "ENABLED");
        public final static Property updateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * Integer field kept in an INTEGER column; bindLong widens it to long on write and getInt
         * reads it back, e.g. 42 round-trips as 42.
         */
        public final static Property businessId = new Property(7, Integer.class, "businessId", false, "BUSINESS_ID");
    }


    public ControlAccountEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE TABLE is skipped when the table exists; with false,
        // execSQL throws on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTROL_ACCOUNT_ENTITY\" (" +
                "\"CONTROL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: controlId
                "\"PROJ_ID\" TEXT," + // 1: projId
                "\"SCOPE_TASK_ID\" TEXT," + // 2: scopeTaskID
                "\"CONTROL_ACCOUNT\" TEXT," + // 3: controlAccount
                "\"CONTROL_ACCOUNT_NAME\" TEXT," + // 4: controlAccountName
                "\"ENABLED\" INTEGER," + // 5: enabled
                "\"UPDATE_DATE\" TEXT," + // 6: updateDate
                "\"BUSINESS_ID\" INTEGER);"); // 7: businessId
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ControlAccountEntity entity) {
        // Because a statement can be reused, clearing first makes any field skipped below bind as
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String controlId = entity.getControlId();
        // A null controlId leaves parameter 1 as NULL, which the NOT NULL primary key column
        // rejects, so written entities need a controlId.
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
 
        String controlAccount = entity.getControlAccount();
        if (controlAccount != null) {
            stmt.bindString(4, controlAccount);
        }
 
        String controlAccountName = entity.getControlAccountName();
        if (controlAccountName != null) {
            stmt.bindString(5, controlAccountName);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // True becomes 1 and false 0; a null Boolean leaves the column NULL.
            stmt.bindLong(6, enabled ? 1L: 0L);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
 
        Integer businessId = entity.getBusinessId();
        if (businessId != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(8, businessId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, counted from the given offset within the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ControlAccountEntity readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull so that SQL NULL gives a Java null instead of the 0,
        // false or null the typed getters would return; enabled is true for any nonzero value.
        ControlAccountEntity entity = new ControlAccountEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // controlId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scopeTaskID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // controlAccount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // controlAccountName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // enabled
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // businessId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ControlAccountEntity entity, int offset) {
        // Refills an existing entity in place, with the same offsets and null handling as the
        // constructing overload above.
        entity.setControlId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScopeTaskID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setControlAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setControlAccountName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero value, e.g. 1 or 5, reads as true; 0 reads as false and NULL as null.
        entity.setEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read back as a 32-bit int, matching the Integer that bindValues wrote.
        entity.setBusinessId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ControlAccountEntity entity, long rowId) {
        // The key is the entity's own controlId string, so the SQLite rowId passed in plays no
        // part.
        return entity.getControlId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ControlAccountEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getControlId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks entities as updatable, so the base class may refresh an existing
        // instance through the in-place readEntity.
        return true;
    }
    
}
