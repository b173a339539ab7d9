package com.talletia.rs.service;

import android.app.Application;
import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.ui.SyncDataMainActivity;
import com.talletia.rs.util.DataSyncManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data download services fill the local database from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDownloadServicesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ServiceController<?> running;

    @After
    public void tearDown() {
        if (running != null) {
            running.destroy();
        }
    }

    /** The data download MainActivity asks for after sign-in stores alice's projects. */
    @Test
    public void dataDownloadStoresTheProjects() throws Exception {
        Application app = SignedIn.signIn(backend);
        // as MainActivity sends it
        Intent intent = new Intent(app, DowloadIntentService.class);
        intent.putExtra("serviceList", new String[]{"ProjectData"});
        intent.putExtra("downloadMode", 0);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(app.getPackageName());
        running = ServiceJobs.startService(intent);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getProjectRepo().loadAll().size() == 2;
            }
        });
    }

    /** The data-sync screen's download runs the one-key download, which syncs the project's tasks and says it is complete. */
    @Test
    public void oneKeyDownloadSyncsTheTasks() throws Exception {
        final Application app = SignedIn.signIn(backend);
        Robolectric.buildActivity(SyncDataMainActivity.class).setup().get().findViewById(R.id.btn_download_all).performClick();
        running = ServiceJobs.startWhenStarted(OneKeyDownloadService.class);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                    if (OneKeyDownloadService.ACTION_COMPLETE.equals(sent.getAction())) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(DaoProvider.getTaskInfoRepo().loadAll().size() > 0);
    }

    /** An update-only enum sync, as the one-key download runs it, keeps the stored document classifications that did not change. */
    @Test
    public void enumUpdateKeepsUnchangedClassifications() throws Exception {
        final Application app = SignedIn.signIn(backend);
        SystemEnumEntity classification = new SystemEnumEntity();
        classification.setId("dc-1");
        classification.setType(2);
        classification.setName("Drawings");
        classification.setUpdateDate("2026-12-01 08:00:00");
        DaoProvider.getSystemEnumRepo().insertOrUpdate(classification);
        new DataSyncManager(app, null).queryEnumData(false);
        BackendRule.await(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(1, DaoProvider.getSystemEnumRepo().findByType(2).size());
    }
}
