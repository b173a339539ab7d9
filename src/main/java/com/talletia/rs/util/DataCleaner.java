/*
 * Deletes cached database rows through DaoProvider repositories. clearAllCaches reads the stored
 * server URL, passes it to clearDatabase (which deletes every issue-related-user row), then asks
 * DaoManager to clear non-essential data. clearUserData removes one login's site info and CoPo
 * records.
 */
package com.talletia.rs.util;

import com.talletia.rs.db.greendao.DaoManager;
import com.talletia.rs.db.greendao.DaoProvider;

public class DataCleaner
{
    public static void clearAllCaches() {
        clearDatabase(DaoProvider.getDomainRepo().getServerUrl());
        DaoManager.clearNonEssentialData();
    }

    public static void clearDatabase(final String domain) {
        DaoProvider.getIssueRelateUserRepo().deleteAll();
    }

    /**
     * 按登录名清除站点信息及CoPo记录相关数据
     * @param domain 当前域名
     */
    public static void clearUserData(final String domain, final String loginName) {
        // Site info is the only table here filtered by both login name and domain; the CoPo tables
        // are filtered by login name alone.
        DaoProvider.getSiteInfoRepo().deleteByUser(loginName, domain);
        DaoProvider.getCoPoRecordRepo().deleteByUser(loginName);
        DaoProvider.getCoPoRecordCheckFieldRepo().deleteByUser(loginName);
        DaoProvider.getCoPoRecordCheckItemAndFormRepo().deleteByUser(loginName);
    }
}
