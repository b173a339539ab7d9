package com.talletia.rs.ui.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.service.download.ProjectDownloader;
import com.talletia.rs.view.treelist.Node;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Project jobs against the backend stand-in, on the projects that the app's own download stores:
 * following a project, setting the default project and switching the project in use.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

    static final String NORTH = SignedInProject.NORTH;
    static final String HARBOUR = "5a0f3c2e-1002-4000-8000-000000000002";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signInAndDownload() {
        SignedInProject.signIn(backend);
        SignedInProject.download(new ProjectDownloader(), new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getProjectUserRelateRepo().loadAll().size() == 2;
            }
        });
    }

    private JSONObject relation(String projId) {
        for (Object o : backend.server.table("projectUserRelate")) {
            JSONObject r = (JSONObject) o;
            if (projId.equals(r.getString("projID"))) {
                return r;
            }
        }
        return null;
    }

    /** Opens the follow screen for the given source and waits for its project list. */
    private FollowProjectActivity openFollowScreen(String source) {
        FollowProjectActivity activity = Robolectric.buildActivity(FollowProjectActivity.class,
                new Intent().putExtra("source", source)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_me_project_settings);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return activity;
    }

    /** Puts both departments under the company root (10385) that the department popup opens on. */
    private void putDepartmentsUnderTheCompanyRoot() {
        backend.server.table("department").add(new JSONObject().fluentPut("departId", "10385").fluentPut("parentId", "0")
                .fluentPut("departName", "Company").fluentPut("updateDate", "2026-12-01 08:00:00").fluentPut("enabled", true));
        for (Object o : backend.server.table("department")) {
            if (!"10385".equals(((JSONObject) o).getString("departId"))) {
                ((JSONObject) o).put("parentId", "10385");
            }
        }
        SignedInProject.download(new ProjectDownloader(), new BackendRule.Condition() {
            @Override
            public boolean met() {
                return "10385".equals(DaoProvider.getDepartmentRepo().load("D-10").getParentId());
            }
        });
    }

    /** Opens the follow screen's department popup and picks the department with the given id. */
    private void pickDepartment(FollowProjectActivity activity, String departId) {
        activity.findViewById(R.id.confirm).performClick();
        ListView departments = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_left);
        for (int i = 0; i < departments.getCount(); i++) {
            if (departId.equals(((Node) departments.getItemAtPosition(i)).getId())) {
                departments.performItemClick(null, i, i);
            }
        }
    }

    /** Opens the follow screen and picks department D-10, whose load runs to its end on a worker; what it posted waits on the main looper. */
    private FollowProjectActivity followScreenWithADepartmentLoadedInTheBackground() throws InterruptedException {
        putDepartmentsUnderTheCompanyRoot();
        FollowProjectActivity activity = openFollowScreen("ADDFOLLOW");
        ExecutorService worker = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(worker);
        pickDepartment(activity, "D-10");
        worker.shutdown();
        assertTrue(worker.awaitTermination(10, TimeUnit.SECONDS));
        return activity;
    }

    @Test
    public void followingAProjectReachesTheBackend() {
        FollowProjectActivity activity = openFollowScreen("ADDFOLLOW");
        ListView list = (ListView) activity.findViewById(R.id.lv_me_project_settings);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_check).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return relation(HARBOUR).getBooleanValue("isConcern");
            }
        });
    }

    /** Relations beyond one batch of 500 are all listed, each once. */
    @Test
    public void relationsOfSeveralBatchesAreAllListedOnce() {
        List<ProjectEntity> projects = new ArrayList<ProjectEntity>();
        List<ProjectUserRelateEntity> relations = new ArrayList<ProjectUserRelateEntity>();
        for (int i = 0; i < 500; i++) {
            ProjectEntity project = new ProjectEntity("p-" + i);
            project.setName("Project " + i);
            projects.add(project);
            ProjectUserRelateEntity relation = new ProjectUserRelateEntity(1000L + i);
            relation.setProjID("p-" + i);
            relation.setUserID(DaoProvider.getProjectUserRelateRepo().getCurrentUserId());
            relation.setIsConcern(false);
            relations.add(relation);
        }
        DaoProvider.getProjectRepo().saveAll(projects);
        DaoProvider.getProjectUserRelateRepo().saveAll(relations);
        // The load runs to its end before the screen takes its first batch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FollowProjectActivity activity = openFollowScreen("ADDFOLLOW");
        assertEquals(501, ((ListView) activity.findViewById(R.id.lv_me_project_settings)).getAdapter().getCount());
    }

    /** A department picked on the follow screen changes its rows on the UI thread, where the list is told. */
    @Test
    public void aDepartmentFilterChangesTheRowsOnTheUiThread() throws InterruptedException {
        FollowProjectActivity activity = followScreenWithADepartmentLoadedInTheBackground();
        ListView list = (ListView) activity.findViewById(R.id.lv_me_project_settings);
        assertEquals("rows changed without the list being told", list.getCount(), list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Back pressed before the department load's rows reach the screen lists the full list, each relation once. */
    @Test
    public void backDuringADepartmentLoadListsEachRelationOnce() throws InterruptedException {
        FollowProjectActivity activity = followScreenWithADepartmentLoadedInTheBackground();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_me_project_settings)).getAdapter().getCount());
    }

    /** A reload that the screen's pause interrupts still fills the list on return and then lets search open. */
    @Test
    public void aReloadAcrossAPauseFillsTheListAndLetsSearchOpen() {
        putDepartmentsUnderTheCompanyRoot();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<FollowProjectActivity> screen = Robolectric.buildActivity(FollowProjectActivity.class,
                new Intent().putExtra("source", "ADDFOLLOW")).setup();
        pickDepartment(screen.get(), "D-10");
        shadowOf(Looper.getMainLooper()).idle();
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        screen.get().onBackPressed();
        screen.pause().resume();
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) screen.get().findViewById(R.id.lv_me_project_settings)).getAdapter().getCount());
        screen.get().findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.line_search).getVisibility());
    }

    @Test
    public void aRowFollowedAfterChoosingAllShowsItsCancelButton() {
        FollowProjectActivity activity = openFollowScreen("CANCELFOLLOW");
        ListView list = (ListView) activity.findViewById(R.id.lv_me_project_settings);
        activity.findViewById(R.id.cb_choose_project_all).performClick();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_check).performClick();
        row = list.getAdapter().getView(0, row, list);
        assertEquals("cancel button shown", View.VISIBLE, row.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_check).getVisibility());
    }

    @Test
    public void theDefaultProjectReachesTheBackend() {
        DefaultProjectActivity activity = Robolectric.buildActivity(DefaultProjectActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_me_project_settings);
        for (int i = 0; i < list.getCount(); i++) {
            if (HARBOUR.equals(((ProjectEntity) list.getItemAtPosition(i)).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        activity.findViewById(R.id.img_add).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return relation(HARBOUR).getBooleanValue("isDefault");
            }
        });
        assertEquals(false, relation(NORTH).getBooleanValue("isDefault"));
        assertEquals(HARBOUR, DaoProvider.getProjectUserRelateRepo().queryLatestConcernedRelate().getProjID());
    }

    @Test
    public void theChosenProjectBecomesTheProjectInUse() {
        relation(HARBOUR).put("isConcern", true);
        relation(HARBOUR).put("updateDate", "2026-12-02 08:00:00");
        SignedInProject.download(new ProjectDownloader(), new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getProjectUserRelateRepo().queryCurrentUserRelatesSortedByProject(true).size() == 2;
            }
        });
        final ChangeProjectActivity activity = Robolectric.buildActivity(ChangeProjectActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_me_project_settings);
        for (int i = 0; i < list.getCount(); i++) {
            if (HARBOUR.equals(((ProjectEntity) list.getItemAtPosition(i)).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("choosePic");
        dialog.getView().findViewById(R.id.use_project_select).performClick();
        assertEquals(HARBOUR, DaoProvider.getAppSettingRepo().getProjId());
        // The switch signs in again and closes the screen.
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void theProjectMenuOpensItsScreens() {
        ProjectMainActivity menu = Robolectric.buildActivity(ProjectMainActivity.class).setup().get();
        ListView items = (ListView) menu.findViewById(R.id.gv_main_project);
        items.performItemClick(null, 0, 0);
        assertEquals(ChangeProjectActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        items.performItemClick(null, 2, 2);
        Intent follow = shadowOf(menu).getNextStartedActivity();
        assertEquals(FollowProjectActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("CANCELFOLLOW", follow.getStringExtra("source"));
        items.performItemClick(null, 3, 3);
        assertEquals(DefaultProjectActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapHiddenByTheDepartmentFilterIsNotSavedAsDefault() {
        DefaultProjectActivity activity = Robolectric.buildActivity(DefaultProjectActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_me_project_settings);
        for (int i = 0; i < list.getCount(); i++) {
            if (HARBOUR.equals(((ProjectEntity) list.getItemAtPosition(i)).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        activity.findViewById(R.id.first).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_ITEM", new Node("D-11", "D-10", "Field Service")));
        activity.findViewById(R.id.img_add).performClick();
        assertEquals(NORTH, DaoProvider.getProjectUserRelateRepo().queryLatestConcernedRelate().getProjID());
    }
}
