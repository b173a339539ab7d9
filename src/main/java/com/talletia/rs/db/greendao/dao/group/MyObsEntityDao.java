/*
 * Maps MyObsEntity objects to rows of the MY_OBS_ENTITY SQLite table for greenDAO, keyed by a text
 * primary key that the caller sets. createTable defines seven columns in one order, and that order
 * is shared by Properties, bindValues and both readEntity methods. bindValues writes an entity
 * into an insert or update statement, and readEntity reads a cursor row back. The two Boolean
 * fields are stored as INTEGER 1 or 0, and every column except the key may hold NULL, which reads
 * back as a null field.
 */
package com.talletia.rs.db.greendao.dao.group;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.group.MyObsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_OBS_ENTITY".
 */
public class MyObsEntityDao extends AbstractDao<MyObsEntity, String> {

    public static final String TABLENAME = "MY_OBS_ENTITY";

    /**
     * Properties of entity MyObsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position after the cursor offset in readEntity and, plus
         * one, its parameter index in bindValues; only PrimaryKey is flagged as the key. Adding or
         * reordering a column means changing this list, createTable, bindValues and both
         * readEntity methods together.
         */
        public final static Property PrimaryKey = new Property(0, String.class,
                "primaryKey", true, "PRIMARY_KEY");
        public final static Property ProjId = new Property(1, String.class,
                "projId", false, "PROJ_ID");
        public final static Property ObsId = new Property(2, String.class,
                "obsId", false, "OBS_ID");
        public final static Property UserId = new Property(3, String.class,
                "userId", false, "USER_ID");
        public final static Property current_obs = new Property(4,
                Boolean.class, "current_obs", false, "CURRENT_OBS");
        public final static Property Enabled = new Property(5, Boolean.class,
                "enabled", false, "ENABLED");
        public final static Property UpdateDate = new Property(6, String.class,
                "updateDate", false, "UPDATE_DATE");
    }

    public MyObsEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE statement raises an SQLite error if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"MY_OBS_ENTITY\" ("
                + "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"PROJ_ID\" TEXT," + "\"OBS_ID\" TEXT,"
                + "\"USER_ID\" TEXT," + "\"CURRENT_OBS\" INTEGER,"
                + "\"ENABLED\" INTEGER," + "\"UPDATE_DATE\" TEXT);");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyObsEntity entity) {
        // Clearing first leaves every parameter skipped by the null checks below bound to SQL
        // NULL, rather than to a value from an entity bound earlier to the same statement.
        stmt.clearBindings();
        // The key is bound with no null check: Android's bindString rejects null, which matches
        // the NOT NULL key column.
        stmt.bindString(1, entity.getPrimaryKey());

        String ProjId = entity.getProjId();
        if (ProjId != null) {
            stmt.bindString(2, ProjId);
        }

        String ObsId = entity.getObsId();
        if (ObsId != null) {
            stmt.bindString(3, ObsId);
        }

        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(4, UserId);
        }

        Boolean current_obs = entity.getCurrent_obs();
        if (current_obs != null) {
            // true is stored as 1 and false as 0; a null Boolean skips the bind and leaves the
            // column NULL, so the column has three states.
            stmt.bindLong(5, current_obs ? 1L : 0L);
        }

        Boolean Enabled = entity.getEnabled();
        if (Enabled != null) {
            stmt.bindLong(6, Enabled ? 1L : 0L);
        }

        String UpdateDate = entity.getUpdateDate();
        if (UpdateDate != null) {
            stmt.bindString(7, UpdateDate);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MyObsEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity in constructor argument order. getShort(...) != 0 turns any nonzero
        // INTEGER into true, so a stored 1 gives true and a 0 gives false, while SQL NULL becomes
        // a null Boolean.
        MyObsEntity entity = new MyObsEntity( //
                cursor.getString(offset + 0), // PrimaryKey
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ProjId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ObsId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserId
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // current_obs
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // Enabled
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // UpdateDate
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MyObsEntity entity, int offset) {
        // Overwrites every field of an existing instance, using the same NULL and Boolean
        // conversions as the constructor variant above.
        entity.setPrimaryKey(cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset
                + 1));
        entity.setObsId(cursor.isNull(offset + 2) ? null : cursor.getString(offset
                + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset
                + 3));
        entity.setCurrent_obs(cursor.isNull(offset + 4) ? null : cursor
                .getShort(offset + 4) != 0);
        entity.setEnabled(cursor.isNull(offset + 5) ? null : cursor
                .getShort(offset + 5) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor
                .getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(MyObsEntity entity, long rowId) {
        // The key is text set by the caller, so the numeric rowId from the insert is ignored and
        // the entity's own key is returned.
        return entity.getPrimaryKey();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(MyObsEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
