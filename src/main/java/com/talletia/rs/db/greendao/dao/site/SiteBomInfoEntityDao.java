/*
 * Maps SiteBomInfoEntity objects to a twelve-column SQLite table keyed by the text column SBomId,
 * through greenDAO's AbstractDao. createTable defines the columns. bindValues writes an entity
 * into a prepared statement, and readKey and the two readEntity overloads rebuild or refresh
 * entities from a cursor row. One column order is shared by the CREATE TABLE text, the Properties
 * ordinals, the 1-based bind indices and the 0-based cursor offsets. Adding, removing or moving a
 * column therefore means editing all four places in step; otherwise values land in the wrong
 * fields. The id is never generated here: updateKeyAfterInsert and getKey return the entity's own
 * SBomId.
 */
package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.SiteBomInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "site_bom_info".
*/
public class SiteBomInfoEntityDao extends AbstractDao<SiteBomInfoEntity, String> {

    /**
     * Kept equal to the quoted table name inside createTable, because that SQL string does not
     * reference this constant.
     */
    public static final String TABLENAME = "site_bom_info";

    /**
     * Properties of entity SiteBomInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name.
         * Only sBomId is flagged as the key, and its ordinal 0 matches the first column in
         * createTable.
         */
        public final static Property sBomId = new Property(0, String.class, "SBomId", true, "SBomId");
        public final static Property sbomCode = new Property(1, String.class, "SBOMCode", false, "SBOMCode");
        public final static Property projectId = new Property(2, String.class, "ProjectId", false, "ProjectId");
        public final static Property siteId = new Property(3, String.class, "SiteId", false, "SiteId");
        public final static Property ebomCategoryId = new Property(4, String.class, "EBOMCategoryId", false, "EBOMCategoryId");
        /**
         * The three Integer properties, at ordinals 5, 9 and 10, map to INTEGER columns. All other
         * properties are TEXT.
         */
        public final static Property ebomQuantity = new Property(5, Integer.class, "EBOMQuantity", false, "EBOMQuantity");
        public final static Property ebomCategoryName = new Property(6, String.class, "EBOMCategoryName", false, "EBOMCategoryName");
        public final static Property sbomName = new Property(7, String.class, "SBOMName", false, "SBOMName");
        public final static Property sbomUnit = new Property(8, String.class, "SBOMUnit", false, "SBOMUnit");
        /**
         * The Java field is averageSbomQuantity, while the property and column are both named
         * AverageSBOMQuantityOfEachEBOM. Queries built from Properties use the column name given
         * here.
         */
        public final static Property averageSbomQuantity = new Property(9, Integer.class, "AverageSBOMQuantityOfEachEBOM", false, "AverageSBOMQuantityOfEachEBOM");
        public final static Property totalSbomQuantity = new Property(10, Integer.class, "TotalSBOMQuantity", false, "TotalSBOMQuantity");
        public final static Property ebomName = new Property(11, String.class, "EBOMName", false, "EBOMName");
    }


    public SiteBomInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so that repeated creation is a no-op. false makes SQLite fail
        // when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"site_bom_info\" (" +
                "\"SBomId\" TEXT PRIMARY KEY NOT NULL ," + // 0: sBomId
                "\"SBOMCode\" TEXT ," + // 1: sbomCode
                "\"ProjectId\" TEXT," + // 2: projectId
                "\"SiteId\" TEXT," + // 3: siteId
                "\"EBOMCategoryId\" TEXT," + // 4: ebomCategoryId
                "\"EBOMQuantity\" INTEGER," + // 5: ebomQuantity
                "\"EBOMCategoryName\" TEXT," + // 6: ebomCategoryName
                "\"SBOMName\" TEXT," + // 7: sbomName
                "\"SBOMUnit\" TEXT," + // 8: sbomUnit
                "\"AverageSBOMQuantityOfEachEBOM\" INTEGER," + // 9: averageSbomQuantity
                "\"TotalSBOMQuantity\" INTEGER," + // 10: totalSbomQuantity
                "\"EBOMName\" TEXT);"); // 11: ebomName
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SiteBomInfoEntity entity) {
        // The statement may be reused, so every parameter is reset to NULL first. Each null field
        // below is skipped and so stays NULL instead of carrying over the last entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and the NOT NULL primary key then rejects the row.
        String sBomId = entity.getSBomId();
        if (sBomId != null) {
            stmt.bindString(1, sBomId);
        }
 
        String sbomCode = entity.getSBOMCode();
        if (sbomCode != null) {
            // Bind index = Property ordinal + 1; for example, sbomCode has ordinal 1 and is bound
            // at 2.
            stmt.bindString(2, sbomCode);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(4, siteId);
        }
 
        String ebomCategoryId = entity.getEBOMCategoryId();
        if (ebomCategoryId != null) {
            stmt.bindString(5, ebomCategoryId);
        }
 
        Integer ebomQuantity = entity.getEBOMQuantity();
        if (ebomQuantity != null) {
            // Integer values are unboxed and passed as long, the type SQLite uses for INTEGER
            // columns.
            stmt.bindLong(6, ebomQuantity);
        }
 
        String ebomCategoryName = entity.getEBOMCategoryName();
        if (ebomCategoryName != null) {
            stmt.bindString(7, ebomCategoryName);
        }
 
        String sbomName = entity.getSBOMName();
        if (sbomName != null) {
            stmt.bindString(8, sbomName);
        }
 
        String sbomUnit = entity.getSBOMUnit();
        if (sbomUnit != null) {
            stmt.bindString(9, sbomUnit);
        }
 
        Integer averageSbomQuantity = entity.getAverageSBOMQuantityOfEachEBOM();
        if (averageSbomQuantity != null) {
            // averageSbomQuantity has ordinal 9 and goes to parameter 10, the
            // AverageSBOMQuantityOfEachEBOM column.
            stmt.bindLong(10, averageSbomQuantity);
        }
 
        Integer totalSbomQuantity = entity.getTotalSBOMQuantity();
        if (totalSbomQuantity != null) {
            stmt.bindLong(11, totalSbomQuantity);
        }
 
        String ebomName = entity.getEBOMName();
        if (ebomName != null) {
            // The last parameter, 12, fills EBOMName, column 11 in the zero-based order of
            // createTable.
            stmt.bindString(12, ebomName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null if it is NULL, without building the
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SiteBomInfoEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and every value is guarded by isNull so that
        // NULL columns become null fields. Offset shifts all indices for rows where this entity's
        // columns do not start at 0; with offset 3, totalSbomQuantity is read from index 13.
        SiteBomInfoEntity entity = new SiteBomInfoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sBomId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sbomCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // siteId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ebomCategoryId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ebomQuantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ebomCategoryName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sbomName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sbomUnit
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // averageSbomQuantity
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // totalSbomQuantity
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // ebomName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteBomInfoEntity entity, int offset) {
        // Refreshes an existing object in place, through its setters, with the same offsets and
        // null rules as the constructor overload.
        entity.setSBomId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSBOMCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSiteId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEBOMCategoryId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEBOMQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEBOMCategoryName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSBOMName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSBOMUnit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAverageSBOMQuantityOfEachEBOM(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTotalSBOMQuantity(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setEBOMName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SiteBomInfoEntity entity, long rowId) {
        // rowId is unused because the key is the caller-supplied text id, not the SQLite rowid.
        return entity.getSBomId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SiteBomInfoEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getSBomId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks this entity type as updatable through AbstractDao.
        return true;
    }
    
}
