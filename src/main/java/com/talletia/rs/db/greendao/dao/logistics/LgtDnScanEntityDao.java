/*
 * Maps LgtDnScanEntity objects to rows of the SQLite table LGT_DN_SCAN_ENTITY through greenDAO's
 * AbstractDao, keyed by the string scanGuid. The same 28 columns appear in one fixed order in four
 * places: the Properties ordinals, the CREATE TABLE column list, the 1-based bind slots in
 * bindValues, and the 0-based cursor offsets in both readEntity methods. A column added or moved
 * in one of these places must be added or moved in all four. AbstractDao calls bindValues when
 * writing and readKey or readEntity when loading, and createTable must have run before any of
 * these touch the database.
 */
package com.talletia.rs.db.greendao.dao.logistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LGT_DN_SCAN_ENTITY".
*/
public class LgtDnScanEntityDao extends AbstractDao<LgtDnScanEntity, String> {

    /**
     * Must match the quoted table name in createTable, which repeats it as a literal instead of
     * using this constant.
     */
    public static final String TABLENAME = "LGT_DN_SCAN_ENTITY";

    /**
     * Properties of entity LgtDnScanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark scanGuid as the primary key. Each property's ordinal
         * equals its cursor column index and is one less than its bind slot; for example, quantity
         * is ordinal 5, cursor column 5 and bind slot 6.
         */
        public final static Property scanGuid = new Property(0, String.class, "scanGuid", true, "SCAN_GUID");
        public final static Property bussinessId = new Property(1, Integer.class, "bussinessId", false, "BUSSINESS_ID");
        public final static Property matName = new Property(2, String.class, "matName", false, "MAT_NAME");
        public final static Property matBarcode = new Property(3, String.class, "matBarcode", false, "MAT_BARCODE");
        public final static Property deviceDescription = new Property(4, String.class, "deviceDescription", false, "DEVICE_DESCRIPTION");
        /**
         * Double properties map to DECIMAL(30, 3) columns, but SQLite does not enforce that
         * precision, so a value such as 1.23456 is stored and read back unrounded.
         */
        public final static Property quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property actQuantity = new Property(6, Double.class, "actQuantity", false, "ACT_QUANTITY");
        public final static Property parentId = new Property(7, String.class, "parentId", false, "PARENT_ID");
        public final static Property dnDetailId = new Property(8, String.class, "dnDetailId", false, "DN_DETAIL_ID");
        public final static Property siteId = new Property(9, String.class, "siteId", false, "SITE_ID");
        public final static Property projId = new Property(10, String.class, "projId", false, "PROJ_ID");
        public final static Property controlAccountId = new Property(11, String.class, "controlAccountId", false, "CONTROL_ACCOUNT_ID");
        public final static Property status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property scanMode = new Property(13, Integer.class, "scanMode", false, "SCAN_MODE");
        public final static Property scanType = new Property(14, Integer.class, "scanType", false, "SCAN_TYPE");
        public final static Property dnType = new Property(15, Integer.class, "dnType", false, "DN_TYPE");
        public final static Property longitude = new Property(16, String.class, "longitude", false, "LONGITUDE");
        public final static Property latitude = new Property(17, String.class, "latitude", false, "LATITUDE");
        public final static Property documentId = new Property(18, String.class, "documentId", false, "DOCUMENT_ID");
        public final static Property reasonDesc = new Property(19, String.class, "reasonDesc", false, "REASON_DESC");
        public final static Property createUser = new Property(20, String.class, "createUser", false, "CREATE_USER");
        public final static Property createDate = new Property(21, String.class, "createDate", false, "CREATE_DATE");
        public final static Property updateUser = new Property(22, String.class, "updateUser", false, "UPDATE_USER");
        public final static Property updateDate = new Property(23, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property seqNum = new Property(24, Integer.class, "seqNum", false, "SEQ_NUM");
        /**
         * Boolean property kept in an INTEGER column as 1 or 0; bindValues and readEntity do the
         * conversion in each direction.
         */
        public final static Property enableFlag = new Property(25, Boolean.class, "enableFlag", false, "ENABLE_FLAG");
        public final static Property scanDate = new Property(26, String.class, "scanDate", false, "SCAN_DATE");
        public final static Property unitName = new Property(27, String.class, "unitName", false, "UNIT_NAME");
    };


