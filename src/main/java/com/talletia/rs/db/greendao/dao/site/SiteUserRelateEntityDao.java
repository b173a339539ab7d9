package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.SiteUserRelateEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SITE_USER_RELATE_ENTITY".
*/
public class SiteUserRelateEntityDao extends AbstractDao<SiteUserRelateEntity, String> {

    public static final String TABLENAME = "SITE_USER_RELATE_ENTITY";

    /**
     * Properties of entity SiteUserRelateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property PrimaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property SiteId = new Property(1, String.class, "siteId", false, "SITE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Enable = new Property(3, Boolean.class, "enable", false, "ENABLE");
    };


    public SiteUserRelateEntityDao(DaoConfig config) {
        super(config);
    }

    public SiteUserRelateEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SITE_USER_RELATE_ENTITY\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL,"  + // 0: primaryKey
                "\"SITE_ID\" TEXT,"  + // 1: siteId
                "\"USER_ID\" TEXT,"  + // 2: userId
                "\"ENABLE\" INTEGER);"); // 3: enable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SITE_USER_RELATE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SiteUserRelateEntity entity) {
        stmt.clearBindings();
 
        String primaryKey = entity.getPrimaryKey();
        if (primaryKey != null) {
            stmt.bindString(1, primaryKey);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(2, siteId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Boolean enable = entity.getEnable();
        if (enable != null) {
            stmt.bindLong(4, enable ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SiteUserRelateEntity readEntity(Cursor cursor, int offset) {
        SiteUserRelateEntity entity = new SiteUserRelateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // siteId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // enable
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteUserRelateEntity entity, int offset) {
        entity.setPrimaryKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSiteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SiteUserRelateEntity entity, long rowId) {
        return entity.getPrimaryKey();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SiteUserRelateEntity entity) {
        if(entity != null) {
            return entity.getPrimaryKey();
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
