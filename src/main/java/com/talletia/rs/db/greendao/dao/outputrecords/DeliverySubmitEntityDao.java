/*
 * Maps DeliverySubmitEntity objects, keyed by the text scanBatch, to rows of the SQLite table
 * delivery_submit via the greenDAO AbstractDao hooks. createTable defines ten columns in the order
 * of the Property ordinals. bindValues writes an entity's fields to statement parameters numbered
 * one above each ordinal. The two readEntity methods read them from a cursor at offset plus the
 * ordinal. Every field, the key included, is bound only when non-null and comes back as null from
 * a NULL column.
 */
package com.talletia.rs.db.greendao.dao.outputrecords;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delivery_submit".
 */
public class DeliverySubmitEntityDao extends AbstractDao<DeliverySubmitEntity, String> {

    /**
     * DaoConfig takes the table name from this field by reflection, so it must equal the unquoted
     * name in createTable.
     */
    public static final String TABLENAME = "delivery_submit";

    /**
     * Properties of entity DeliverySubmitEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key; the key hooks below all return
         * scanBatch.
         */
        public final static Property ScanBatch = new Property(0, String.class, "scanBatch", true, "scan_batch");
        public final static Property ReceiverBy = new Property(1, String.class, "receiverBy", false, "receiver_by");
        public final static Property BelongSite = new Property(2, String.class, "belongSite", false, "belong_site");
        public final static Property CityName = new Property(3, String.class, "cityName", false, "city_name");
        public final static Property CoordinateId = new Property(4, String.class, "coordinateId", false, "coordinate_id");
        /**
         * Status and enableFlag are Integer properties, so whatever int the entity holds is stored
         * with bindLong and read back with getInt.
         */
        public final static Property Status = new Property(5, Integer.class, "status", false, "status");
        public final static Property ErrorCode = new Property(6, String.class, "errorCode", false, "error_code");
        public final static Property EnableFlag = new Property(7, Integer.class, "enableFlag", false, "enable_flag");
        public final static Property CreateUser = new Property(8, String.class, "createUser", false, "create_user");
        /**
         * The property name is createdate in lowercase, while the accessors are getCreateDate and
         * setCreateDate. Queries built from this Property use its column name create_date.
         */
        public final static Property CreateDate = new Property(9, String.class, "createdate", false, "create_date");
    }


    public DeliverySubmitEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS and leaves an existing table
        // untouched. With false it fails when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column types are written as Integer here; SQLite matches type names
        // case-insensitively, so status and enable_flag still get INTEGER affinity.
        db.execSQL("CREATE TABLE " + constraint + "delivery_submit(" +
                "\"scan_batch\" TEXT PRIMARY KEY NOT NULL ," + // 0: scanBatch
                "\"receiver_by\" TEXT ," + // 1: receiverBy
                "\"belong_site\" TEXT ," + // 2: belongSite
                "\"city_name\" TEXT ," + // 3: cityName
                "\"coordinate_id\" TEXT ," + // 4: coordinateId
                "\"status\" Integer ," + // 5: status
                "\"error_code\" TEXT ," + // 6: errorCode
                "\"enable_flag\" Integer ," + // 7: enableFlag
                "\"create_user\" TEXT ," + // 8: createUser
                "\"create_date\" TEXT);"); // 9: createdate
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeliverySubmitEntity entity) {
        // Statements are reused across entities, so clearing first sends each null field skipped
        // below as NULL rather than as a value from an earlier bind.
        stmt.clearBindings();
 
        // A null scanBatch leaves parameter 1 NULL, which the NOT NULL primary key rejects on
        // insert.
        String scanBatch = entity.getScanBatch();
        if (scanBatch != null) {
            stmt.bindString(1, scanBatch);
        }
 
        String receiverBy = entity.getReceiverBy();
        if (receiverBy != null) {
            stmt.bindString(2, receiverBy);
        }
 
        String belongSite = entity.getBelongSite();
        if (belongSite != null) {
            stmt.bindString(3, belongSite);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(4, cityName);
        }
 
        String coordinateId = entity.getCoordinateId();
        if (coordinateId != null) {
            stmt.bindString(5, coordinateId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(7, errorCode);
        }
 
        Integer enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(8, enableFlag);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(9, createUser);
        }
 
        String createdate = entity.getCreateDate();
        if (createdate != null) {
            stmt.bindString(10, createdate);
        }
    }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key from the first column at offset, returning null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected DeliverySubmitEntity readEntity(Cursor cursor, int offset) {
        // Ten consecutive columns are read starting at offset; with offset 2, scanBatch comes from
        // column 2 and createdate from column 11. The isNull checks keep a NULL status or
        // enableFlag as null instead of 0.
        DeliverySubmitEntity entity = new DeliverySubmitEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scanBatch
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // receiverBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // belongSite
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coordinateId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // errorCode
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // enableFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // createdate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DeliverySubmitEntity entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor call above.
        entity.setScanBatch(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReceiverBy(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongSite(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoordinateId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setErrorCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnableFlag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeliverySubmitEntity entity, long rowId) {
        // The key is text held by the entity, so the SQLite rowId from the insert is ignored.
        return entity.getScanBatch();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DeliverySubmitEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getScanBatch();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update and refresh loaded entities through the setters.
        return true;
    }
    
}
