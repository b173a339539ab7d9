/*
 * Maps MaterialsClassificationModelEntity objects to rows of a four-column SQLite table keyed by a
 * caller-supplied text id, using greenDAO's AbstractDao. createTable builds the table. On writes
 * AbstractDao calls bindValues to copy getters into a prepared statement, and on reads it calls
 * readKey and readEntity to turn cursor columns back into fields. The CREATE TABLE column order,
 * the Properties ordinals, the bind indices and the cursor offsets all follow one order, so they
 * must change together.
 */
package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.MaterialsClassificationModelEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "site_material_classification_model".
*/
public class MaterialsClassificationModelEntityDao extends AbstractDao<MaterialsClassificationModelEntity, String> {

    /**
     * Must match the table name written as a literal in createTable, which does not use this
     * constant.
     */
    public static final String TABLENAME = "site_material_classification_model";

    /**
     * Properties of entity MaterialsClassificationModelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. The ordinal is this column's position counted from the entity's first
         * column.
         */
        public final static Property materialsClassificationId = new Property(0, String.class, "MaterialsClassificationId", true, "MaterialsClassificationId");
        public final static Property materialsClassificationName = new Property(1, String.class, "MaterialsClassificationName", false, "MaterialsClassificationName");
        public final static Property materialsClassificationEnName = new Property(2, String.class, "MaterialsClassificationEnName", false, "MaterialsClassificationEnName");
        /**
         * Ordinal 3 means this value is bound at statement index 4 and read from cursor offset +
         * 3.
         */
        public final static Property materialsClassificationValue = new Property(3, Integer.class, "MaterialsClassificationValue", false, "MaterialsClassificationValue");
    }


    public MaterialsClassificationModelEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; with false, SQLite reports an
        // error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"site_material_classification_model\" (" +
                "\"MaterialsClassificationId\" TEXT PRIMARY KEY NOT NULL ," + // 0: materialsClassificationId
                "\"MaterialsClassificationName\" TEXT," + // 1: materialsClassificationName
                "\"MaterialsClassificationEnName\" TEXT," + // 2: materialsClassificationEnName
                "\"MaterialsClassificationValue\" INTEGER);"); // 3: materialsClassificationValue
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MaterialsClassificationModelEntity entity) {
        // A compiled statement can be reused across entities, so clearing first resets every
        // parameter to NULL. A null field below is then stored as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        String materialsClassificationId = entity.getMaterialsClassificationId();
        if (materialsClassificationId != null) {
            // Statement parameters are 1-based, one above the Property ordinal. A null id leaves
            // parameter 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, materialsClassificationId);
        }
 
        String materialsClassificationName = entity.getMaterialsClassificationName();
        if (materialsClassificationName != null) {
            stmt.bindString(2, materialsClassificationName);
        }
 
        String materialsClassificationEnName = entity.getMaterialsClassificationEnName();
        if (materialsClassificationEnName != null) {
            stmt.bindString(3, materialsClassificationEnName);
        }
 
        Integer materialsClassificationValue = entity.getMaterialsClassificationValue();
        if (materialsClassificationValue != null) {
            // The Integer is unboxed and widened to long for the INTEGER column.
            stmt.bindLong(4, materialsClassificationValue);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key column, so a key can be taken from a row without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MaterialsClassificationModelEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL column becomes a null field. Offset is where this
        // entity's columns begin in the row; with offset 4, the value column is read from index 7.
        MaterialsClassificationModelEntity entity = new MaterialsClassificationModelEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // materialsClassificationId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materialsClassificationName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // materialsClassificationEnName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // materialsClassificationValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaterialsClassificationModelEntity entity, int offset) {
        // Refills an existing entity in place, with the same offsets and null handling as the
        // constructor path above.
        entity.setMaterialsClassificationId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMaterialsClassificationName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaterialsClassificationEnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaterialsClassificationValue(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MaterialsClassificationModelEntity entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text id set before the insert.
        return entity.getMaterialsClassificationId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MaterialsClassificationModelEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getMaterialsClassificationId();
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
