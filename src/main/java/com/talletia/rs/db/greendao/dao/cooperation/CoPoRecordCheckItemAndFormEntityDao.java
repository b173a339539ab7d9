/*
 * Maps CoPoRecordCheckItemAndFormEntity objects to and from a 19-column SQLite table keyed by a
 * text id, on top of greenDAO's AbstractDao. createTable builds the table. The base class then
 * calls bindValues to fill insert and update statements, and readKey or readEntity to turn cursor
 * rows back into objects. All of these rely on one shared column order. A property's ordinal in
 * Properties is its column position in createTable and its cursor offset when reading, and that
 * ordinal plus one is its bind slot when writing. Adding or reordering a column means changing all
 * four places together.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CO_PO_RECORD_CHECK_ITEM_AND_FORM_ENTITY".
*/
public class CoPoRecordCheckItemAndFormEntityDao extends AbstractDao<CoPoRecordCheckItemAndFormEntity, String> {

    /**
     * Must match the quoted table name in createTable, so that statements built from this name
     * reach the table created there.
     */
    public static final String TABLENAME = "CO_PO_RECORD_CHECK_ITEM_AND_FORM_ENTITY";

    /**
     * Properties of entity CoPoRecordCheckItemAndFormEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true). Its ordinal 0
         * puts the id in the first column, in bind slot 1 and at cursor offset + 0.
         */
        public final static Property checkId = new Property(0, String.class, "checkID", true, "CHECK_ID");
        public final static Property applyId = new Property(1, String.class, "applyId", false, "APPLY_ID");
        public final static Property workItemId = new Property(2, String.class, "workItemId", false, "WORK_ITEM_ID");
        public final static Property projId = new Property(3, String.class, "projId", false, "PROJ_ID");
        public final static Property checkObjetId = new Property(4, String.class, "checkObjetId", false, "CHECK_OBJET_ID");
        public final static Property objetCode = new Property(5, String.class, "objetCode", false, "OBJET_CODE");
        public final static Property objetName = new Property(6, String.class, "objetName", false, "OBJET_NAME");
        public final static Property pbomItem = new Property(7, String.class, "pbomItem", false, "PBOM_ITEM");
        /**
         * Numeric fields are Integer rather than int, so an unset value round-trips as SQL NULL
         * instead of turning into 0.
         */
        public final static Property reviewStatus = new Property(8, Integer.class, "reviewStatus", false, "REVIEW_STATUS");
        public final static Property reviewUser = new Property(9, String.class, "reviewUser", false, "REVIEW_USER");
        public final static Property reviewDate = new Property(10, String.class, "reviewDate", false, "REVIEW_DATE");
        public final static Property rectifyCount = new Property(11, Integer.class, "rectifyCount", false, "RECTIFY_COUNT");
        public final static Property reviewNote = new Property(12, String.class, "reviewNote", false, "REVIEW_NOTE");
        public final static Property qualityDefectLevel = new Property(13, String.class, "qualityDefectLevel", false, "QUALITY_DEFECT_LEVEL");
        public final static Property qualityScore = new Property(14, Integer.class, "qualityScore", false, "QUALITY_SCORE");
        public final static Property souceObjetId = new Property(15, String.class, "souceObjetId", false, "SOUCE_OBJET_ID");
        public final static Property seqNumber = new Property(16, Integer.class, "seqNumber", false, "SEQ_NUMBER");
        public final static Property updateDate = new Property(17, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * SQLite has no boolean type, so this Boolean is stored in an INTEGER column as 1 or 0.
         */
        public final static Property enabled = new Property(18, Boolean.class, "enabled", false, "ENABLED");
    };


