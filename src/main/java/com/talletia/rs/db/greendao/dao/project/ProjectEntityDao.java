package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.ProjectEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "project".
*/
public class ProjectEntityDao extends AbstractDao<ProjectEntity, String> {

    public static final String TABLENAME = "project";

    /**
     * Properties of entity ProjectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property ServerUrlO = new Property(3, String.class, "serverUrlO", false, "SERVER_URL_O");
        public final static Property ServerUrlI = new Property(4, String.class, "serverUrlI", false, "SERVER_URL_I");
        public final static Property DepartId = new Property(5, String.class, "departId", false, "DEPART_ID");
        public final static Property IsPgw = new Property(6, Boolean.class, "isPgw", false, "IS_PGW");
        public final static Property AppMsUrl = new Property(7, String.class, "appMsUrl", false, "APP_MS_URL");
        public final static Property IsChange = new Property(8, Boolean.class, "isChange", false, "IS_CHANGE");
    };


    public ProjectEntityDao(DaoConfig config) {
        super(config);
    }

    public ProjectEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"project\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"NAME\" TEXT,"  + // 1: name
                "\"CODE\" TEXT,"  + // 2: code
                "\"SERVER_URL_O\" TEXT,"  + // 3: serverUrlO
                "\"SERVER_URL_I\" TEXT,"  + // 4: serverUrlI
                "\"DEPART_ID\" TEXT,"  + // 5: departId
                "\"IS_PGW\" INTEGER,"  + // 6: isPgw
                "\"APP_MS_URL\" TEXT,"  + // 7: appMsUrl
                "\"IS_CHANGE\" INTEGER);"); // 8: isChange
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"project\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String serverUrlO = entity.getServerUrlO();
        if (serverUrlO != null) {
            stmt.bindString(4, serverUrlO);
        }
 
        String serverUrlI = entity.getServerUrlI();
        if (serverUrlI != null) {
            stmt.bindString(5, serverUrlI);
        }
 
        String departId = entity.getDepartId();
        if (departId != null) {
            stmt.bindString(6, departId);
        }
 
        Boolean isPgw = entity.getIsPgw();
        if (isPgw != null) {
            stmt.bindLong(7, isPgw ? 1L: 0L);
        }
 
        String appMsUrl = entity.getAppMsUrl();
        if (appMsUrl != null) {
            stmt.bindString(8, appMsUrl);
        }
 
        Boolean isChange = entity.getIsChange();
        if (isChange != null) {
            stmt.bindLong(9, isChange ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ProjectEntity readEntity(Cursor cursor, int offset) {
        ProjectEntity entity = new ProjectEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverUrlO
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serverUrlI
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // departId
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isPgw
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appMsUrl
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isChange
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerUrlO(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerUrlI(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDepartId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsPgw(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAppMsUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsChange(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProjectEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ProjectEntity entity) {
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
