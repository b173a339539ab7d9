package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.DownloadInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_INFO_ENTITY".
*/
public class DownloadInfoEntityDao extends AbstractDao<DownloadInfoEntity, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO_ENTITY";

    /**
     * Properties of entity DownloadInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property ProjId = new Property(2, String.class, "projId", false, "PROJ_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property StartDate = new Property(4, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, String.class, "endDate", false, "END_DATE");
        public final static Property Mode = new Property(6, Integer.class, "mode", false, "MODE");
        public final static Property PageIndex = new Property(7, Integer.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property Num = new Property(9, Integer.class, "num", false, "NUM");
        public final static Property IsLast = new Property(10, Integer.class, "isLast", false, "IS_LAST");
        public final static Property LastDate = new Property(11, String.class, "lastDate", false, "LAST_DATE");
        public final static Property Memo = new Property(12, String.class, "memo", false, "MEMO");
        public final static Property PageSize = new Property(13, Integer.class, "pageSize", false, "PAGE_SIZE");
        public final static Property TotalCount = new Property(14, Integer.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property MaxPageIndex = new Property(15, Integer.class, "maxPageIndex", false, "MAX_PAGE_INDEX");
    };


    public DownloadInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"USERID\" TEXT,"  + // 1: userid
                "\"PROJ_ID\" TEXT,"  + // 2: projId
                "\"NAME\" TEXT,"  + // 3: name
                "\"START_DATE\" TEXT,"  + // 4: startDate
                "\"END_DATE\" TEXT,"  + // 5: endDate
                "\"MODE\" INTEGER,"  + // 6: mode
                "\"PAGE_INDEX\" INTEGER,"  + // 7: pageIndex
                "\"STATUS\" INTEGER,"  + // 8: status
                "\"NUM\" INTEGER,"  + // 9: num
                "\"IS_LAST\" INTEGER,"  + // 10: isLast
                "\"LAST_DATE\" TEXT,"  + // 11: lastDate
                "\"MEMO\" TEXT,"  + // 12: memo
                "\"PAGE_SIZE\" INTEGER,"  + // 13: pageSize
                "\"TOTAL_COUNT\" INTEGER,"  + // 14: totalCount
                "\"MAX_PAGE_INDEX\" INTEGER);"); // 15: maxPageIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadInfoEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String projId = entity.getProjId();
        if (projId != null) {
            stmt.bindString(3, projId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(5, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(6, endDate);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(7, mode);
        }
 
        Integer pageIndex = entity.getPageIndex();
        if (pageIndex != null) {
            stmt.bindLong(8, pageIndex);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(10, num);
        }
 
        Integer isLast = entity.getIsLast();
        if (isLast != null) {
            stmt.bindLong(11, isLast);
        }
 
        String lastDate = entity.getLastDate();
        if (lastDate != null) {
            stmt.bindString(12, lastDate);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(13, memo);
        }
 
        Integer pageSize = entity.getPageSize();
        if (pageSize != null) {
            stmt.bindLong(14, pageSize);
        }
 
        Integer totalCount = entity.getTotalCount();
        if (totalCount != null) {
            stmt.bindLong(15, totalCount);
        }
 
        Integer maxPageIndex = entity.getMaxPageIndex();
        if (maxPageIndex != null) {
            stmt.bindLong(16, maxPageIndex);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DownloadInfoEntity readEntity(Cursor cursor, int offset) {
        DownloadInfoEntity entity = new DownloadInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endDate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // mode
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // pageIndex
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // num
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isLast
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // memo
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // pageSize
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // totalCount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // maxPageIndex
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPageIndex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsLast(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLastDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMemo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPageSize(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTotalCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMaxPageIndex(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadInfoEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DownloadInfoEntity entity) {
        if(entity != null) {
            return entity.getId();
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
