package com.talletia.rs.ui.logistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.SyncDataMainActivity;
import com.talletia.rs.ui.WorkSpaceFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The material and logistics modules from the app's start: the signed-in user's permissions (base data, downloaded
 * from the data sync screen) give the workspace their entries; the material module shows in the workspace grid, and
 * the logistics entry, which the workspace and its "more" list leave out by name, opens through the workspace's own
 * dispatch. (The cooperation entry gets no case there: its module is opened directly by its tests.)
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogisticsModulesFromStartTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void theWorkspaceOpensTheMaterialAndLogisticsModules() throws Exception {
        final MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        ServiceJobs.startNext(DowloadIntentService.class);
        ServiceJobs.awaitProject();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // the user's permissions come with the base data, downloaded from the data sync screen
        main.findViewById(R.id.tv_data_sync).performClick();
        SyncDataMainActivity sync = Robolectric.buildActivity(SyncDataMainActivity.class, StartFlow.nextStarted(5000)).setup().get();
        ListView list = (ListView) sync.findViewById(R.id.lv);
        int item = 0;
        while (!"BaseDataV2".equals(((DownloadInfoEntity) list.getAdapter().getItem(item)).getName())) {
            item++;
        }
        list.getAdapter().getView(item, null, list).findViewById(R.id.layout_download).performClick();
        ServiceJobs.startNext(DowloadIntentService.class);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                DownloadInfoEntity baseData = DaoProvider.getDownloadInfoRepo().findByName("BaseDataV2");
                return baseData != null && Integer.valueOf(2).equals(baseData.getStatus());
            }
        });
        main.setCurrentTabItem(2, true);
        StartFlow.idle(500);
        GridView grid = (GridView) main.findViewById(R.id.gridview_workspace);
        int row = 0;
        while (!"material_manager".equals(((WorkSpaceEntity) grid.getAdapter().getItem(row)).getWorkNameRes())) {
            row++;
        }
        grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, row);
        assertEquals(MaterialManageDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        WorkSpaceFragment workspace = (WorkSpaceFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.mainactivity_workspace));
        workspace.checkAndProcess(DaoProvider.getWorkSpaceRepo().findByCode("logistics_manager"));
        assertEquals(LgtMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
