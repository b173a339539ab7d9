package com.talletia.rs.db.greendao.dao.userpermission;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_PERMISSION_ENTITY".
*/
public class UserPermissionEntityDao extends AbstractDao<UserPermissionEntity, Long> {

    public static final String TABLENAME = "USER_PERMISSION_ENTITY";

    /**
     * Properties of entity UserPermissionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MenuId = new Property(1, String.class, "menuId", false, "MENU_ID");
        public final static Property UserGuid = new Property(2, String.class, "userGuid", false, "USER_GUID");
        public final static Property PmenuId = new Property(3, String.class, "pmenuId", false, "PMENU_ID");
        public final static Property MenuName = new Property(4, String.class, "menuName", false, "MENU_NAME");
        public final static Property ProjId = new Property(5, String.class, "projId", false, "PROJ_ID");
        public final static Property IsPermit = new Property(6, Boolean.class, "isPermit", false, "IS_PERMIT");
    };


    public UserPermissionEntityDao(DaoConfig config) {
        super(config);
    }

    public UserPermissionEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PERMISSION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"MENU_ID\" TEXT,"  + // 1: menuId
                "\"USER_GUID\" TEXT,"  + // 2: userGuid
                "\"PMENU_ID\" TEXT,"  + // 3: pmenuId
                "\"MENU_NAME\" TEXT,"  + // 4: menuName
                "\"PROJ_ID\" TEXT,"  + // 5: projId
                "\"IS_PERMIT\" INTEGER);"); // 6: isPermit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PERMISSION_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserPermissionEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindString(2, menuId);
        }
 
        String userGuid = entity.getUserGuid();
        if (userGuid != null) {
            stmt.bindString(3, userGuid);
        }
 
        String pmenuId = entity.getPmenuId();
        if (pmenuId != null) {
            stmt.bindString(4, pmenuId);
        }
 
        String menuName = entity.getMenuName();
        if (menuName != null) {
            stmt.bindString(5, menuName);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(6, projId);
        }
 
        Boolean isPermit = entity.getIsPermit();
        if (isPermit != null) {
            stmt.bindLong(7, isPermit ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserPermissionEntity readEntity(Cursor cursor, int offset) {
        UserPermissionEntity entity = new UserPermissionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // menuId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userGuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pmenuId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // menuName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projId
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isPermit
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPermissionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserGuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPmenuId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMenuName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsPermit(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserPermissionEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserPermissionEntity entity) {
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
