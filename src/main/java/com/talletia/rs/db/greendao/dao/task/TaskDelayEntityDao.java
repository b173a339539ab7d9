package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskDelayEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_DELAY_ENTITY".
*/
public class TaskDelayEntityDao extends AbstractDao<TaskDelayEntity, String> {

    public static final String TABLENAME = "TASK_DELAY_ENTITY";

    /**
     * Properties of entity TaskDelayEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Guid = new Property(0, String.class, "guid", true, "GUID");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property DelayType = new Property(2, Integer.class, "delayType", false, "DELAY_TYPE");
        public final static Property PlanEndDate = new Property(3, String.class, "planEndDate", false, "PLAN_END_DATE");
        public final static Property DelayReason = new Property(4, String.class, "delayReason", false, "DELAY_REASON");
        public final static Property ReasonCategoryId = new Property(5, String.class, "reasonCategoryId", false, "REASON_CATEGORY_ID");
        public final static Property CompletePct = new Property(6, String.class, "completePct", false, "COMPLETE_PCT");
        public final static Property CompleteNumber = new Property(7, Double.class, "CompleteNumber", false, "COMPLETE_NUMBER");
        public final static Property CreateUser = new Property(8, String.class, "createUser", false, "CREATE_USER");
        public final static Property UpdateDate = new Property(9, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public TaskDelayEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskDelayEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_DELAY_ENTITY\" (" + //
                "\"GUID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: guid
                "\"TASK_ID\" TEXT,"  + // 1: taskId
                "\"DELAY_TYPE\" INTEGER,"  + // 2: delayType
                "\"PLAN_END_DATE\" TEXT,"  + // 3: planEndDate
                "\"DELAY_REASON\" TEXT,"  + // 4: delayReason
                "\"REASON_CATEGORY_ID\" TEXT,"  + // 5: reasonCategoryId
                "\"COMPLETE_PCT\" TEXT,"  + // 6: completePct
                "\"COMPLETE_NUMBER\" REAL,"  + // 7: CompleteNumber
                "\"CREATE_USER\" TEXT,"  + // 8: createUser
                "\"UPDATE_DATE\" TEXT);"); // 9: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_DELAY_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskDelayEntity entity) {
        stmt.clearBindings();
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(1, guid);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        Integer delayType = entity.getDelayType();
        if (delayType != null) {
            stmt.bindLong(3, delayType);
        }
 
        String planEndDate = entity.getPlanEndDate();
        if (planEndDate != null) {
            stmt.bindString(4, planEndDate);
        }
 
        String delayReason = entity.getDelayReason();
        if (delayReason != null) {
            stmt.bindString(5, delayReason);
        }
 
        String reasonCategoryId = entity.getReasonCategoryId();
        if (reasonCategoryId != null) {
            stmt.bindString(6, reasonCategoryId);
        }
 
        String completePct = entity.getCompletePct();
        if (completePct != null) {
            stmt.bindString(7, completePct);
        }
 
        Double CompleteNumber = entity.getCompleteNumber();
        if (CompleteNumber != null) {
            stmt.bindDouble(8, CompleteNumber);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(9, createUser);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(10, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskDelayEntity readEntity(Cursor cursor, int offset) {
        TaskDelayEntity entity = new TaskDelayEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // delayType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // planEndDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // delayReason
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reasonCategoryId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // completePct
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // CompleteNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskDelayEntity entity, int offset) {
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDelayType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPlanEndDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDelayReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReasonCategoryId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompletePct(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompleteNumber(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setCreateUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskDelayEntity entity, long rowId) {
        return entity.getGuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskDelayEntity entity) {
        if(entity != null) {
            return entity.getGuid();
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
