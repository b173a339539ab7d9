package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.SystemEnumEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SYSTEM_ENUM_ENTITY".
*/
public class SystemEnumEntityDao extends AbstractDao<SystemEnumEntity, String> {

    public static final String TABLENAME = "SYSTEM_ENUM_ENTITY";

    /**
     * Properties of entity SystemEnumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property idProperty = new Property(0, String.class, "id", true, "ID");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "NAME");
        public final static Property descriptionProperty = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property parentIdProperty = new Property(3, String.class, "parentId", false, "PARENT_ID");
        public final static Property codeProperty = new Property(4, String.class, "code", false, "CODE");
        public final static Property typeProperty = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property projectIdProperty = new Property(6, String.class, "projectId", false, "PROJECT_ID");
        public final static Property nameEnProperty = new Property(7, String.class, "nameEn", false, "NAME_EN");
        public final static Property updateDateProperty = new Property(8, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property isDefaultProperty = new Property(9, Boolean.class, "isDefault", false, "IS_DEFAULT");
    };


    public SystemEnumEntityDao(DaoConfig config) {
        super(config);
    }

    public SystemEnumEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_ENUM_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"NAME\" TEXT,"  + // 1: name
                "\"DESCRIPTION\" TEXT,"  + // 2: description
                "\"PARENT_ID\" TEXT,"  + // 3: parentId
                "\"CODE\" TEXT,"  + // 4: code
                "\"TYPE\" INTEGER,"  + // 5: type
                "\"PROJECT_ID\" TEXT,"  + // 6: projectId
                "\"NAME_EN\" TEXT,"  + // 7: nameEn
                "\"UPDATE_DATE\" TEXT,"  + // 8: updateDate
                "\"IS_DEFAULT\" INTEGER);"); // 9: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_ENUM_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemEnumEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(7, projectId);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(8, nameEn);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(9, updateDate);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(10, isDefault ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SystemEnumEntity readEntity(Cursor cursor, int offset) {
        SystemEnumEntity entity = new SystemEnumEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // projectId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameEn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isDefault
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemEnumEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setProjectId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameEn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDefault(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SystemEnumEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SystemEnumEntity entity) {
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
