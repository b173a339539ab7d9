package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TemplateEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_template_info".
*/
public class TemplateEntityDao extends AbstractDao<TemplateEntity, String> {

    public static final String TABLENAME = "task_template_info";

    /**
     * Properties of entity TemplateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property projectId = new Property(1, String.class, "projectId", false, "project_id");
        public final static Property code = new Property(2, String.class, "code", false, "code");
        public final static Property name = new Property(3, String.class, "name", false, "name");
        public final static Property sourceType = new Property(4, String.class, "sourceType", false, "source_type");
        public final static Property sourceId = new Property(5, String.class, "sourceId", false, "source_id");
        public final static Property seqNumber = new Property(6, Integer.class, "seqNumber", false, "seq_number");
        public final static Property lastUpdated = new Property(7, String.class, "lastUpdated", false, "last_updated");
        public final static Property enabled = new Property(8, Boolean.class, "enabled", false, "enabled");
        public final static Property created = new Property(9, String.class, "created", false, "created");
        public final static Property createBy = new Property(10, String.class, "createBy", false, "create_by");
        public final static Property lastUpdatedBy = new Property(11, String.class, "lastUpdatedBy", false, "last_updated_by");
        public final static Property isReport = new Property(12, String.class, "isReport", false, "is_report");
        public final static Property AccessMobileAlbum = new Property(13, Boolean.class, "AccessMobileAlbum", false, "access_mobile_album");
    };


    public TemplateEntityDao(DaoConfig config) {
        super(config);
    }

    public TemplateEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_template_info\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"project_id\" TEXT,"  + // 1: projectId
                "\"code\" TEXT,"  + // 2: code
                "\"name\" TEXT,"  + // 3: name
                "\"source_type\" TEXT,"  + // 4: sourceType
                "\"source_id\" TEXT,"  + // 5: sourceId
                "\"seq_number\" INTEGER,"  + // 6: seqNumber
                "\"last_updated\" TEXT,"  + // 7: lastUpdated
                "\"enabled\" INTEGER,"  + // 8: enabled
                "\"created\" TEXT,"  + // 9: created
                "\"create_by\" TEXT,"  + // 10: createBy
                "\"last_updated_by\" TEXT,"  + // 11: lastUpdatedBy
                "\"is_report\" TEXT,"  + // 12: isReport
                "\"access_mobile_album\" INTEGER);"); // 13: AccessMobileAlbum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_template_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TemplateEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(5, sourceType);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(6, sourceId);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(7, seqNumber);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(8, lastUpdated);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled ? 1L: 0L);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(10, created);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(11, createBy);
        }
 
        String lastUpdatedBy = entity.getLastUpdatedBy();
        if (lastUpdatedBy != null) {
            stmt.bindString(12, lastUpdatedBy);
        }
 
        String isReport = entity.getIsReport();
        if (isReport != null) {
            stmt.bindString(13, isReport);
        }
 
        Boolean AccessMobileAlbum = entity.getAccessMobileAlbum();
        if (AccessMobileAlbum != null) {
            stmt.bindLong(14, AccessMobileAlbum ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TemplateEntity readEntity(Cursor cursor, int offset) {
        TemplateEntity entity = new TemplateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sourceType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sourceId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // seqNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastUpdated
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // enabled
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // created
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createBy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastUpdatedBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isReport
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // AccessMobileAlbum
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSourceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSeqNumber(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLastUpdated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCreated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastUpdatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsReport(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAccessMobileAlbum(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TemplateEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TemplateEntity entity) {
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
