/*
 * Maps CoPoRecordItemEntity objects to rows of a nine-column SQLite table through greenDAO's
 * AbstractDao, keyed by the text column ITEM_ID. Properties fixes each field's ordinal and column
 * name. That same ordinal is the column position in createTable, the bind index minus one in
 * bindValues, and the cursor offset in readKey and both readEntity methods, so all four must
 * change together. Writes go from entity to statement through bindValues, and reads go from cursor
 * to entity through readEntity. getKey and updateKeyAfterInsert give the base class the key the
 * entity itself carries. Booleans are stored as 0/1 integers and applyNum as a REAL.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CO_PO_RECORD_ITEM_ENTITY".
*/
public class CoPoRecordItemEntityDao extends AbstractDao<CoPoRecordItemEntity, String> {

    /**
     * Must match the table name written into the CREATE TABLE statement in createTable.
     */
    public static final String TABLENAME = "CO_PO_RECORD_ITEM_ENTITY";

    /**
     * Properties of entity CoPoRecordItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only itemID is flagged as the key, matching the PRIMARY KEY column in createTable.
         */
        public final static Property itemID = new Property(0, String.class, "itemID", true, "ITEM_ID");
        public final static Property applyId = new Property(1, String.class, "applyId", false, "APPLY_ID");
        public final static Property poLineId = new Property(2, String.class, "poLineId", false, "PO_LINE_ID");
        public final static Property controlAccount = new Property(3, String.class, "controlAccount", false, "CONTROL_ACCOUNT");
        /**
         * Declared Float but stored in a REAL column, so values are widened to double on write and
         * narrowed back to float on read.
         */
        public final static Property applyNum = new Property(4, Float.class, "applyNum", false, "APPLY_NUM");
        public final static Property projId = new Property(5, String.class, "projId", false, "PROJ_ID");
        public final static Property userId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property updateDate = new Property(7, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property enabled = new Property(8, Boolean.class, "enabled", false, "ENABLED");
    }


    public CoPoRecordItemEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CO_PO_RECORD_ITEM_ENTITY\" (" +
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemID
                "\"APPLY_ID\" TEXT," + // 1: applyId
                "\"PO_LINE_ID\" TEXT," + // 2: poLineId
                "\"CONTROL_ACCOUNT\" TEXT," + // 3: controlAccount
                "\"APPLY_NUM\" REAL," + // 4: applyNum
                "\"PROJ_ID\" TEXT," + // 5: projId
                "\"USER_ID\" TEXT," + // 6: userId
                "\"UPDATE_DATE\" TEXT," + // 7: updateDate
                "\"ENABLED\" INTEGER);"); // 8: enabled
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoPoRecordItemEntity entity) {
        // A statement may be reused for several entities, so clearing first makes every field
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String itemID = entity.getItemID();
        // A null itemID leaves parameter 1 as NULL, which the NOT NULL primary key column rejects,
        // so entities written through this DAO need an itemID.
        if (itemID != null) {
            stmt.bindString(1, itemID);
        }
 
        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(2, applyId);
        }
 
        String poLineId = entity.getPoLineId();
        if (poLineId != null) {
            stmt.bindString(3, poLineId);
        }
 
        String controlAccount = entity.getControlAccount();
        if (controlAccount != null) {
            stmt.bindString(4, controlAccount);
        }
 
        Float applyNum = entity.getApplyNum();
        if (applyNum != null) {
            // The float is widened to double, e.g. 1.1f is bound as 1.100000023841858 and reads
            // back as 1.1f through getFloat.
            stmt.bindDouble(5, applyNum);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(6, projId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Stored as 1 for true and 0 for false; a null Boolean stays NULL, so the column holds
            // three states.
            stmt.bindLong(9, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway into a wider result row; the key is
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoPoRecordItemEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that SQL NULL becomes a Java null rather
        // than the zero or false the typed getters would give; enabled reads true for any nonzero
        // value.
        CoPoRecordItemEntity entity = new CoPoRecordItemEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poLineId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // controlAccount
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // applyNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoPoRecordItemEntity entity, int offset) {
        // Fills an existing entity in place, with the same column order and null handling as the
        // constructing overload above.
        entity.setItemID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoLineId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setControlAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApplyNum(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setProjId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value reads as true, e.g. 2 gives true, 0 gives false and NULL gives
        // null.
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoPoRecordItemEntity entity, long rowId) {
        // The key is the text itemID supplied by the entity, so the SQLite rowId passed in plays
        // no part.
        return entity.getItemID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CoPoRecordItemEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getItemID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks entities of this type as updatable, so the base class may refresh
        // an existing instance through the in-place readEntity.
        return true;
    }
    
}
