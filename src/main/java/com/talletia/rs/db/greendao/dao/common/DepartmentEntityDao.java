/*
 * Maps DepartmentEntity objects to the DEPARTMENT_ENTITY SQLite table through greenDAO's
 * AbstractDao, with departId as the text primary key. createTable lays out seven columns, and
 * bindValues fills a prepared statement at positions one higher than each property's ordinal. Both
 * readEntity methods read the same columns back from a cursor, starting at a caller-given offset.
 * Every method addresses columns by number, so the column order, the Properties ordinals, the bind
 * positions and the read offsets have to change together.
 */
package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.DepartmentEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEPARTMENT_ENTITY".
*/
public class DepartmentEntityDao extends AbstractDao<DepartmentEntity, String> {

    /**
     * Same name as the quoted table in createTable; the two must stay identical.
     */
    public static final String TABLENAME = "DEPARTMENT_ENTITY";

    /**
     * Properties of entity DepartmentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make DepartId the value that readKey reads and getKey
         * returns.
         */
        public final static Property DepartId = new Property(0, String.class, "departId", true, "DEPART_ID");
        /**
         * An ordinary nullable text column; nothing in this DAO checks that it names an existing
         * department row.
         */
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property DepartNo = new Property(2, String.class, "departNo", false, "DEPART_NO");
        public final static Property DepartName = new Property(3, String.class, "departName", false, "DEPART_NAME");
        public final static Property DepartEnName = new Property(4, String.class, "departEnName", false, "DEPART_EN_NAME");
        /**
         * Kept as text, so the DAO does no date parsing or validation, and comparisons on this
         * column in queries are string comparisons.
         */
        public final static Property UpdateDate = new Property(5, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * Boolean held in an INTEGER column, written as 1 or 0.
         */
        public final static Property Enabled = new Property(6, Boolean.class, "enabled", false, "ENABLED");
    };


    public DepartmentEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail if the table exists, while "IF NOT EXISTS "
        // makes it skip.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT_ENTITY\" (" + //
                "\"DEPART_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: departId
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"DEPART_NO\" TEXT," + // 2: departNo
                "\"DEPART_NAME\" TEXT," + // 3: departName
                "\"DEPART_EN_NAME\" TEXT," + // 4: departEnName
                "\"UPDATE_DATE\" TEXT," + // 5: updateDate
                "\"ENABLED\" INTEGER);"); // 6: enabled
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DepartmentEntity entity) {
        // Clearing keeps a null field from inheriting the previous entity's value in the reused
        // statement, so skipped fields are written as NULL.
        stmt.clearBindings();
 
        String departId = entity.getDepartId();
        // Binding is skipped for null, so a null departId reaches the NOT NULL primary key as NULL
        // and the write is rejected.
        if (departId != null) {
            stmt.bindString(1, departId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String departNo = entity.getDepartNo();
        if (departNo != null) {
            stmt.bindString(3, departNo);
        }
 
        String departName = entity.getDepartName();
        if (departName != null) {
            stmt.bindString(4, departName);
        }
 
        String departEnName = entity.getDepartEnName();
        if (departEnName != null) {
            stmt.bindString(5, departEnName);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(6, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Example: enabled true binds 1 at position 7 (ordinal 6 plus one), false binds 0, and
            // null leaves NULL.
            stmt.bindLong(7, enabled ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns only departId at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public DepartmentEntity readEntity(Cursor cursor, int offset) {
        // Reads seven columns, offset to offset + 6, in ordinal order; the constructor's parameter
        // order must match, and enabled is read as a short where any non-zero value becomes true.
        DepartmentEntity entity = new DepartmentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // departId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // departNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // departName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // departEnName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateDate
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartmentEntity entity, int offset) {
        // In-place counterpart of the method above; it assigns every field, the key included, and
        // a NULL column sets the field to null instead of keeping the old value.
        entity.setDepartId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepartName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepartEnName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DepartmentEntity entity, long rowId) {
        // The key is the caller-supplied departId, so the SQLite rowId argument is ignored.
        return entity.getDepartId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DepartmentEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getDepartId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Fixed true for this table regardless of the entity passed around.
        return true;
    }

}
