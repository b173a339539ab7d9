/*
 * Maps CoPoRecordEntity objects to and from a 13-column SQLite table keyed by the text applyID,
 * using greenDAO's AbstractDao. createTable creates the table. The base class then calls
 * bindValues to write an entity into insert or update statements, and readKey or readEntity to
 * rebuild entities from cursor rows. A property's ordinal in Properties is its column position in
 * createTable and its cursor offset when reading, and that ordinal plus one is its bind slot when
 * writing. These four places must change together whenever a column is added or moved.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CO_PO_RECORD_ENTITY".
*/
public class CoPoRecordEntityDao extends AbstractDao<CoPoRecordEntity, String> {

    /**
     * Must match the quoted table name used in createTable.
     */
    public static final String TABLENAME = "CO_PO_RECORD_ENTITY";

    /**
     * Properties of entity CoPoRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true). Ordinal 0 places
         * applyID first in the table, in bind slot 1 and at cursor offset + 0.
         */
        public final static Property applyId = new Property(0, String.class, "applyID", true, "APPLY_ID");
        public final static Property projId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property applyCode = new Property(2, String.class, "applyCode", false, "APPLY_CODE");
        public final static Property scopeId = new Property(3, String.class, "scopeId", false, "SCOPE_ID");
        public final static Property siteId = new Property(4, String.class, "siteId", false, "SITE_ID");
        public final static Property status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property qualityStatus = new Property(6, Integer.class, "qualityStatus", false, "QUALITY_STATUS");
        public final static Property rectifyCount = new Property(7, Integer.class, "rectifyCount", false, "RECTIFY_COUNT");
        public final static Property recordUser = new Property(8, String.class, "recordUser", false, "RECORD_USER");
        public final static Property applyDescription = new Property(9, String.class, "applyDescription", false, "APPLY_DESCRIPTION");
        public final static Property createDate = new Property(10, String.class, "createDate", false, "CREATE_DATE");
        public final static Property updateDate = new Property(11, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * The last column, with ordinal 12 and bind slot 13, held as an INTEGER 1 or 0.
         */
        public final static Property enabled = new Property(12, Boolean.class, "enabled", false, "ENABLED");
    };


    /**
     * Passes the config and the owning session to AbstractDao; no state is kept here.
     */
    public CoPoRecordEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is inserted only when ifNotExists is true, which makes a repeat call
        // harmless. Otherwise, creating a table that already exists raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APPLY_ID is the only NOT NULL column, so an entity whose applyID is null fails on
        // insert. The other twelve columns accept NULL for unset fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CO_PO_RECORD_ENTITY\" (" + //
                "\"APPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: applyID
                "\"PROJ_ID\" TEXT," + // 1: projId
                "\"APPLY_CODE\" TEXT," + // 2: applyCode
                "\"SCOPE_ID\" TEXT," + // 3: scopeId
                "\"SITE_ID\" TEXT," + // 4: siteId
                "\"STATUS\" INTEGER," + // 5: status
                "\"QUALITY_STATUS\" INTEGER," + // 6: qualityStatus
                "\"RECTIFY_COUNT\" INTEGER," + // 7: rectifyCount
                "\"RECORD_USER\" TEXT," + // 8: recordUser
                "\"APPLY_DESCRIPTION\" TEXT," + // 9: applyDescription
                "\"CREATE_DATE\" TEXT," + // 10: createDate
                "\"UPDATE_DATE\" TEXT," + // 11: updateDate
                "\"ENABLED\" INTEGER);"); // 12: enabled
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CoPoRecordEntity entity) {
        // Clears old bindings so that fields skipped below for being null are written as NULL, not
        // as whatever a previous entity left in that slot of a reused statement.
        stmt.clearBindings();
 
        // Each bind slot is the ordinal plus one: applyID (0) goes to slot 1, projId (1) to slot
        // 2, and so on up to enabled (12) at slot 13.
        String applyID = entity.getApplyID();
        if (applyID != null) {
            stmt.bindString(1, applyID);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(2, projId);
        }
 
        String applyCode = entity.getApplyCode();
        if (applyCode != null) {
            stmt.bindString(3, applyCode);
        }
 
        String scopeId = entity.getScopeId();
        if (scopeId != null) {
            stmt.bindString(4, scopeId);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(5, siteId);
        }
 
        // status, qualityStatus and rectifyCount are Integers widened to long for bindLong. A null
        // leaves its slot NULL.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Integer qualityStatus = entity.getQualityStatus();
        if (qualityStatus != null) {
            stmt.bindLong(7, qualityStatus);
        }
 
        Integer rectifyCount = entity.getRectifyCount();
        if (rectifyCount != null) {
            stmt.bindLong(8, rectifyCount);
        }
 
        String recordUser = entity.getRecordUser();
        if (recordUser != null) {
            stmt.bindString(9, recordUser);
        }
 
        String applyDescription = entity.getApplyDescription();
        if (applyDescription != null) {
            stmt.bindString(10, applyDescription);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(11, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Encodes true as 1 and false as 0, since the column is INTEGER.
            stmt.bindLong(13, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset, and NULL gives null. Offset is nonzero when this
        // table's columns follow another table's columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoPoRecordEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order and must match the entity's constructor
        // parameters. For example, with offset 0 qualityStatus comes from column 6, and with
        // offset 4 it comes from column 10. NULL columns become null fields.
        CoPoRecordEntity entity = new CoPoRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // applyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // applyCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scopeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // siteId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // qualityStatus
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rectifyCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // recordUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // applyDescription
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateDate
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoPoRecordEntity entity, int offset) {
        // Refreshes an existing instance through setters. All 13 fields are overwritten, and NULL
        // columns clear the matching field to null.
        entity.setApplyID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApplyCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScopeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSiteId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setQualityStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRectifyCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRecordUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setApplyDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads back as true.
        entity.setEnabled(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoPoRecordEntity entity, long rowId) {
        // The key is the caller-supplied applyID, so the SQLite rowId from the insert is not used
        // and nothing on the entity changes.
        return entity.getApplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CoPoRecordEntity entity) {
        // Null-safe: a null entity yields a null key rather than an exception. The key may still
        // be null if applyID was never set.
        if(entity != null) {
            return entity.getApplyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // A constant true that AbstractDao receives for every CoPoRecordEntity.
        return true;
    }
    
}
