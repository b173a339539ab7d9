package com.talletia.rs.db.greendao.dao.me;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.me.BarcodeEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "barcode_table".
*/
public class BarcodeEntityDao extends AbstractDao<BarcodeEntity, String> {

    public static final String TABLENAME = "barcode_table";

    /**
     * Properties of entity BarcodeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property BarcodeId = new Property(0, String.class, "barcodeId", true, "BARCODE_ID");
        public final static Property Barcode = new Property(1, String.class, "barcode", false, "BARCODE");
        public final static Property BarcodeDesc = new Property(2, String.class, "barcodeDesc", false, "BARCODE_DESC");
        public final static Property ScanModel = new Property(3, Integer.class, "scanModel", false, "SCAN_MODEL");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Number = new Property(5, Integer.class, "number", false, "NUMBER");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(7, Double.class, "latitude", false, "LATITUDE");
        public final static Property DocumentID = new Property(8, String.class, "documentID", false, "DOCUMENT_ID");
        public final static Property SiteId = new Property(9, String.class, "siteId", false, "SITE_ID");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
        public final static Property UpdateDate = new Property(11, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property UpdateUserId = new Property(12, String.class, "updateUserId", false, "UPDATE_USER_ID");
    };


    public BarcodeEntityDao(DaoConfig config) {
        super(config);
    }

    public BarcodeEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"barcode_table\" (" + //
                "\"BARCODE_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: barcodeId
                "\"BARCODE\" TEXT,"  + // 1: barcode
                "\"BARCODE_DESC\" TEXT,"  + // 2: barcodeDesc
                "\"SCAN_MODEL\" INTEGER,"  + // 3: scanModel
                "\"TITLE\" TEXT,"  + // 4: title
                "\"NUMBER\" INTEGER,"  + // 5: number
                "\"LONGITUDE\" REAL,"  + // 6: longitude
                "\"LATITUDE\" REAL,"  + // 7: latitude
                "\"DOCUMENT_ID\" TEXT,"  + // 8: documentID
                "\"SITE_ID\" TEXT,"  + // 9: siteId
                "\"USER_ID\" TEXT,"  + // 10: userId
                "\"UPDATE_DATE\" TEXT,"  + // 11: updateDate
                "\"UPDATE_USER_ID\" TEXT);"); // 12: updateUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"barcode_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BarcodeEntity entity) {
        stmt.clearBindings();
 
        String barcodeId = entity.getBarcodeId();
        if (barcodeId != null) {
            stmt.bindString(1, barcodeId);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }
 
        String barcodeDesc = entity.getBarcodeDesc();
        if (barcodeDesc != null) {
            stmt.bindString(3, barcodeDesc);
        }
 
        Integer scanModel = entity.getScanModel();
        if (scanModel != null) {
            stmt.bindLong(4, scanModel);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(6, number);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
 
        String documentID = entity.getDocumentID();
        if (documentID != null) {
            stmt.bindString(9, documentID);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(10, siteId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(13, updateUserId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BarcodeEntity readEntity(Cursor cursor, int offset) {
        BarcodeEntity entity = new BarcodeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // barcodeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // barcode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // barcodeDesc
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // scanModel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // documentID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // siteId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // updateUserId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BarcodeEntity entity, int offset) {
        entity.setBarcodeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBarcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBarcodeDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScanModel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setDocumentID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSiteId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BarcodeEntity entity, long rowId) {
        return entity.getBarcodeId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BarcodeEntity entity) {
        if(entity != null) {
            return entity.getBarcodeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
