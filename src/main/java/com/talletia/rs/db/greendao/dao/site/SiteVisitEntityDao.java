package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.SiteVisitEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "site_visit".
*/
public class SiteVisitEntityDao extends AbstractDao<SiteVisitEntity, String> {

    public static final String TABLENAME = "site_visit";

    /**
     * Properties of entity SiteVisitEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property SiteId = new Property(1, String.class, "siteId", false, "SITE_ID");
        public final static Property Remark = new Property(2, String.class, "remark", false, "REMARK");
        public final static Property SiteName = new Property(3, String.class, "siteName", false, "SITE_NAME");
        public final static Property CreatedBy = new Property(4, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdateDate = new Property(5, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public SiteVisitEntityDao(DaoConfig config) {
        super(config);
    }

    public SiteVisitEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"site_visit\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"SITE_ID\" TEXT,"  + // 1: siteId
                "\"REMARK\" TEXT,"  + // 2: remark
                "\"SITE_NAME\" TEXT,"  + // 3: siteName
                "\"CREATED_BY\" TEXT,"  + // 4: createdBy
                "\"UPDATE_DATE\" TEXT);"); // 5: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"site_visit\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SiteVisitEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(2, siteId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(4, siteName);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(6, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SiteVisitEntity readEntity(Cursor cursor, int offset) {
        SiteVisitEntity entity = new SiteVisitEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // siteId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // siteName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdBy
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // updateDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteVisitEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSiteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSiteName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SiteVisitEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SiteVisitEntity entity) {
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
