/*
 * Maps DocumentInfoEntity records to the "documentinfo" SQLite table through greenDAO's
 * AbstractDao, keyed by the documentId string. createTable declares 27 columns in the order of the
 * Properties ordinals 0 to 26. bindValues writes each non-null field into a prepared statement at
 * ordinal plus one, so ordinal 26 lands at position 27, and the two readEntity methods read the
 * same columns back from a caller-given cursor offset. Every method addresses columns by number,
 * so adding, removing or reordering a field means changing all four places together. Several
 * property names differ from their column names, so queries should go through Properties rather
 * than hand-written column text.
 */
package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.DocumentInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "documentinfo".
*/
public class DocumentInfoEntityDao extends AbstractDao<DocumentInfoEntity, String> {

    /**
     * Must equal the quoted table name in createTable.
     */
    public static final String TABLENAME = "documentinfo";

    /**
     * Properties of entity DocumentInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property at ordinal 0 with the primary-key flag; readKey, getKey and
         * updateKeyAfterInsert all return this value.
         */
        public final static Property DocumentId = new Property(0, String.class, "documentId", true, "documentId");
        /**
         * The property is "name" but the column is "documentName"; Properties.Name carries that
         * mapping for queries.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "documentName");
        /**
         * Size, DownloadedSize and UploadSize are Long values in INTEGER columns, written with
         * bindLong and read with getLong, so the full 64-bit range round-trips.
         */
        public final static Property Size = new Property(2, Long.class, "size", false, "size");
        public final static Property Extension = new Property(3, String.class, "extension", false, "extension");
        /**
         * The longitude, latitude and timestamp collections are each a single text column; this
         * DAO stores whatever string the entity holds and never splits or parses it.
         */
        public final static Property LongitudeCollection = new Property(4, String.class, "longitudeCollection", false, "longitudeCollection");
        public final static Property LatitudeCollection = new Property(5, String.class, "latitudeCollection", false, "latitudeCollection");
        public final static Property TimestampCollection = new Property(6, String.class, "timestampCollection", false, "timestampCollection");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
        /**
         * documentType is an Integer read back with getInt; nothing in this DAO ties it to the
         * text typeDesc next to it.
         */
        public final static Property DocumentType = new Property(8, Integer.class, "documentType", false, "document_type");
        public final static Property TypeDesc = new Property(9, String.class, "typeDesc", false, "TYPE_DESC");
        /**
         * Plain text column with no declared foreign key, so the database does not check what it
         * refers to.
         */
        public final static Property RelationTableIdByType = new Property(10, String.class, "relationTableIdByType", false, "RELATION_TABLE_ID_BY_TYPE");
        public final static Property SiteId = new Property(11, String.class, "siteId", false, "siteId");
        public final static Property DocumentDefinition = new Property(12, String.class, "documentDefinition", false, "documentDefinition");
        public final static Property DocumentClassification = new Property(13, String.class, "documentClassification", false, "documentClassification");
        public final static Property DocumentListId = new Property(14, String.class, "documentListId", false, "documentListID");
        public final static Property Created = new Property(15, String.class, "created", false, "created");
        public final static Property DownloadedSize = new Property(16, Long.class, "downloadedSize", false, "document_downloaded_size");
        /**
         * Property "status" is stored in the column "download_status" as text.
         */
        public final static Property Status = new Property(17, String.class, "status", false, "download_status");
        public final static Property DownloadTime = new Property(18, String.class, "downloadTime", false, "download_time");
        /**
         * Here user_id is an ordinary column, not the key, so any number of documents can share
         * one userID.
         */
        public final static Property UserId = new Property(19, String.class, "userID", false, "user_id");
        public final static Property Num = new Property(20, Integer.class, "num", false, "NUM");
        public final static Property Memo = new Property(21, String.class, "memo", false, "MEMO");
        /**
         * Property name projectedID maps to the column "projectId".
         */
        public final static Property ProjectedId = new Property(22, String.class, "projectedID", false, "projectId");
        public final static Property UploadSize = new Property(23, Long.class, "uploadSize", false, "UPLOAD_SIZE");
        /**
         * UploadFlag and AutoDownload are Booleans stored as INTEGER 1 or 0.
         */
        public final static Property UploadFlag = new Property(24, Boolean.class, "uploadFlag", false, "uploadFlag");
        public final static Property AutoDownload = new Property(25, Boolean.class, "autoDownload", false, "auto_download");
        /**
         * Last column: ordinal 26, bound at position 27 and read at offset + 26.
         */
        public final static Property LastUpdated = new Property(26, String.class, "lastUpdated", false, "lastUpdated");
    };


    public DocumentInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE TABLE throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only documentId carries constraints; every other column accepts NULL, which is how null
        // entity fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"documentinfo\" (" + //
                "\"documentId\" TEXT PRIMARY KEY NOT NULL ," + // 0: documentId
                "\"documentName\" TEXT," + // 1: name
                "\"size\" INTEGER," + // 2: size
                "\"extension\" TEXT," + // 3: extension
                "\"longitudeCollection\" TEXT," + // 4: longitudeCollection
                "\"latitudeCollection\" TEXT," + // 5: latitudeCollection
                "\"timestampCollection\" TEXT," + // 6: timestampCollection
                "\"PATH\" TEXT," + // 7: path
                "\"document_type\" INTEGER," + // 8: documentType
                "\"TYPE_DESC\" TEXT," + // 9: typeDesc
                "\"RELATION_TABLE_ID_BY_TYPE\" TEXT," + // 10: relationTableIdByType
                "\"siteId\" TEXT," + // 11: siteId
                "\"documentDefinition\" TEXT," + // 12: documentDefinition
                "\"documentClassification\" TEXT," + // 13: documentClassification
                "\"documentListID\" TEXT," + // 14: documentListId
                "\"created\" TEXT," + // 15: created
                "\"document_downloaded_size\" INTEGER," + // 16: downloadedSize
                "\"download_status\" TEXT," + // 17: status
                "\"download_time\" TEXT," + // 18: downloadTime
                "\"user_id\" TEXT," + // 19: userID
                "\"NUM\" INTEGER," + // 20: num
                "\"MEMO\" TEXT," + // 21: memo
                "\"projectId\" TEXT," + // 22: projectedID
                "\"UPLOAD_SIZE\" INTEGER," + // 23: uploadSize
                "\"uploadFlag\" INTEGER," + // 24: uploadFlag
                "\"auto_download\" INTEGER," + // 25: autoDownload
                "\"lastUpdated\" TEXT);"); // 26: lastUpdated
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocumentInfoEntity entity) {
        // The statement is reused, so without clearing, a field that is null here would keep the
        // value bound for the previous document.
        stmt.clearBindings();
 
        String documentId = entity.getDocumentId();
        // A null documentId leaves position 1 NULL, which the NOT NULL primary key rejects, so
        // such an entity cannot be written.
        if (documentId != null) {
            stmt.bindString(1, documentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            // The null check comes before unboxing; passing a null Long to bindLong would throw a
            // NullPointerException.
            stmt.bindLong(3, size);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(4, extension);
        }
 
        String longitudeCollection = entity.getLongitudeCollection();
        if (longitudeCollection != null) {
            // The coordinate and timestamp collections are bound as opaque strings at positions 5,
            // 6 and 7.
            stmt.bindString(5, longitudeCollection);
        }
 
        String latitudeCollection = entity.getLatitudeCollection();
        if (latitudeCollection != null) {
            stmt.bindString(6, latitudeCollection);
        }
 
        String timestampCollection = entity.getTimestampCollection();
        if (timestampCollection != null) {
            stmt.bindString(7, timestampCollection);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
 
        Integer documentType = entity.getDocumentType();
        if (documentType != null) {
            // The Integer is widened to long for binding, and getInt on read returns the same
            // value for any int.
            stmt.bindLong(9, documentType);
        }
 
        String typeDesc = entity.getTypeDesc();
        if (typeDesc != null) {
            stmt.bindString(10, typeDesc);
        }
 
        String relationTableIdByType = entity.getRelationTableIdByType();
        if (relationTableIdByType != null) {
            stmt.bindString(11, relationTableIdByType);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(12, siteId);
        }
 
        String documentDefinition = entity.getDocumentDefinition();
        if (documentDefinition != null) {
            stmt.bindString(13, documentDefinition);
        }
 
        String documentClassification = entity.getDocumentClassification();
        if (documentClassification != null) {
            stmt.bindString(14, documentClassification);
        }
 
        String documentListId = entity.getDocumentListId();
        if (documentListId != null) {
            // Property DocumentListId goes to column documentListID at position 15, ordinal 14
            // plus one.
            stmt.bindString(15, documentListId);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            // created, downloadTime and lastUpdated are bound as text, so this DAO does no date
            // handling.
            stmt.bindString(16, created);
        }
 
        Long downloadedSize = entity.getDownloadedSize();
        if (downloadedSize != null) {
            // downloadedSize at 17 and uploadSize at 24 are separate values; this method writes
            // both as held, without comparing either to size.
            stmt.bindLong(17, downloadedSize);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            // status is a String at position 18, not a numeric code.
            stmt.bindString(18, status);
        }
 
        String downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            stmt.bindString(19, downloadTime);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            // userID is bound at position 20, ordinal 19 plus one, as a plain column.
            stmt.bindString(20, userID);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(21, num);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(22, memo);
        }
 
        String projectedID = entity.getProjectedID();
        if (projectedID != null) {
            // projectedID goes to column projectId at position 23.
            stmt.bindString(23, projectedID);
        }
 
        Long uploadSize = entity.getUploadSize();
        if (uploadSize != null) {
            stmt.bindLong(24, uploadSize);
        }
 
        Boolean uploadFlag = entity.getUploadFlag();
        if (uploadFlag != null) {
            // Example: uploadFlag true binds 1 at position 25, false binds 0, and null leaves
            // NULL; autoDownload follows the same rule at 26.
            stmt.bindLong(25, uploadFlag ? 1l: 0l);
        }
 
        Boolean autoDownload = entity.getAutoDownload();
        if (autoDownload != null) {
            stmt.bindLong(26, autoDownload ? 1l: 0l);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            // Final binding at position 27, matching the 27th column in createTable; a new column
            // would take position 28.
            stmt.bindString(27, lastUpdated);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns documentId at offset + 0, or null when NULL, without reading the other 26
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public DocumentInfoEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 26 in ordinal order into the constructor, whose
        // parameter order must match; NULL columns become null, numbers are boxed, and the two
        // booleans are true for any non-zero short, so a stored 1 gives true and 0 gives false.
        DocumentInfoEntity entity = new DocumentInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // documentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // size
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extension
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // longitudeCollection
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latitudeCollection
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timestampCollection
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // documentType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // typeDesc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // relationTableIdByType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // siteId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // documentDefinition
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // documentClassification
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // documentListId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // created
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // downloadedSize
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // status
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // downloadTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userID
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // num
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // memo
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // projectedID
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // uploadSize
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // uploadFlag
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // autoDownload
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // lastUpdated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocumentInfoEntity entity, int offset) {
        // Fills an existing instance from the same 27 columns, overwriting every field including
        // the key; a NULL column sets the field to null rather than leaving the old value.
        entity.setDocumentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read with getLong, matching the bindLong write at position 3.
        entity.setSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setExtension(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitudeCollection(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitudeCollection(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestampCollection(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDocumentType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTypeDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRelationTableIdByType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSiteId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDocumentDefinition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDocumentClassification(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDocumentListId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreated(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDownloadedSize(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setStatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDownloadTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNum(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMemo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProjectedID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUploadSize(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        // Same non-zero rule as the constructor path, for both uploadFlag and autoDownload.
        entity.setUploadFlag(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setAutoDownload(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setLastUpdated(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocumentInfoEntity entity, long rowId) {
        // Returns the caller-set documentId; the SQLite rowId is ignored because the key is text.
        return entity.getDocumentId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentInfoEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getDocumentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Fixed true for this entity type, not decided per instance.
        return true;
    }

}
