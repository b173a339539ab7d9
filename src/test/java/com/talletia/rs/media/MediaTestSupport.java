package com.talletia.rs.media;

import android.app.Application;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.map.BDLocationService;
import com.talletia.rs.business.map.GooGleLocationService;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoManager;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.AppSettingEntity;
import com.talletia.rs.entity.common.DomainEntity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
        Application app = RuntimeEnvironment.getApplication();
        Field context = RsApplicationLike.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // the database handles and the location sources an earlier test of this sandbox kept
        for (Class<?> holder : new Class<?>[]{DaoManager.class, DaoProvider.class, LocationManagerService.class,
                GooGleLocationService.class, BDLocationService.class}) {
            for (Field field : holder.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        DaoManager.init(app);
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
