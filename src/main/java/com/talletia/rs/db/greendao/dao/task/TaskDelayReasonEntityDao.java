package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_DELAY_REASON_ENTITY".
*/
public class TaskDelayReasonEntityDao extends AbstractDao<TaskDelayReasonEntity, String> {

    public static final String TABLENAME = "TASK_DELAY_REASON_ENTITY";

    /**
     * Properties of entity TaskDelayReasonEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ReasonCategoryID = new Property(0, String.class, "reasonCategoryID", true, "REASON_CATEGORY_ID");
        public final static Property ProjID = new Property(1, String.class, "projID", false, "PROJ_ID");
        public final static Property ScopeTaskId = new Property(2, String.class, "scopeTaskId", false, "SCOPE_TASK_ID");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property Notes = new Property(4, String.class, "notes", false, "NOTES");
        public final static Property SeqNum = new Property(5, Integer.class, "seqNum", false, "SEQ_NUM");
        public final static Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property EnableFlag = new Property(7, Boolean.class, "enableFlag", false, "ENABLE_FLAG");
    };


    public TaskDelayReasonEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskDelayReasonEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_DELAY_REASON_ENTITY\" (" + //
                "\"REASON_CATEGORY_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: reasonCategoryID
                "\"PROJ_ID\" TEXT,"  + // 1: projID
                "\"SCOPE_TASK_ID\" TEXT,"  + // 2: scopeTaskId
                "\"CATEGORY\" TEXT,"  + // 3: category
                "\"NOTES\" TEXT,"  + // 4: notes
                "\"SEQ_NUM\" INTEGER,"  + // 5: seqNum
                "\"UPDATE_DATE\" TEXT,"  + // 6: updateDate
                "\"ENABLE_FLAG\" INTEGER);"); // 7: enableFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_DELAY_REASON_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskDelayReasonEntity entity) {
        stmt.clearBindings();
 
        String reasonCategoryID = entity.getReasonCategoryID();
        if (reasonCategoryID != null) {
            stmt.bindString(1, reasonCategoryID);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }
 
        String scopeTaskId = entity.getScopeTaskId();
        if (scopeTaskId != null) {
            stmt.bindString(3, scopeTaskId);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(5, notes);
        }
 
        Integer seqNum = entity.getSeqNum();
        if (seqNum != null) {
            stmt.bindLong(6, seqNum);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
 
        Boolean enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(8, enableFlag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskDelayReasonEntity readEntity(Cursor cursor, int offset) {
        TaskDelayReasonEntity entity = new TaskDelayReasonEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // reasonCategoryID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scopeTaskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // notes
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // seqNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // enableFlag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskDelayReasonEntity entity, int offset) {
        entity.setReasonCategoryID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScopeTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSeqNum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnableFlag(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskDelayReasonEntity entity, long rowId) {
        return entity.getReasonCategoryID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskDelayReasonEntity entity) {
        if(entity != null) {
            return entity.getReasonCategoryID();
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
