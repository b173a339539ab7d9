/*
 * Stores SiteColDefineEntity objects in a four-column SQLite table keyed by a text GUID, through
 * greenDAO's AbstractDao. createTable defines the schema. bindValues writes an entity into a
 * prepared statement, and readKey and the readEntity overloads read cursor rows back into
 * entities. Java property names differ from the upper-case column names, so the Properties table
 * is the link between them. Column order is shared by createTable, the Properties ordinals, the
 * bind indices and the cursor offsets.
 */
package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.SiteColDefineEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SITE_COL_DEFINE_ENTITY".
*/
public class SiteColDefineEntityDao extends AbstractDao<SiteColDefineEntity, String> {

    /**
     * Equals the table name hard-coded in the createTable SQL, so both must change together.
     */
    public static final String TABLENAME = "SITE_COL_DEFINE_ENTITY";

    /**
     * Properties of entity SiteColDefineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The last argument is the real column name; for example, the columnId property is stored
         * in COLUMN_ID and the key in GUID.
         */
        public final static Property guid = new Property(0, String.class, "Guid", true, "GUID");
        public final static Property columnId = new Property(1, String.class, "columnId", false, "COLUMN_ID");
        public final static Property columnName = new Property(2, String.class, "columnName", false, "COLUMN_NAME");
        public final static Property projId = new Property(3, String.class, "projId", false, "PROJ_ID");
    }


    public SiteColDefineEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true skips creation when the table exists; false lets SQLite report an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SITE_COL_DEFINE_ENTITY\" (" +
                "\"GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: guid
                "\"COLUMN_ID\" TEXT," + // 1: columnId
                "\"COLUMN_NAME\" TEXT," + // 2: columnName
                "\"PROJ_ID\" TEXT);"); // 3: projId
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SiteColDefineEntity entity) {
        // Resets all parameters to NULL so that a reused statement does not keep values from an
        // earlier entity when a field here is null.
        stmt.clearBindings();
 
        String guid = entity.getGuid();
        if (guid != null) {
            // A null guid leaves parameter 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, guid);
        }
 
        String columnId = entity.getColumnId();
        if (columnId != null) {
            stmt.bindString(2, columnId);
        }
 
        String columnName = entity.getColumnName();
        if (columnName != null) {
            stmt.bindString(3, columnName);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            // projId has ordinal 3 and goes to parameter 4, since statement indices are 1-based.
            stmt.bindString(4, projId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the GUID column at offset, mapping NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SiteColDefineEntity readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the row; with offset 2, projId is read
        // from index 5.
        SiteColDefineEntity entity = new SiteColDefineEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // columnId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // columnName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // projId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteColDefineEntity entity, int offset) {
        // Overwrites every field of an existing entity, with the same offsets as the constructor
        // path.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setColumnId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColumnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SiteColDefineEntity entity, long rowId) {
        // rowId is ignored because the GUID assigned before insert is the key.
        return entity.getGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SiteColDefineEntity entity) {
        // A null entity gives a null key.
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
