/*
 * Persists SiteLogTaskEntity rows in a four-column SQLite table through greenDAO's AbstractDao,
 * keyed by the text column PRIMARY_KEY. createTable builds the schema. bindValues writes an entity
 * into a statement, and readKey and readEntity convert cursor rows back. Unlike nullable fields,
 * the key is bound and read without null checks, so every entity must carry a non-null primary
 * key. The enable flag is kept as an integer 1 or 0.
 */
package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.SiteLogTaskEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "sitelog_task".
*/
public class SiteLogTaskEntityDao extends AbstractDao<SiteLogTaskEntity, String> {

    public static final String TABLENAME = "sitelog_task";

    /**
     * Properties of entity SiteLogTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Column names do not all follow the property names; for example, siteLogId is stored in
         * log_id and taskId in task_id.
         */
        public final static Property primaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property taskId = new Property(1, String.class, "taskId", false, "task_id");
        public final static Property siteLogId = new Property(2, String.class, "siteLogId", false, "log_id");
        public final static Property enable = new Property(3, Boolean.class, "enable", false, "ENABLE");
    }


    public SiteLogTaskEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists true skips creation of an existing table; false makes SQLite fail on one.
        db.execSQL("CREATE TABLE " + constraint + "\"sitelog_task\" (" +
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"task_id\" TEXT," + // 1: taskId
                "\"log_id\" TEXT," + // 2: siteLogId
                "\"ENABLE\" INTEGER);"); // 3: enable
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SiteLogTaskEntity entity) {
        // Clearing resets parameters 2 to 4 to NULL, so null fields below are stored as NULL
        // rather than reusing old values.
        stmt.clearBindings();
        // bindString on Android's SQLiteStatement throws IllegalArgumentException for null, so a
        // null primary key stops the write here.
        stmt.bindString(1, entity.getPrimaryKey());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String siteLogId = entity.getSiteLogId();
        if (siteLogId != null) {
            stmt.bindString(3, siteLogId);
        }
 
        Boolean enable = entity.getEnable();
        if (enable != null) {
            // true is stored as 1 and false as 0 in the INTEGER column.
            stmt.bindLong(4, enable ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key with no NULL check, relying on the NOT NULL primary key column.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SiteLogTaskEntity readEntity(Cursor cursor, int offset) {
        // enable is decoded as nonzero, so any stored value other than 0, such as 2, becomes true;
        // a NULL column becomes null.
        SiteLogTaskEntity entity = new SiteLogTaskEntity(
            cursor.getString(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // siteLogId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // enable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteLogTaskEntity entity, int offset) {
        // Refreshes an existing entity in place, with the same offsets and boolean decoding as the
        // constructor path.
        entity.setPrimaryKey(cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSiteLogId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SiteLogTaskEntity entity, long rowId) {
        // rowId is unused because the key is the text value set before insert.
        return entity.getPrimaryKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SiteLogTaskEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getPrimaryKey();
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
