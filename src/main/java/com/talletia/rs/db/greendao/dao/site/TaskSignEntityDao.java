package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.TaskSignEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "sign".
*/
public class TaskSignEntityDao extends AbstractDao<TaskSignEntity, String> {

    public static final String TABLENAME = "sign";

    /**
     * Properties of entity TaskSignEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TASK_ID");
        public final static Property SiteId = new Property(3, String.class, "siteId", false, "SITE_ID");
        public final static Property Longitude = new Property(4, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, String.class, "latitude", false, "LATITUDE");
        public final static Property SignUserId = new Property(6, String.class, "signUserId", false, "SIGN_USER_ID");
        public final static Property SignDate = new Property(7, String.class, "signDate", false, "SIGN_DATE");
        public final static Property SignType = new Property(8, Integer.class, "signType", false, "SIGN_TYPE");
        public final static Property Imsi = new Property(9, String.class, "imsi", false, "IMSI");
        public final static Property PhoneSumitTime = new Property(10, String.class, "phoneSumitTime", false, "PHONE_SUMIT_TIME");
        public final static Property VacateBeginDate = new Property(11, String.class, "VacateBeginDate", false, "VACATE_BEGIN_DATE");
        public final static Property VacateEndDate = new Property(12, String.class, "VacateEndDate", false, "VACATE_END_DATE");
        public final static Property Memo = new Property(13, String.class, "memo", false, "MEMO");
    };


    public TaskSignEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskSignEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"sign\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"PROJECT_ID\" TEXT,"  + // 1: projectId
                "\"TASK_ID\" TEXT,"  + // 2: taskId
                "\"SITE_ID\" TEXT,"  + // 3: siteId
                "\"LONGITUDE\" TEXT,"  + // 4: longitude
                "\"LATITUDE\" TEXT,"  + // 5: latitude
                "\"SIGN_USER_ID\" TEXT,"  + // 6: signUserId
                "\"SIGN_DATE\" TEXT,"  + // 7: signDate
                "\"SIGN_TYPE\" INTEGER,"  + // 8: signType
                "\"IMSI\" TEXT,"  + // 9: imsi
                "\"PHONE_SUMIT_TIME\" TEXT,"  + // 10: phoneSumitTime
                "\"VACATE_BEGIN_DATE\" TEXT,"  + // 11: VacateBeginDate
                "\"VACATE_END_DATE\" TEXT,"  + // 12: VacateEndDate
                "\"MEMO\" TEXT);"); // 13: memo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sign\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskSignEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(4, siteId);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(5, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(6, latitude);
        }
 
        String signUserId = entity.getSignUserId();
        if (signUserId != null) {
            stmt.bindString(7, signUserId);
        }
 
        String signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindString(8, signDate);
        }
 
        Integer signType = entity.getSignType();
        if (signType != null) {
            stmt.bindLong(9, signType);
        }
 
        String imsi = entity.getImsi();
        if (imsi != null) {
            stmt.bindString(10, imsi);
        }
 
        String phoneSumitTime = entity.getPhoneSumitTime();
        if (phoneSumitTime != null) {
            stmt.bindString(11, phoneSumitTime);
        }
 
        String VacateBeginDate = entity.getVacateBeginDate();
        if (VacateBeginDate != null) {
            stmt.bindString(12, VacateBeginDate);
        }
 
        String VacateEndDate = entity.getVacateEndDate();
        if (VacateEndDate != null) {
            stmt.bindString(13, VacateEndDate);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(14, memo);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskSignEntity readEntity(Cursor cursor, int offset) {
        TaskSignEntity entity = new TaskSignEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // siteId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signUserId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signDate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // signType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imsi
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phoneSumitTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // VacateBeginDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // VacateEndDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // memo
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskSignEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSiteId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSignUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSignType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setImsi(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhoneSumitTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVacateBeginDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVacateEndDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMemo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskSignEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskSignEntity entity) {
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
