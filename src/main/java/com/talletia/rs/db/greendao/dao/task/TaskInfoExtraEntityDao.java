package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskInfoExtraEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_INFO_EXTRA_ENTITY".
*/
public class TaskInfoExtraEntityDao extends AbstractDao<TaskInfoExtraEntity, String> {

    public static final String TABLENAME = "TASK_INFO_EXTRA_ENTITY";

    /**
     * Properties of entity TaskInfoExtraEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property TaskAlreadyStart = new Property(2, Integer.class, "taskAlreadyStart", false, "TASK_ALREADY_START");
        public final static Property EditStartDate = new Property(3, String.class, "editStartDate", false, "EDIT_START_DATE");
        public final static Property EditEndDate = new Property(4, String.class, "editEndDate", false, "EDIT_END_DATE");
    };


    public TaskInfoExtraEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskInfoExtraEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_INFO_EXTRA_ENTITY\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: taskId
                "\"USER_ID\" TEXT,"  + // 1: userId
                "\"TASK_ALREADY_START\" INTEGER,"  + // 2: taskAlreadyStart
                "\"EDIT_START_DATE\" TEXT,"  + // 3: editStartDate
                "\"EDIT_END_DATE\" TEXT);"); // 4: editEndDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_INFO_EXTRA_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskInfoExtraEntity entity) {
        stmt.clearBindings();
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Integer taskAlreadyStart = entity.getTaskAlreadyStart();
        if (taskAlreadyStart != null) {
            stmt.bindLong(3, taskAlreadyStart);
        }
 
        String editStartDate = entity.getEditStartDate();
        if (editStartDate != null) {
            stmt.bindString(4, editStartDate);
        }
 
        String editEndDate = entity.getEditEndDate();
        if (editEndDate != null) {
            stmt.bindString(5, editEndDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskInfoExtraEntity readEntity(Cursor cursor, int offset) {
        TaskInfoExtraEntity entity = new TaskInfoExtraEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // taskAlreadyStart
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // editStartDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // editEndDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskInfoExtraEntity entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskAlreadyStart(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEditStartDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEditEndDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskInfoExtraEntity entity, long rowId) {
        return entity.getTaskId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskInfoExtraEntity entity) {
        if(entity != null) {
            return entity.getTaskId();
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
