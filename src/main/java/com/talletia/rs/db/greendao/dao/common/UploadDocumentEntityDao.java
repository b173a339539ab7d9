package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.UploadDocumentEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UPLOAD_DOCUMENT_ENTITY".
*/
public class UploadDocumentEntityDao extends AbstractDao<UploadDocumentEntity, String> {

    public static final String TABLENAME = "UPLOAD_DOCUMENT_ENTITY";

    /**
     * Properties of entity UploadDocumentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property relateId = new Property(0, String.class, "relateId", true, "RELATE_ID");
        public final static Property relateTable = new Property(1, String.class, "relateTable", false, "RELATE_TABLE");
        public final static Property status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property projId = new Property(3, String.class, "projId", false, "PROJ_ID");
        public final static Property userId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property uploadDomain = new Property(5, String.class, "uploadDomain", false, "UPLOAD_DOMAIN");
        public final static Property title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property uploadedSize = new Property(7, Long.class, "uploadedSize", false, "UPLOADED_SIZE");
        public final static Property uploadedNum = new Property(8, Integer.class, "uploadedNum", false, "UPLOADED_NUM");
        public final static Property memo = new Property(9, String.class, "memo", false, "MEMO");
        public final static Property uploadDate = new Property(10, String.class, "uploadDate", false, "UPLOAD_DATE");
        public final static Property updateData = new Property(11, String.class, "updateData", false, "UPDATE_DATA");
    };


    public UploadDocumentEntityDao(DaoConfig config) {
        super(config);
    }

    public UploadDocumentEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_DOCUMENT_ENTITY\" (" + //
                "\"RELATE_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: relateId
                "\"RELATE_TABLE\" TEXT,"  + // 1: relateTable
                "\"STATUS\" TEXT,"  + // 2: status
                "\"PROJ_ID\" TEXT,"  + // 3: projId
                "\"USER_ID\" TEXT,"  + // 4: userId
                "\"UPLOAD_DOMAIN\" TEXT,"  + // 5: uploadDomain
                "\"TITLE\" TEXT,"  + // 6: title
                "\"UPLOADED_SIZE\" INTEGER,"  + // 7: uploadedSize
                "\"UPLOADED_NUM\" INTEGER,"  + // 8: uploadedNum
                "\"MEMO\" TEXT,"  + // 9: memo
                "\"UPLOAD_DATE\" TEXT,"  + // 10: uploadDate
                "\"UPDATE_DATA\" TEXT);"); // 11: updateData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_DOCUMENT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadDocumentEntity entity) {
        stmt.clearBindings();
 
        String relateId = entity.getRelateId();
        if (relateId != null) {
            stmt.bindString(1, relateId);
        }
 
        String relateTable = entity.getRelateTable();
        if (relateTable != null) {
            stmt.bindString(2, relateTable);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(4, projId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String uploadDomain = entity.getUploadDomain();
        if (uploadDomain != null) {
            stmt.bindString(6, uploadDomain);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        Long uploadedSize = entity.getUploadedSize();
        if (uploadedSize != null) {
            stmt.bindLong(8, uploadedSize);
        }
 
        Integer uploadedNum = entity.getUploadedNum();
        if (uploadedNum != null) {
            stmt.bindLong(9, uploadedNum);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(10, memo);
        }
 
        String uploadDate = entity.getUploadDate();
        if (uploadDate != null) {
            stmt.bindString(11, uploadDate);
        }
 
        String updateData = entity.getUpdateData();
        if (updateData != null) {
            stmt.bindString(12, updateData);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UploadDocumentEntity readEntity(Cursor cursor, int offset) {
        UploadDocumentEntity entity = new UploadDocumentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // relateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // relateTable
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadDomain
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // uploadedSize
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // uploadedNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // memo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uploadDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // updateData
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadDocumentEntity entity, int offset) {
        entity.setRelateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRelateTable(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadDomain(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadedSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUploadedNum(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMemo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUploadDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateData(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UploadDocumentEntity entity, long rowId) {
        return entity.getRelateId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UploadDocumentEntity entity) {
        if(entity != null) {
            return entity.getRelateId();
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
