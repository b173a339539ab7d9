package com.talletia.rs.db.greendao.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.common.DomainEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "domain".
*/
public class DomainEntityDao extends AbstractDao<DomainEntity, String> {

    public static final String TABLENAME = "domain";

    /**
     * Properties of entity DomainEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property domain = new Property(0, String.class, "domain", false, "DOMAIN");
        public final static Property netStatus = new Property(1, String.class, "netStatus", false, "NET_STATUS");
        public final static Property timeStamp = new Property(2, String.class, "timeStamp", false, "TIME_STAMP");
        public final static Property currentStatus = new Property(3, Integer.class, "currentStatus", false, "CURRENT_STATUS");
        public final static Property userId = new Property(4, String.class, "userId", true, "USER_ID");
        public final static Property userAccount = new Property(5, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property userPwd = new Property(6, String.class, "userPwd", false, "USER_PWD");
        public final static Property userType = new Property(7, String.class, "userType", false, "USER_TYPE");
        public final static Property userName = new Property(8, String.class, "userName", false, "USER_NAME");
        public final static Property isOnline = new Property(9, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property lastOnlineLoginTime = new Property(10, Long.class, "lastOnlineLoginTime", false, "LAST_ONLINE_LOGIN_TIME");
        public final static Property language = new Property(11, String.class, "language", false, "LANGUAGE");
        public final static Property billId = new Property(12, String.class, "billId", false, "BILL_ID");
        public final static Property baseUtcOffset = new Property(13, String.class, "baseUtcOffset", false, "BASE_UTC_OFFSET");
        public final static Property billName = new Property(14, String.class, "billName", false, "BILL_NAME");
    };


    public DomainEntityDao(DaoConfig config) {
        super(config);
    }

    public DomainEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"domain\" (" + //
                "\"DOMAIN\" TEXT,"  + // 0: domain
                "\"NET_STATUS\" TEXT,"  + // 1: netStatus
                "\"TIME_STAMP\" TEXT,"  + // 2: timeStamp
                "\"CURRENT_STATUS\" INTEGER,"  + // 3: currentStatus
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 4: userId
                "\"USER_ACCOUNT\" TEXT,"  + // 5: userAccount
                "\"USER_PWD\" TEXT,"  + // 6: userPwd
                "\"USER_TYPE\" TEXT,"  + // 7: userType
                "\"USER_NAME\" TEXT,"  + // 8: userName
                "\"IS_ONLINE\" INTEGER,"  + // 9: isOnline
                "\"LAST_ONLINE_LOGIN_TIME\" INTEGER,"  + // 10: lastOnlineLoginTime
                "\"LANGUAGE\" TEXT,"  + // 11: language
                "\"BILL_ID\" TEXT,"  + // 12: billId
                "\"BASE_UTC_OFFSET\" TEXT,"  + // 13: baseUtcOffset
                "\"BILL_NAME\" TEXT);"); // 14: billName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"domain\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DomainEntity entity) {
        stmt.clearBindings();
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(1, domain);
        }
 
        String netStatus = entity.getNetStatus();
        if (netStatus != null) {
            stmt.bindString(2, netStatus);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(3, timeStamp);
        }
 
        Integer currentStatus = entity.getCurrentStatus();
        if (currentStatus != null) {
            stmt.bindLong(4, currentStatus);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(6, userAccount);
        }
 
        String userPwd = entity.getUserPwd();
        if (userPwd != null) {
            stmt.bindString(7, userPwd);
        }
 
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(8, userType);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(10, isOnline ? 1L: 0L);
        }
 
        Long lastOnlineLoginTime = entity.getLastOnlineLoginTime();
        if (lastOnlineLoginTime != null) {
            stmt.bindLong(11, lastOnlineLoginTime);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(12, language);
        }
 
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(13, billId);
        }
 
        String baseUtcOffset = entity.getBaseUtcOffset();
        if (baseUtcOffset != null) {
            stmt.bindString(14, baseUtcOffset);
        }
 
        String billName = entity.getBillName();
        if (billName != null) {
            stmt.bindString(15, billName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    /** @inheritdoc */
    @Override
    public DomainEntity readEntity(Cursor cursor, int offset) {
        DomainEntity entity = new DomainEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // domain
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // netStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timeStamp
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // currentStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userAccount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userPwd
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userName
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isOnline
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastOnlineLoginTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // language
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // billId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // baseUtcOffset
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // billName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DomainEntity entity, int offset) {
        entity.setDomain(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNetStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeStamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserPwd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsOnline(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLastOnlineLoginTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLanguage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBillId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBaseUtcOffset(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBillName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DomainEntity entity, long rowId) {
        return entity.getUserId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DomainEntity entity) {
        if(entity != null) {
            return entity.getUserId();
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
