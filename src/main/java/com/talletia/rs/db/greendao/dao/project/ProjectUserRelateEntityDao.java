package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT_USER_RELATE_ENTITY".
*/
public class ProjectUserRelateEntityDao extends AbstractDao<ProjectUserRelateEntity, Long> {

    public static final String TABLENAME = "PROJECT_USER_RELATE_ENTITY";

    /**
     * Properties of entity ProjectUserRelateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjID = new Property(1, String.class, "projID", false, "PROJ_ID");
        public final static Property ProjCode = new Property(2, String.class, "projCode", false, "PROJ_CODE");
        public final static Property IsConcern = new Property(3, Boolean.class, "isConcern", false, "IS_CONCERN");
        public final static Property IsDefault = new Property(4, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property UserID = new Property(5, String.class, "userID", false, "USER_ID");
        public final static Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public ProjectUserRelateEntityDao(DaoConfig config) {
        super(config);
    }

    public ProjectUserRelateEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_USER_RELATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"PROJ_ID\" TEXT,"  + // 1: projID
                "\"PROJ_CODE\" TEXT,"  + // 2: projCode
                "\"IS_CONCERN\" INTEGER,"  + // 3: isConcern
                "\"IS_DEFAULT\" INTEGER,"  + // 4: isDefault
                "\"USER_ID\" TEXT,"  + // 5: userID
                "\"UPDATE_DATE\" TEXT);"); // 6: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_USER_RELATE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectUserRelateEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }
 
        String projCode = entity.getProjCode();
        if (projCode != null) {
            stmt.bindString(3, projCode);
        }
 
        Boolean isConcern = entity.getIsConcern();
        if (isConcern != null) {
            stmt.bindLong(4, isConcern ? 1L: 0L);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(6, userID);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ProjectUserRelateEntity readEntity(Cursor cursor, int offset) {
        ProjectUserRelateEntity entity = new ProjectUserRelateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projCode
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isConcern
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDefault
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectUserRelateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsConcern(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUserID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProjectUserRelateEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ProjectUserRelateEntity entity) {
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
