package com.talletia.rs.media;

import android.app.Application;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.AppSettingEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.service.ServiceJobs;

import roboguice.RoboGuice;

/**
 * What the app's start does before a screen of this part opens: the application context, a fresh database and a
 * signed-in user (current domain row and settings row with the chosen project).
 */
public final class MediaTestSupport {
    public static final String USER = "user-1";
    public static final String PROJECT = "proj-1";

    private MediaTestSupport() {
    }

    public static Application startSignedIn() throws Exception {
        RoboGuice.setUseAnnotationDatabases(false);
        Application app = ServiceJobs.start();
        DomainEntity domain = new DomainEntity(USER);
        domain.setDomain("http://127.0.0.1");
        domain.setUserAccount("account-1");
        domain.setCurrentStatus(1);
        domain.setIsOnline(false);
        DaoProvider.getDomainRepo().saveDomain(domain);
        AppSettingEntity setting = new AppSettingEntity();
        setting.setUserID(USER);
        setting.setProjID(PROJECT);
        setting.setMapMode(-1);
        DaoProvider.getAppSettingRepo().insertOrUpdate(setting);
        return app;
    }
}
