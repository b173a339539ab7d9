/*
 * Converts TaskProcessEntity objects to and from rows of the TASK_PROCESS_ENTITY table for the
 * greenDAO AbstractDao base class, which owns the statements and cursors and calls back into these
 * methods. All eight columns are TEXT, and the string guid is the primary key. Each Property
 * ordinal is the column's zero-based cursor position past the read offset and one less than its
 * bind index, so createTable, bindValues and both readEntity methods must list the columns in the
 * same order. Writes pass through bindValues and reads through readKey and readEntity, while
 * getKey and updateKeyAfterInsert hand the guid back to the base class.
 */
package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskProcessEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table TASK_PROCESS_ENTITY.
*/
public class TaskProcessEntityDao extends AbstractDao<TaskProcessEntity, String> {

    /**
     * Must stay equal to the table name quoted in createTable.
     */
    public static final String TABLENAME = "TASK_PROCESS_ENTITY";

    /**
     * Properties of entity TaskProcessEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks guid as the primary key; ordinal 0 means bind index 1 and cursor
         * column offset + 0.
         */
        public final static Property guid = new Property(0, String.class, "guid", true, "GUID");
        public final static Property taskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property completePct = new Property(2, String.class, "completePct", false, "COMPLETE_PCT");
        public final static Property planEndDate = new Property(3, String.class, "planEndDate", false, "PLAN_END_DATE");
        public final static Property delayReason = new Property(4, String.class, "delayReason", false, "DELAY_REASON");
        public final static Property processDetail = new Property(5, String.class, "processDetail", false, "PROCESS_DETAIL");
        public final static Property createUser = new Property(6, String.class, "createUser", false, "CREATE_USER");
        public final static Property updateDate = new Property(7, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public TaskProcessEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing; with false, SQLite rejects the statement because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_PROCESS_ENTITY\" (" + //
                "\"GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: guid
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"COMPLETE_PCT\" TEXT," + // 2: completePct
                "\"PLAN_END_DATE\" TEXT," + // 3: planEndDate
                "\"DELAY_REASON\" TEXT," + // 4: delayReason
                "\"PROCESS_DETAIL\" TEXT," + // 5: processDetail
                "\"CREATE_USER\" TEXT," + // 6: createUser
                "\"UPDATE_DATE\" TEXT);"); // 7: updateDate
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskProcessEntity entity) {
        // The base class may reuse one compiled statement for many entities, and null fields below
        // skip binding, so without this clear a null field would silently take the previous
        // entity's value.
        stmt.clearBindings();
 
        // An unbound parameter is written as NULL, so a null guid reaches the NOT NULL primary key
        // column and SQLite rejects the row.
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(1, guid);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String completePct = entity.getCompletePct();
        if (completePct != null) {
            stmt.bindString(3, completePct);
        }
 
        String planEndDate = entity.getPlanEndDate();
        if (planEndDate != null) {
            stmt.bindString(4, planEndDate);
        }
 
        String delayReason = entity.getDelayReason();
        if (delayReason != null) {
            stmt.bindString(5, delayReason);
        }
 
        String processDetail = entity.getProcessDetail();
        if (processDetail != null) {
            stmt.bindString(6, processDetail);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(7, createUser);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL GUID column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskProcessEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object from cursor columns offset through offset + 7; with offset 3, guid
        // comes from column 3 and updateDate from column 10, and each NULL column becomes null.
        TaskProcessEntity entity = new TaskProcessEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // completePct
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // planEndDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // delayReason
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // processDetail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createUser
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // updateDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskProcessEntity entity, int offset) {
        // Overwrites every field of an existing object, so a column that is now NULL clears the
        // old value instead of leaving it in place.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompletePct(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlanEndDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDelayReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProcessDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskProcessEntity entity, long rowId) {
        // The key is text, not SQLite's rowid, so rowId is ignored and the guid already set on the
        // entity is returned unchanged.
        return entity.getGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TaskProcessEntity entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Declares the entity mutable; the three-argument readEntity depends on this, writing
        // every field through setters.
        return true;
    }
    
}
