/*
 * Converts TaskStepTemplateEntity objects to and from rows of the task_step_templete table for the
 * greenDAO AbstractDao base class, keyed by the text scopetask_step_id column. The columns mix
 * types: strings go in TEXT, the Float weight and sla in REAL, the Integer seqNum in INTEGER, and
 * the Boolean enabled in an INTEGER enable_flag column. bindValues converts each Java value to its
 * SQLite form and the two readEntity methods convert back. All three rely on the column order
 * fixed by the Property ordinals and createTable.
 */
package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table task_step_templete.
*/
public class TaskStepTemplateEntityDao extends AbstractDao<TaskStepTemplateEntity, String> {

    /**
     * Must stay equal to the table name quoted in createTable.
     */
    public static final String TABLENAME = "task_step_templete";

    /**
     * Properties of entity TaskStepTemplateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks this as the primary key; its ordinal 0 is bind index 1 and cursor
         * column offset + 0.
         */
        public final static Property scopeTaskStepId = new Property(0, String.class, "scopeTaskStepId", true, "scopetask_step_id");
        /**
         * The property name scopeTaskID follows the entity's getScopeTaskID and setScopeTaskID,
         * not the name of this constant.
         */
        public final static Property scopeTaskId = new Property(1, String.class, "scopeTaskID", false, "scope_task_id");
        public final static Property stepName = new Property(2, String.class, "stepName", false, "step_name");
        /**
         * Float properties map to REAL columns; they are written as double and read back as float.
         */
        public final static Property weight = new Property(3, Float.class, "weight", false, "weight");
        public final static Property sla = new Property(4, Float.class, "sla", false, "sla");
        public final static Property notes = new Property(5, String.class, "notes", false, "notes");
        public final static Property seqNum = new Property(6, Integer.class, "seqNum", false, "seq_num");
        public final static Property updateDate = new Property(7, String.class, "updateDate", false, "update_date");
        /**
         * The Boolean maps to the INTEGER column enable_flag, stored as 1 or 0.
         */
        public final static Property enabled = new Property(8, Boolean.class, "enabled", false, "enable_flag");
    };


    public TaskStepTemplateEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call harmless when the table is already present; without
        // it, SQLite fails the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_step_templete\" (" + //
                "\"scopetask_step_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: scopeTaskStepId
                "\"scope_task_id\" TEXT," + // 1: scopeTaskId
                "\"step_name\" TEXT," + // 2: stepName
                "\"weight\" REAL," + // 3: weight
                "\"sla\" REAL," + // 4: sla
                "\"notes\" TEXT," + // 5: notes
                "\"seq_num\" INTEGER," + // 6: seqNum
                "\"update_date\" TEXT," + // 7: updateDate
                "\"enable_flag\" INTEGER);"); // 8: enabled
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskStepTemplateEntity entity) {
        // Cleared first because the fields below bind only when non-null; a reused statement would
        // otherwise keep the previous entity's value for a null field.
        stmt.clearBindings();
 
        String scopeTaskStepId = entity.getScopeTaskStepId();
        if (scopeTaskStepId != null) {
            stmt.bindString(1, scopeTaskStepId);
        }
 
        String scopeTaskId = entity.getScopeTaskID();
        if (scopeTaskId != null) {
            stmt.bindString(2, scopeTaskId);
        }
 
        String stepName = entity.getStepName();
        if (stepName != null) {
            stmt.bindString(3, stepName);
        }
 
        // bindDouble widens the float exactly, so 0.1f is stored as 0.10000000149011612, and
        // getFloat later narrows it back to 0.1f.
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(4, weight);
        }
 
        Float sla = entity.getSla();
        if (sla != null) {
            stmt.bindDouble(5, sla);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(6, notes);
        }
 
        // bindLong widens the int without loss, and getInt reads it back.
        Integer seqNum = entity.getSeqNum();
        if (seqNum != null) {
            stmt.bindLong(7, seqNum);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
 
        // true binds 1 and false binds 0; a null enabled leaves the column NULL, which reads back
        // as null rather than false.
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled ? 1l: 0l);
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
    public TaskStepTemplateEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset through offset + 8; enable_flag is read with
        // getShort and compared with 0, so a stored 1 gives true, 0 gives false and NULL gives
        // null.
        TaskStepTemplateEntity entity = new TaskStepTemplateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scopeTaskStepId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scopeTaskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stepName
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // weight
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // sla
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notes
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // seqNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskStepTemplateEntity entity, int offset) {
        // Refreshes an existing object in place, setting every field, so NULL columns clear the
        // old values.
        entity.setScopeTaskStepId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScopeTaskID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStepName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeight(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSla(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setNotes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSeqNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskStepTemplateEntity entity, long rowId) {
        // Returns the text key already on the entity; the SQLite rowId is not the key for this
        // table and is ignored.
        return entity.getScopeTaskStepId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TaskStepTemplateEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getScopeTaskStepId();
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
