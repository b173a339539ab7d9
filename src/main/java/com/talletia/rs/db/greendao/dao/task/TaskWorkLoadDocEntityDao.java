package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_WORK_LOAD_DOC_ENTITY".
*/
public class TaskWorkLoadDocEntityDao extends AbstractDao<TaskWorkLoadDocEntity, String> {

    public static final String TABLENAME = "TASK_WORK_LOAD_DOC_ENTITY";

    /**
     * Properties of entity TaskWorkLoadDocEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property WorkDocId = new Property(0, String.class, "workDocId", true, "WORK_DOC_ID");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property DocSubject = new Property(2, String.class, "docSubject", false, "DOC_SUBJECT");
        public final static Property FileId = new Property(3, String.class, "fileId", false, "FILE_ID");
        public final static Property CreateUser = new Property(4, String.class, "createUser", false, "CREATE_USER");
        public final static Property CreateDate = new Property(5, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property SubmitOption = new Property(7, Boolean.class, "SubmitOption", false, "SUBMIT_OPTION");
        public final static Property FileUrl = new Property(8, String.class, "fileUrl", false, "FILE_URL");
        public final static Property Uploaded = new Property(9, Boolean.class, "uploaded", false, "UPLOADED");
    };


    public TaskWorkLoadDocEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskWorkLoadDocEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_WORK_LOAD_DOC_ENTITY\" (" + //
                "\"WORK_DOC_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: workDocId
                "\"TASK_ID\" TEXT,"  + // 1: taskId
                "\"DOC_SUBJECT\" TEXT,"  + // 2: docSubject
                "\"FILE_ID\" TEXT,"  + // 3: fileId
                "\"CREATE_USER\" TEXT,"  + // 4: createUser
                "\"CREATE_DATE\" TEXT,"  + // 5: createDate
                "\"UPDATE_DATE\" TEXT,"  + // 6: updateDate
                "\"SUBMIT_OPTION\" INTEGER,"  + // 7: SubmitOption
                "\"FILE_URL\" TEXT,"  + // 8: fileUrl
                "\"UPLOADED\" INTEGER);"); // 9: uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_WORK_LOAD_DOC_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskWorkLoadDocEntity entity) {
        stmt.clearBindings();
 
        String workDocId = entity.getWorkDocId();
        if (workDocId != null) {
            stmt.bindString(1, workDocId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String docSubject = entity.getDocSubject();
        if (docSubject != null) {
            stmt.bindString(3, docSubject);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(4, fileId);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(5, createUser);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(6, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
 
        Boolean SubmitOption = entity.getSubmitOption();
        if (SubmitOption != null) {
            stmt.bindLong(8, SubmitOption ? 1L: 0L);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(9, fileUrl);
        }
 
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(10, uploaded ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskWorkLoadDocEntity readEntity(Cursor cursor, int offset) {
        TaskWorkLoadDocEntity entity = new TaskWorkLoadDocEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // workDocId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docSubject
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createUser
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // SubmitOption
        );
        entity.setFileUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUploaded(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskWorkLoadDocEntity entity, int offset) {
        entity.setWorkDocId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDocSubject(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateUser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubmitOption(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFileUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUploaded(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskWorkLoadDocEntity entity, long rowId) {
        return entity.getWorkDocId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskWorkLoadDocEntity entity) {
        if(entity != null) {
            return entity.getWorkDocId();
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
