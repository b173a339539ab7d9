package com.talletia.rs.ui.me;

import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.business.FeedBackModel;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.me.FeedBackEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.RemoteUploadService;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.SyncDataMainActivity;
import com.talletia.rs.util.DateUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.UUID;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data sync from the side menu: a row of the download tab fills the database from the backend stand-in; the upload tab sends a failed upload again. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DataSyncTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void downloadTabStoresTheProjectsTasks() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        // the project download MainActivity asks for after sign-in, and the project it then selects
        ServiceJobs.startNext(DowloadIntentService.class);
        ServiceJobs.awaitProject();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        main.findViewById(R.id.tv_data_sync).performClick();
        Intent intent = StartFlow.nextStarted(5000);
        assertEquals(SyncDataMainActivity.class.getName(), intent.getComponent().getClassName());
        SyncDataMainActivity sync = Robolectric.buildActivity(SyncDataMainActivity.class, intent).setup().get();
        // the download button of the tasks' row
        ListView list = (ListView) sync.findViewById(R.id.lv);
        int row = 0;
        while (!"TaskData3704".equals(((DownloadInfoEntity) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        list.getAdapter().getView(row, null, list).findViewById(R.id.layout_download).performClick();
        ServiceJobs.startNext(DowloadIntentService.class);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getTaskInfoRepo().loadAll().size() > 0
                        && Integer.valueOf(2).equals(DaoProvider.getDownloadInfoRepo().findByName("TaskData3704").getStatus());
            }
        });
        assertEquals(Integer.valueOf(2), DaoProvider.getDownloadInfoRepo().findByName("TaskData3704").getStatus());
    }

    /** The upload tab: a feedback whose upload failed is sent again from its row, reaches the stand-in and leaves the queue. */
    @Test
    public void failedUploadIsSentAgainFromTheUploadTab() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        // a feedback kept on the device and queued, whose upload the service marked failed
        FeedBackEntity feedback = new FeedBackEntity();
        feedback.setId(UUID.randomUUID().toString());
        feedback.setNotes("Sync icon stays grey");
        feedback.setCreatedate(DateUtils.getCurrentDate());
        feedback.setProjectId("00000000-0000-0000-0000-000000000000");
        feedback.setTypeid("");
        feedback.setDocumentIDs("");
        DaoProvider.getFeedBackRepo().insertFeedBack(feedback);
        FeedBackModel.saveFeedBackToUploadTable(feedback);
        UploadInfoEntity queued = DaoProvider.getUploadInfoRepo().findAllForCurrentUser().get(0);
        queued.setStatus(UploadInfoEntity.STATUS.ERROR);
        queued.setErrorCode(500);
        DaoProvider.getUploadInfoRepo().update(queued);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        main.findViewById(R.id.tv_data_sync).performClick();
        SyncDataMainActivity sync = Robolectric.buildActivity(SyncDataMainActivity.class, StartFlow.nextStarted(5000)).setup().get();
        sync.setCurrentTabItem(2, false);
        StartFlow.idle(1500);
        ListView list = (ListView) sync.findViewById(R.id.data_syn_listview);
        // the first refresh comes from the tab's Timer thread, in real time
        long shown = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < shown) {
            StartFlow.idle(100);
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.data_sys_download).performClick();
        ServiceJobs.startNext(RemoteUploadService.class);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getUploadInfoRepo().findAllForCurrentUser() == null;
            }
        });
        assertTrue(backend.server.table("feedback").toString().contains("Sync icon stays grey"));
        // the tab's list refreshes every 1.3 s
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() > 0 && System.currentTimeMillis() < end) {
            StartFlow.idle(100);
            Thread.sleep(50);
        }
        assertEquals(0, list.getAdapter().getCount());
    }
}
