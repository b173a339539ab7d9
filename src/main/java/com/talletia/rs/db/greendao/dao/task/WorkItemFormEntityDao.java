package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.WorkItemFormEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_work_item_form".
*/
public class WorkItemFormEntityDao extends AbstractDao<WorkItemFormEntity, String> {

    public static final String TABLENAME = "task_work_item_form";

    /**
     * Properties of entity WorkItemFormEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property IdProperty = new Property(0, String.class, "id", true, "id");
        public final static Property TitleProperty = new Property(1, String.class, "title", false, "title");
        public final static Property ItemIdProperty = new Property(2, String.class, "itemId", false, "item_id");
        public final static Property NotesProperty = new Property(3, String.class, "notes", false, "notes");
        public final static Property SeqNumberProperty = new Property(4, Integer.class, "seqNumber", false, "seq_number");
        public final static Property CreatedProperty = new Property(5, String.class, "created", false, "created");
        public final static Property LastUpdatedProperty = new Property(6, String.class, "lastUpdated", false, "last_updated");
        public final static Property HideProperty = new Property(7, Boolean.class, "hide", false, "hide");
        public final static Property EnabledProperty = new Property(8, Boolean.class, "enabled", false, "enabled");
    };


    public WorkItemFormEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkItemFormEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_work_item_form\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"title\" TEXT,"  + // 1: title
                "\"item_id\" TEXT,"  + // 2: itemId
                "\"notes\" TEXT,"  + // 3: notes
                "\"seq_number\" INTEGER,"  + // 4: seqNumber
                "\"created\" TEXT,"  + // 5: created
                "\"last_updated\" TEXT,"  + // 6: lastUpdated
                "\"hide\" INTEGER,"  + // 7: hide
                "\"enabled\" INTEGER);"); // 8: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_work_item_form\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkItemFormEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(4, notes);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(5, seqNumber);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(6, created);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(7, lastUpdated);
        }
 
        Boolean hide = entity.getHide();
        if (hide != null) {
            stmt.bindLong(8, hide ? 1L: 0L);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WorkItemFormEntity readEntity(Cursor cursor, int offset) {
        WorkItemFormEntity entity = new WorkItemFormEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // notes
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seqNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // created
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastUpdated
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // hide
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkItemFormEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNotes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeqNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUpdated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHide(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkItemFormEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(WorkItemFormEntity entity) {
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
