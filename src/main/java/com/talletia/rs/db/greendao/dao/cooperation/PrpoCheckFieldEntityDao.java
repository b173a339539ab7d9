/*
 * Maps PrpoCheckFieldEntity objects to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by the String checkFieldID. createTable builds the table with seventeen columns, and the
 * Properties constants describe those columns in the same order. bindValues writes an entity into
 * an insert or update statement, and the two readEntity methods turn a cursor row back into an
 * entity. Column ordinal, Properties index, cursor offset and bind index (ordinal plus one) must
 * stay aligned across all of these, so adding or moving a column means editing each one together.
 * Nullable wrapper types are used throughout, and SQL NULL maps to Java null in both directions.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.PrpoCheckFieldEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRPO_CHECK_FIELD_ENTITY".
*/
public class PrpoCheckFieldEntityDao extends AbstractDao<PrpoCheckFieldEntity, String> {

    /**
     * Table name exposed for queries; it must equal the quoted name in the CREATE TABLE statement
     * in createTable.
     */
    public static final String TABLENAME = "PRPO_CHECK_FIELD_ENTITY";

    /**
     * Properties of entity PrpoCheckFieldEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset in readEntity, and
         * the fourth marks the primary key; only CheckFieldID has true, matching the PRIMARY KEY
         * column in createTable.
         */
        public final static Property CheckFieldID = new Property(0, String.class, "checkFieldID", true, "CHECK_FIELD_ID");
        public final static Property ProjId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property FormId = new Property(2, String.class, "formId", false, "FORM_ID");
        public final static Property FieldType = new Property(3, String.class, "fieldType", false, "FIELD_TYPE");
        public final static Property FieldCode = new Property(4, String.class, "fieldCode", false, "FIELD_CODE");
        public final static Property FieldName = new Property(5, String.class, "fieldName", false, "FIELD_NAME");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, as written by bindValues and
         * read back by readEntity.
         */
        public final static Property IsRequire = new Property(6, Boolean.class, "isRequire", false, "IS_REQUIRE");
        public final static Property IsReadonly = new Property(7, Boolean.class, "isReadonly", false, "IS_READONLY");
        public final static Property IsAutoSubmit = new Property(8, Boolean.class, "isAutoSubmit", false, "IS_AUTO_SUBMIT");
        public final static Property LpPrompt = new Property(9, String.class, "lpPrompt", false, "LP_PROMPT");
        public final static Property LpOptionsEnumId = new Property(10, String.class, "lpOptionsEnumId", false, "LP_OPTIONS_ENUM_ID");
        /**
         * Integer properties are bound with bindLong and read with getInt, so only values within
         * int range round-trip.
         */
        public final static Property LpImageWidth = new Property(11, Integer.class, "lpImageWidth", false, "LP_IMAGE_WIDTH");
        public final static Property LpImageHeight = new Property(12, Integer.class, "lpImageHeight", false, "LP_IMAGE_HEIGHT");
        public final static Property LpImageCount = new Property(13, Integer.class, "lpImageCount", false, "LP_IMAGE_COUNT");
        public final static Property SeqNumber = new Property(14, Integer.class, "seqNumber", false, "SEQ_NUMBER");
        public final static Property LastUpdated = new Property(15, String.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property Enabled = new Property(16, Boolean.class, "enabled", false, "ENABLED");
    }


