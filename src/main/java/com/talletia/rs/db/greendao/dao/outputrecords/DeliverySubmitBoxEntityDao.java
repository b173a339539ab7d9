/*
 * Maps DeliverySubmitBoxEntity objects to rows of the SQLite table delivery_submit_box through the
 * greenDAO AbstractDao hooks for creating the table, binding an entity to a statement and reading
 * it back from a cursor. All eight fields, including the text key boxId, are bound only when
 * non-null and read with an isNull check, so each can be null on the Java side. The Property
 * ordinals, the createTable column order and the bind indexes (ordinal plus one) must stay in
 * step.
 */
package com.talletia.rs.db.greendao.dao.outputrecords;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delivery_submit_box".
 */
public class DeliverySubmitBoxEntityDao extends AbstractDao<DeliverySubmitBoxEntity, String> {

    /**
     * DaoConfig reads this field by reflection as the table name; createTable writes the same name
     * unquoted.
     */
    public static final String TABLENAME = "delivery_submit_box";

    /**
     * Properties of entity DeliverySubmitBoxEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is ordinal 0 and the only primary key; readKey, getKey and updateKeyAfterInsert all
         * return this value.
         */
        public final static Property BoxId = new Property(0, String.class, "boxId", true, "box_id");
        public final static Property ScanBatch = new Property(1, String.class, "scanBatch", false, "scan_batch");
        public final static Property BoxNo = new Property(2, String.class, "boxNo", false, "box_no");
        public final static Property CheckResult = new Property(3, String.class, "checkResult", false, "check_result");
        /**
         * Kept as an Integer, not a Boolean, so any int stored round-trips unchanged through
         * bindLong and getInt.
         */
        public final static Property EnableFlag = new Property(4, Integer.class, "enableFlag", false, "enable_flag");
        public final static Property CreateUser = new Property(5, String.class, "createUser", false, "create_user");
        public final static Property CreateDate = new Property(6, String.class, "createDate", false, "create_date");
        public final static Property LastUpdateDate = new Property(7, String.class, "lastUpdateDate", false, "last_update_date");
    }


    public DeliverySubmitBoxEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true this runs CREATE TABLE IF NOT EXISTS delivery_submit_box(...) and
        // leaves an existing table alone. The spaces before the commas in the column definitions
        // have no effect on SQLite.
        db.execSQL("CREATE TABLE " + constraint + "delivery_submit_box(" +
                "\"box_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: boxId
                "\"scan_batch\" TEXT ," + // 1: scanBatch
                "\"box_no\" TEXT ," + // 2: boxNo
                "\"check_result\" TEXT ," + // 3: checkResult
                "\"enable_flag\" INTEGER ," + // 4: enableFlag
                "\"create_user\" TEXT ," + // 5: createUser
                "\"create_date\" TEXT ," + // 6: createDate
                "\"last_update_date\" TEXT);"); // 7: lastUpdateDate
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeliverySubmitBoxEntity entity) {
        // The base class reuses statements, so clearing first makes every field skipped below
        // reach the database as NULL rather than as a leftover value.
        stmt.clearBindings();
 
        // A null boxId leaves parameter 1 as NULL, which the NOT NULL primary key refuses on
        // insert, so the caller has to fill in the id.
        String boxId = entity.getBoxId();
        if (boxId != null) {
            stmt.bindString(1, boxId);
        }
 
        String scanBatch = entity.getScanBatch();
        if (scanBatch != null) {
            stmt.bindString(2, scanBatch);
        }
 
        String boxNo = entity.getBoxNo();
        if (boxNo != null) {
            stmt.bindString(3, boxNo);
        }
 
        String checkResult = entity.getCheckResult();
        if (checkResult != null) {
            stmt.bindString(4, checkResult);
        }
 
        Integer enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(5, enableFlag);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(6, createUser);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }
 
        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(8, lastUpdateDate);
        }
    }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset holds NULL, otherwise its text.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected DeliverySubmitBoxEntity readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns starting at offset, so with offset 0 boxId is column 0
        // and lastUpdateDate is column 7. The isNull guards keep a NULL enableFlag from arriving
        // as 0.
        DeliverySubmitBoxEntity entity = new DeliverySubmitBoxEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // boxId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scanBatch
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // boxNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // checkResult
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // enableFlag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createUser
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // lastUpdateDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DeliverySubmitBoxEntity entity, int offset) {
        // Refreshes an existing instance field by field, using the same column mapping as the
        // constructor call above.
        entity.setBoxId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScanBatch(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoxNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheckResult(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnableFlag(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreateUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeliverySubmitBoxEntity entity, long rowId) {
        // The text key is already set on the entity, so the SQLite rowId produced by the insert is
        // not used.
        return entity.getBoxId();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DeliverySubmitBoxEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getBoxId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update and refresh loaded entities in place through the setters.
        return true;
    }
    
}
