package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TemplateEnumEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE_ENUM_ENTITY".
*/
public class TemplateEnumEntityDao extends AbstractDao<TemplateEnumEntity, String> {

    public static final String TABLENAME = "TEMPLATE_ENUM_ENTITY";

    /**
     * Properties of entity TemplateEnumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property enumId = new Property(0, String.class, "enumId", true, "ENUM_ID");
        public final static Property projId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property cnName = new Property(2, String.class, "cnName", false, "CN_NAME");
        public final static Property code = new Property(3, String.class, "code", false, "CODE");
        public final static Property isDefault = new Property(4, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property templateEnumType = new Property(5, String.class, "templateEnumType", false, "TEMPLATE_ENUM_TYPE");
        public final static Property updateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property enabled = new Property(7, Boolean.class, "enabled", false, "ENABLED");
    };


    public TemplateEnumEntityDao(DaoConfig config) {
        super(config);
    }

    public TemplateEnumEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_ENUM_ENTITY\" (" + //
                "\"ENUM_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: enumId
                "\"PROJ_ID\" TEXT,"  + // 1: projId
                "\"CN_NAME\" TEXT,"  + // 2: cnName
                "\"CODE\" TEXT,"  + // 3: code
                "\"IS_DEFAULT\" INTEGER,"  + // 4: isDefault
                "\"TEMPLATE_ENUM_TYPE\" TEXT,"  + // 5: templateEnumType
                "\"UPDATE_DATE\" TEXT,"  + // 6: updateDate
                "\"ENABLED\" INTEGER);"); // 7: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_ENUM_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TemplateEnumEntity entity) {
        stmt.clearBindings();
 
        String enumId = entity.getEnumId();
        if (enumId != null) {
            stmt.bindString(1, enumId);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(2, projId);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(3, cnName);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault ? 1L: 0L);
        }
 
        String templateEnumType = entity.getTemplateEnumType();
        if (templateEnumType != null) {
            stmt.bindString(6, templateEnumType);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(8, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TemplateEnumEntity readEntity(Cursor cursor, int offset) {
        TemplateEnumEntity entity = new TemplateEnumEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // enumId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cnName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDefault
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // templateEnumType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateEnumEntity entity, int offset) {
        entity.setEnumId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTemplateEnumType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TemplateEnumEntity entity, long rowId) {
        return entity.getEnumId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TemplateEnumEntity entity) {
        if(entity != null) {
            return entity.getEnumId();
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
