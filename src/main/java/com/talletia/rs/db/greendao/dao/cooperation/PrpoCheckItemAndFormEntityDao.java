/*
 * Maps PrpoCheckItemAndFormEntity objects to rows of one SQLite table via greenDAO's AbstractDao,
 * keyed by the String checkObjetID. createTable defines twelve columns, and their order is
 * mirrored by the Properties ordinals, by bindValues (ordinal plus one) and by the cursor offsets
 * in both readEntity methods. A column change therefore has to be made in all of them at once.
 * Wrapper types carry null for SQL NULL in both directions, and the two Boolean fields are stored
 * as 0 or 1 integers.
 */
package com.talletia.rs.db.greendao.dao.cooperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.cooperation.PrpoCheckItemAndFormEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRPO_CHECK_ITEM_AND_FORM_ENTITY".
*/
public class PrpoCheckItemAndFormEntityDao extends AbstractDao<PrpoCheckItemAndFormEntity, String> {

    /**
     * Must equal the quoted table name used in createTable.
     */
    public static final String TABLENAME = "PRPO_CHECK_ITEM_AND_FORM_ENTITY";

    /**
     * Properties of entity PrpoCheckItemAndFormEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and the primary-key flag true tie this property to the CHECK_OBJET_ID column; no
         * other property here is a key.
         */
        public final static Property CheckObjetID = new Property(0, String.class, "checkObjetID", true, "CHECK_OBJET_ID");
        public final static Property ProjId = new Property(1, String.class, "projId", false, "PROJ_ID");
        public final static Property ObjetCode = new Property(2, String.class, "objetCode", false, "OBJET_CODE");
        public final static Property ObjetName = new Property(3, String.class, "objetName", false, "OBJET_NAME");
        public final static Property QualityDefectLevel = new Property(4, String.class, "qualityDefectLevel", false, "QUALITY_DEFECT_LEVEL");
        /**
         * QualityScore, like SeqNumber, is an Integer written with bindLong and read with getInt,
         * so only int-range values round-trip.
         */
        public final static Property QualityScore = new Property(5, Integer.class, "qualityScore", false, "QUALITY_SCORE");
        public final static Property SouceObjetId = new Property(6, String.class, "souceObjetId", false, "SOUCE_OBJET_ID");
        public final static Property PbomItem = new Property(7, String.class, "pbomItem", false, "PBOM_ITEM");
        /**
         * IsCopy and Enabled are Booleans kept in INTEGER columns as 1 or 0.
         */
        public final static Property IsCopy = new Property(8, Boolean.class, "isCopy", false, "IS_COPY");
        public final static Property SeqNumber = new Property(9, Integer.class, "seqNumber", false, "SEQ_NUMBER");
        public final static Property UpdateDate = new Property(10, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Enabled = new Property(11, Boolean.class, "enabled", false, "ENABLED");
    }


    /**
     * Hands the table configuration and owning session to AbstractDao.
     */
    public PrpoCheckItemAndFormEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A true value yields CREATE TABLE IF NOT EXISTS, which does nothing when the table
        // already exists; false makes the statement fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CHECK_OBJET_ID is NOT NULL; every other column may hold NULL, matching the null
        // checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"PRPO_CHECK_ITEM_AND_FORM_ENTITY\" (" + //
                "\"CHECK_OBJET_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: checkObjetID
                "\"PROJ_ID\" TEXT," + // 1: projId
                "\"OBJET_CODE\" TEXT," + // 2: objetCode
                "\"OBJET_NAME\" TEXT," + // 3: objetName
                "\"QUALITY_DEFECT_LEVEL\" TEXT," + // 4: qualityDefectLevel
                "\"QUALITY_SCORE\" INTEGER," + // 5: qualityScore
                "\"SOUCE_OBJET_ID\" TEXT," + // 6: souceObjetId
                "\"PBOM_ITEM\" TEXT," + // 7: pbomItem
                "\"IS_COPY\" INTEGER," + // 8: isCopy
                "\"SEQ_NUMBER\" INTEGER," + // 9: seqNumber
                "\"UPDATE_DATE\" TEXT," + // 10: updateDate
                "\"ENABLED\" INTEGER);"); // 11: enabled
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrpoCheckItemAndFormEntity entity) {
        // Clearing first means a null field, which is skipped below, ends up NULL rather than
        // keeping a value bound for a previous entity.
        stmt.clearBindings();

        // Bind indices are the Properties ordinals plus one; for example, checkObjetID (0) binds
        // at 1, qualityScore (5) at 6 and enabled (11) at 12.
        String checkObjetID = entity.getCheckObjetID();
        if (checkObjetID != null) {
            stmt.bindString(1, checkObjetID);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(2, projId);
        }
 
        String objetCode = entity.getObjetCode();
        if (objetCode != null) {
            stmt.bindString(3, objetCode);
        }
 
        String objetName = entity.getObjetName();
        if (objetName != null) {
            stmt.bindString(4, objetName);
        }
 
        String qualityDefectLevel = entity.getQualityDefectLevel();
        if (qualityDefectLevel != null) {
            stmt.bindString(5, qualityDefectLevel);
        }
 
        Integer qualityScore = entity.getQualityScore();
        if (qualityScore != null) {
            stmt.bindLong(6, qualityScore);
        }
 
        String souceObjetId = entity.getSouceObjetId();
        if (souceObjetId != null) {
            stmt.bindString(7, souceObjetId);
        }
 
        String pbomItem = entity.getPbomItem();
        if (pbomItem != null) {
            stmt.bindString(8, pbomItem);
        }
 
        // A true value binds 1 and false binds 0; null is left unbound and stored as NULL.
        Boolean isCopy = entity.getIsCopy();
        if (isCopy != null) {
            stmt.bindLong(9, isCopy ? 1l: 0l);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(10, seqNumber);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(11, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(12, enabled ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the given offset; a NULL value
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrpoCheckItemAndFormEntity readEntity(Cursor cursor, int offset) {
        // Argument n reads column offset plus n. Boolean columns become true for any nonzero value
        // and null for NULL; for example, an IS_COPY of 0 gives false.
        PrpoCheckItemAndFormEntity entity = new PrpoCheckItemAndFormEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // checkObjetID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objetCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objetName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // qualityDefectLevel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // qualityScore
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // souceObjetId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pbomItem
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isCopy
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // seqNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateDate
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrpoCheckItemAndFormEntity entity, int offset) {
        // Refills an existing entity from the row with the same decoding, so every field,
        // including the key, is overwritten and NULL columns reset fields to null.
        entity.setCheckObjetID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjetCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObjetName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQualityDefectLevel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQualityScore(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSouceObjetId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPbomItem(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsCopy(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSeqNumber(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpdateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnabled(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PrpoCheckItemAndFormEntity entity, long rowId) {
        // The key is the caller-supplied checkObjetID, not the SQLite rowid, so it is returned as
        // is and rowId is not used.
        return entity.getCheckObjetID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PrpoCheckItemAndFormEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getCheckObjetID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows this DAO to update existing rows.
        return true;
    }
    
}
