/*
 * Persists IssueProcessEntity rows in the ISSUE_PROCESS_ENTITY SQLite table through greenDAO,
 * keyed by a processID string that the caller supplies rather than a generated number. Nine of the
 * ten columns are TEXT; the boolean isSolved is stored as an INTEGER, 1 or 0. The base DAO calls
 * bindValues to fill its prepared insert or update statement, and readEntity and readKey to turn
 * cursor rows back into objects. It calls updateKeyAfterInsert after an insert, which changes
 * nothing here because the key is already on the entity. Properties, the CREATE TABLE text, the
 * bind indexes and the cursor offsets share one column order that must stay aligned, and
 * createTable must run before any other use.
 */
package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.IssueProcessEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ISSUE_PROCESS_ENTITY".
 */
public class IssueProcessEntityDao extends AbstractDao<IssueProcessEntity, String> {

    /**
     * Must match the table name written into the CREATE TABLE statement in
     * createTable.
     */
    public static final String TABLENAME = "ISSUE_PROCESS_ENTITY";

    /**
     * Properties of entity IssueProcessEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the String primary key; nothing generates it, so it must be set on the
         * entity before insert.
         */
        public final static Property ProcessID = new Property(0, String.class, "processID", true, "PROCESS_ID");
        public final static Property ProjID = new Property(1, String.class, "projID", false, "PROJ_ID");
        public final static Property IssueID = new Property(2, String.class, "issueID", false, "ISSUE_ID");
        /**
         * The percent and date values are stored as plain strings, so a query ordered on them
         * sorts as text: "9" comes after "10".
         */
        public final static Property SolvePercent = new Property(3, String.class, "solvePercent", false, "SOLVE_PERCENT");
        public final static Property ProcessInfo = new Property(4, String.class, "processInfo", false, "PROCESS_INFO");
        public final static Property ReplyMan = new Property(5, String.class, "replyMan", false, "REPLY_MAN");
        public final static Property ReplyDate = new Property(6, String.class, "replyDate", false, "REPLY_DATE");
        public final static Property FactSolveDate = new Property(7, String.class, "factSolveDate", false, "FACT_SOLVE_DATE");
        /**
         * The field is declared Boolean but the column is INTEGER; bindValues and the read methods
         * convert between the two.
         */
        public final static Property IsSolved = new Property(8, Boolean.class, "isSolved", false, "IS_SOLVED");
        public final static Property UpdateDate = new Property(9, String.class, "updateDate", false, "UPDATE_DATE");
    }


    public IssueProcessEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so the statement does nothing when the table already
        // exists instead of making execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PROCESS_ID is TEXT PRIMARY KEY NOT NULL, so a plain insert fails on a NULL key or on a
        // key that is already stored, while greenDAO's insertOrReplace replaces the earlier row.
        db.execSQL("CREATE TABLE " + constraint + "\"ISSUE_PROCESS_ENTITY\" (" + //
                "\"PROCESS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: processID
                "\"PROJ_ID\" TEXT," + // 1: projID
                "\"ISSUE_ID\" TEXT," + // 2: issueID
                "\"SOLVE_PERCENT\" TEXT," + // 3: solvePercent
                "\"PROCESS_INFO\" TEXT," + // 4: processInfo
                "\"REPLY_MAN\" TEXT," + // 5: replyMan
                "\"REPLY_DATE\" TEXT," + // 6: replyDate
                "\"FACT_SOLVE_DATE\" TEXT," + // 7: factSolveDate
                "\"IS_SOLVED\" INTEGER," + // 8: isSolved
                "\"UPDATE_DATE\" TEXT);"); // 9: updateDate
    }

    /**
     * There is no isNull check because the key column is declared NOT NULL, so every stored row
     * has a value in it.
     */
    public String readProcessId(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    public String getProcessId(IssueProcessEntity entity) {
        return entity != null ? entity.getProcessID() : null;
    }

    /**
     * rowId is ignored: for a TEXT key, SQLite's internal rowid is a separate value, and the key
     * stays the processID the caller set.
     */
    protected String getProcessIdAfterInsert(IssueProcessEntity entity, long rowId) {
        return entity.getProcessID();
    }

    /**
     * Same mapping as readEntity(Cursor, entity, offset): column offset + i fills the field at
     * Property position i.
     */
    public void fillIssueProcessEntity(Cursor cursor, IssueProcessEntity entity, int offset) {
        entity.setProcessID(cursor.getString(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssueID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSolvePercent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProcessInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReplyMan(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReplyDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFactSolveDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getShort != 0 turns the stored integer into a Boolean, so 1 reads true, 0 reads false,
        // any other nonzero value such as 2 also reads true, and SQL NULL stays null.
        entity.setIsSolved(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, IssueProcessEntity entity) {
        // Compiled statements are reused by the base DAO; clearing first ensures that an index
        // skipped below for a null field is bound as NULL rather than keeping an earlier entity's
        // value.
        stmt.clearBindings();
        // Bound without a null check: a null processID makes bindString throw
        // IllegalArgumentException before the statement runs, which matches the NOT NULL key
        // column.
        stmt.bindString(1, entity.getProcessID());

        // Each optional text field from here on is bound only when it is non-null; skipped indexes
        // stay NULL.
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }

        String issueID = entity.getIssueID();
        if (issueID != null) {
            stmt.bindString(3, issueID);
        }

        String solvePercent = entity.getSolvePercent();
        if (solvePercent != null) {
            stmt.bindString(4, solvePercent);
        }

        String processInfo = entity.getProcessInfo();
        if (processInfo != null) {
            stmt.bindString(5, processInfo);
        }

        String replyMan = entity.getReplyMan();
        if (replyMan != null) {
            stmt.bindString(6, replyMan);
        }

        String replyDate = entity.getReplyDate();
        if (replyDate != null) {
            stmt.bindString(7, replyDate);
        }

        String factSolveDate = entity.getFactSolveDate();
        if (factSolveDate != null) {
            stmt.bindString(8, factSolveDate);
        }

        Boolean isSolved = entity.getIsSolved();
        if (isSolved != null) {
            // true is stored as 1 and false as 0, the values the read methods map back through
            // getShort != 0.
            stmt.bindLong(9, isSolved ? 1L : 0L);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(10, updateDate);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public IssueProcessEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns offset through offset + 9, in constructor argument
        // order, which must follow the Property positions.
        IssueProcessEntity entity = new IssueProcessEntity( //
                cursor.getString(offset + 0), // processID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issueID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // solvePercent
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // processInfo
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // replyMan
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // replyDate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // factSolveDate
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isSolved
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IssueProcessEntity entity, int offset) {
        entity.setProcessID(cursor.getString(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssueID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSolvePercent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProcessInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReplyMan(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReplyDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFactSolveDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsSolved(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, which gives the base DAO the row's key without building the
        // whole entity.
        return readProcessId(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(IssueProcessEntity entity, long rowId) {
        // rowId is not used; the key stays the processID the caller set before inserting.
        return entity.getProcessID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(IssueProcessEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getProcessID();
        } else {
            return null;
        }
    }
}