    /**
     * Passes the config and the owning session straight to AbstractDao; this class keeps no state
     * of its own.
     */
    public CoPoRecordCheckItemAndFormEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQL
        // error. When it is false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in Properties ordinal order; the trailing comments give each
        // column's ordinal and entity field. CHECK_ID is the only NOT NULL column, so an entity
        // whose checkID is null is rejected on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CO_PO_RECORD_CHECK_ITEM_AND_FORM_ENTITY\" (" + //
                "\"CHECK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: checkID
                "\"APPLY_ID\" TEXT," + // 1: applyId
                "\"WORK_ITEM_ID\" TEXT," + // 2: workItemId
                "\"PROJ_ID\" TEXT," + // 3: projId
                "\"CHECK_OBJET_ID\" TEXT," + // 4: checkObjetId
                "\"OBJET_CODE\" TEXT," + // 5: objetCode
                "\"OBJET_NAME\" TEXT," + // 6: objetName
                "\"PBOM_ITEM\" TEXT," + // 7: pbomItem
                "\"REVIEW_STATUS\" INTEGER," + // 8: reviewStatus
                "\"REVIEW_USER\" TEXT," + // 9: reviewUser
                "\"REVIEW_DATE\" TEXT," + // 10: reviewDate
                "\"RECTIFY_COUNT\" INTEGER," + // 11: rectifyCount
                "\"REVIEW_NOTE\" TEXT," + // 12: reviewNote
                "\"QUALITY_DEFECT_LEVEL\" TEXT," + // 13: qualityDefectLevel
                "\"QUALITY_SCORE\" INTEGER," + // 14: qualityScore
                "\"SOUCE_OBJET_ID\" TEXT," + // 15: souceObjetId
                "\"SEQ_NUMBER\" INTEGER," + // 16: seqNumber
                "\"UPDATE_DATE\" TEXT," + // 17: updateDate
                "\"ENABLED\" INTEGER);"); // 18: enabled
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CoPoRecordCheckItemAndFormEntity entity) {
        // Bindings persist on a statement until cleared. Clearing first makes every slot skipped
        // below for a null field bind as SQL NULL, rather than keeping a value left by the
        // previous entity in a reused statement.
        stmt.clearBindings();
 
        // Bind slots are 1-based, so each field goes to its ordinal plus one: checkID (ordinal 0)
        // goes to slot 1, and enabled (ordinal 18) goes to slot 19.
        String checkID = entity.getCheckID();
        if (checkID != null) {
            stmt.bindString(1, checkID);
        }
 
        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(2, applyId);
        }
 
        String workItemId = entity.getWorkItemId();
        if (workItemId != null) {
            stmt.bindString(3, workItemId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(4, projId);
        }
 
        String checkObjetId = entity.getCheckObjetId();
        if (checkObjetId != null) {
            stmt.bindString(5, checkObjetId);
        }
 
        String objetCode = entity.getObjetCode();
        if (objetCode != null) {
            stmt.bindString(6, objetCode);
        }
 
        String objetName = entity.getObjetName();
        if (objetName != null) {
            stmt.bindString(7, objetName);
        }
 
        String pbomItem = entity.getPbomItem();
        if (pbomItem != null) {
            stmt.bindString(8, pbomItem);
        }
 
        // Integer fields are widened to long for bindLong. A null leaves the slot unbound, which
        // the clearBindings call above turns into NULL.
        Integer reviewStatus = entity.getReviewStatus();
        if (reviewStatus != null) {
            stmt.bindLong(9, reviewStatus);
        }
 
        String reviewUser = entity.getReviewUser();
        if (reviewUser != null) {
            stmt.bindString(10, reviewUser);
        }
 
        String reviewDate = entity.getReviewDate();
        if (reviewDate != null) {
            stmt.bindString(11, reviewDate);
        }
 
        Integer rectifyCount = entity.getRectifyCount();
        if (rectifyCount != null) {
            stmt.bindLong(12, rectifyCount);
        }
 
        String reviewNote = entity.getReviewNote();
        if (reviewNote != null) {
            stmt.bindString(13, reviewNote);
        }
 
        String qualityDefectLevel = entity.getQualityDefectLevel();
        if (qualityDefectLevel != null) {
            stmt.bindString(14, qualityDefectLevel);
        }
 
        Integer qualityScore = entity.getQualityScore();
        if (qualityScore != null) {
            stmt.bindLong(15, qualityScore);
        }
 
        String souceObjetId = entity.getSouceObjetId();
        if (souceObjetId != null) {
            stmt.bindString(16, souceObjetId);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(17, seqNumber);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(18, updateDate);
        }
 
        // Read as a Boolean, so an unset value stays distinguishable from false and is stored as
        // NULL.
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // True is written as 1 and false as 0; readEntity maps any nonzero stored value back
            // to true.
            stmt.bindLong(19, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, and a NULL key yields null. Offset is where this entity's
        // columns start in the cursor row; it is nonzero when the row also carries another table's
        // columns ahead of these.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoPoRecordCheckItemAndFormEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its constructor, passing columns in ordinal order, so this
        // argument order must match the constructor's parameter order exactly. Each value is read
        // at offset plus its ordinal: with offset 3, reviewStatus comes from column 11. A SQL NULL
        // becomes a null field rather than 0 or false.
        CoPoRecordCheckItemAndFormEntity entity = new CoPoRecordCheckItemAndFormEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // checkID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // workItemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // checkObjetId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // objetCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // objetName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pbomItem
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // reviewStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reviewUser
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reviewDate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // rectifyCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reviewNote
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // qualityDefectLevel
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // qualityScore
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // souceObjetId
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // seqNumber
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // updateDate
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoPoRecordCheckItemAndFormEntity entity, int offset) {
        // Uses the same mapping as the constructor form but writes into an existing entity through
        // setters, refreshing the instance in place. Every field is overwritten, and a NULL column
        // clears the field to null.
        entity.setCheckID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWorkItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckObjetId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setObjetCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setObjetName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPbomItem(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReviewStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setReviewUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReviewDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRectifyCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setReviewNote(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQualityDefectLevel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQualityScore(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSouceObjetId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSeqNumber(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setUpdateDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // getShort(...) != 0 turns any nonzero stored value into true, so a row holding 1 or 2
        // both read back as enabled.
        entity.setEnabled(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoPoRecordCheckItemAndFormEntity entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId from the insert is ignored. The
        // returned key is whatever checkID was set before the insert, and the entity is not
        // changed.
        return entity.getCheckID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CoPoRecordCheckItemAndFormEntity entity) {
        // A null entity yields a null key instead of an exception. Otherwise the key is checkID,
        // which may itself be null if it was never set.
        if(entity != null) {
            return entity.getCheckID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // A constant true that AbstractDao receives for every entity of this type; its one
        // write-back, updateKeyAfterInsert above, only returns the existing key.
        return true;
    }
    
}
