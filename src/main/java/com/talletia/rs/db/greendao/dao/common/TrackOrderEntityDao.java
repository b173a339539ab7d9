package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.TrackOrderEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TRACK_ORDER_ENTITY".
*/
public class TrackOrderEntityDao extends AbstractDao<TrackOrderEntity, String> {

    public static final String TABLENAME = "TRACK_ORDER_ENTITY";

    /**
     * Properties of entity TrackOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property idProperty = new Property(0, String.class, "id", true, "ID");
        public final static Property projIDProperty = new Property(1, String.class, "projID", false, "PROJ_ID");
        public final static Property userIdProperty = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property startDateProperty = new Property(3, String.class, "startDate", false, "START_DATE");
        public final static Property endDateProperty = new Property(4, String.class, "endDate", false, "END_DATE");
        public final static Property startTimeProperty = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property endTimeProperty = new Property(6, String.class, "endTime", false, "END_TIME");
        public final static Property updateDateProperty = new Property(7, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property enabledProperty = new Property(8, Boolean.class, "enabled", false, "ENABLED");
        public final static Property serverUrlProperty = new Property(9, String.class, "serverUrl", false, "SERVER_URL");
        public final static Property isUploadedProperty = new Property(10, Boolean.class, "isUploaded", false, "IS_UPLOADED");
        public final static Property lastUploadTimeProperty = new Property(11, String.class, "lastUploadTime", false, "LAST_UPLOAD_TIME");
    };


    public TrackOrderEntityDao(DaoConfig config) {
        super(config);
    }

    public TrackOrderEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_ORDER_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"PROJ_ID\" TEXT,"  + // 1: projID
                "\"USER_ID\" TEXT,"  + // 2: userId
                "\"START_DATE\" TEXT,"  + // 3: startDate
                "\"END_DATE\" TEXT,"  + // 4: endDate
                "\"START_TIME\" TEXT,"  + // 5: startTime
                "\"END_TIME\" TEXT,"  + // 6: endTime
                "\"UPDATE_DATE\" TEXT,"  + // 7: updateDate
                "\"ENABLED\" INTEGER,"  + // 8: enabled
                "\"SERVER_URL\" TEXT,"  + // 9: serverUrl
                "\"IS_UPLOADED\" INTEGER,"  + // 10: isUploaded
                "\"LAST_UPLOAD_TIME\" TEXT);"); // 11: lastUploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TrackOrderEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(4, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(5, endDate);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled ? 1L: 0L);
        }
 
        String serverUrl = entity.getServerUrl();
        if (serverUrl != null) {
            stmt.bindString(10, serverUrl);
        }
 
        Boolean isUploaded = entity.getIsUploaded();
        if (isUploaded != null) {
            stmt.bindLong(11, isUploaded ? 1L: 0L);
        }
 
        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(12, lastUploadTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TrackOrderEntity readEntity(Cursor cursor, int offset) {
        TrackOrderEntity entity = new TrackOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // enabled
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // serverUrl
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isUploaded
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // lastUploadTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackOrderEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setServerUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsUploaded(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setLastUploadTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TrackOrderEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TrackOrderEntity entity) {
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
