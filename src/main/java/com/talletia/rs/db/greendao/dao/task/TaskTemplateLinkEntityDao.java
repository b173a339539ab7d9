/*
 * Converts TaskTemplateLinkEntity objects to and from rows of the task_task_template table for the
 * greenDAO AbstractDao base class, keyed by the text TASK_TEMPLATE_ID column. Each row pairs a
 * task_id string with a template_id string, and also holds an Integer rectify_count, a Boolean
 * ENABLE stored as INTEGER 1 or 0, a BILL_ID string and an update date. Unlike the other columns,
 * the key is bound and read without null checks, so every entity written must carry a non-null
 * taskTemplateID. Column order is fixed by the Property ordinals and createTable and must match
 * bindValues and both readEntity methods.
 */
package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table task_task_template.
*/
public class TaskTemplateLinkEntityDao extends AbstractDao<TaskTemplateLinkEntity, String> {

    /**
     * Must stay equal to the table name quoted in createTable.
     */
    public static final String TABLENAME = "task_task_template";

    /**
     * Properties of entity TaskTemplateLinkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key with ordinal 0, so bind index 1 and cursor column offset + 0.
         */
        public final static Property taskTemplateID = new Property(0, String.class, "taskTemplateID", true, "TASK_TEMPLATE_ID");
        public final static Property taskId = new Property(1, String.class, "taskId", false, "task_id");
        public final static Property templateId = new Property(2, String.class, "templateId", false, "template_id");
        public final static Property rectifyCount = new Property(3, Integer.class, "rectifyCount", false, "rectify_count");
        /**
         * The Boolean maps to the INTEGER column ENABLE, written as 1 or 0.
         */
        public final static Property enable = new Property(4, Boolean.class, "enable", false, "ENABLE");
        public final static Property billId = new Property(5, String.class, "billId", false, "BILL_ID");
        public final static Property updateDate = new Property(6, String.class, "updateDate", false, "update_date");
    };


    public TaskTemplateLinkEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table; without it,
        // SQLite fails the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_task_template\" (" + //
                "\"TASK_TEMPLATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskTemplateID
                "\"task_id\" TEXT," + // 1: taskId
                "\"template_id\" TEXT," + // 2: templateId
                "\"rectify_count\" INTEGER," + // 3: rectifyCount
                "\"ENABLE\" INTEGER," + // 4: enable
                "\"BILL_ID\" TEXT," + // 5: billId
                "\"update_date\" TEXT);"); // 6: updateDate
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskTemplateLinkEntity entity) {
        // Cleared first because the optional fields below bind only when non-null; a reused
        // statement would otherwise keep the previous entity's value for a null field.
        stmt.clearBindings();
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so a null taskTemplateID fails here before the statement runs.
        stmt.bindString(1, entity.getTaskTemplateID());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(3, templateId);
        }
 
        Integer rectifyCount = entity.getRectifyCount();
        if (rectifyCount != null) {
            stmt.bindLong(4, rectifyCount);
        }
 
        Boolean enable = entity.getEnable();
        if (enable != null) {
            // true binds 1 and false binds 0; a null enable stays NULL and reads back as null, not
            // false.
            stmt.bindLong(5, enable ? 1l: 0l);
        }
 
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(6, billId);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key with no isNull check; the NOT NULL primary key column gives every row of
        // this table a value.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskTemplateLinkEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset through offset + 6; ENABLE reads true for any
        // nonzero value, so a stored 1 gives true and 0 gives false.
        TaskTemplateLinkEntity entity = new TaskTemplateLinkEntity( //
            cursor.getString(offset + 0), // taskTemplateID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // templateId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // rectifyCount
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // enable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // billId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updateDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskTemplateLinkEntity entity, int offset) {
        // Refreshes an existing object in place, setting every field, so NULL columns clear the
        // old values.
        entity.setTaskTemplateID(cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRectifyCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEnable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setBillId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskTemplateLinkEntity entity, long rowId) {
        // Returns the text key already on the entity; the SQLite rowId is not this table's key and
        // is ignored.
        return entity.getTaskTemplateID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TaskTemplateLinkEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTaskTemplateID();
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
