/*
 * Persists IssueRelateUserEntity rows in the ISSUE_RELATE_USER_ENTITY SQLite table through
 * greenDAO. Each row is keyed by a caller-supplied primaryKey string and ties a required issue ID
 * to an optional project ID, user ID and boolean flag. The base DAO fills its prepared statements
 * through bindValues and rebuilds objects from cursor rows through readEntity and readKey. Because
 * the key is text, updateKeyAfterInsert only hands back the key the entity already carries. The
 * Properties positions, the CREATE TABLE column order, the bind indexes and the cursor offsets
 * must stay in step, and createTable must run before the DAO is used.
 */
package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.IssueRelateUserEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ISSUE_RELATE_USER_ENTITY".
 */
public class IssueRelateUserEntityDao extends AbstractDao<IssueRelateUserEntity, String> {

    /**
     * Must equal the table name written into the CREATE TABLE statement in createTable.
     */
    public static final String TABLENAME = "ISSUE_RELATE_USER_ENTITY";

    /**
     * Properties of entity IssueRelateUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * primaryKey and issueID are the two columns declared NOT NULL, and both are bound and
         * read without null checks.
         */
        public final static Property PrimaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property IssueID = new Property(1, String.class, "issueID", false, "ISSUE_ID");
        public final static Property ProjID = new Property(2, String.class, "projID", false, "PROJ_ID");
        public final static Property UserID = new Property(3, String.class, "userID", false, "USER_ID");
        public final static Property IsNextHandler = new Property(4, Boolean.class, "isNextHandler", false, "IS_NEXT_HANDLER");
    }


    public IssueRelateUserEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it makes execSQL throw in that case.
        db.execSQL("CREATE TABLE " + constraint + "\"ISSUE_RELATE_USER_ENTITY\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"ISSUE_ID\" TEXT NOT NULL ," + // 1: issueID
                "\"PROJ_ID\" TEXT," + // 2: projID
                "\"USER_ID\" TEXT," + // 3: userID
                "\"IS_NEXT_HANDLER\" INTEGER);"); // 4: isNextHandler
    }

    /**
     * There is no isNull check because the PRIMARY_KEY column is NOT NULL, so every stored row has
     * a value in it.
     */
    public String readPrimaryKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    public String getPrimaryKey(IssueRelateUserEntity entity) {
        return entity != null ? entity.getPrimaryKey() : null;
    }

    /**
     * rowId is ignored because a TEXT key is kept apart from SQLite's internal rowid.
     */
    protected String getPrimaryKeyAfterInsert(IssueRelateUserEntity entity, long rowId) {
        return entity.getPrimaryKey();
    }

    /**
     * Same mapping as readEntity(Cursor, entity, offset): column offset + i fills the field at
     * Property position i.
     */
    public void fillIssueRelateUserEntity(Cursor cursor, IssueRelateUserEntity entity, int offset) {
        entity.setPrimaryKey(cursor.getString(offset + 0));
        entity.setIssueID(cursor.getString(offset + 1));
        entity.setProjID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A stored 1 reads as true, 0 as false, any other nonzero value as true, and SQL NULL as
        // null.
        entity.setIsNextHandler(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, IssueRelateUserEntity entity) {
        // Clears bindings left from the previous use of this reused statement, so each optional
        // field skipped below is written as NULL.
        stmt.clearBindings();
        // Neither required string is null-checked: a null primaryKey or issueID makes bindString
        // throw IllegalArgumentException before anything is written.
        stmt.bindString(1, entity.getPrimaryKey());
        stmt.bindString(2, entity.getIssueID());

        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(3, projID);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(4, userID);
        }

        Boolean isNextHandler = entity.getIsNextHandler();
        if (isNextHandler != null) {
            // Stores true as 1 and false as 0, matching the getShort != 0 reads.
            stmt.bindLong(5, isNextHandler ? 1L : 0L);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public IssueRelateUserEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns offset through offset + 4, in constructor argument
        // order.
        IssueRelateUserEntity entity = new IssueRelateUserEntity( //
                cursor.getString(offset + 0), // primaryKey
                cursor.getString(offset + 1), // issueID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userID
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isNextHandler
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IssueRelateUserEntity entity, int offset) {
        entity.setPrimaryKey(cursor.getString(offset + 0));
        entity.setIssueID(cursor.getString(offset + 1));
        entity.setProjID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsNextHandler(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return readPrimaryKey(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(IssueRelateUserEntity entity, long rowId) {
        // rowId is unused; the key is the primaryKey set before the insert.
        return entity.getPrimaryKey();
    }

    /** @inheritdoc */
    @Override
    public String getKey(IssueRelateUserEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }
}
