package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.ProjectUserEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT_USER_ENTITY".
*/
public class ProjectUserEntityDao extends AbstractDao<ProjectUserEntity, String> {

    public static final String TABLENAME = "PROJECT_USER_ENTITY";

    /**
     * Properties of entity ProjectUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property userGUID = new Property(0, String.class, "userGUID", true, "USER_GUID");
        public final static Property userNameCn = new Property(1, String.class, "userNameCn", false, "USER_NAME_CN");
        public final static Property userNameEn = new Property(2, String.class, "userNameEn", false, "USER_NAME_EN");
        public final static Property userMail = new Property(3, String.class, "userMail", false, "USER_MAIL");
        public final static Property userID = new Property(4, String.class, "userID", false, "USER_ID");
        public final static Property deptNameCn = new Property(5, String.class, "deptNameCn", false, "DEPT_NAME_CN");
        public final static Property deptNameEn = new Property(6, String.class, "deptNameEn", false, "DEPT_NAME_EN");
        public final static Property updateDate = new Property(7, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property projID = new Property(8, String.class, "projID", false, "PROJ_ID");
    };


    public ProjectUserEntityDao(DaoConfig config) {
        super(config);
    }

    public ProjectUserEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_USER_ENTITY\" (" + //
                "\"USER_GUID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: userGUID
                "\"USER_NAME_CN\" TEXT,"  + // 1: userNameCn
                "\"USER_NAME_EN\" TEXT,"  + // 2: userNameEn
                "\"USER_MAIL\" TEXT,"  + // 3: userMail
                "\"USER_ID\" TEXT,"  + // 4: userID
                "\"DEPT_NAME_CN\" TEXT,"  + // 5: deptNameCn
                "\"DEPT_NAME_EN\" TEXT,"  + // 6: deptNameEn
                "\"UPDATE_DATE\" TEXT,"  + // 7: updateDate
                "\"PROJ_ID\" TEXT);"); // 8: projID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_USER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectUserEntity entity) {
        stmt.clearBindings();
 
        String userGUID = entity.getUserGUID();
        if (userGUID != null) {
            stmt.bindString(1, userGUID);
        }
 
        String userNameCn = entity.getUserNameCn();
        if (userNameCn != null) {
            stmt.bindString(2, userNameCn);
        }
 
        String userNameEn = entity.getUserNameEn();
        if (userNameEn != null) {
            stmt.bindString(3, userNameEn);
        }
 
        String userMail = entity.getUserMail();
        if (userMail != null) {
            stmt.bindString(4, userMail);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(5, userID);
        }
 
        String deptNameCn = entity.getDeptNameCn();
        if (deptNameCn != null) {
            stmt.bindString(6, deptNameCn);
        }
 
        String deptNameEn = entity.getDeptNameEn();
        if (deptNameEn != null) {
            stmt.bindString(7, deptNameEn);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(9, projID);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ProjectUserEntity readEntity(Cursor cursor, int offset) {
        ProjectUserEntity entity = new ProjectUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userGUID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userNameCn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userNameEn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userMail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deptNameCn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deptNameEn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // projID
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectUserEntity entity, int offset) {
        entity.setUserGUID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserNameCn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserMail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeptNameCn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeptNameEn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProjID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProjectUserEntity entity, long rowId) {
        return entity.getUserGUID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ProjectUserEntity entity) {
        if(entity != null) {
            return entity.getUserGUID();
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
