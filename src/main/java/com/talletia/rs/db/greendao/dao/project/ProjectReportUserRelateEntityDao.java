package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.ProjectReportUserRelateEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT_REPORT_USER_RELATE_ENTITY".
*/
public class ProjectReportUserRelateEntityDao extends AbstractDao<ProjectReportUserRelateEntity, String> {

    public static final String TABLENAME = "PROJECT_REPORT_USER_RELATE_ENTITY";

    /**
     * Properties of entity ProjectReportUserRelateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property PrimaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property ReportID = new Property(1, String.class, "reportID", false, "REPORT_ID");
        public final static Property UserID = new Property(2, String.class, "userID", false, "USER_ID");
        public final static Property Enable = new Property(3, Boolean.class, "enable", false, "ENABLE");
    };


    public ProjectReportUserRelateEntityDao(DaoConfig config) {
        super(config);
    }

    public ProjectReportUserRelateEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_REPORT_USER_RELATE_ENTITY\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL,"  + // 0: primaryKey
                "\"REPORT_ID\" TEXT,"  + // 1: reportID
                "\"USER_ID\" TEXT,"  + // 2: userID
                "\"ENABLE\" INTEGER);"); // 3: enable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_REPORT_USER_RELATE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectReportUserRelateEntity entity) {
        stmt.clearBindings();
 
        String primaryKey = entity.getPrimaryKey();
        if (primaryKey != null) {
            stmt.bindString(1, primaryKey);
        }
 
        String reportID = entity.getReportID();
        if (reportID != null) {
            stmt.bindString(2, reportID);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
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
    public ProjectReportUserRelateEntity readEntity(Cursor cursor, int offset) {
        ProjectReportUserRelateEntity entity = new ProjectReportUserRelateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // reportID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userID
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // enable
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectReportUserRelateEntity entity, int offset) {
        entity.setPrimaryKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReportID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProjectReportUserRelateEntity entity, long rowId) {
        return entity.getPrimaryKey();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ProjectReportUserRelateEntity entity) {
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
