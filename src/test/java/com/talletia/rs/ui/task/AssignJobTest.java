package com.talletia.rs.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.group.ObsAssignTaskActivity;
import com.talletia.rs.util.DataSyncManager;
import com.talletia.rs.view.LineTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandInServer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assign: the backend's teams are listed; submit asks for a team first, then hands the task to it. Team
 * management lists each team's own tasks by state; a task's delay, suspension, hand-over and resume reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scheduleAssignsATaskToAChosenTeam() {
        TaskJobs.signIn(backend);
        NewScheduleAssignToActivity.obsId = null;
        // Workspace -> Schedule: the first team, North Ring (o-1), lists t-3
        ObsAssignTaskActivity schedule = Robolectric.buildActivity(ObsAssignTaskActivity.class).setup().get();
        TaskJobs.await(() -> scheduleList(schedule).getAdapter().getCount() == 1);
        ListView tasks = scheduleList(schedule);
        assertEquals("t-3", ((TaskReceiveEntity) tasks.getAdapter().getItem(0)).getTaskID());
        tasks.getAdapter().getView(0, null, tasks).performClick();
        schedule.findViewById(R.id.btn_obs_assign_task).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewScheduleAssignToActivity screen = Robolectric.buildActivity(NewScheduleAssignToActivity.class, intent).setup().get();
        final ListView teams = screen.findViewById(R.id.lv_task_assign_schedule);
        TaskJobs.await(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 2);
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.task_assign_team_toast));

        // Cluster A (o-2): the schedule says so and lists North Ring's tasks again, now without t-3
        teams.performItemClick(teams.getChildAt(1), 1, 1);
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(schedule.getString(R.string.assign_task_submit_prompt_success));
        TaskJobs.await(() -> scheduleList(schedule).getAdapter().getCount() == 0);
        String sent = JSON.toJSONString(backend.server.table("taskToObsAndTime").get(0));
        assertTrue(sent, sent.contains("t-3") && sent.contains("o-2"));
        assertEquals("Cluster A", backend.server.table("taskReceive").getJSONObject(0).getString("ObsName"));
    }

    @Test
    public void aFailedScheduleAssignIsToldAsAFailure() {
        TaskJobs.signIn(backend);
        backend.server.handle("/PMTC/PMTCTask/AppTaskToObsAndTime", call -> BackendStandInServer.Reply.json(500, "down"));
        NewScheduleAssignToActivity.obsId = null;
        ObsAssignTaskActivity schedule = Robolectric.buildActivity(ObsAssignTaskActivity.class).setup().get();
        TaskJobs.await(() -> scheduleList(schedule).getAdapter().getCount() == 1);
        scheduleList(schedule).getAdapter().getView(0, null, scheduleList(schedule)).performClick();
        schedule.findViewById(R.id.btn_obs_assign_task).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewScheduleAssignToActivity screen = Robolectric.buildActivity(NewScheduleAssignToActivity.class, intent).setup().get();
        final ListView teams = screen.findViewById(R.id.lv_task_assign_schedule);
        TaskJobs.await(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 2);

        teams.performItemClick(teams.getChildAt(1), 1, 1);
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.assign_task_submit_prompt_failure));
    }

    private static ListView scheduleList(ObsAssignTaskActivity schedule) {
        return schedule.findViewById(R.id.list_obs_assign);
    }

    @Test
    public void taskAssignedToAPersonReachesTheirTasks() {
        TaskJobs.signIn(backend);
        TaskAssignActivity screen = teamManagement();
        assignToPerson(screen, 0, 1);
        TaskJobs.await(() -> backend.server.table("taskReceive").isEmpty());

        // Bob's own task download brings t-3 to his tasks
        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", "t-3");
        assertEquals("7c1e0a4e-0002-4000-8000-000000000002", DaoProvider.getTaskInfoRepo().getTaskById("t-3").getUserId());
    }

    @Test
    public void eachTeamListsItsOwnTasks() {
        TaskJobs.signIn(backend);
        TaskAssignActivity screen = teamManagement();
        final ListView tasks = screen.findViewById(R.id.list_assign_main);
        // the first team, North Ring (o-1), is shown first
        assertEquals("t-3", ((TaskReceiveEntity) tasks.getAdapter().getItem(0)).getTaskID());

        screen.findViewById(R.id.ly_new_tasklist_filter_type).performClick();
        PopupWindow teams = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = teams.getContentView().findViewById(R.id.lv_task_list_popup_new);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TaskJobs.await(() -> tasks.getAdapter().getCount() == 0);
    }

    @Test
    public void tabsListTheTeamsTasksByStateAndAHeldTaskChangesPerson() {
        TaskJobs.signIn(backend);
        TaskAssignActivity screen = teamManagement();
        final ListView tasks = screen.findViewById(R.id.list_assign_main);
        tab(screen, 2);
        TaskJobs.await(() -> ids(tasks).equals(Arrays.asList("t-4")));
        tab(screen, 3);
        TaskJobs.await(() -> ids(tasks).isEmpty());
        // Executing: North Ring's held tasks, alice's waiting t-1 and Bob's t-2
        tab(screen, 1);
        TaskJobs.await(() -> ids(tasks).equals(Arrays.asList("t-1", "t-2")));
        assertEquals("Bob Survey", ((TaskReceiveEntity) tasks.getAdapter().getItem(1)).getUserName());

        // Change person: t-2 goes to Alice
        assignToPerson(screen, 1, 0);
        TaskJobs.await(() -> ALICE.equals(heldTask("t-2").getString("userId")));
    }

    @Test
    public void delayedAndSuspendedTaskIsResumedFromTheSuspendedTab() {
        TaskJobs.signInAndDownloadTasks(backend);
        TaskDelayReasonActivity delay = fromTaskMenu(TaskDelayReasonActivity.class, 1);
        ((LineTextView) delay.findViewById(R.id.line2)).setRightText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L)));
        chooseReason(delay);
        TaskJobs.await(() -> heldTask("t-1").getIntValue("status") == 41);
        chooseReason(fromTaskMenu(TaskDelayReasonActivity.class, 2));
        TaskJobs.await(() -> heldTask("t-1").getIntValue("status") == 50);

        TaskAssignActivity screen = teamManagement();
        final ListView tasks = screen.findViewById(R.id.list_assign_main);
        tab(screen, 3);
        TaskJobs.await(() -> ids(tasks).equals(Arrays.asList("t-1")));
        tasks.getAdapter().getView(0, null, tasks).performClick();
        screen.findViewById(R.id.btn_task_assign).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.hangup_task_submit_prompt_success));
        TaskJobs.await(() -> ids(tasks).isEmpty());
        assertEquals(40, heldTask("t-1").getIntValue("status"));
    }

    @Test
    public void suspensionWithoutACategoryIsNotSaved() {
        TaskJobs.signInAndDownloadTasks(backend);
        TaskDelayReasonActivity suspend = fromTaskMenu(TaskDelayReasonActivity.class, 2);
        suspend.findViewById(R.id.btn_task_progress_confirm).performClick();
        assertTrue(DaoProvider.getTaskDelayRepo().listByKeyAndType(TaskJobs.TASK, 1).isEmpty());
        assertFalse(suspend.isFinishing());
    }

    @Test
    public void handedOverTaskBecomesTheirs() {
        TaskJobs.signInAndDownloadTasks(backend);
        new DataSyncManager(RuntimeEnvironment.getApplication(), null).queryMyObs(TaskJobs.PROJECT, true);
        TaskJobs.await(() -> DaoProvider.getObsUsersRepo().findByFieldPair("o-1", TaskJobs.PROJECT).size() == 2);
        TaskTurnOverActivity turnOver = fromTaskMenu(TaskTurnOverActivity.class, 3);
        ListView people = turnOver.findViewById(R.id.lv_task_turnover);
        people.performItemClick(people.getChildAt(0), 0, 0);
        turnOver.findViewById(R.id.menu2).performClick();
        TaskJobs.await(() -> BOB.equals(heldTask("t-1").getString("userId")));

        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", "t-1");
        assertEquals(BOB, DaoProvider.getTaskInfoRepo().getTaskById("t-1").getUserId());
    }

    private static final String ALICE = "7c1e0a4e-0001-4000-8000-000000000001";
    private static final String BOB = "7c1e0a4e-0002-4000-8000-000000000002";

    private JSONObject heldTask(String id) {
        for (Object row : backend.server.table("task")) {
            if (id.equals(((JSONObject) row).getString("taskId"))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** Checks the list's task, taps the assign button and picks the person of the team's two. */
    private static void assignToPerson(TaskAssignActivity screen, int task, int person) {
        ListView tasks = screen.findViewById(R.id.list_assign_main);
        tasks.getAdapter().getView(task, null, tasks).performClick();
        screen.findViewById(R.id.btn_task_assign).performClick();
        TaskAssignToActivity assign = Robolectric.buildActivity(TaskAssignToActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView people = assign.findViewById(R.id.lv_task_assign);
        TaskJobs.await(() -> people.getAdapter().getCount() == 2);
        people.performItemClick(people.getChildAt(person), person, person);
        assign.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
    }

    private static void tab(TaskAssignActivity screen, int position) {
        GridView tabs = screen.findViewById(R.id.gv_task_assign);
        tabs.performItemClick(tabs.getAdapter().getView(position, null, tabs), position, position);
    }

    private static List<String> ids(ListView tasks) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            out.add(((TaskReceiveEntity) tasks.getAdapter().getItem(i)).getTaskID());
        }
        return out;
    }

    /** Opens t-1's detail, taps More and the menu's item; returns the screen that item starts. */
    private static <T extends Activity> T fromTaskMenu(Class<T> screen, int item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTaskDetailActivity.class)
                .putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.TASK));
        NewTaskDetailActivity detail = Robolectric.buildActivity(NewTaskDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.tv_task_detail_more).performClick();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_pop_task_detail_menu);
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        return Robolectric.buildActivity(screen, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** Picks the first delay reason as the reason list would answer, and submits. */
    private static void chooseReason(TaskDelayReasonActivity screen) {
        screen.findViewById(R.id.ltv_task_reply_delay).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        KeyValueEntity reason = new KeyValueEntity("dr-1", "Site access refused", false);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", (Serializable) reason));
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
    }

    /** Team management as the workspace opens it, once its first team's offered task is listed. */
    private static TaskAssignActivity teamManagement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskAssignActivity.class).putExtra("selectType", 0);
        TaskAssignActivity screen = Robolectric.buildActivity(TaskAssignActivity.class, intent).setup().get();
        final ListView tasks = screen.findViewById(R.id.list_assign_main);
        TaskJobs.await(() -> tasks.getAdapter().getCount() == 1);
        return screen;
    }
}
