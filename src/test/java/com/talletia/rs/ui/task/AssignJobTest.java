package com.talletia.rs.ui.task;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.group.ObsAssignTaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assign: the backend's teams are listed; submit asks for a team first, then hands the task to it. Team
 * management lists each team's own tasks.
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
    }

    private static ListView scheduleList(ObsAssignTaskActivity schedule) {
        return schedule.findViewById(R.id.list_obs_assign);
    }

    @Test
    public void taskAssignedToAPersonReachesTheirTasks() {
        TaskJobs.signIn(backend);
        TaskAssignActivity screen = teamManagement();
        final ListView tasks = screen.findViewById(R.id.list_assign_main);
        TaskJobs.await(() -> tasks.getAdapter().getCount() == 1);
        tasks.getAdapter().getView(0, null, tasks).performClick();
        screen.findViewById(R.id.btn_task_assign).performClick();

        TaskAssignToActivity assign = Robolectric.buildActivity(TaskAssignToActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView people = assign.findViewById(R.id.lv_task_assign);
        TaskJobs.await(() -> people.getAdapter().getCount() == 2);
        people.performItemClick(people.getChildAt(1), 1, 1);
        assign.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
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
        TaskJobs.await(() -> tasks.getAdapter().getCount() == 1);
        assertEquals("t-3", ((TaskReceiveEntity) tasks.getAdapter().getItem(0)).getTaskID());

        screen.findViewById(R.id.ly_new_tasklist_filter_type).performClick();
        PopupWindow teams = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = teams.getContentView().findViewById(R.id.lv_task_list_popup_new);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TaskJobs.await(() -> tasks.getAdapter().getCount() == 0);
    }

    private static TaskAssignActivity teamManagement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskAssignActivity.class).putExtra("selectType", 0);
        return Robolectric.buildActivity(TaskAssignActivity.class, intent).setup().get();
    }
}
