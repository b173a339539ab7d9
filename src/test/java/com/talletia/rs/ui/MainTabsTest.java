package com.talletia.rs.ui;

import android.content.Intent;
import android.widget.GridView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.entity.common.WorkSpaceEntity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Main tabs from the start: the workspace tab shows the modules the signed-in user's permissions
 * allow, and its "more" entry opens WorkSpaceMoreActivity.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainTabsTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void workspaceShowsPermittedModulesAndOpensMore() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        main.setCurrentTabItem(2, true);
        StartFlow.idle(500);
        GridView grid = (GridView) main.findViewById(R.id.gridview_workspace);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((WorkSpaceEntity) grid.getAdapter().getItem(i)).getWorkNameRes());
        }
        assertEquals(UserPermissionUtil.getPermit(UserPermissionUtil.Schedule), names.contains("schedule_manage"));
        assertEquals(UserPermissionUtil.getPermit(UserPermissionUtil.Issue), names.contains("issue_manager"));
        assertTrue(names.size() > 1);

        int more = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(more, null, grid), more, more);
        Intent intent = StartFlow.nextStarted(5000);
        assertEquals(WorkSpaceMoreActivity.class.getName(), intent.getComponent().getClassName());
    }
}
