package com.talletia.rs.ui.me;

import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.SyncDataMainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Data sync from the side menu: a row of the download tab fills the database from the backend stand-in. */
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
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getAppSettingRepo().getProjId() != null
                        && !DaoProvider.getAppSettingRepo().getProjId().isEmpty();
            }
        });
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
}
