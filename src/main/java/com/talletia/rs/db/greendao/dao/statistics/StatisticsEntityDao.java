package com.talletia.rs.db.greendao.dao.statistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.statistics.StatisticsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STATISTICS_ENTITY".
*/
public class StatisticsEntityDao extends AbstractDao<StatisticsEntity, String> {

    public static final String TABLENAME = "STATISTICS_ENTITY";

    /**
     * Properties of entity StatisticsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RecordId = new Property(0, String.class, "recordId", true, "RECORD_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property EventName = new Property(2, String.class, "eventName", false, "EVENT_NAME");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
        public final static Property DurationTime = new Property(4, String.class, "durationTime", false, "DURATION_TIME");
        public final static Property EventContent = new Property(5, String.class, "eventContent", false, "EVENT_CONTENT");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
        public final static Property CreateDate = new Property(7, String.class, "createDate", false, "CREATE_DATE");
    };


    public StatisticsEntityDao(DaoConfig config) {
        super(config);
    }

    public StatisticsEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_ENTITY\" (" + //
                "\"RECORD_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: recordId
                "\"USER_ID\" TEXT,"  + // 1: userId
                "\"EVENT_NAME\" TEXT,"  + // 2: eventName
                "\"START_TIME\" TEXT,"  + // 3: startTime
                "\"DURATION_TIME\" TEXT,"  + // 4: durationTime
                "\"EVENT_CONTENT\" TEXT,"  + // 5: eventContent
                "\"VERSION\" TEXT,"  + // 6: version
                "\"CREATE_DATE\" TEXT);"); // 7: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StatisticsEntity entity) {
        stmt.clearBindings();
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(1, recordId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(3, eventName);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
 
        String durationTime = entity.getDurationTime();
        if (durationTime != null) {
            stmt.bindString(5, durationTime);
        }
 
        String eventContent = entity.getEventContent();
        if (eventContent != null) {
            stmt.bindString(6, eventContent);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(8, createDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StatisticsEntity readEntity(Cursor cursor, int offset) {
        StatisticsEntity entity = new StatisticsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // durationTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // eventContent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // createDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StatisticsEntity entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDurationTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(StatisticsEntity entity, long rowId) {
        return entity.getRecordId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(StatisticsEntity entity) {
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
