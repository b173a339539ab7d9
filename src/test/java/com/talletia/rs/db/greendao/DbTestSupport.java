package com.talletia.rs.db.greendao;

import com.talletia.rs.entity.common.AppSettingEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.service.ServiceJobs;

/**
 * Opens a fresh database through DaoManager for each test, and signs a user in the way the app
 * stores it: a current domain row and that user's settings row with the chosen project.
 */
final class DbTestSupport {

    static final String USER = "user-1";
    static final String PROJECT = "proj-1";

    private DbTestSupport() {
    }

    /** Forgets the database handles and stores that an earlier test in this sandbox kept. */
    /** Forgets the database handles and stores that an earlier test in this sandbox kept. */
    static void openFreshDatabase() throws Exception {
        ServiceJobs.start();
    }

    static void signIn() {
        DomainEntity domain = new DomainEntity(USER);
        domain.setDomain("http://127.0.0.1");
        domain.setUserAccount("account-1");
        domain.setCurrentStatus(1);
        DaoProvider.getDomainRepo().saveDomain(domain);
        AppSettingEntity setting = new AppSettingEntity();
        setting.setUserID(USER);
        setting.setProjID(PROJECT);
        DaoProvider.getAppSettingRepo().insertOrUpdate(setting);
    }
}
