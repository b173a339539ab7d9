/*
 * Persists IssueTypeStatics rows in the ISSUE_TYPE_STATICS SQLite table through greenDAO; each row
 * holds a long key that SQLite assigns, a project ID string, a type string and two nullable
 * integer counts. After createTable has created the table, the inherited greenDAO methods write
 * rows through bindValues and read them back through readEntity and readKey. After each insert,
 * updateKeyAfterInsert stores the generated rowid on the entity so that later updates and deletes
 * can find the row by key. The column order is shared by Properties, the CREATE TABLE text, the
 * bind indexes and the cursor offsets and must match across all of them.
 */
package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.IssueTypeStatics;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ISSUE_TYPE_STATICS".
 */
public class IssueTypeStaticsDao extends AbstractDao<IssueTypeStatics, Long> {

    /**
     * Must match the table name written into the CREATE TABLE statement in
     * createTable.
     */
    public static final String TABLENAME = "ISSUE_TYPE_STATICS";

    /**
     * Properties of entity IssueTypeStatics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position and the last is its SQL name; only position
         * 0 is the primary key, and it maps id onto the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjID = new Property(1, String.class, "projID", false, "PROJ_ID");
        public final static Property IssueType = new Property(2, String.class, "issueType", false, "ISSUE_TYPE");
        public final static Property ToDealNum = new Property(3, Integer.class, "toDealNum", false, "TO_DEAL_NUM");
        public final static Property DelayNum = new Property(4, Integer.class, "delayNum", false, "DELAY_NUM");
    }


    public IssueTypeStaticsDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested; without it, creating a table that already
        // exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ISSUE_TYPE_STATICS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJ_ID\" TEXT," + // 1: projID
                "\"ISSUE_TYPE\" TEXT," + // 2: issueType
                "\"TO_DEAL_NUM\" INTEGER," + // 3: toDealNum
                "\"DELAY_NUM\" INTEGER);"); // 4: delayNum
    }

    /**
     * Reads the key at column offset + 0 and returns null for SQL NULL; readKey delegates here.
     */
    public Long readIssueTypeStaticsId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getIssueTypeStaticsId(IssueTypeStatics entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Stores the new rowid on the entity and returns it, as updateKeyAfterInsert does.
     */
    protected Long assignIssueTypeStaticsIdAfterInsert(IssueTypeStatics entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Same mapping as readEntity(Cursor, entity, offset); with offset 2, for example, the id comes
     * from column 2 and delayNum from column 6.
     */
    public void fillIssueTypeStatics(Cursor cursor, IssueTypeStatics entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssueType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToDealNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDelayNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, IssueTypeStatics entity) {
        // The statement is reused across entities, so it is cleared before binding; indexes left
        // unbound below become NULL.
        stmt.clearBindings();
 
        // When id is null nothing is bound here and AUTOINCREMENT supplies a rowid one above the
        // largest ever used in this table, so after ids 1 to 5 have existed the next row gets 6
        // even if row 5 was deleted.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }
 
        String issueType = entity.getIssueType();
        if (issueType != null) {
            stmt.bindString(3, issueType);
        }
 
        // The counts are bound with bindLong after widening from int and read back with getInt.
        Integer toDealNum = entity.getToDealNum();
        if (toDealNum != null) {
            stmt.bindLong(4, toDealNum);
        }
 
        Integer delayNum = entity.getDelayNum();
        if (delayNum != null) {
            stmt.bindLong(5, delayNum);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public IssueTypeStatics readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns offset through offset + 4, in constructor argument
        // order, and turns each SQL NULL into a null field.
        IssueTypeStatics entity = new IssueTypeStatics( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issueType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // toDealNum
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // delayNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IssueTypeStatics entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssueType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToDealNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDelayNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readIssueTypeStaticsId(cursor, offset);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IssueTypeStatics entity, long rowId) {
        // For this INTEGER PRIMARY KEY column the rowid is the _id value itself, so setting it
        // makes the in-memory entity match its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IssueTypeStatics entity) {
        // Returns null for a null entity and for an entity whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
}
