/*
 * Process-wide static access point to the cache database and its greenDAO session. Call init
 * first, since getCacheHelper builds CacheOpenHelper from the stored application context. The
 * helper, DaoMaster and RsDaoSession are each created lazily once under the DaoManager class lock
 * and then shared. clearNonEssentialData goes through the shared session to wipe most tables.
 */
package com.talletia.rs.db.greendao;

import android.content.Context;

import com.talletia.rs.db.greendao.dao.DaoMaster;
import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.db.greendao.dao.common.DomainEntityDao;
import com.talletia.rs.db.greendao.dao.common.SessionEntityDao;
import com.talletia.rs.db.greendao.dao.common.WorkSpaceEntityDao;
import com.talletia.rs.db.greendao.dao.impl.me.BarcodeRepository;
import com.talletia.rs.db.greendao.dao.project.ProjectEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectUserRelateEntityDao;

import de.greenrobot.dao.AbstractDao;

public class DaoManager {
    private static Context appContext;
    private static DaoMaster daoMaster;
    private static RsDaoSession daoSession;
    private static CacheOpenHelper cacheHelper;

    public static CacheOpenHelper getCacheHelper() {
        // Locked so concurrent first calls build a single helper; getDaoMaster and getDaoSession
        // below take the same lock.
        synchronized (DaoManager.class) {
            if (cacheHelper == null) {
                cacheHelper = new CacheOpenHelper(appContext);
            }
            return cacheHelper;
        }
    }


    /**
     * Keeps the application context rather than the given one, so an Activity passed in is not
     * held by the static field.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        appContext = context.getApplicationContext();
    }

    /**
     * A static synchronized method locks DaoManager.class, the same monitor getCacheHelper uses.
     * The nested call re-enters the lock rather than deadlocking.
     */
    public static synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            CacheOpenHelper helper = DaoManager.getCacheHelper();
            // The first getWritableDatabase call is where onCreate or onUpgrade runs, so a failing
            // migration surfaces here.
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static synchronized RsDaoSession getDaoSession() {
        if(daoSession ==null){
            if(daoMaster == null){
                daoMaster=getDaoMaster();
            }
            daoSession= daoMaster.newDefaultSession();
        }
        return daoSession;
    }

    public static BarcodeRepository getBarcodeDao() {
        return DaoProvider.getBarcodeRepo();
    }

    /**
     * 本地数据清空
     */
    public static void clearNonEssentialData() {

        // Matching is by exact table name against the five kept tables; each other DAO's table is
        // emptied in turn. Nothing wraps the loop, so a failure partway leaves earlier tables
        // already cleared.
        for (AbstractDao dao : DaoManager.getDaoSession().getAllDaos()) {
            //领域、项目、会话、项目用户关联和工作空间表不清除
            if(!dao.getTablename().equals(DomainEntityDao.TABLENAME) && !dao.getTablename().equals(ProjectEntityDao.TABLENAME)
                    && !dao.getTablename().equals(SessionEntityDao.TABLENAME) && !dao.getTablename().equals(ProjectUserRelateEntityDao.TABLENAME)
                    && !dao.getTablename().equals(WorkSpaceEntityDao.TABLENAME))
                dao.deleteAll();
        }
    }
}
