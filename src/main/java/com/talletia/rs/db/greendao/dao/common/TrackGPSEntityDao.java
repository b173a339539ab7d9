package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.TrackGPSEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TRACK_GPSENTITY".
*/
public class TrackGPSEntityDao extends AbstractDao<TrackGPSEntity, String> {

    public static final String TABLENAME = "TRACK_GPSENTITY";

    /**
     * Properties of entity TrackGPSEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property idProperty = new Property(0, String.class, "id", true, "ID");
        public final static Property userIdProperty = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property isGPSOpenProperty = new Property(2, Boolean.class, "isGPSOpen", false, "IS_GPSOPEN");
        public final static Property isLocatedProperty = new Property(3, Boolean.class, "isLocated", false, "IS_LOCATED");
        public final static Property latitudeProperty = new Property(4, String.class, "latitude", false, "LATITUDE");
        public final static Property longitudeProperty = new Property(5, String.class, "longitude", false, "LONGITUDE");
        public final static Property altitudeProperty = new Property(6, String.class, "altitude", false, "ALTITUDE");
        public final static Property recordDateProperty = new Property(7, String.class, "recordDate", false, "RECORD_DATE");
    };


    public TrackGPSEntityDao(DaoConfig config) {
        super(config);
    }

    public TrackGPSEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_GPSENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"USER_ID\" TEXT,"  + // 1: userId
                "\"IS_GPSOPEN\" INTEGER,"  + // 2: isGPSOpen
                "\"IS_LOCATED\" INTEGER,"  + // 3: isLocated
                "\"LATITUDE\" TEXT,"  + // 4: latitude
                "\"LONGITUDE\" TEXT,"  + // 5: longitude
                "\"ALTITUDE\" TEXT,"  + // 6: altitude
                "\"RECORD_DATE\" TEXT);"); // 7: recordDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_GPSENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TrackGPSEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Boolean isGPSOpen = entity.getIsGPSOpen();
        if (isGPSOpen != null) {
            stmt.bindLong(3, isGPSOpen ? 1L: 0L);
        }
 
        Boolean isLocated = entity.getIsLocated();
        if (isLocated != null) {
            stmt.bindLong(4, isLocated ? 1L: 0L);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(7, altitude);
        }
 
        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(8, recordDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TrackGPSEntity readEntity(Cursor cursor, int offset) {
        TrackGPSEntity entity = new TrackGPSEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isGPSOpen
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isLocated
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // altitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // recordDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackGPSEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsGPSOpen(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsLocated(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAltitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecordDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TrackGPSEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TrackGPSEntity entity) {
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
