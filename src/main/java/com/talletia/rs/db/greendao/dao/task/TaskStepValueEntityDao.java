/*
 * Converts TaskStepValueEntity objects to and from rows of the task_step_value table for the
 * greenDAO AbstractDao base class, keyed by the text task_step_id column. Besides its key, each
 * row holds a scopetask_step_id string, a task_id string, an Integer complete, three text time and
 * date fields, notes, and a Boolean enabled stored as INTEGER 1 or 0. bindValues writes these in
 * the order fixed by the Property ordinals and createTable, and the two readEntity methods read
 * them back in that same order. Here bindValues also accepts a null entity, which leaves every
 * parameter unbound.
 */
package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskStepValueEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table task_step_value.
*/
public class TaskStepValueEntityDao extends AbstractDao<TaskStepValueEntity, String> {

    /**
     * Must stay equal to the table name quoted in createTable.
     */
    public static final String TABLENAME = "task_step_value";

    /**
     * Properties of entity TaskStepValueEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key with ordinal 0, so bind index 1 and cursor column offset + 0.
         */
        public final static Property taskStepId = new Property(0, String.class, "taskStepId", true, "task_step_id");
        /**
         * The property names scopeTaskStepID and taskID follow the entity's getter and setter
         * spelling, not these constant names.
         */
        public final static Property scopeTaskStepId = new Property(1, String.class, "scopeTaskStepID", false, "scopetask_step_id");
        public final static Property taskId = new Property(2, String.class, "taskID", false, "task_id");
        /**
         * Integer complete maps to an INTEGER column; it is written with bindLong and read with
         * getInt.
         */
        public final static Property complete = new Property(3, Integer.class, "complete", false, "complete");
        public final static Property completeTime = new Property(4, String.class, "completeTime", false, "complete_time");
        public final static Property startTime = new Property(5, String.class, "startTime", false, "start_time");
        public final static Property updateDate = new Property(6, String.class, "updateDate", false, "update_date");
        public final static Property notes = new Property(7, String.class, "notes", false, "notes");
        /**
         * Stored as INTEGER 1 or 0 in the column named enabled.
         */
        public final static Property enabled = new Property(8, Boolean.class, "enabled", false, "enabled");
    };


    public TaskStepValueEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table; without it,
        // SQLite fails the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_step_value\" (" + //
                "\"task_step_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskStepId
                "\"scopetask_step_id\" TEXT," + // 1: scopeTaskStepId
                "\"task_id\" TEXT," + // 2: taskId
                "\"complete\" INTEGER," + // 3: complete
                "\"complete_time\" TEXT," + // 4: completeTime
                "\"start_time\" TEXT," + // 5: startTime
                "\"update_date\" TEXT," + // 6: updateDate
                "\"notes\" TEXT," + // 7: notes
                "\"enabled\" INTEGER);"); // 8: enabled
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskStepValueEntity entity) {
        // Cleared first because each field below binds only when non-null; a reused statement
        // would otherwise keep the previous entity's value for a null field.
        stmt.clearBindings();
        // With a null entity nothing is bound after the clear, so every parameter is NULL; on
        // insert the NOT NULL task_step_id column makes SQLite reject the row.
        if (entity != null) {
 
            String taskStepId = entity.getTaskStepId();
            // A null taskStepId is likewise left NULL and rejected on insert by the primary key's
            // NOT NULL constraint.
            if (taskStepId != null) {
                stmt.bindString(1, taskStepId);
            }
 
            String scopeTaskStepId = entity.getScopeTaskStepID();
            if (scopeTaskStepId != null) {
                stmt.bindString(2, scopeTaskStepId);
            }
 
            String taskId = entity.getTaskID();
            if (taskId != null) {
                stmt.bindString(3, taskId);
            }
 
            Integer complete = entity.getComplete();
            if (complete != null) {
                // The int is widened to long without loss.
                stmt.bindLong(4, complete);
            }
 
            String completeTime = entity.getCompleteTime();
            if (completeTime != null) {
                stmt.bindString(5, completeTime);
            }
 
            String startTime = entity.getStartTime();
            if (startTime != null) {
                stmt.bindString(6, startTime);
            }
 
            String updateDate = entity.getUpdateDate();
            if (updateDate != null) {
                stmt.bindString(7, updateDate);
            }
 
            String notes = entity.getNotes();
            if (notes != null) {
                stmt.bindString(8, notes);
            }
 
            Boolean enabled = entity.getEnabled();
            if (enabled != null) {
                // true binds 1 and false binds 0; a null enabled stays NULL and reads back as
                // null, not false.
                stmt.bindLong(9, enabled ? 1l: 0l);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskStepValueEntity readEntity(Cursor cursor, int offset) {
        // With offset 2, taskStepId comes from column 2 and enabled from column 10; enabled is
        // true for any nonzero stored value, since getShort is compared with 0.
        TaskStepValueEntity entity = new TaskStepValueEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskStepId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scopeTaskStepId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // complete
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // completeTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // notes
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskStepValueEntity entity, int offset) {
        // Refreshes an existing object in place, setting every field, so NULL columns clear the
        // old values.
        entity.setTaskStepId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScopeTaskStepID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComplete(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCompleteTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskStepValueEntity entity, long rowId) {
        // Returns the text key already on the entity; the SQLite rowId is not this table's key and
        // is ignored.
        return entity.getTaskStepId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TaskStepValueEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTaskStepId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Declares the entity mutable, as the in-place readEntity requires because it writes
        // through setters.
        return true;
    }
    
}
