package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.UploadInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UPLOAD_INFO_ENTITY".
*/
public class UploadInfoEntityDao extends AbstractDao<UploadInfoEntity, String> {

    public static final String TABLENAME = "UPLOAD_INFO_ENTITY";

    /**
     * Properties of entity UploadInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property tableIDTag = new Property(0, String.class, "tableIDTag", true, "TABLE_IDTAG");
        public final static Property tableName = new Property(1, String.class, "tableName", false, "TABLE_NAME");
        public final static Property invokeMethod = new Property(2, String.class, "invokeMethod", false, "INVOKE_METHOD");
        public final static Property scanneCodes = new Property(3, String.class, "scanneCodes", false, "SCANNE_CODES");
        public final static Property title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property uploadUserId = new Property(5, String.class, "uploadUserId", false, "UPLOAD_USER_ID");
        public final static Property uploadDomain = new Property(6, String.class, "uploadDomain", false, "UPLOAD_DOMAIN");
        public final static Property status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property errorCode = new Property(8, Integer.class, "errorCode", false, "ERROR_CODE");
        public final static Property size = new Property(9, Long.class, "size", false, "SIZE");
        public final static Property uploadedSize = new Property(10, Long.class, "uploadedSize", false, "UPLOADED_SIZE");
        public final static Property uploadedNum = new Property(11, Integer.class, "uploadedNum", false, "UPLOADED_NUM");
        public final static Property uploadDate = new Property(12, String.class, "uploadDate", false, "UPLOAD_DATE");
        public final static Property updateData = new Property(13, String.class, "updateData", false, "UPDATE_DATA");
        public final static Property extraMessage = new Property(14, String.class, "extraMessage", false, "EXTRA_MESSAGE");
    };


    public UploadInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public UploadInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_INFO_ENTITY\" (" + //
                "\"TABLE_IDTAG\" TEXT PRIMARY KEY NOT NULL,"  + // 0: tableIDTag
                "\"TABLE_NAME\" TEXT,"  + // 1: tableName
                "\"INVOKE_METHOD\" TEXT,"  + // 2: invokeMethod
                "\"SCANNE_CODES\" TEXT,"  + // 3: scanneCodes
                "\"TITLE\" TEXT,"  + // 4: title
                "\"UPLOAD_USER_ID\" TEXT,"  + // 5: uploadUserId
                "\"UPLOAD_DOMAIN\" TEXT,"  + // 6: uploadDomain
                "\"STATUS\" TEXT,"  + // 7: status
                "\"ERROR_CODE\" INTEGER,"  + // 8: errorCode
                "\"SIZE\" INTEGER,"  + // 9: size
                "\"UPLOADED_SIZE\" INTEGER,"  + // 10: uploadedSize
                "\"UPLOADED_NUM\" INTEGER,"  + // 11: uploadedNum
                "\"UPLOAD_DATE\" TEXT,"  + // 12: uploadDate
                "\"UPDATE_DATA\" TEXT,"  + // 13: updateData
                "\"EXTRA_MESSAGE\" TEXT);"); // 14: extraMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadInfoEntity entity) {
        stmt.clearBindings();
 
        String tableIDTag = entity.getTableIDTag();
        if (tableIDTag != null) {
            stmt.bindString(1, tableIDTag);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(2, tableName);
        }
 
        String invokeMethod = entity.getInvokeMethod();
        if (invokeMethod != null) {
            stmt.bindString(3, invokeMethod);
        }
 
        String scanneCodes = entity.getScanneCodes();
        if (scanneCodes != null) {
            stmt.bindString(4, scanneCodes);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String uploadUserId = entity.getUploadUserId();
        if (uploadUserId != null) {
            stmt.bindString(6, uploadUserId);
        }
 
        String uploadDomain = entity.getUploadDomain();
        if (uploadDomain != null) {
            stmt.bindString(7, uploadDomain);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        Integer errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindLong(9, errorCode);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(10, size);
        }
 
        Long uploadedSize = entity.getUploadedSize();
        if (uploadedSize != null) {
            stmt.bindLong(11, uploadedSize);
        }
 
        Integer uploadedNum = entity.getUploadedNum();
        if (uploadedNum != null) {
            stmt.bindLong(12, uploadedNum);
        }
 
        String uploadDate = entity.getUploadDate();
        if (uploadDate != null) {
            stmt.bindString(13, uploadDate);
        }
 
        String updateData = entity.getUpdateData();
        if (updateData != null) {
            stmt.bindString(14, updateData);
        }
 
        String extraMessage = entity.getExtraMessage();
        if (extraMessage != null) {
            stmt.bindString(15, extraMessage);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UploadInfoEntity readEntity(Cursor cursor, int offset) {
        UploadInfoEntity entity = new UploadInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tableIDTag
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tableName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // invokeMethod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scanneCodes
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uploadDomain
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // errorCode
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // size
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // uploadedSize
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // uploadedNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uploadDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updateData
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // extraMessage
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadInfoEntity entity, int offset) {
        entity.setTableIDTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInvokeMethod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScanneCodes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadDomain(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setErrorCode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSize(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUploadedSize(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUploadedNum(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUploadDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtraMessage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UploadInfoEntity entity, long rowId) {
        return entity.getTableIDTag();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UploadInfoEntity entity) {
        if(entity != null) {
            return entity.getTableIDTag();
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