    /**
     * Passes the table configuration and owning session to AbstractDao, which holds them for the
     * statements and queries it runs.
     */
    public PrpoCheckFieldEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing; with false it fails if the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals used everywhere else: CHECK_FIELD_ID is column 0
        // and ENABLED is column 16. The key column is NOT NULL, and all others accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRPO_CHECK_FIELD_ENTITY\" (" + //
                "\"CHECK_FIELD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: checkFieldID
                "\"PROJ_ID\" TEXT," + // 1: projId
                "\"FORM_ID\" TEXT," + // 2: formId
                "\"FIELD_TYPE\" TEXT," + // 3: fieldType
                "\"FIELD_CODE\" TEXT," + // 4: fieldCode
                "\"FIELD_NAME\" TEXT," + // 5: fieldName
                "\"IS_REQUIRE\" INTEGER," + // 6: isRequire
                "\"IS_READONLY\" INTEGER," + // 7: isReadonly
                "\"IS_AUTO_SUBMIT\" INTEGER," + // 8: isAutoSubmit
                "\"LP_PROMPT\" TEXT," + // 9: lpPrompt
                "\"LP_OPTIONS_ENUM_ID\" TEXT," + // 10: lpOptionsEnumId
                "\"LP_IMAGE_WIDTH\" INTEGER," + // 11: lpImageWidth
                "\"LP_IMAGE_HEIGHT\" INTEGER," + // 12: lpImageHeight
                "\"LP_IMAGE_COUNT\" INTEGER," + // 13: lpImageCount
                "\"SEQ_NUMBER\" INTEGER," + // 14: seqNumber
                "\"LAST_UPDATED\" TEXT," + // 15: lastUpdated
                "\"ENABLED\" INTEGER);"); // 16: enabled
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrpoCheckFieldEntity entity) {
        // The statement may still hold values from a previous entity, so clearing first ensures
        // that a field skipped below because it is null is written as NULL instead of a stale
        // value.
        stmt.clearBindings();

        // Bind indices are 1-based, so each field binds at its Properties ordinal plus one; for
        // example, checkFieldID at ordinal 0 binds to index 1 and enabled at ordinal 16 binds to
        // index 17.
        String checkFieldID = entity.getCheckFieldID();
        if (checkFieldID != null) {
            stmt.bindString(1, checkFieldID);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(2, projId);
        }
 
        String formId = entity.getFormId();
        if (formId != null) {
            stmt.bindString(3, formId);
        }
 
        String fieldType = entity.getFieldType();
        if (fieldType != null) {
            stmt.bindString(4, fieldType);
        }
 
        String fieldCode = entity.getFieldCode();
        if (fieldCode != null) {
            stmt.bindString(5, fieldCode);
        }
 
        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(6, fieldName);
        }
 
        // A true flag binds 1 and false binds 0; a null flag is left unbound and stored as NULL.
        Boolean isRequire = entity.getIsRequire();
        if (isRequire != null) {
            stmt.bindLong(7, isRequire ? 1l: 0l);
        }
 
        Boolean isReadonly = entity.getIsReadonly();
        if (isReadonly != null) {
            stmt.bindLong(8, isReadonly ? 1l: 0l);
        }
 
        Boolean isAutoSubmit = entity.getIsAutoSubmit();
        if (isAutoSubmit != null) {
            stmt.bindLong(9, isAutoSubmit ? 1l: 0l);
        }
 
        String lpPrompt = entity.getLpPrompt();
        if (lpPrompt != null) {
            stmt.bindString(10, lpPrompt);
        }
 
        String lpOptionsEnumId = entity.getLpOptionsEnumId();
        if (lpOptionsEnumId != null) {
            stmt.bindString(11, lpOptionsEnumId);
        }
 
        // The Integer is unboxed and widened to long for binding; for example, 640 binds as 640L.
        Integer lpImageWidth = entity.getLpImageWidth();
        if (lpImageWidth != null) {
            stmt.bindLong(12, lpImageWidth);
        }
 
        Integer lpImageHeight = entity.getLpImageHeight();
        if (lpImageHeight != null) {
            stmt.bindLong(13, lpImageHeight);
        }
 
        Integer lpImageCount = entity.getLpImageCount();
        if (lpImageCount != null) {
            stmt.bindLong(14, lpImageCount);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(15, seqNumber);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(16, lastUpdated);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(17, enabled ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor row, and the key is
        // always its first column; a NULL key column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrpoCheckFieldEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so argument n reads offset plus n. Boolean
        // columns decode as true for any nonzero value (1 or 2 give true, 0 gives false), while
        // NULL stays null.
        PrpoCheckFieldEntity entity = new PrpoCheckFieldEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // checkFieldID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // formId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fieldType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fieldCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fieldName
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRequire
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isReadonly
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isAutoSubmit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lpPrompt
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lpOptionsEnumId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // lpImageWidth
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // lpImageHeight
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // lpImageCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // seqNumber
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastUpdated
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrpoCheckFieldEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row with the same decoding as the
        // constructing readEntity, so fields are reset to null when their column is NULL.
        entity.setCheckFieldID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFormId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFieldType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFieldName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsRequire(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsReadonly(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsAutoSubmit(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLpPrompt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLpOptionsEnumId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLpImageWidth(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLpImageHeight(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLpImageCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSeqNumber(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLastUpdated(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEnabled(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PrpoCheckFieldEntity entity, long rowId) {
        // The key is the caller-supplied checkFieldID rather than the SQLite row id, so it is
        // returned unchanged and rowId is ignored.
        return entity.getCheckFieldID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PrpoCheckFieldEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCheckFieldID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update operations on this entity type through the DAO.
        return true;
    }
    
}
