package cn.com.talletia.android.orm;

import android.content.Context;

import cn.com.talletia.android.orm.helper.DBHelper;

/** The shared database and the database of the signed-in user (one file per account). */
public class DBManager {

    private final Context context;

    private final String sharedDbName;

    private final int version;

    private DBHelper sharedDBHelper;

    private DBHelper userScopeDBHelper;

    public DBManager(Context context, String sharedDbName, int version) {
        this.context = context;
        this.sharedDbName = sharedDbName;
        this.version = version;
    }

    public void initSharedDBHelper() {
        if (sharedDBHelper == null) {
            sharedDBHelper = new DBHelper(context, sharedDbName, version);
        }
    }

    public void initUserScopeDBHelper(String userAccount) {
        if (userScopeDBHelper != null) {
            userScopeDBHelper.close();
        }
        userScopeDBHelper = new DBHelper(context, sharedDbName.replace(".db", "") + "_" + userAccount + ".db", version);
    }

    public DBHelper getSharedDBHelper() {
        return sharedDBHelper;
    }

    public DBHelper getUserScopeDBHelper() {
        return userScopeDBHelper;
    }

    public void clearAllUserDBData() {
        if (userScopeDBHelper != null) userScopeDBHelper.clearAllData();
    }

    public void clearAllSharedDBData() {
        if (sharedDBHelper != null) sharedDBHelper.clearAllData();
    }

    public void closeDBHelper() {
        if (sharedDBHelper != null) sharedDBHelper.close();
        if (userScopeDBHelper != null) userScopeDBHelper.close();
    }
}
