package com.talletia.rs.db.greendao.dao.statistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.statistics.PVInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PVINFO_ENTITY".
*/
public class PVInfoEntityDao extends AbstractDao<PVInfoEntity, String> {

    public static final String TABLENAME = "PVINFO_ENTITY";

    /**
     * Properties of entity PVInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RecordId = new Property(0, String.class, "recordId", true, "RECORD_ID");
        public final static Property UserGuid = new Property(1, String.class, "userGuid", false, "USER_GUID");
        public final static Property ProjId = new Property(2, String.class, "projId", false, "PROJ_ID");
        public final static Property OperateType = new Property(3, Integer.class, "operateType", false, "OPERATE_TYPE");
        public final static Property OperateDate = new Property(4, String.class, "operateDate", false, "OPERATE_DATE");
    };


    public PVInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public PVInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PVINFO_ENTITY\" (" + //
                "\"RECORD_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: recordId
                "\"USER_GUID\" TEXT,"  + // 1: userGuid
                "\"PROJ_ID\" TEXT,"  + // 2: projId
                "\"OPERATE_TYPE\" INTEGER,"  + // 3: operateType
                "\"OPERATE_DATE\" TEXT);"); // 4: operateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PVINFO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PVInfoEntity entity) {
        stmt.clearBindings();
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(1, recordId);
        }
 
        String userGuid = entity.getUserGuid();
        if (userGuid != null) {
            stmt.bindString(2, userGuid);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(3, projId);
        }
 
        Integer operateType = entity.getOperateType();
        if (operateType != null) {
            stmt.bindLong(4, operateType);
        }
 
        String operateDate = entity.getOperateDate();
        if (operateDate != null) {
            stmt.bindString(5, operateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PVInfoEntity readEntity(Cursor cursor, int offset) {
        PVInfoEntity entity = new PVInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // operateType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // operateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PVInfoEntity entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOperateType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOperateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PVInfoEntity entity, long rowId) {
        return entity.getRecordId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(PVInfoEntity entity) {
        if(entity != null) {
            return entity.getRecordId();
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
