package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.SubContractorEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SUB_CONTRACTOR_ENTITY".
*/
public class SubContractorEntityDao extends AbstractDao<SubContractorEntity, String> {

    public static final String TABLENAME = "SUB_CONTRACTOR_ENTITY";

    /**
     * Properties of entity SubContractorEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property billId = new Property(0, String.class, "billId", true, "BILL_ID");
        public final static Property enterpriseName = new Property(1, String.class, "enterpriseName", false, "ENTERPRISE_NAME");
        public final static Property projId = new Property(2, String.class, "projId", false, "PROJ_ID");
    };


    public SubContractorEntityDao(DaoConfig config) {
        super(config);
    }

    public SubContractorEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_CONTRACTOR_ENTITY\" (" + //
                "\"BILL_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: billId
                "\"ENTERPRISE_NAME\" TEXT,"  + // 1: enterpriseName
                "\"PROJ_ID\" TEXT);"); // 2: projId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_CONTRACTOR_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubContractorEntity entity) {
        stmt.clearBindings();
 
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(1, billId);
        }
 
        String enterpriseName = entity.getEnterpriseName();
        if (enterpriseName != null) {
            stmt.bindString(2, enterpriseName);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(3, projId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SubContractorEntity readEntity(Cursor cursor, int offset) {
        SubContractorEntity entity = new SubContractorEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // billId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // enterpriseName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // projId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubContractorEntity entity, int offset) {
        entity.setBillId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEnterpriseName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SubContractorEntity entity, long rowId) {
        return entity.getBillId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SubContractorEntity entity) {
        if(entity != null) {
            return entity.getBillId();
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
