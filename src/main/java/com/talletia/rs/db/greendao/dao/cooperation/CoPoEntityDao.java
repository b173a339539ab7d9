package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.CoPoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CO_PO_ENTITY".
*/
public class CoPoEntityDao extends AbstractDao<CoPoEntity, String> {

    public static final String TABLENAME = "CO_PO_ENTITY";

    /**
     * Properties of entity CoPoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property PoLineId = new Property(0, String.class, "poLineId", true, "PO_LINE_ID");
        public final static Property ProjId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property SiteCode = new Property(2, String.class, "siteCode", false, "SITE_CODE");
        public final static Property PoNo = new Property(3, String.class, "poNo", false, "PO_NO");
        public final static Property ItemNo = new Property(4, String.class, "itemNo", false, "ITEM_NO");
        public final static Property ItemName = new Property(5, String.class, "itemName", false, "ITEM_NAME");
        public final static Property LineNo = new Property(6, Integer.class, "lineNo", false, "LINE_NO");
        public final static Property Quantity = new Property(7, Float.class, "quantity", false, "QUANTITY");
        public final static Property ActQuantity = new Property(8, Float.class, "actQuantity", false, "ACT_QUANTITY");
        public final static Property Location = new Property(9, String.class, "location", false, "LOCATION");
        public final static Property Unit = new Property(10, String.class, "unit", false, "UNIT");
        public final static Property Enabled = new Property(11, Boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateDate = new Property(12, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property BillId = new Property(13, String.class, "billId", false, "BILL_ID");
        public final static Property DomainAccount = new Property(14, String.class, "domainAccount", false, "DOMAIN_ACCOUNT");
    };


    public CoPoEntityDao(DaoConfig config) {
        super(config);
    }

    public CoPoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CO_PO_ENTITY\" (" + //
                "\"PO_LINE_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: poLineId
                "\"PROJ_ID\" TEXT,"  + // 1: projId
                "\"SITE_CODE\" TEXT,"  + // 2: siteCode
                "\"PO_NO\" TEXT,"  + // 3: poNo
                "\"ITEM_NO\" TEXT,"  + // 4: itemNo
                "\"ITEM_NAME\" TEXT,"  + // 5: itemName
                "\"LINE_NO\" INTEGER,"  + // 6: lineNo
                "\"QUANTITY\" REAL,"  + // 7: quantity
                "\"ACT_QUANTITY\" REAL,"  + // 8: actQuantity
                "\"LOCATION\" TEXT,"  + // 9: location
                "\"UNIT\" TEXT,"  + // 10: unit
                "\"ENABLED\" INTEGER,"  + // 11: enabled
                "\"UPDATE_DATE\" TEXT,"  + // 12: updateDate
                "\"BILL_ID\" TEXT,"  + // 13: billId
                "\"DOMAIN_ACCOUNT\" TEXT);"); // 14: domainAccount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CO_PO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoPoEntity entity) {
        stmt.clearBindings();
 
        String poLineId = entity.getPoLineId();
        if (poLineId != null) {
            stmt.bindString(1, poLineId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(2, projId);
        }
 
        String siteCode = entity.getSiteCode();
        if (siteCode != null) {
            stmt.bindString(3, siteCode);
        }
 
        String poNo = entity.getPoNo();
        if (poNo != null) {
            stmt.bindString(4, poNo);
        }
 
        String itemNo = entity.getItemNo();
        if (itemNo != null) {
            stmt.bindString(5, itemNo);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(6, itemName);
        }
 
        Integer lineNo = entity.getLineNo();
        if (lineNo != null) {
            stmt.bindLong(7, lineNo);
        }
 
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(8, quantity);
        }
 
        Float actQuantity = entity.getActQuantity();
        if (actQuantity != null) {
            stmt.bindDouble(9, actQuantity);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(10, location);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(11, unit);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(12, enabled ? 1L: 0L);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(13, updateDate);
        }
 
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(14, billId);
        }
 
        String domainAccount = entity.getDomainAccount();
        if (domainAccount != null) {
            stmt.bindString(15, domainAccount);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CoPoEntity readEntity(Cursor cursor, int offset) {
        CoPoEntity entity = new CoPoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // poLineId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // siteCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // poNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lineNo
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // quantity
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // actQuantity
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // location
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unit
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // enabled
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // billId
        );
        entity.setDomainAccount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoPoEntity entity, int offset) {
        entity.setPoLineId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSiteCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPoNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLineNo(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setActQuantity(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setLocation(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnabled(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBillId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDomainAccount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoPoEntity entity, long rowId) {
        return entity.getPoLineId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CoPoEntity entity) {
        if(entity != null) {
            return entity.getPoLineId();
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
