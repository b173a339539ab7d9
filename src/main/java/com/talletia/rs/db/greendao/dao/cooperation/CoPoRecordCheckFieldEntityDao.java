/*
 * Maps CoPoRecordCheckFieldEntity objects to rows of a 22-column SQLite table keyed by a text
 * VALUE_ID, through greenDAO's AbstractDao. createTable builds the table, bindValues copies an
 * entity's fields into a prepared statement, and the two readEntity methods copy a cursor row back
 * into a new or existing entity. readKey, getKey and updateKeyAfterInsert supply the string
 * primary key. One column order is shared by the Properties ordinals, the CREATE TABLE column
 * list, the bind indices (ordinal plus one) and the cursor offsets, so adding, removing or
 * reordering a column means changing all four together.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CO_PO_RECORD_CHECK_FIELD_ENTITY".
*/
public class CoPoRecordCheckFieldEntityDao extends AbstractDao<CoPoRecordCheckFieldEntity, String> {

    /**
     * createTable writes this same table name out literally rather than using this constant, so a
     * rename has to be made in both places.
     */
    public static final String TABLENAME = "CO_PO_RECORD_CHECK_FIELD_ENTITY";

    /**
     * Properties of entity CoPoRecordCheckFieldEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set to true. Its ordinal 0 matches cursor
         * offset 0 and bind index 1. The name string is "valueID" while the column is VALUE_ID.
         */
        public final static Property valueId = new Property(0, String.class, "valueID", true, "VALUE_ID");
        public final static Property applyId = new Property(1, String.class, "applyId", false, "APPLY_ID");
        public final static Property textValue = new Property(2, String.class, "textValue", false, "TEXT_VALUE");
        public final static Property projId = new Property(3, String.class, "projId", false, "PROJ_ID");
        public final static Property checkFieldId = new Property(4, String.class, "checkFieldID", false, "CHECK_FIELD_ID");
        public final static Property checkId = new Property(5, String.class, "checkID", false, "CHECK_ID");
        public final static Property fieldType = new Property(6, String.class, "fieldType", false, "FIELD_TYPE");
        public final static Property fieldCode = new Property(7, String.class, "fieldCode", false, "FIELD_CODE");
        public final static Property fieldName = new Property(8, String.class, "fieldName", false, "FIELD_NAME");
        /**
         * Boolean properties are stored in INTEGER columns. bindValues writes true as 1 and false
         * as 0, and the readers turn any nonzero value back into true.
         */
        public final static Property isRequire = new Property(9, Boolean.class, "isRequire", false, "IS_REQUIRE");
        public final static Property isReadonly = new Property(10, Boolean.class, "isReadonly", false, "IS_READONLY");
        public final static Property isAutoSubmit = new Property(11, Boolean.class, "isAutoSubmit", false, "IS_AUTO_SUBMIT");
        public final static Property lpPrompt = new Property(12, String.class, "lpPrompt", false, "LP_PROMPT");
        public final static Property lpOptionsEnumId = new Property(13, String.class, "lpOptionsEnumId", false, "LP_OPTIONS_ENUM_ID");
        /**
         * Integer properties are read with getInt and written with bindLong. A null Java value and
         * a NULL column map to each other rather than to 0.
         */
        public final static Property lpImageWidth = new Property(14, Integer.class, "lpImageWidth", false, "LP_IMAGE_WIDTH");
        public final static Property lpImageHeight = new Property(15, Integer.class, "lpImageHeight", false, "LP_IMAGE_HEIGHT");
        public final static Property lpImageCount = new Property(16, Integer.class, "lpImageCount", false, "LP_IMAGE_COUNT");
        public final static Property seqNumber = new Property(17, Integer.class, "seqNumber", false, "SEQ_NUMBER");
        public final static Property rectifyCount = new Property(18, Integer.class, "rectifyCount", false, "RECTIFY_COUNT");
        public final static Property validate = new Property(19, Integer.class, "validate", false, "VALIDATE");
        /**
         * lastUpdated is kept as TEXT, so ordering or comparing on this column in SQL is done by
         * string comparison.
         */
        public final static Property lastUpdated = new Property(20, String.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property enabled = new Property(21, Boolean.class, "enabled", false, "ENABLED");
    }


