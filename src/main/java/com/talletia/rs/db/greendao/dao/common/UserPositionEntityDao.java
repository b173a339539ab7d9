package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.UserPositionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_POSITION_ENTITY".
*/
public class UserPositionEntityDao extends AbstractDao<UserPositionEntity, String> {

    public static final String TABLENAME = "USER_POSITION_ENTITY";

    /**
     * Properties of entity UserPositionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property userName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property userAccount = new Property(3, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property latitude = new Property(4, String.class, "latitude", false, "LATITUDE");
        public final static Property longitude = new Property(5, String.class, "longitude", false, "LONGITUDE");
        public final static Property recordDate = new Property(6, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property timeZone = new Property(7, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property isUpload = new Property(8, Boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    public UserPositionEntityDao(DaoConfig config) {
        super(config);
    }

    public UserPositionEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_POSITION_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"USER_ID\" TEXT,"  + // 1: userId
                "\"USER_NAME\" TEXT,"  + // 2: userName
                "\"USER_ACCOUNT\" TEXT,"  + // 3: userAccount
                "\"LATITUDE\" TEXT,"  + // 4: latitude
                "\"LONGITUDE\" TEXT,"  + // 5: longitude
                "\"RECORD_DATE\" TEXT,"  + // 6: recordDate
                "\"TIME_ZONE\" TEXT,"  + // 7: timeZone
                "\"IS_UPLOAD\" INTEGER);"); // 8: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_POSITION_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserPositionEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(4, userAccount);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(7, recordDate);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(8, timeZone);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(9, isUpload ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserPositionEntity readEntity(Cursor cursor, int offset) {
        UserPositionEntity entity = new UserPositionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userAccount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recordDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timeZone
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isUpload
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPositionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimeZone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsUpload(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserPositionEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UserPositionEntity entity) {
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