    /**
     * Hands the table config and the session to AbstractDao, which runs the SQL; this class only
     * supplies the mapping between entity fields and columns.
     */
    public LgtDnScanEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing; with false, a second call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SCAN_GUID carries a constraint: as TEXT PRIMARY KEY NOT NULL it rejects a row
        // without a guid and a second row with the same guid. Every other column accepts NULL,
        // which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"LGT_DN_SCAN_ENTITY\" (" +
                "\"SCAN_GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scanGuid
                "\"BUSSINESS_ID\" INTEGER," + // 1: bussinessId
                "\"MAT_NAME\" TEXT," + // 2: matName
                "\"MAT_BARCODE\" TEXT," + // 3: matBarcode
                "\"DEVICE_DESCRIPTION\" TEXT," + // 4: deviceDescription
                "\"QUANTITY\" DECIMAL(30, 3)," + // 5: quantity
                "\"ACT_QUANTITY\" DECIMAL(30, 3)," + // 6: actQuantity
                "\"PARENT_ID\" TEXT," + // 7: parentId
                "\"DN_DETAIL_ID\" TEXT," + // 8: dnDetailId
                "\"SITE_ID\" TEXT," + // 9: siteId
                "\"PROJ_ID\" TEXT," + // 10: projId
                "\"CONTROL_ACCOUNT_ID\" TEXT," + // 11: controlAccountId
                "\"STATUS\" INTEGER," + // 12: status
                "\"SCAN_MODE\" INTEGER," + // 13: scanMode
                "\"SCAN_TYPE\" INTEGER," + // 14: scanType
                "\"DN_TYPE\" INTEGER," + // 15: dnType
                "\"LONGITUDE\" TEXT," + // 16: longitude
                "\"LATITUDE\" TEXT," + // 17: latitude
                "\"DOCUMENT_ID\" TEXT," + // 18: documentId
                "\"REASON_DESC\" TEXT," + // 19: reasonDesc
                "\"CREATE_USER\" TEXT," + // 20: createUser
                "\"CREATE_DATE\" TEXT," + // 21: createDate
                "\"UPDATE_USER\" TEXT," + // 22: updateUser
                "\"UPDATE_DATE\" TEXT," + // 23: updateDate
                "\"SEQ_NUM\" INTEGER," + // 24: seqNum
                "\"ENABLE_FLAG\" INTEGER," + // 25: enableFlag
                "\"SCAN_DATE\" TEXT," + // 26: scanDate
                "\"UNIT_NAME\" TEXT);"); // 27: unitName
    }

    /**
     * Copies each entity field into its statement slot, with slots numbered from 1 in column
     * order. A null field is skipped, so its slot keeps the NULL set by clearBindings.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, LgtDnScanEntity entity) {
        // Resets every slot to NULL first; without this, a reused statement would keep the
        // previous entity's value in any slot this entity leaves null.
        stmt.clearBindings();
 
        String scanGuid = entity.getScanGuid();
        // A null scanGuid leaves slot 1 NULL, and the NOT NULL primary key then makes the insert
        // fail instead of storing a keyless row.
        if (scanGuid != null) {
            stmt.bindString(1, scanGuid);
        }
 
        Integer bussinessId = entity.getBussinessId();
        if (bussinessId != null) {
            // The Integer is widened to long for bindLong, and the INTEGER column holds it without
            // loss.
            stmt.bindLong(2, bussinessId);
        }
 
        String matName = entity.getMatName();
        if (matName != null) {
            stmt.bindString(3, matName);
        }
 
        String matBarcode = entity.getMatBarcode();
        if (matBarcode != null) {
            stmt.bindString(4, matBarcode);
        }
 
        String deviceDescription = entity.getDeviceDescription();
        if (deviceDescription != null) {
            stmt.bindString(5, deviceDescription);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            // bindDouble stores the double as given; the DECIMAL(30, 3) declaration gives the
            // column numeric affinity but applies no rounding.
            stmt.bindDouble(6, quantity);
        }
 
        Double actQuantity = entity.getActQuantity();
        if (actQuantity != null) {
            stmt.bindDouble(7, actQuantity);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(8, parentId);
        }
 
        String dnDetailId = entity.getDnDetailId();
        if (dnDetailId != null) {
            stmt.bindString(9, dnDetailId);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(10, siteId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(11, projId);
        }
 
        String controlAccountId = entity.getControlAccountId();
        if (controlAccountId != null) {
            stmt.bindString(12, controlAccountId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        Integer scanMode = entity.getScanMode();
        if (scanMode != null) {
            stmt.bindLong(14, scanMode);
        }
 
        Integer scanType = entity.getScanType();
        if (scanType != null) {
            stmt.bindLong(15, scanType);
        }
 
        Integer dnType = entity.getDnType();
        if (dnType != null) {
            stmt.bindLong(16, dnType);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(17, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(18, latitude);
        }
 
        String documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindString(19, documentId);
        }
 
        String reasonDesc = entity.getReasonDesc();
        if (reasonDesc != null) {
            stmt.bindString(20, reasonDesc);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(21, createUser);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(22, createDate);
        }
 
        String updateUser = entity.getUpdateUser();
        if (updateUser != null) {
            stmt.bindString(23, updateUser);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(24, updateDate);
        }
 
        Integer seqNum = entity.getSeqNum();
        if (seqNum != null) {
            stmt.bindLong(25, seqNum);
        }
 
        Boolean enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            // Booleans become 1L for true and 0L for false, which readEntity turns back into a
            // Boolean with getShort != 0.
            stmt.bindLong(26, enableFlag ? 1L: 0L);
        }
 
        String scanDate = entity.getScanDate();
        if (scanDate != null) {
            stmt.bindString(27, scanDate);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            // Slot 28 is the last slot and matches ordinal 27, UNIT_NAME, the final column in
            // createTable.
            stmt.bindString(28, unitName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset is the cursor index where this entity's columns
        // start: 0 for a plain select of this table, larger when other columns come first. For
        // example, offset 3 puts scanGuid at column 3 and unitName at column 30.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LgtDnScanEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 28-argument constructor, passing values in property
        // order. Each isNull check turns a NULL column into a null field, rather than whatever
        // value getInt, getDouble or getShort would return for NULL.
        LgtDnScanEntity entity = new LgtDnScanEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scanGuid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // bussinessId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // matName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // matBarcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceDescription
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // actQuantity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dnDetailId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // siteId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // projId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // controlAccountId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // scanMode
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // scanType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // dnType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // longitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // latitude
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // documentId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reasonDesc
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createUser
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // createDate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // updateUser
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // updateDate
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // seqNum
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // enableFlag
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // scanDate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // unitName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LgtDnScanEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column order and
        // null handling as the constructor path. A NULL column therefore replaces any earlier
        // non-null value in the object with null.
        entity.setScanGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBussinessId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMatName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMatBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setActQuantity(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setParentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDnDetailId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSiteId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProjId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setControlAccountId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setScanMode(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setScanType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDnType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLongitude(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLatitude(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDocumentId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReasonDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreateUser(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreateDate(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdateUser(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUpdateDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSeqNum(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        // Any nonzero stored value reads back as true, not just 1; for example, 2 gives true and 0
        // gives false.
        entity.setEnableFlag(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setScanDate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setUnitName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LgtDnScanEntity entity, long rowId) {
        // The key is the guid the entity already carries, so rowId, SQLite's internal row number,
        // is ignored and the entity is left unchanged.
        return entity.getScanGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LgtDnScanEntity entity) {
        // A null entity yields a null key instead of throwing a NullPointerException.
        if(entity != null) {
            return entity.getScanGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, telling AbstractDao that fields can be set on entities of this type after
        // creation, as the two-argument readEntity does.
        return true;
    }
    
}
