/*
 * Maps CoPoUserEntity objects to the six-column CO_PO_USER_ENTITY table through greenDAO's
 * AbstractDao, keyed by the text column PRIMARY_KEY. The key is bound and read without null
 * checks, unlike the other columns. Every entity passed to bindValues must therefore carry a
 * primaryKey, and every row read is taken to have one, which the NOT NULL constraint guarantees
 * for stored rows. Property ordinals match the column order, the bind indexes (ordinal plus one)
 * and the cursor offsets. ENABLED is stored before UPDATE_DATE, so those two sit at positions 4
 * and 5.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.CoPoUserEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CO_PO_USER_ENTITY".
*/
public class CoPoUserEntityDao extends AbstractDao<CoPoUserEntity, String> {

    /**
     * Must match the table name used in createTable.
     */
    public static final String TABLENAME = "CO_PO_USER_ENTITY";

    /**
     * Properties of entity CoPoUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 together with the primary-key flag makes this the value that getKey and
         * readKey return.
         */
        public final static Property primaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property projId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property poNo = new Property(2, String.class, "poNo", false, "PO_NO");
        public final static Property userId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property enabled = new Property(4, Boolean.class, "enabled", false, "ENABLED");
        public final static Property updateDate = new Property(5, String.class, "updateDate", false, "UPDATE_DATE");
    }


    public CoPoUserEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True makes the statement CREATE TABLE IF NOT EXISTS, so running it again does nothing;
        // false makes execSQL throw when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CO_PO_USER_ENTITY\" (" +
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"PROJ_ID\" TEXT," + // 1: projId
                "\"PO_NO\" TEXT," + // 2: poNo
                "\"USER_ID\" TEXT," + // 3: userId
                "\"ENABLED\" INTEGER," + // 4: enabled
                "\"UPDATE_DATE\" TEXT);"); // 5: updateDate
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoPoUserEntity entity) {
        // Clears values left from an earlier use of the statement so that unset columns below bind
        // as NULL.
        stmt.clearBindings();
        // Bound with no null check; Android's bindString rejects null with an
        // IllegalArgumentException, so a null primary key fails here before any SQL runs.
        stmt.bindString(1, entity.getPrimaryKey());
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(2, projId);
        }
 
        String poNo = entity.getPoNo();
        if (poNo != null) {
            stmt.bindString(3, poNo);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // True is stored as 1 and false as 0, while null leaves the column NULL.
            stmt.bindLong(5, enabled ? 1L: 0L);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(6, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check is made because the key column is declared NOT NULL, so stored rows
        // always have a value.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoPoUserEntity readEntity(Cursor cursor, int offset) {
        // Column 0 is read directly, while each nullable column turns SQL NULL into Java null
        // before its typed getter would run; enabled reads true for any nonzero value.
        CoPoUserEntity entity = new CoPoUserEntity(
            cursor.getString(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // enabled
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // updateDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoPoUserEntity entity, int offset) {
        // Overwrites every field of the given entity using the same offsets and null handling as
        // the constructing overload.
        entity.setPrimaryKey(cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Nonzero values such as 1 or 2 read as true, 0 as false and NULL as null.
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoPoUserEntity entity, long rowId) {
        // The stored key is the entity's own string, so the rowId argument plays no part.
        return entity.getPrimaryKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CoPoUserEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks entities of this type as refreshable in place through the readEntity overload that
        // fills an existing object.
        return true;
    }
    
}
