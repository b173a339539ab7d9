package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskLogEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_log".
*/
public class TaskLogEntityDao extends AbstractDao<TaskLogEntity, String> {

    public static final String TABLENAME = "task_log";

    /**
     * Properties of entity TaskLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property StatusCode = new Property(2, Integer.class, "statusCode", false, "STATUS_CODE");
        public final static Property LogReasonId = new Property(3, String.class, "logReasonId", false, "LOG_REASON_ID");
        public final static Property LogDetails = new Property(4, String.class, "logDetails", false, "LOG_DETAILS");
        public final static Property FeedBack = new Property(5, String.class, "feedBack", false, "FEED_BACK");
        public final static Property LogType = new Property(6, Integer.class, "logType", false, "LOG_TYPE");
        public final static Property CreateUser = new Property(7, String.class, "createUser", false, "CREATE_USER");
        public final static Property UpdateDate = new Property(8, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public TaskLogEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskLogEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_log\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"TASK_ID\" TEXT,"  + // 1: taskId
                "\"STATUS_CODE\" INTEGER,"  + // 2: statusCode
                "\"LOG_REASON_ID\" TEXT,"  + // 3: logReasonId
                "\"LOG_DETAILS\" TEXT,"  + // 4: logDetails
                "\"FEED_BACK\" TEXT,"  + // 5: feedBack
                "\"LOG_TYPE\" INTEGER,"  + // 6: logType
                "\"CREATE_USER\" TEXT,"  + // 7: createUser
                "\"UPDATE_DATE\" TEXT);"); // 8: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_log\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskLogEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        Integer statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindLong(3, statusCode);
        }
 
        String logReasonId = entity.getLogReasonId();
        if (logReasonId != null) {
            stmt.bindString(4, logReasonId);
        }
 
        String logDetails = entity.getLogDetails();
        if (logDetails != null) {
            stmt.bindString(5, logDetails);
        }
 
        String feedBack = entity.getFeedBack();
        if (feedBack != null) {
            stmt.bindString(6, feedBack);
        }
 
        Integer logType = entity.getLogType();
        if (logType != null) {
            stmt.bindLong(7, logType);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(8, createUser);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(9, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskLogEntity readEntity(Cursor cursor, int offset) {
        TaskLogEntity entity = new TaskLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // statusCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logReasonId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logDetails
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // feedBack
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // logType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createUser
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskLogEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatusCode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLogReasonId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogDetails(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFeedBack(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskLogEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskLogEntity entity) {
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
