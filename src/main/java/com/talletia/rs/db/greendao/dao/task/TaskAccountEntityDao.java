package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskAccountEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_ACCOUNT_ENTITY".
*/
public class TaskAccountEntityDao extends AbstractDao<TaskAccountEntity, String> {

    public static final String TABLENAME = "TASK_ACCOUNT_ENTITY";

    /**
     * Properties of entity TaskAccountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property TaskAccountId = new Property(0, String.class, "taskAccountId", true, "TASK_ACCOUNT_ID");
        public final static Property TaskAccountName = new Property(1, String.class, "taskAccountName", false, "TASK_ACCOUNT_NAME");
        public final static Property ProjId = new Property(2, String.class, "projId", false, "PROJ_ID");
        public final static Property SiteId = new Property(3, String.class, "siteId", false, "SITE_ID");
        public final static Property ScopetaskAccountId = new Property(4, String.class, "scopetaskAccountId", false, "SCOPETASK_ACCOUNT_ID");
        public final static Property TaskId = new Property(5, String.class, "taskId", false, "TASK_ID");
        public final static Property EnableFlag = new Property(6, Boolean.class, "enableFlag", false, "ENABLE_FLAG");
        public final static Property UpdateDate = new Property(7, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property AccountTypeFlag = new Property(8, String.class, "accountTypeFlag", false, "ACCOUNT_TYPE_FLAG");
    };


    public TaskAccountEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskAccountEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_ACCOUNT_ENTITY\" (" + //
                "\"TASK_ACCOUNT_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: taskAccountId
                "\"TASK_ACCOUNT_NAME\" TEXT,"  + // 1: taskAccountName
                "\"PROJ_ID\" TEXT,"  + // 2: projId
                "\"SITE_ID\" TEXT,"  + // 3: siteId
                "\"SCOPETASK_ACCOUNT_ID\" TEXT,"  + // 4: scopetaskAccountId
                "\"TASK_ID\" TEXT,"  + // 5: taskId
                "\"ENABLE_FLAG\" INTEGER,"  + // 6: enableFlag
                "\"UPDATE_DATE\" TEXT,"  + // 7: updateDate
                "\"ACCOUNT_TYPE_FLAG\" TEXT);"); // 8: accountTypeFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_ACCOUNT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskAccountEntity entity) {
        stmt.clearBindings();
 
        String taskAccountId = entity.getTaskAccountId();
        if (taskAccountId != null) {
            stmt.bindString(1, taskAccountId);
        }
 
        String taskAccountName = entity.getTaskAccountName();
        if (taskAccountName != null) {
            stmt.bindString(2, taskAccountName);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(3, projId);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(4, siteId);
        }
 
        String scopetaskAccountId = entity.getScopetaskAccountId();
        if (scopetaskAccountId != null) {
            stmt.bindString(5, scopetaskAccountId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(6, taskId);
        }
 
        Boolean enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(7, enableFlag ? 1L: 0L);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
 
        String accountTypeFlag = entity.getAccountTypeFlag();
        if (accountTypeFlag != null) {
            stmt.bindString(9, accountTypeFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskAccountEntity readEntity(Cursor cursor, int offset) {
        TaskAccountEntity entity = new TaskAccountEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskAccountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskAccountName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // siteId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scopetaskAccountId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // taskId
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // enableFlag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // updateDate
        );
        entity.setAccountTypeFlag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskAccountEntity entity, int offset) {
        entity.setTaskAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSiteId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScopetaskAccountId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaskId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnableFlag(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccountTypeFlag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskAccountEntity entity, long rowId) {
        return entity.getTaskAccountId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskAccountEntity entity) {
        if(entity != null) {
            return entity.getTaskAccountId();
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
