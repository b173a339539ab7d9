package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.ErrorLogEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ERROR_LOG_ENTITY".
*/
public class ErrorLogEntityDao extends AbstractDao<ErrorLogEntity, Long> {

    public static final String TABLENAME = "ERROR_LOG_ENTITY";

    /**
     * Properties of entity ErrorLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OsVersion = new Property(1, String.class, "osVersion", false, "OS_VERSION");
        public final static Property MobileVersion = new Property(2, String.class, "mobileVersion", false, "MOBILE_VERSION");
        public final static Property LogInfo = new Property(3, String.class, "logInfo", false, "LOG_INFO");
        public final static Property AppVersion = new Property(4, String.class, "appVersion", false, "APP_VERSION");
        public final static Property ServerName = new Property(5, String.class, "serverName", false, "SERVER_NAME");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property SubmitTime = new Property(7, String.class, "submitTime", false, "SUBMIT_TIME");
    };


    public ErrorLogEntityDao(DaoConfig config) {
        super(config);
    }

    public ErrorLogEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ERROR_LOG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"OS_VERSION\" TEXT,"  + // 1: osVersion
                "\"MOBILE_VERSION\" TEXT,"  + // 2: mobileVersion
                "\"LOG_INFO\" TEXT,"  + // 3: logInfo
                "\"APP_VERSION\" TEXT,"  + // 4: appVersion
                "\"SERVER_NAME\" TEXT,"  + // 5: serverName
                "\"USER_ID\" TEXT,"  + // 6: userId
                "\"SUBMIT_TIME\" TEXT);"); // 7: submitTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERROR_LOG_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ErrorLogEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(2, osVersion);
        }
 
        String mobileVersion = entity.getMobileVersion();
        if (mobileVersion != null) {
            stmt.bindString(3, mobileVersion);
        }
 
        String logInfo = entity.getLogInfo();
        if (logInfo != null) {
            stmt.bindString(4, logInfo);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(5, appVersion);
        }
 
        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(6, serverName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String submitTime = entity.getSubmitTime();
        if (submitTime != null) {
            stmt.bindString(8, submitTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ErrorLogEntity readEntity(Cursor cursor, int offset) {
        ErrorLogEntity entity = new ErrorLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // osVersion
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobileVersion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logInfo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // submitTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ErrorLogEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOsVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobileVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubmitTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ErrorLogEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ErrorLogEntity entity) {
        if(entity != null) {
            return entity.getId();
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
