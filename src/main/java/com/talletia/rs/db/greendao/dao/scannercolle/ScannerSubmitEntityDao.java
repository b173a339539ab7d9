/*
 * Maps ScannerSubmitEntity objects to the scanner_submit table through greenDAO's AbstractDao,
 * keyed by the text column scan_batch. bindValues writes eleven fields by 1-based position in
 * Properties order. readKey, cursorToEntity and fillEntity read them back at offset plus the
 * Properties ordinal. The CREATE TABLE text lists site_name before create_user and create_date, so
 * the table's physical column order differs from the Properties order. Binding and reading
 * therefore depend on statements and cursors whose column lists follow Properties order, not the
 * table layout.
 */
package com.talletia.rs.db.greendao.dao.scannercolle;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ScannerSubmitEntityDao extends AbstractDao<ScannerSubmitEntity, String> {

    public static final String TABLENAME = "scanner_submit";

    /**
     * Properties of entity ScannerSubmitEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes scanBatch the primary key; every ordinal is a cursor
         * offset from the row start and one less than the bind position.
         */
        public final static Property scanBatch = new Property(0, String.class, "scanBatch", true, "scan_batch");
        public final static Property receiverBy = new Property(1, String.class, "receiverBy", false, "receiver_by");
        public final static Property belongSite = new Property(2, String.class, "belongSite", false, "belong_site");
        public final static Property cityName = new Property(3, String.class, "cityName", false, "city_name");
        public final static Property coordinateId = new Property(4, String.class, "coordinateId", false, "coordinate_id");
        public final static Property status = new Property(5, Integer.class, "status", false, "status");
        public final static Property errorCode = new Property(6, String.class, "errorCode", false, "error_code");
        public final static Property enableFlag = new Property(7, Integer.class, "enableFlag", false, "enable_flag");
        public final static Property createUser = new Property(8, String.class, "createUser", false, "create_user");
        /**
         * The property names are spelled createdate and sitename while the columns are create_date
         * and site_name; ordinals 9 and 10 fix their bind positions at 10 and 11 and their cursor
         * offsets at +9 and +10.
         */
        public final static Property createDate = new Property(9, String.class, "createdate", false, "create_date");
        public final static Property siteName = new Property(10, String.class, "sitename", false, "site_name");
    }

    public ScannerSubmitEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // scanner_submit(...), so an existing table is left alone; with false, execSQL throws an
        // SQLException if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The type name Integer contains INT, so SQLite gives status and enable_flag integer
        // affinity, matching the INTEGER column used elsewhere.
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "("
                + "\"scan_batch\" TEXT PRIMARY KEY NOT NULL ,"// 0:scanBatch
                + "\"receiver_by\" TEXT ," // 1:receiverBy
                + "\"belong_site\" TEXT ," // 2:belongSite
                + "\"city_name\" TEXT ," // 3:cityName
                + "\"coordinate_id\" TEXT ," // 4:coordinateId
                + "\"status\" Integer ," // 5:status
                + "\"error_code\" TEXT ," // 6:errorCode
                + "\"enable_flag\" Integer ," // 7: enableFlag
                + "\"site_name\" TEXT ," // 10:siteName
                + "\"create_user\" TEXT ," // 8:createUser
                + "\"create_date\" TEXT);" ); // 9:createDate
    }

    /**
     * Fills positions 1 to 11 in Properties order. clearBindings first resets every parameter to
     * NULL, so a skipped null field is stored as NULL rather than keeping the value a reused
     * statement held from the previous entity.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScannerSubmitEntity entity) {
        stmt.clearBindings();

        // A null scanBatch leaves position 1 NULL, which the NOT NULL primary key rejects on
        // insert.
        String scanBatch = entity.getScanBatch();
        if (scanBatch != null) {
            stmt.bindString(1, scanBatch);
        }

        String receiverBy = entity.getReceiverBy();
        if (receiverBy != null) {
            stmt.bindString(2, receiverBy);
        }

        String belongSite = entity.getBelongSite();
        if (belongSite != null) {
            stmt.bindString(3, belongSite);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(4, cityName);
        }

        String coordinateId = entity.getCoordinateId();
        if (coordinateId != null) {
            stmt.bindString(5, coordinateId);
        }

        // status and enableFlag are unboxed and widened to long: status 2 binds as 2L and reads
        // back through getInt as 2.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(7, errorCode);
        }

        Integer enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(8, enableFlag);
        }

        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(9, createUser);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(10, createDate);
        }

        // siteName is bound last, at 11, to match ordinal 10, even though site_name precedes
        // create_user in the CREATE TABLE text; the bind position follows the statement's column
        // list, not the table layout.
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(11, siteName);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset itself; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected ScannerSubmitEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object through the constructor; the three-argument overload fills an
        // existing one through setters.
        return cursorToEntity(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, ScannerSubmitEntity entity, int offset) {
        fillEntity(cursor, entity, offset);
    }

    /**
     * Returning true lets the base class refresh an already loaded entity in place through the
     * three-argument readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each column is tested with isNull first because getInt and getString cannot report SQL NULL
     * for the boxed fields; a NULL status would otherwise become 0. The arguments must follow the
     * constructor's parameter order, which here matches the ordinals.
     */
    protected ScannerSubmitEntity cursorToEntity(Cursor cursor, int offset) {
        ScannerSubmitEntity entityItem = new ScannerSubmitEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // 0:scanBatch
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1:receiverBy
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2:belongSite
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3:cityName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // 4:coordinateId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // 5: status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // 6: errorCode
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),  // 7: enableFlag
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),    // 8: createUser
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),    // 9: createDate
                !cursor.isNull(offset + 10) ? cursor.getString(offset + 10) : null    // 10: siteName
        );
        return entityItem;
    }



    /**
     * Overwrites all eleven fields of an existing entity, scanBatch included, with the same NULL
     * handling as cursorToEntity, so nothing from the object's earlier state survives.
     */
    protected void fillEntity(Cursor cursor, ScannerSubmitEntity entity, int offset) {
        entity.setScanBatch(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReceiverBy(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongSite(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoordinateId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setErrorCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnableFlag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSiteName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * The key is the caller-chosen text scanBatch, not SQLite's rowid, so rowId is ignored and the
     * entity's own scanBatch is returned.
     */
    @Override
    protected String updateKeyAfterInsert(ScannerSubmitEntity entity, long rowId) {
        return entity.getScanBatch();
    }

    /**
     * Returns null for a null entity and otherwise the entity's scanBatch, which may itself be
     * null for an unsaved entity.
     */
    @Override
    protected String getKey(ScannerSubmitEntity entity) {
        if (entity != null) {
            return entity.getScanBatch();
        } else {
            return null;
        }
    }
}
