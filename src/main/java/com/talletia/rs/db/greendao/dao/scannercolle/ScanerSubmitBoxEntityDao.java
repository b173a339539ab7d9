/*
 * Maps ScannerSubmitBoxEntity objects to rows of the scanner_submit_box SQLite table through
 * greenDAO's AbstractDao, keyed by the text column box_id. createTable defines ten columns.
 * bindValues writes an entity's fields into a statement by 1-based position. readEntity (through
 * cursorToEntity or fillEntity) reads them back from a cursor by offset plus the zero-based
 * ordinal. The Properties ordinals, the bind positions (ordinal + 1), the cursor offsets and the
 * constructor's argument order must stay in step, so adding or moving a field means changing all
 * of them and the table definition together.
 */
package com.talletia.rs.db.greendao.dao.scannercolle;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ScanerSubmitBoxEntityDao extends AbstractDao<ScannerSubmitBoxEntity, String> {

    public static final String TABLENAME = "scanner_submit_box";

    /**
     * Properties of entity ScannerSubmitBoxEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make boxId the primary key; each ordinal is both the
         * column's offset from the row start in a cursor and one less than its bind position.
         */
        public final static Property boxId = new Property(0, String.class, "boxId", true, "box_id");
        public final static Property scanBatch = new Property(1, String.class, "scanBatch", false, "scan_batch");
        public final static Property boxNo = new Property(2, String.class, "boxNo", false, "box_no");
        public final static Property checkResult = new Property(3, String.class, "checkResult", false, "check_result");
        public final static Property enableFlag = new Property(4, Integer.class, "enableFlag", false, "enable_flag");
        public final static Property createUser = new Property(5, String.class, "createUser", false, "create_user");
        public final static Property createDate = new Property(6, String.class, "createDate", false, "create_date");
        public final static Property lastUpdateDate = new Property(7, String.class, "lastUpdateDate", false, "last_update_date");
        /**
         * qty is the only Double field: it is bound with bindDouble and read with getDouble,
         * against a DECIMAL(15, 3) column.
         */
        public final static Property qty = new Property(8, Double.class, "qty", false, "qty");
        public final static Property unit = new Property(9, String.class, "unit", false, "unit");
    }

    public ScanerSubmitBoxEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // scanner_submit_box(...), so running it on an existing table does nothing; with false,
        // execSQL throws an SQLException when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "("
                + "\"box_id\" TEXT PRIMARY KEY NOT NULL ,"// 0:boxId
                + "\"scan_batch\" TEXT ," // 1:scanBatch
                + "\"box_no\" TEXT ," // 2:boxNo
                + "\"check_result\" TEXT ," // 3:checkResult
                + "\"enable_flag\" INTEGER ," // 4:enableFlag
                + "\"create_user\" TEXT ," // 5:createUser
                + "\"create_date\" TEXT ," // 6:createDate
                + "\"last_update_date\" TEXT ," // 7:lastUpdateDate
                + "\"qty\" DECIMAL(15, 3),"  // 8:qty
                + "\"unit\" TEXT" + ");"); // 9:unit
    }
    /**
     * Fills positions 1 to 10 in Properties order. clearBindings first resets every parameter to
     * NULL, so a null field is simply skipped and stored as NULL; without it a reused statement
     * would keep the previous entity's value in that slot.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScannerSubmitBoxEntity entity) {
        stmt.clearBindings();

        // A null boxId leaves position 1 NULL, which the NOT NULL primary key rejects on insert.
        String boxId = entity.getBoxId();
        if (boxId != null) {
            stmt.bindString(1, boxId);
        }

        String scanBatch = entity.getScanBatch();
        if (scanBatch != null) {
            stmt.bindString(2, scanBatch);
        }

        String boxNo = entity.getBoxNo();
        if (boxNo != null) {
            stmt.bindString(3, boxNo);
        }

        String checkResult = entity.getCheckResult();
        if (checkResult != null) {
            stmt.bindString(4, checkResult);
        }

        // The Integer is unboxed and widened to long: enableFlag 1 binds as 1L and reads back
        // through getInt as 1.
        Integer enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(5, enableFlag);
        }

        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(6, createUser);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }

        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(8, lastUpdateDate);
        }
        // Example: qty 2.5 is stored and read back as 2.5; under the column's numeric affinity 3.0
        // may be kept as the integer 3, which getDouble still returns as 3.0.
        Double qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(9,qty);
        }
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(10, unit);
        }
    }

    /**
     * The key is the first column of the row, at offset itself; a NULL there yields null.
     */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected ScannerSubmitBoxEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object through the constructor; the three-argument overload below fills an
        // existing one through setters instead.
        return cursorToEntity(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, ScannerSubmitBoxEntity entity, int offset) {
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
     * Each column is tested with isNull before reading because getInt, getDouble and getString
     * cannot report SQL NULL for the boxed fields; a NULL enable_flag, for instance, would
     * otherwise come back from getInt as 0 instead of null.
     */
    protected ScannerSubmitBoxEntity cursorToEntity(Cursor cursor, int offset) {
        ScannerSubmitBoxEntity entityItem = new ScannerSubmitBoxEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // 0:boxId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1:scanBatch
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: boxNo
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: checkResult
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // 4: enableFlag
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // 5: createUser
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // 6: createDate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // 7: lastUpdateDate
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8),    // 8: qty
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)    // 9: unit
        );
        return entityItem;
    }



    /**
     * Overwrites all ten fields of an existing entity, boxId included, with the same NULL handling
     * as cursorToEntity; nothing from the object's previous state survives.
     */
    protected void fillEntity(Cursor cursor, ScannerSubmitBoxEntity entity, int offset) {
        entity.setBoxId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScanBatch(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoxNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheckResult(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnableFlag(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreateUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQty(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setUnit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));

    }

    /**
     * The key is the caller-chosen text boxId, not SQLite's rowid, so rowId is ignored and the
     * entity's own boxId is returned unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(ScannerSubmitBoxEntity entity, long rowId) {
        return entity.getBoxId();
    }

    /**
     * Returns the entity's boxId, or null for a null entity.
     */
    @Override
    protected String getKey(ScannerSubmitBoxEntity entity) {
        if (entity != null) {
            return entity.getBoxId();
        } else {
            return null;
        }
    }
}
