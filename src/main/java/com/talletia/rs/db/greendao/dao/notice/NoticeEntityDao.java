/*
 * Maps NoticeEntity objects to rows of the SQLite table notice through the hooks that the greenDAO
 * AbstractDao base class calls when it inserts, updates, loads and refreshes entities. createTable
 * builds the schema. bindValues copies an entity's thirteen fields into a statement's parameters,
 * and the two readEntity methods copy a cursor row back. Because of this, the column order in
 * createTable, the Property ordinals and the bind indexes must stay aligned. The text projNoticeId
 * is the primary key, so the key hooks return it rather than the SQLite row id.
 */
package com.talletia.rs.db.greendao.dao.notice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.notice.NoticeEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "notice".
 */
public class NoticeEntityDao extends AbstractDao<NoticeEntity, String> {

    /**
     * DaoConfig reads this field by reflection to learn the table name, so it has to match the
     * name used in createTable.
     */
    public static final String TABLENAME = "notice";

    /**
     * Properties of entity NoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: readEntity reads the column at
         * offset plus that ordinal, and bindValues binds it at ordinal plus one. Inserting a
         * column therefore means renumbering all three places. Only this property passes true as
         * the primary-key flag.
         */
        public final static Property ProjNoticeId = new Property(0, String.class, "projNoticeId", true, "proj_notice_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property ExpiredDate = new Property(2, String.class, "expiredDate", false, "expired_date");
        public final static Property NoticeContent = new Property(3, String.class, "noticeContent", false, "notice_content");
        public final static Property PublishDate = new Property(4, String.class, "publishDate", false, "publish_date");
        public final static Property PublishBy = new Property(5, String.class, "publishBy", false, "publish_by");
        public final static Property Status = new Property(6, Integer.class, "status", false, "status");
        /**
         * Stored as INTEGER 1 or 0, and any nonzero value reads back as true. The column name
         * isTop keeps its camel case, unlike the other columns, which matters when writing raw SQL
         * against this table.
         */
        public final static Property IsTop = new Property(7, Boolean.class, "isTop", false, "isTop");
        public final static Property TopDate = new Property(8, String.class, "topDate", false, "top_date");
        public final static Property SeqNum = new Property(9, Integer.class, "seqNum", false, "seq_num");
        public final static Property ProjId = new Property(10, String.class, "projId", false, "proj_id");
        public final static Property EnableFlag = new Property(11, Boolean.class, "enableFlag", false, "enable_flag");
        public final static Property ShowDate = new Property(12, String.class, "showDate", false, "show_date");
    }


    /**
     * Hands the config, which carries the table metadata and database, together with the session
     * to the base class.
     */
    public NoticeEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "notice" and does
        // nothing on an existing table. With false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"notice\" (" +
                "\"proj_notice_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: projNoticeId
                "\"title\" TEXT," + // 1: title
                "\"expired_date\" TEXT," + // 2: expiredDate
                "\"notice_content\" TEXT," + // 3: noticeContent
                "\"publish_date\" TEXT," + // 4: publishDate
                "\"publish_by\" TEXT," + // 5: publishBy
                "\"status\" INTEGER," + // 6: status
                "\"isTop\" INTEGER," + // 7: isTop
                "\"top_date\" TEXT," + // 8: topDate
                "\"seq_num\" INTEGER," + // 9: seqNum
                "\"proj_id\" TEXT," + // 10: projId
                "\"enable_flag\" INTEGER," + // 11: enableFlag
                "\"show_date\" TEXT);"); // 12: showDate
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeEntity entity) {
        // The base class reuses prepared statements across entities, so old bindings are cleared
        // first. Any field skipped below because it is null is then sent as SQL NULL rather than
        // as a previous entity's value.
        stmt.clearBindings();
 
        // The key is bound without a null check, so projNoticeId must be set before insert or
        // update, since Android's bindString rejects a null argument.
        stmt.bindString(1, entity.getProjNoticeId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String expiredDate = entity.getExpiredDate();
        if (expiredDate != null) {
            stmt.bindString(3, expiredDate);
        }
 
        String noticeContent = entity.getNoticeContent();
        if (noticeContent != null) {
            stmt.bindString(4, noticeContent);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(5, publishDate);
        }
 
        String publishBy = entity.getPublishBy();
        if (publishBy != null) {
            stmt.bindString(6, publishBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            // True binds 1 and false binds 0, matching the getShort != 0 test in both readEntity
            // methods.
            stmt.bindLong(8, isTop ? 1l: 0l);
        }
 
        String topDate = entity.getTopDate();
        if (topDate != null) {
            stmt.bindString(9, topDate);
        }
 
        Integer seqNum = entity.getSeqNum();
        if (seqNum != null) {
            stmt.bindLong(10, seqNum);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(11, projId);
        }
 
        Boolean enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(12, enableFlag ? 1l: 0l);
        }
 
        String showDate = entity.getShowDate();
        if (showDate != null) {
            stmt.bindString(13, showDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the key from the first of this entity's columns; offset is where those columns
        // start in the cursor, for example 0 for a plain query on this table.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NoticeEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from thirteen consecutive columns starting at offset; with offset 5,
        // title is read from column 6 and showDate from column 17. Each nullable column is checked
        // with isNull first because getInt and getShort can turn NULL into 0, which for isTop
        // would become false instead of null.
        NoticeEntity entity = new NoticeEntity(
            cursor.getString(offset + 0), // projNoticeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // expiredDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noticeContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // publishDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // publishBy
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isTop
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // topDate
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // seqNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // projId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // enableFlag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // showDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoticeEntity entity, int offset) {
        // Overwrites every field of an existing entity in place when a loaded entity is refreshed,
        // so the column mapping must stay identical to the constructor call above.
        entity.setProjNoticeId(cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpiredDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNoticeContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublishDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsTop(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTopDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSeqNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setProjId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnableFlag(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setShowDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NoticeEntity entity, long rowId) {
        // The key is the text projNoticeId, not the SQLite row id, so rowId is ignored and the
        // entity's own key is returned unchanged.
        return entity.getProjNoticeId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NoticeEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getProjNoticeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class update and refresh loaded entities through the setters used in
        // the three-argument readEntity.
        return true;
    }
    
}
