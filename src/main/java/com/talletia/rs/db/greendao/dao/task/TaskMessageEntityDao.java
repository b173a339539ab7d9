package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskMessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_MESSAGE_ENTITY".
*/
public class TaskMessageEntityDao extends AbstractDao<TaskMessageEntity, String> {

    public static final String TABLENAME = "TASK_MESSAGE_ENTITY";

    /**
     * Properties of entity TaskMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property MessageInfoCn = new Property(1, String.class, "messageInfoCn", false, "MESSAGE_INFO_CN");
        public final static Property MessageInfoEn = new Property(2, String.class, "messageInfoEn", false, "MESSAGE_INFO_EN");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        public final static Property ProjId = new Property(4, String.class, "projId", false, "PROJ_ID");
        public final static Property UserID = new Property(5, String.class, "userID", false, "USER_ID");
        public final static Property SendDate = new Property(6, String.class, "sendDate", false, "SEND_DATE");
    };


    public TaskMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskMessageEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_MESSAGE_ENTITY\" (" + //
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: messageId
                "\"MESSAGE_INFO_CN\" TEXT,"  + // 1: messageInfoCn
                "\"MESSAGE_INFO_EN\" TEXT,"  + // 2: messageInfoEn
                "\"TASK_ID\" TEXT,"  + // 3: taskId
                "\"PROJ_ID\" TEXT,"  + // 4: projId
                "\"USER_ID\" TEXT,"  + // 5: userID
                "\"SEND_DATE\" TEXT);"); // 6: sendDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskMessageEntity entity) {
        stmt.clearBindings();
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
 
        String messageInfoCn = entity.getMessageInfoCn();
        if (messageInfoCn != null) {
            stmt.bindString(2, messageInfoCn);
        }
 
        String messageInfoEn = entity.getMessageInfoEn();
        if (messageInfoEn != null) {
            stmt.bindString(3, messageInfoEn);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(5, projId);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(6, userID);
        }
 
        String sendDate = entity.getSendDate();
        if (sendDate != null) {
            stmt.bindString(7, sendDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskMessageEntity readEntity(Cursor cursor, int offset) {
        TaskMessageEntity entity = new TaskMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageInfoCn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageInfoEn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // projId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // sendDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskMessageEntity entity, int offset) {
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMessageInfoCn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageInfoEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskMessageEntity entity, long rowId) {
        return entity.getMessageId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskMessageEntity entity) {
        if(entity != null) {
            return entity.getMessageId();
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
