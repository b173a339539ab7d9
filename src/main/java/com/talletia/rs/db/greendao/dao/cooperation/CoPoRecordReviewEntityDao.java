package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CO_PO_RECORD_REVIEW_ENTITY".
*/
public class CoPoRecordReviewEntityDao extends AbstractDao<CoPoRecordReviewEntity, String> {

    public static final String TABLENAME = "CO_PO_RECORD_REVIEW_ENTITY";

    /**
     * Properties of entity CoPoRecordReviewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ReviewID = new Property(0, String.class, "reviewID", true, "REVIEW_ID");
        public final static Property ApplyId = new Property(1, String.class, "applyId", false, "APPLY_ID");
        public final static Property ReviewType = new Property(2, Integer.class, "reviewType", false, "REVIEW_TYPE");
        public final static Property ReviewStatus = new Property(3, Integer.class, "reviewStatus", false, "REVIEW_STATUS");
        public final static Property ReviewUser = new Property(4, String.class, "reviewUser", false, "REVIEW_USER");
        public final static Property ReviewDate = new Property(5, String.class, "reviewDate", false, "REVIEW_DATE");
        public final static Property ProjId = new Property(6, String.class, "projId", false, "PROJ_ID");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property ReviewNote = new Property(8, String.class, "reviewNote", false, "REVIEW_NOTE");
        public final static Property UpdateDate = new Property(9, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Enabled = new Property(10, Boolean.class, "enabled", false, "ENABLED");
    };


    public CoPoRecordReviewEntityDao(DaoConfig config) {
        super(config);
    }

    public CoPoRecordReviewEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CO_PO_RECORD_REVIEW_ENTITY\" (" + //
                "\"REVIEW_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: reviewID
                "\"APPLY_ID\" TEXT,"  + // 1: applyId
                "\"REVIEW_TYPE\" INTEGER,"  + // 2: reviewType
                "\"REVIEW_STATUS\" INTEGER,"  + // 3: reviewStatus
                "\"REVIEW_USER\" TEXT,"  + // 4: reviewUser
                "\"REVIEW_DATE\" TEXT,"  + // 5: reviewDate
                "\"PROJ_ID\" TEXT,"  + // 6: projId
                "\"USER_ID\" TEXT,"  + // 7: userId
                "\"REVIEW_NOTE\" TEXT,"  + // 8: reviewNote
                "\"UPDATE_DATE\" TEXT,"  + // 9: updateDate
                "\"ENABLED\" INTEGER);"); // 10: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CO_PO_RECORD_REVIEW_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoPoRecordReviewEntity entity) {
        stmt.clearBindings();
 
        String reviewID = entity.getReviewID();
        if (reviewID != null) {
            stmt.bindString(1, reviewID);
        }
 
        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(2, applyId);
        }
 
        Integer reviewType = entity.getReviewType();
        if (reviewType != null) {
            stmt.bindLong(3, reviewType);
        }
 
        Integer reviewStatus = entity.getReviewStatus();
        if (reviewStatus != null) {
            stmt.bindLong(4, reviewStatus);
        }
 
        String reviewUser = entity.getReviewUser();
        if (reviewUser != null) {
            stmt.bindString(5, reviewUser);
        }
 
        String reviewDate = entity.getReviewDate();
        if (reviewDate != null) {
            stmt.bindString(6, reviewDate);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(7, projId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        String reviewNote = entity.getReviewNote();
        if (reviewNote != null) {
            stmt.bindString(9, reviewNote);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(10, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(11, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CoPoRecordReviewEntity readEntity(Cursor cursor, int offset) {
        CoPoRecordReviewEntity entity = new CoPoRecordReviewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // reviewID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applyId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // reviewType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // reviewStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reviewUser
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reviewDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // projId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reviewNote
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateDate
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoPoRecordReviewEntity entity, int offset) {
        entity.setReviewID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReviewType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setReviewStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReviewUser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReviewDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProjId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReviewNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnabled(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoPoRecordReviewEntity entity, long rowId) {
        return entity.getReviewID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CoPoRecordReviewEntity entity) {
        if(entity != null) {
            return entity.getReviewID();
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
