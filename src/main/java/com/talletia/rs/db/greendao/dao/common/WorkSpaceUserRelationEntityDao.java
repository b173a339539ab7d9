package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.WorkSpaceUserRelationEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WORK_SPACE_USER_RELATION_ENTITY".
*/
public class WorkSpaceUserRelationEntityDao extends AbstractDao<WorkSpaceUserRelationEntity, Long> {

    public static final String TABLENAME = "WORK_SPACE_USER_RELATION_ENTITY";

    /**
     * Properties of entity WorkSpaceUserRelationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SeqNum = new Property(2, Integer.class, "seqNum", false, "SEQ_NUM");
        public final static Property UpdateDate = new Property(3, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public WorkSpaceUserRelationEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkSpaceUserRelationEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_SPACE_USER_RELATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"USER_ID\" TEXT,"  + // 1: userId
                "\"SEQ_NUM\" INTEGER,"  + // 2: seqNum
                "\"UPDATE_DATE\" TEXT);"); // 3: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_SPACE_USER_RELATION_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkSpaceUserRelationEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Integer seqNum = entity.getSeqNum();
        if (seqNum != null) {
            stmt.bindLong(3, seqNum);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(4, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WorkSpaceUserRelationEntity readEntity(Cursor cursor, int offset) {
        WorkSpaceUserRelationEntity entity = new WorkSpaceUserRelationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // seqNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkSpaceUserRelationEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeqNum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUpdateDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WorkSpaceUserRelationEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(WorkSpaceUserRelationEntity entity) {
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
