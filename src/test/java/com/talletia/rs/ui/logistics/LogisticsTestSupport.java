package com.talletia.rs.ui.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.service.download.BaseDataDownloader;
import com.talletia.rs.service.download.CooperationDataDownloader;
import com.talletia.rs.service.download.LgtDnDetailDownloader;
import com.talletia.rs.service.download.LgtDnScanDownloader;
import com.talletia.rs.service.download.TaskDataDownloader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import roboguice.RoboGuice;

/**
 * The app as a user of the logistics, cooperation and output-record screens finds it: a fresh
 * database, the backend stand-in on a loopback port that the app's server settings point at, and
 * alice signed in through the app's LoginProcess with her project chosen.
 */
public class LogisticsTestSupport extends BackendRule {

    public static final String PROJECT = "5a0f3c2e-1001-4000-8000-000000000001";
    public static final String SITE = "9b2d7e10-2001-4000-8000-000000000001";

    @Override
    protected void before() throws Exception {
        RoboGuice.setUseAnnotationDatabases(false);
        // the phone's speaker: every sound the app plays is a short clip
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
        ServiceJobs.start();
        super.before();
    }

    /** Signs alice in as the sign-in screen does and chooses her project, as MainActivity does. */
    public void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "logistics-phone-1");
        signIn("alice", "alice123");
        DaoProvider.getAppSettingRepo().setProjId(PROJECT);
    }

    /**
     * Signs in and runs the app's task, logistics and scope-task account (base data) downloads; the stand-in's first
     * task is in progress, with one control account and an open station scan and an open install scan of its box BX-2
     * (material code RRU8-0001).
     */
    public TaskInfoEntity download() {
        signIn();
        server.table("task").getJSONObject(0).put("status", 40);
        new TaskDataDownloader().execute(BackendRule.fullDownload());
        new LgtDnDetailDownloader().execute(BackendRule.fullDownload());
        new LgtDnScanDownloader().execute(BackendRule.fullDownload());
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getTaskInfoRepo().loadAll().size() == 3 && DaoProvider.getLgtDnScanRepo2().loadAll().size() == 3
                        && DaoProvider.getLgtDnDetailRepo().loadAll().size() == 2 && DaoProvider.getTaskAccountRepo().loadAll().size() == 1;
            }
        });
        DownloadRequest accounts = BackendRule.fullDownload();
        accounts.setSubDataType("scopeTaskControlAccount");
        new BaseDataDownloader().execute(accounts);
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getControlAccountRepo().loadAll().size() == 1;
            }
        });
        DownloadRequest related = BackendRule.fullDownload();
        related.setSubDataType("scopeTaskRelatedControlAccount");
        new BaseDataDownloader().execute(related);
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getScopeTaskAccountRelatedRepo().loadAll().size() == 1;
            }
        });
        return DaoProvider.getTaskInfoRepo().getTaskById("t-1");
    }

    /** Signs in and runs the app's cooperation download: the stand-in's PO record is stored. */
    public void downloadCooperationRecords() {
        signIn();
        new CooperationDataDownloader().execute(BackendRule.fullDownload());
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getCoPoRecordRepo().loadAll().size() == 1;
            }
        });
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity that the given one started last, as Android would start it. */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
