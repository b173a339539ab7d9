package com.talletia.rs.ui.task;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.entity.task.TaskReceiveEntity;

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
    public void taskIsAssignedToAChosenTeam() {
        TaskJobs.signIn(backend);
        TaskReceiveEntity task = new TaskReceiveEntity();
        task.setTaskID(TaskJobs.TASK);
        task.setProjectId(TaskJobs.PROJECT);
        ArrayList<TaskReceiveEntity> selected = new ArrayList<>();
        selected.add(task);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewScheduleAssignToActivity.class);
        intent.putExtra("selectType", 0);
        intent.putExtra("selectedList", selected);
        NewScheduleAssignToActivity screen = Robolectric.buildActivity(NewScheduleAssignToActivity.class, intent).setup().get();
        NewScheduleAssignToActivity.obsId = null;

        final ListView teams = screen.findViewById(R.id.lv_task_assign_schedule);
        TaskJobs.await(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 2);

        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.task_assign_team_toast));

        teams.performItemClick(teams.getChildAt(0), 0, 0);
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.await(() -> backend.server.table("taskToObsAndTime").size() == 1);
        String sent = JSON.toJSONString(backend.server.table("taskToObsAndTime").get(0));
        assertTrue(sent, sent.contains(TaskJobs.TASK) && sent.contains("o-1"));
        assertEquals("o-1", NewScheduleAssignToActivity.obsId);
    }

    @Test
    public void eachTeamListsItsOwnTasks() {
        TaskJobs.signIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskAssignActivity.class).putExtra("selectType", 0);
        TaskAssignActivity screen = Robolectric.buildActivity(TaskAssignActivity.class, intent).setup().get();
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
}
