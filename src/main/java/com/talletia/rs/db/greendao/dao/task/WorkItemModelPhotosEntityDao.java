package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.WorkItemModelPhotosEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_work_item_model_photos".
*/
public class WorkItemModelPhotosEntityDao extends AbstractDao<WorkItemModelPhotosEntity, String> {

    public static final String TABLENAME = "task_work_item_model_photos";

    /**
     * Properties of entity WorkItemModelPhotosEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Photos_id = new Property(0, String.class, "photos_id", true, "photos_id");
        public final static Property Field_id = new Property(1, String.class, "field_id", false, "field_id");
        public final static Property Photo_sample = new Property(2, String.class, "photo_sample", false, "photo_sample");
        public final static Property Photo_describe = new Property(3, String.class, "photo_describe", false, "photo_describe");
        public final static Property Photo_value = new Property(4, String.class, "photo_value", false, "photo_value");
        public final static Property Object_id = new Property(5, String.class, "object_id", false, "object_id");
    };


    public WorkItemModelPhotosEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkItemModelPhotosEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_work_item_model_photos\" (" + //
                "\"photos_id\" TEXT PRIMARY KEY NOT NULL,"  + // 0: photos_id
                "\"field_id\" TEXT,"  + // 1: field_id
                "\"photo_sample\" TEXT,"  + // 2: photo_sample
                "\"photo_describe\" TEXT,"  + // 3: photo_describe
                "\"photo_value\" TEXT,"  + // 4: photo_value
                "\"object_id\" TEXT);"); // 5: object_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_work_item_model_photos\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkItemModelPhotosEntity entity) {
        stmt.clearBindings();
 
        String photos_id = entity.getPhotos_id();
        if (photos_id != null) {
            stmt.bindString(1, photos_id);
        }
 
        String field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindString(2, field_id);
        }
 
        String photo_sample = entity.getPhoto_sample();
        if (photo_sample != null) {
            stmt.bindString(3, photo_sample);
        }
 
        String photo_describe = entity.getPhoto_describe();
        if (photo_describe != null) {
            stmt.bindString(4, photo_describe);
        }
 
        String photo_value = entity.getPhoto_value();
        if (photo_value != null) {
            stmt.bindString(5, photo_value);
        }
 
        String object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindString(6, object_id);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WorkItemModelPhotosEntity readEntity(Cursor cursor, int offset) {
        WorkItemModelPhotosEntity entity = new WorkItemModelPhotosEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // photos_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // field_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // photo_sample
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photo_describe
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo_value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // object_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkItemModelPhotosEntity entity, int offset) {
        entity.setPhotos_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setField_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoto_sample(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto_describe(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto_value(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setObject_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkItemModelPhotosEntity entity, long rowId) {
        return entity.getPhotos_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(WorkItemModelPhotosEntity entity) {
        if(entity != null) {
            return entity.getPhotos_id();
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
