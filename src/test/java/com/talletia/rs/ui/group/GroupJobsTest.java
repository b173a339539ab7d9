package com.talletia.rs.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.ui.project.SignedInProject;
import com.talletia.rs.util.DataSyncManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team (OBS) jobs on the teams and members that the app's own sync stores from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signInAndSync() {
        SignedInProject.signIn(backend);
        DataSyncManager sync = new DataSyncManager(RuntimeEnvironment.getApplication(), null);
        sync.queryProjectObs(SignedInProject.NORTH, true);
        sync.queryMyObs(SignedInProject.NORTH, true);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getObsUsersRepo().findByFieldPair("o-1", SignedInProject.NORTH).size() == 2
                        && DaoProvider.getProjectObsRepo().loadAll().size() == 2;
            }
        });
    }

    @Test
    public void myTeamIsListedAndChosen() {
        MyObsActivity activity = Robolectric.buildActivity(MyObsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_myobs_list);
        assertEquals(1, list.getCount());
        assertEquals("North Ring", ((ProjectObsEntity) list.getItemAtPosition(0)).getObsName());
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("o-1", shadowOf(activity).getResultIntent().getStringExtra("obsId"));
    }

    @Test
    public void removingAMemberIsSentBeforeItIsDropped() {
        ObsAddUsersActivity activity = Robolectric.buildActivity(ObsAddUsersActivity.class,
                new Intent().putExtra("position", 1).putExtra("obsId", "o-1")).setup().get();
        activity.findViewById(R.id.img_add).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getObsUsersRepo().findByFieldPair("o-1", SignedInProject.NORTH).size() == 1;
            }
        });
    }

    @Test
    public void addingAMemberIsSentAndKept() {
        new DataSyncManager(RuntimeEnvironment.getApplication(), null).queryProjectUsers(SignedInProject.NORTH, true);
        BackendRule.await(() -> !DaoProvider.getProjectUserRepo().loadAll().isEmpty());
        ObsAddUsersActivity activity = Robolectric.buildActivity(ObsAddUsersActivity.class, new Intent().putExtra("obsId", "o-2")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_obsUsers_add);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.img_add).performClick();
        BackendRule.await(() -> DaoProvider.getObsUsersRepo().findByFieldPair("o-2", SignedInProject.NORTH).size() == 1);
        assertTrue(backend.server.table("obsUsers").toString().contains("\"teamObsId\":\"o-2\""));
    }

    @Test
    public void theTeamsIssuesComeFromTheBackend() {
        ObsIssuesListActivity activity = Robolectric.buildActivity(ObsIssuesListActivity.class,
                new Intent().putExtra("teamObsId", "o-1")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_issue_list);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return list.getCount() == 1 && "i-1".equals(((IssueInfoEntity) list.getItemAtPosition(0)).getIssueID());
            }
        });
    }

    @Test
    public void theTeamsMembersAreListed() {
        ObsSelectUserActivity activity = Robolectric.buildActivity(ObsSelectUserActivity.class,
                new Intent().putExtra("obsId", "o-1")).setup().get();
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_obsuser_list)).getCount());
    }
}