    /**
     * The config and the RsDaoSession are passed straight to AbstractDao, which uses them for the
     * statements and the entity handling.
     */
    public CoPoRecordCheckFieldEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so
        // running it against an existing table does nothing. When it is false, SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement fixes the positions that bindValues and both
        // readEntity methods depend on. The numbered trailing comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"CO_PO_RECORD_CHECK_FIELD_ENTITY\" (" + //
                "\"VALUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: valueId
                "\"APPLY_ID\" TEXT," + // 1: applyId
                "\"TEXT_VALUE\" TEXT," + // 2: textValue
                "\"PROJ_ID\" TEXT," + // 3: projId
                "\"CHECK_FIELD_ID\" TEXT," + // 4: checkFieldId
                "\"CHECK_ID\" TEXT," + // 5: checkId
                "\"FIELD_TYPE\" TEXT," + // 6: fieldType
                "\"FIELD_CODE\" TEXT," + // 7: fieldCode
                "\"FIELD_NAME\" TEXT," + // 8: fieldName
                "\"IS_REQUIRE\" INTEGER," + // 9: isRequire
                "\"IS_READONLY\" INTEGER," + // 10: isReadonly
                "\"IS_AUTO_SUBMIT\" INTEGER," + // 11: isAutoSubmit
                "\"LP_PROMPT\" TEXT," + // 12: lpPrompt
                "\"LP_OPTIONS_ENUM_ID\" TEXT," + // 13: lpOptionsEnumId
                "\"LP_IMAGE_WIDTH\" INTEGER," + // 14: lpImageWidth
                "\"LP_IMAGE_HEIGHT\" INTEGER," + // 15: lpImageHeight
                "\"LP_IMAGE_COUNT\" INTEGER," + // 16: lpImageCount
                "\"SEQ_NUMBER\" INTEGER," + // 17: seqNumber
                "\"RECTIFY_COUNT\" INTEGER," + // 18: rectifyCount
                "\"VALIDATE\" INTEGER," + // 19: validate
                "\"LAST_UPDATED\" TEXT," + // 20: lastUpdated
                "\"ENABLED\" INTEGER);"); // 21: enabled
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoPoRecordCheckFieldEntity entity) {
        // The statement is reused across entities, and a null field skips its bind call. Clearing
        // first leaves every skipped index NULL. Without it, a value from the previous entity
        // could be inserted again: if entity A had applyId "x" and entity B has a null applyId, B
        // would be stored with "x".
        stmt.clearBindings();
 
        // If valueId is null, index 1 stays NULL. The column is declared PRIMARY KEY NOT NULL, so
        // SQLite then rejects the row with a constraint error.
        String valueId = entity.getValueID();
        if (valueId != null) {
            // SQLite bind indices start at 1, so each column's ordinal n is bound at index n+1.
            // Here ordinal 0 goes to index 1.
            stmt.bindString(1, valueId);
        }
 
        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(2, applyId);
        }
 
        String textValue = entity.getTextValue();
        if (textValue != null) {
            stmt.bindString(3, textValue);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(4, projId);
        }
 
        String checkFieldId = entity.getCheckFieldID();
        if (checkFieldId != null) {
            stmt.bindString(5, checkFieldId);
        }
 
        String checkId = entity.getCheckID();
        if (checkId != null) {
            stmt.bindString(6, checkId);
        }
 
        String fieldType = entity.getFieldType();
        if (fieldType != null) {
            stmt.bindString(7, fieldType);
        }
 
        String fieldCode = entity.getFieldCode();
        if (fieldCode != null) {
            stmt.bindString(8, fieldCode);
        }
 
        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(9, fieldName);
        }
 
        Boolean isRequire = entity.getIsRequire();
        if (isRequire != null) {
            // The Boolean is bound as 1L or 0L because the column is INTEGER and there is no
            // boolean bind method.
            stmt.bindLong(10, isRequire ? 1L: 0L);
        }
 
        Boolean isReadonly = entity.getIsReadonly();
        if (isReadonly != null) {
            stmt.bindLong(11, isReadonly ? 1L: 0L);
        }
 
        Boolean isAutoSubmit = entity.getIsAutoSubmit();
        if (isAutoSubmit != null) {
            stmt.bindLong(12, isAutoSubmit ? 1L: 0L);
        }
 
        String lpPrompt = entity.getLpPrompt();
        if (lpPrompt != null) {
            stmt.bindString(13, lpPrompt);
        }
 
        String lpOptionsEnumId = entity.getLpOptionsEnumId();
        if (lpOptionsEnumId != null) {
            stmt.bindString(14, lpOptionsEnumId);
        }
 
        Integer lpImageWidth = entity.getLpImageWidth();
        if (lpImageWidth != null) {
            // The Integer is auto-unboxed and widened to long for bindLong. That is safe only
            // because it was checked for null on the line above.
            stmt.bindLong(15, lpImageWidth);
        }
 
        Integer lpImageHeight = entity.getLpImageHeight();
        if (lpImageHeight != null) {
            stmt.bindLong(16, lpImageHeight);
        }
 
        Integer lpImageCount = entity.getLpImageCount();
        if (lpImageCount != null) {
            stmt.bindLong(17, lpImageCount);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(18, seqNumber);
        }
 
        Integer rectifyCount = entity.getRectifyCount();
        if (rectifyCount != null) {
            stmt.bindLong(19, rectifyCount);
        }
 
        Integer validate = entity.getValidate();
        if (validate != null) {
            stmt.bindLong(20, validate);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(21, lastUpdated);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Index 22 is the last one and equals the column count, which is a quick check that
            // the bind indices still line up with the 22 columns.
            stmt.bindLong(22, enabled ? 1L: 0L);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks these entities as mutable, which matches the setters used by the
        // in-place readEntity overload.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0. The offset lets this table's columns start partway
        // through a wider cursor, for example after another table's columns in a joined query. A
        // NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoPoRecordCheckFieldEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order. Each value is read as offset
        // plus its ordinal, and a NULL column becomes null rather than false or 0. Booleans are
        // decoded with getShort(...) != 0, so a stored 2 reads as true.
        CoPoRecordCheckFieldEntity entity = new CoPoRecordCheckFieldEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // valueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // textValue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // checkFieldId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // checkId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fieldType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fieldCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fieldName
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isRequire
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isReadonly
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isAutoSubmit
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lpPrompt
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lpOptionsEnumId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // lpImageWidth
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // lpImageHeight
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // lpImageCount
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // seqNumber
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // rectifyCount
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // validate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lastUpdated
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0 // enabled
        );
        // A new entity is returned for every call. The overload below refills an existing instance
        // instead of creating one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoPoRecordCheckFieldEntity entity, int offset) {
        // Every field is overwritten, including being set back to null where the column is NULL.
        // Fields that were set earlier on the entity therefore do not survive a refresh.
        entity.setValueID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTextValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckFieldID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCheckID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFieldType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFieldCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFieldName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Booleans use the same nonzero-is-true rule as the constructor path, so both readers give
        // the same result for a given row.
        entity.setIsRequire(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsReadonly(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsAutoSubmit(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setLpPrompt(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLpOptionsEnumId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLpImageWidth(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLpImageHeight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLpImageCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSeqNumber(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRectifyCount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setValidate(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setLastUpdated(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEnabled(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
    }
     
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoPoRecordCheckFieldEntity entity, long rowId) {
        // The key is the entity's own text valueID, and the rowId SQLite assigned is ignored. The
        // primary key is supplied by the caller rather than generated, so nothing on the entity
        // changes after an insert.
        return entity.getValueID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CoPoRecordCheckFieldEntity entity) {
        // A null entity gives a null key instead of throwing. An entity whose valueID is unset
        // also gives null, so callers cannot tell the two cases apart.
        if(entity != null) {
            return entity.getValueID();
        } else {
            return null;
        }
    }

}
