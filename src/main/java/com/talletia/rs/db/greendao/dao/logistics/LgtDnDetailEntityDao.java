/*
 * Maps LgtDnDetailEntity objects to and from the LGT_DN_DETAIL_ENTITY SQLite table for greenDAO.
 * Properties, createTable, bindValues and both readEntity methods share one column order: a
 * property's ordinal is its column position, statements bind it at ordinal + 1, and cursors read
 * it at offset + ordinal. The text column DN_DETAIL_ID is the primary key and comes from the
 * entity rather than being generated. Boolean and Double fields are converted to SQLite integer
 * and numeric values on the way in and back on the way out.
 */
package com.talletia.rs.db.greendao.dao.logistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LGT_DN_DETAIL_ENTITY".
*/
public class LgtDnDetailEntityDao extends AbstractDao<LgtDnDetailEntity, String> {

    /**
     * Must match the quoted table name in createTable's SQL.
     */
    public static final String TABLENAME = "LGT_DN_DETAIL_ENTITY";

    /**
     * Properties of entity LgtDnDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; ordinals 0 to 14 must stay in step with
         * createTable's column order and with the bind and read indexes below.
         */
        public final static Property dnDetailId = new Property(0, String.class, "dnDetailId", true, "DN_DETAIL_ID");
        public final static Property boxNo = new Property(1, String.class, "boxNo", false, "BOX_NO");
        public final static Property dnNo = new Property(2, String.class, "dnNo", false, "DN_NO");
        public final static Property matCode = new Property(3, String.class, "matCode", false, "MAT_CODE");
        public final static Property matName = new Property(4, String.class, "matName", false, "MAT_NAME");
        public final static Property matBarcode = new Property(5, String.class, "matBarcode", false, "MAT_BARCODE");
        public final static Property barcodeType = new Property(6, String.class, "barcodeType", false, "BARCODE_TYPE");
        public final static Property deviceDescription = new Property(7, String.class, "deviceDescription", false, "DEVICE_DESCRIPTION");
        /**
         * Declared Double for the DECIMAL(30, 3) column; SQLite ignores the precision in that type
         * name and the value is bound and read as a double, so the three-digit scale isn't
         * enforced.
         */
        public final static Property quantity = new Property(8, Double.class, "quantity", false, "QUANTITY");
        public final static Property unitName = new Property(9, String.class, "unitName", false, "UNIT_NAME");
        public final static Property siteId = new Property(10, String.class, "siteId", false, "SITE_ID");
        public final static Property projId = new Property(11, String.class, "projId", false, "PROJ_ID");
        public final static Property controlAccountId = new Property(12, String.class, "controlAccountId", false, "CONTROL_ACCOUNT_ID");
        public final static Property updateDate = new Property(13, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * Stored in an INTEGER column as 1 or 0, and a null flag stays NULL.
         */
        public final static Property enableFlag = new Property(14, Boolean.class, "enableFlag", false, "ENABLE_FLAG");
    };


    public LgtDnDetailEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating an already existing table does nothing; with false,
        // execSQL throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LGT_DN_DETAIL_ENTITY\" (" + //
                "\"DN_DETAIL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: dnDetailId
                "\"BOX_NO\" TEXT," + // 1: boxNo
                "\"DN_NO\" TEXT," + // 2: dnNo
                "\"MAT_CODE\" TEXT," + // 3: matCode
                "\"MAT_NAME\" TEXT," + // 4: matName
                "\"MAT_BARCODE\" TEXT," + // 5: matBarcode
                "\"BARCODE_TYPE\" TEXT," + // 6: barcodeType
                "\"DEVICE_DESCRIPTION\" TEXT," + // 7: deviceDescription
                "\"QUANTITY\" DECIMAL(30, 3)," + // 8: quantity
                "\"UNIT_NAME\" TEXT," + // 9: unitName
                "\"SITE_ID\" TEXT," + // 10: siteId
                "\"PROJ_ID\" TEXT," + // 11: projId
                "\"CONTROL_ACCOUNT_ID\" TEXT," + // 12: controlAccountId
                "\"UPDATE_DATE\" TEXT," + // 13: updateDate
                "\"ENABLE_FLAG\" INTEGER);"); // 14: enableFlag
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LgtDnDetailEntity entity) {
        // The statement can be reused across entities, so clearing it first makes each skipped
        // null field below bind as NULL instead of keeping an earlier entity's value.
        stmt.clearBindings();
 
        String dnDetailId = entity.getDnDetailId();
        if (dnDetailId != null) {
            // Bind positions are 1-based, one above the property ordinal: dnDetailId, ordinal 0,
            // binds at 1.
            stmt.bindString(1, dnDetailId);
        }
 
        String boxNo = entity.getBoxNo();
        if (boxNo != null) {
            stmt.bindString(2, boxNo);
        }
 
        String dnNo = entity.getDnNo();
        if (dnNo != null) {
            stmt.bindString(3, dnNo);
        }
 
        String matCode = entity.getMatCode();
        if (matCode != null) {
            stmt.bindString(4, matCode);
        }
 
        String matName = entity.getMatName();
        if (matName != null) {
            stmt.bindString(5, matName);
        }
 
        String matBarcode = entity.getMatBarcode();
        if (matBarcode != null) {
            stmt.bindString(6, matBarcode);
        }
 
        String barcodeType = entity.getBarcodeType();
        if (barcodeType != null) {
            stmt.bindString(7, barcodeType);
        }
 
        String deviceDescription = entity.getDeviceDescription();
        if (deviceDescription != null) {
            stmt.bindString(8, deviceDescription);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            // Bound as a double at position 9 (ordinal 8), matching the Double property type.
            stmt.bindDouble(9, quantity);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(10, unitName);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(11, siteId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(12, projId);
        }
 
        String controlAccountId = entity.getControlAccountId();
        if (controlAccountId != null) {
            stmt.bindString(13, controlAccountId);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(14, updateDate);
        }
 
        Boolean enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            // true binds 1 and false binds 0 at position 15 (ordinal 14).
            stmt.bindLong(15, enableFlag ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary-key column at the cursor offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LgtDnDetailEntity readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i, so this also works when the entity's columns start
        // partway through a joined cursor; each NULL column becomes null rather than 0 or false.
        LgtDnDetailEntity entity = new LgtDnDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dnDetailId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // boxNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dnNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // matCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // matName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // matBarcode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // barcodeType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceDescription
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // quantity
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unitName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // siteId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // projId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // controlAccountId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updateDate
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // enableFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LgtDnDetailEntity entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor-based
        // readEntity; every field is overwritten, with null where the column is NULL.
        entity.setDnDetailId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBoxNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDnNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMatCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMatName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMatBarcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBarcodeType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuantity(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setUnitName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSiteId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProjId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setControlAccountId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true, for example 1 gives true and 0 gives false.
        entity.setEnableFlag(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LgtDnDetailEntity entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId returned by the insert goes
        // unused.
        return entity.getDnDetailId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LgtDnDetailEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDnDetailId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this table's entities.
        return true;
    }
    
}
