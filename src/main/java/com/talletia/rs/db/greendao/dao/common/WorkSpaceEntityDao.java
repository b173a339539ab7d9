package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.WorkSpaceEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WORK_SPACE_ENTITY".
*/
public class WorkSpaceEntityDao extends AbstractDao<WorkSpaceEntity, Long> {

    public static final String TABLENAME = "WORK_SPACE_ENTITY";

    /**
     * Properties of entity WorkSpaceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property workNameRes = new Property(1, String.class, "workNameRes", false, "WORK_NAME_RES");
        public final static Property workIconRes = new Property(2, String.class, "workIconRes", false, "WORK_ICON_RES");
        public final static Property workIconThumbRes = new Property(3, String.class, "workIconThumbRes", false, "WORK_ICON_THUMB_RES");
        public final static Property seqNum = new Property(4, Integer.class, "seqNum", false, "SEQ_NUM");
        public final static Property functionActivity = new Property(5, String.class, "functionActivity", false, "FUNCTION_ACTIVITY");
        public final static Property isDefaultShow = new Property(6, Boolean.class, "isDefaultShow", false, "IS_DEFAULT_SHOW");
        public final static Property isShortCutShow = new Property(7, Boolean.class, "isShortCutShow", false, "IS_SHORT_CUT_SHOW");
        public final static Property userId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property projId = new Property(9, String.class, "projId", false, "PROJ_ID");
    };


    public WorkSpaceEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkSpaceEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_SPACE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"WORK_NAME_RES\" TEXT,"  + // 1: workNameRes
                "\"WORK_ICON_RES\" TEXT,"  + // 2: workIconRes
                "\"WORK_ICON_THUMB_RES\" TEXT,"  + // 3: workIconThumbRes
                "\"SEQ_NUM\" INTEGER,"  + // 4: seqNum
                "\"FUNCTION_ACTIVITY\" TEXT,"  + // 5: functionActivity
                "\"IS_DEFAULT_SHOW\" INTEGER,"  + // 6: isDefaultShow
                "\"IS_SHORT_CUT_SHOW\" INTEGER,"  + // 7: isShortCutShow
                "\"USER_ID\" TEXT,"  + // 8: userId
                "\"PROJ_ID\" TEXT);"); // 9: projId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_SPACE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkSpaceEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workNameRes = entity.getWorkNameRes();
        if (workNameRes != null) {
            stmt.bindString(2, workNameRes);
        }
 
        String workIconRes = entity.getWorkIconRes();
        if (workIconRes != null) {
            stmt.bindString(3, workIconRes);
        }
 
        String workIconThumbRes = entity.getWorkIconThumbRes();
        if (workIconThumbRes != null) {
            stmt.bindString(4, workIconThumbRes);
        }
 
        Integer seqNum = entity.getSeqNum();
        if (seqNum != null) {
            stmt.bindLong(5, seqNum);
        }
 
        String functionActivity = entity.getFunctionActivity();
        if (functionActivity != null) {
            stmt.bindString(6, functionActivity);
        }
 
        Boolean isDefaultShow = entity.getIsDefaultShow();
        if (isDefaultShow != null) {
            stmt.bindLong(7, isDefaultShow ? 1L: 0L);
        }
 
        Boolean isShortCutShow = entity.getIsShortCutShow();
        if (isShortCutShow != null) {
            stmt.bindLong(8, isShortCutShow ? 1L: 0L);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(10, projId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WorkSpaceEntity readEntity(Cursor cursor, int offset) {
        WorkSpaceEntity entity = new WorkSpaceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // workNameRes
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // workIconRes
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // workIconThumbRes
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seqNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // functionActivity
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isDefaultShow
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isShortCutShow
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // projId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkSpaceEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkNameRes(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWorkIconRes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWorkIconThumbRes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeqNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFunctionActivity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDefaultShow(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsShortCutShow(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProjId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WorkSpaceEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(WorkSpaceEntity entity) {
        if(entity != null) {
            return entity.getId();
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
