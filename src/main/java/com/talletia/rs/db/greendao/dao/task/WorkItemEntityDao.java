package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.WorkItemEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_work_item".
*/
public class WorkItemEntityDao extends AbstractDao<WorkItemEntity, String> {

    public static final String TABLENAME = "task_work_item";

    /**
     * Properties of entity WorkItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property name = new Property(1, String.class, "name", false, "name");
        public final static Property parentItemId = new Property(2, String.class, "parentItemId", false, "parent_id");
        public final static Property templateId = new Property(3, String.class, "templateId", false, "template_id");
        public final static Property seqNumber = new Property(4, Integer.class, "seqNumber", false, "seqnumber");
        public final static Property lastUpdated = new Property(5, String.class, "lastUpdated", false, "last_updated");
        public final static Property hide = new Property(6, Boolean.class, "hide", false, "hide");
        public final static Property enabled = new Property(7, Boolean.class, "enabled", false, "enabled");
    };


    public WorkItemEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkItemEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_work_item\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"name\" TEXT,"  + // 1: name
                "\"parent_id\" TEXT,"  + // 2: parentItemId
                "\"template_id\" TEXT,"  + // 3: templateId
                "\"seqnumber\" INTEGER,"  + // 4: seqNumber
                "\"last_updated\" TEXT,"  + // 5: lastUpdated
                "\"hide\" INTEGER,"  + // 6: hide
                "\"enabled\" INTEGER);"); // 7: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_work_item\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkItemEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String parentItemId = entity.getParentItemId();
        if (parentItemId != null) {
            stmt.bindString(3, parentItemId);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(4, templateId);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(5, seqNumber);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(6, lastUpdated);
        }
 
        Boolean hide = entity.getHide();
        if (hide != null) {
            stmt.bindLong(7, hide ? 1L: 0L);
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
    public WorkItemEntity readEntity(Cursor cursor, int offset) {
        WorkItemEntity entity = new WorkItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentItemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // templateId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seqNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastUpdated
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // hide
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkItemEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplateId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeqNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLastUpdated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHide(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkItemEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(WorkItemEntity entity) {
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
