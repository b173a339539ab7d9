/*
 * Maps ObsUsersEntity objects to rows of the OBS_USERS_ENTITY SQLite table for greenDAO, keyed by
 * a text primary key set by the caller. The six columns follow one order, shared by Properties,
 * createTable, the bind indexes in bindValues and the cursor offsets in both readEntity methods.
 * The only Boolean field, Enabled, is kept as INTEGER 1 or 0. Every non-key column accepts NULL,
 * which reads back as a null field.
 */
package com.talletia.rs.db.greendao.dao.group;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.group.ObsUsersEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OBS_USERS_ENTITY".
 */
public class ObsUsersEntityDao extends AbstractDao<ObsUsersEntity, String> {

    public static final String TABLENAME = "OBS_USERS_ENTITY";

    /**
     * Properties of entity ObsUsersEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset + n and bound at parameter n + 1. When columns
         * change, keep these, the CREATE statement and the bind and read methods in step.
         */
        public final static Property PrimaryKey = new Property(0, String.class,
                "primaryKey", true, "PRIMARY_KEY");
        public final static Property ProjId = new Property(1, String.class,
                "projId", false, "PROJ_ID");
        public final static Property TeamUserId = new Property(2, String.class,
                "teamUserId", false, "TEAM_USER_ID");
        public final static Property TeamObsId = new Property(3, String.class,
                "teamObsId", false, "TEAM_OBS_ID");
        public final static Property Enabled = new Property(4, Boolean.class,
                "enabled", false, "ENABLED");
        public final static Property UpdateDate = new Property(5, String.class,
                "updateDate", false, "UPDATE_DATE");
    }

    public ObsUsersEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so running createTable against a database that already
        // has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"OBS_USERS_ENTITY\" ("
                + "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"PROJ_ID\" TEXT," + "\"TEAM_USER_ID\" TEXT,"
                + "\"TEAM_OBS_ID\" TEXT," + "\"ENABLED\" INTEGER,"
                + "\"UPDATE_DATE\" TEXT);");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ObsUsersEntity entity) {
        // Without clearing, a null field skipped below could keep the value bound for a previous
        // entity on a reused statement; after clearing it is SQL NULL.
        stmt.clearBindings();
        // There is no null check here: the key column is NOT NULL, and Android's bindString throws
        // on a null argument.
        stmt.bindString(1, entity.getPrimaryKey());

        String ProjId = entity.getProjId();
        if (ProjId != null) {
            stmt.bindString(2, ProjId);
        }

        String TeamUserId = entity.getTeamUserId();
        if (TeamUserId != null) {
            stmt.bindString(3, TeamUserId);
        }

        String TeamObsId = entity.getTeamObsId();
        if (TeamObsId != null) {
            stmt.bindString(4, TeamObsId);
        }

        Boolean Enabled = entity.getEnabled();
        if (Enabled != null) {
            // Maps true to 1 and false to 0; a null skips the bind and leaves NULL.
            stmt.bindLong(5, Enabled ? 1L : 0L);
        }

        String UpdateDate = entity.getUpdateDate();
        if (UpdateDate != null) {
            stmt.bindString(6, UpdateDate);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ObsUsersEntity readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor row. For example,
        // at offset 6 ENABLED is read at column 10, and any nonzero value there counts as true.
        ObsUsersEntity entity = new ObsUsersEntity( //
                cursor.getString(offset + 0), // PrimaryKey
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ProjId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TeamUserId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // TeamObsId
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // Enabled
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // UpdateDate
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ObsUsersEntity entity, int offset) {
        // Refills an existing instance field by field, with the same NULL and Boolean conversions
        // as the constructor variant.
        entity.setPrimaryKey(cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset
                + 1));
        entity.setTeamUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset
                + 2));
        entity.setTeamObsId(cursor.isNull(offset + 3) ? null : cursor.getString(offset
                + 3));
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor
                .getShort(offset + 4) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 5) ? null : cursor
                .getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(ObsUsersEntity entity, long rowId) {
        // Returns the entity's own key; the numeric rowId plays no part in a text-keyed table.
        return entity.getPrimaryKey();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ObsUsersEntity entity) {
        // A null entity gives a null key.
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
