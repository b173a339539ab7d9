package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.ProjectObsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT_OBS_ENTITY".
*/
public class ProjectObsEntityDao extends AbstractDao<ProjectObsEntity, String> {

    public static final String TABLENAME = "PROJECT_OBS_ENTITY";

    /**
     * Properties of entity ProjectObsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ObsID = new Property(0, String.class, "obsID", true, "OBS_ID");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property ObsName = new Property(2, String.class, "obsName", false, "OBS_NAME");
        public final static Property UpdateDate = new Property(3, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property ProjID = new Property(4, String.class, "projID", false, "PROJ_ID");
        public final static Property Level = new Property(5, Integer.class, "Level", false, "LEVEL");
        public final static Property ObsManager = new Property(6, String.class, "obsManager", false, "OBS_MANAGER");
        public final static Property ObsAssitManager = new Property(7, String.class, "obsAssitManager", false, "OBS_ASSIT_MANAGER");
        public final static Property StartDate = new Property(8, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(9, String.class, "endDate", false, "END_DATE");
    };


    public ProjectObsEntityDao(DaoConfig config) {
        super(config);
    }

    public ProjectObsEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_OBS_ENTITY\" (" + //
                "\"OBS_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: obsID
                "\"PARENT_ID\" TEXT,"  + // 1: parentId
                "\"OBS_NAME\" TEXT,"  + // 2: obsName
                "\"UPDATE_DATE\" TEXT,"  + // 3: updateDate
                "\"PROJ_ID\" TEXT,"  + // 4: projID
                "\"LEVEL\" INTEGER,"  + // 5: Level
                "\"OBS_MANAGER\" TEXT,"  + // 6: obsManager
                "\"OBS_ASSIT_MANAGER\" TEXT,"  + // 7: obsAssitManager
                "\"START_DATE\" TEXT,"  + // 8: startDate
                "\"END_DATE\" TEXT);"); // 9: endDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_OBS_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectObsEntity entity) {
        stmt.clearBindings();
 
        String obsID = entity.getObsID();
        if (obsID != null) {
            stmt.bindString(1, obsID);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String obsName = entity.getObsName();
        if (obsName != null) {
            stmt.bindString(3, obsName);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(4, updateDate);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(5, projID);
        }
 
        Integer Level = entity.getLevel();
        if (Level != null) {
            stmt.bindLong(6, Level);
        }
 
        String obsManager = entity.getObsManager();
        if (obsManager != null) {
            stmt.bindString(7, obsManager);
        }
 
        String obsAssitManager = entity.getObsAssitManager();
        if (obsAssitManager != null) {
            stmt.bindString(8, obsAssitManager);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(9, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(10, endDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ProjectObsEntity readEntity(Cursor cursor, int offset) {
        ProjectObsEntity entity = new ProjectObsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // obsID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // obsName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updateDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // projID
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Level
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // obsManager
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // obsAssitManager
        );
        entity.setStartDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectObsEntity entity, int offset) {
        entity.setObsID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObsName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setObsManager(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setObsAssitManager(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProjectObsEntity entity, long rowId) {
        return entity.getObsID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ProjectObsEntity entity) {
        if(entity != null) {
            return entity.getObsID();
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
