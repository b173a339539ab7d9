package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskClassifyEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_CLASSIFY_ENTITY".
*/
public class TaskClassifyEntityDao extends AbstractDao<TaskClassifyEntity, String> {

    public static final String TABLENAME = "TASK_CLASSIFY_ENTITY";

    /**
     * Properties of entity TaskClassifyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ClassifyCnName = new Property(1, String.class, "classifyCnName", false, "CLASSIFY_CN_NAME");
        public final static Property ClassifyEnName = new Property(2, String.class, "classifyEnName", false, "CLASSIFY_EN_NAME");
        public final static Property ProjId = new Property(3, String.class, "projId", false, "PROJ_ID");
        public final static Property ReviewType = new Property(4, Integer.class, "reviewType", false, "REVIEW_TYPE");
        public final static Property ReviewObS = new Property(5, String.class, "reviewObS", false, "REVIEW_OB_S");
        public final static Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public TaskClassifyEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskClassifyEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_CLASSIFY_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"CLASSIFY_CN_NAME\" TEXT,"  + // 1: classifyCnName
                "\"CLASSIFY_EN_NAME\" TEXT,"  + // 2: classifyEnName
                "\"PROJ_ID\" TEXT,"  + // 3: projId
                "\"REVIEW_TYPE\" INTEGER,"  + // 4: reviewType
                "\"REVIEW_OB_S\" TEXT,"  + // 5: reviewObS
                "\"UPDATE_DATE\" TEXT);"); // 6: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_CLASSIFY_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskClassifyEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String classifyCnName = entity.getClassifyCnName();
        if (classifyCnName != null) {
            stmt.bindString(2, classifyCnName);
        }
 
        String classifyEnName = entity.getClassifyEnName();
        if (classifyEnName != null) {
            stmt.bindString(3, classifyEnName);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(4, projId);
        }
 
        Integer reviewType = entity.getReviewType();
        if (reviewType != null) {
            stmt.bindLong(5, reviewType);
        }
 
        String reviewObS = entity.getReviewObS();
        if (reviewObS != null) {
            stmt.bindString(6, reviewObS);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskClassifyEntity readEntity(Cursor cursor, int offset) {
        TaskClassifyEntity entity = new TaskClassifyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classifyCnName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classifyEnName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // reviewType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reviewObS
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskClassifyEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassifyCnName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassifyEnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReviewType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setReviewObS(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskClassifyEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskClassifyEntity entity) {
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
