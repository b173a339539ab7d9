/*
 * Maps AppSettingEntity objects to and from the "settings" SQLite table through greenDAO's
 * AbstractDao, keyed by the userID string. createTable lays out five columns in the same order as
 * the Properties ordinals. bindValues writes an entity into a prepared statement at position
 * ordinal plus one, and the two readEntity methods turn a cursor row back into an entity, starting
 * at a given column offset. Each method addresses columns only by number, so those three orders
 * must stay in step.
 */
package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.AppSettingEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "settings".
*/
public class AppSettingEntityDao extends AbstractDao<AppSettingEntity, String> {

    /**
     * Must match the quoted table name in the CREATE TABLE text below.
     */
    public static final String TABLENAME = "settings";

    /**
     * Properties of entity AppSettingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is the cursor offset and the bind position minus one, so UserId at 0 is
         * bound at 1 and read at offset + 0.
         */
        public final static Property UserId = new Property(0, String.class, "userID", true, "user_id");
        public final static Property ProjId = new Property(1, String.class, "projID", false, "project_id");
        public final static Property PhoneImsi = new Property(2, String.class, "phoneImsi", false, "user_imsi");
        public final static Property MapMode = new Property(3, Integer.class, "mapMode", false, "map_mode");
        /**
         * Boolean property kept in an INTEGER column as 1 or 0; see bindValues and readEntity.
         */
        public final static Property IsDownload = new Property(4, Boolean.class, "isDownload", false, "enable_download");
    };


    /**
     * config supplies the table metadata AbstractDao works from; daoSession is the session that
     * owns this DAO.
     */
    public AppSettingEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists; "IF NOT EXISTS
        // " makes it do nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (" + //
                "\"user_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: userID
                "\"project_id\" TEXT," + // 1: projID
                "\"user_imsi\" TEXT," + // 2: phoneImsi
                "\"map_mode\" INTEGER," + // 3: mapMode
                "\"enable_download\" INTEGER);"); // 4: isDownload
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppSettingEntity entity) {
        // The statement is reused, so without clearing, a field skipped below for being null would
        // keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        String userID = entity.getUserID();
        // A null userID leaves position 1 NULL, which the NOT NULL primary key rejects, so such an
        // entity cannot be written.
        if (userID != null) {
            stmt.bindString(1, userID);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }
 
        String phoneImsi = entity.getPhoneImsi();
        if (phoneImsi != null) {
            stmt.bindString(3, phoneImsi);
        }
 
        Integer mapMode = entity.getMapMode();
        if (mapMode != null) {
            stmt.bindLong(4, mapMode);
        }
 
        Boolean isDownload = entity.getIsDownload();
        if (isDownload != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0; null stays NULL.
            stmt.bindLong(5, isDownload ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a row can be identified without building the whole entity;
        // a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public AppSettingEntity readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; each NULL column
        // becomes null, and isDownload is true for any non-zero value, so a stored 1 gives true
        // and 0 gives false.
        AppSettingEntity entity = new AppSettingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneImsi
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mapMode
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isDownload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppSettingEntity entity, int offset) {
        // Same column mapping as the method above, but it fills an existing instance in place,
        // overwriting every field including the key.
        entity.setUserID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneImsi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMapMode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsDownload(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AppSettingEntity entity, long rowId) {
        // The key is the userID string already on the entity, so the SQLite rowId passed in is not
        // used.
        return entity.getUserID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AppSettingEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getUserID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // A fixed answer for this table, not a per-entity check.
        return true;
    }

}
