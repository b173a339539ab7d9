package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_WORK_LOAD_ENTITY".
*/
public class TaskWorkLoadEntityDao extends AbstractDao<TaskWorkLoadEntity, String> {

    public static final String TABLENAME = "TASK_WORK_LOAD_ENTITY";

    /**
     * Properties of entity TaskWorkLoadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property DetailId = new Property(0, String.class, "detailId", true, "DETAIL_ID");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property PoLineId = new Property(2, String.class, "poLineId", false, "PO_LINE_ID");
        public final static Property ApplyNum = new Property(3, Float.class, "applyNum", false, "APPLY_NUM");
        public final static Property PoNo = new Property(4, String.class, "poNo", false, "PO_NO");
        public final static Property CreateUser = new Property(5, String.class, "createUser", false, "CREATE_USER");
        public final static Property CreateDate = new Property(6, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(7, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public TaskWorkLoadEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskWorkLoadEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_WORK_LOAD_ENTITY\" (" + //
                "\"DETAIL_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: detailId
                "\"TASK_ID\" TEXT,"  + // 1: taskId
                "\"PO_LINE_ID\" TEXT,"  + // 2: poLineId
                "\"APPLY_NUM\" REAL,"  + // 3: applyNum
                "\"PO_NO\" TEXT,"  + // 4: poNo
                "\"CREATE_USER\" TEXT,"  + // 5: createUser
                "\"CREATE_DATE\" TEXT,"  + // 6: createDate
                "\"UPDATE_DATE\" TEXT);"); // 7: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_WORK_LOAD_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskWorkLoadEntity entity) {
        stmt.clearBindings();
 
        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(1, detailId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String poLineId = entity.getPoLineId();
        if (poLineId != null) {
            stmt.bindString(3, poLineId);
        }
 
        Float applyNum = entity.getApplyNum();
        if (applyNum != null) {
            stmt.bindDouble(4, applyNum);
        }
 
        String poNo = entity.getPoNo();
        if (poNo != null) {
            stmt.bindString(5, poNo);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(6, createUser);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskWorkLoadEntity readEntity(Cursor cursor, int offset) {
        TaskWorkLoadEntity entity = new TaskWorkLoadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // detailId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poLineId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // applyNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // poNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createUser
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskWorkLoadEntity entity, int offset) {
        entity.setDetailId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoLineId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApplyNum(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPoNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskWorkLoadEntity entity, long rowId) {
        return entity.getDetailId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskWorkLoadEntity entity) {
        if(entity != null) {
            return entity.getDetailId();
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
