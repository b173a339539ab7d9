package com.talletia.rs.ui.task;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.util.SyncManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Steps: starting the first step stores it; the second can't start before the first is done; once
 * every step is done, with its notes, "complete" submits them to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskStepsJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void stepsStartInOrder() {
        NewTaskStepActivity steps = openSteps();

        steps.findViewById(R.id.line2).performClick();
        assertEquals(3, DaoProvider.getTaskStepValueRepo().findByKeys("st-1", TaskJobs.TASK).getComplete().intValue());

        steps.findViewById(R.id.tv_next_page).performClick();
        TaskJobs.await(() -> steps.findViewById(R.id.tv_task_step_incomplete_prompt) != null
                && steps.findViewById(R.id.tv_task_step_incomplete_prompt).getVisibility() == View.VISIBLE);
        steps.findViewById(R.id.line2).performClick();
        TaskStepValueEntity second = DaoProvider.getTaskStepValueRepo().findByKeys("st-2", TaskJobs.TASK);
        assertTrue(second == null || second.getStartTime() == null || second.getStartTime().isEmpty());
    }

    @Test
    public void doneStepsAreSubmitted() {
        NewTaskStepActivity steps = openSteps();
        steps.findViewById(R.id.line2).performClick();
        steps.findViewById(R.id.line3).performClick();
        steps.findViewById(R.id.tv_next_page).performClick();
        TaskJobs.await(() -> steps.getString(R.string.addAttachstositelogactivity_complete)
                .equals(((TextView) steps.findViewById(R.id.tv_next_page)).getText().toString()));
        TaskJobs.await(() -> steps.findViewById(R.id.line3) != null && steps.findViewById(R.id.line3).hasOnClickListeners());
        steps.findViewById(R.id.line3).performClick();
        ((EditText) steps.findViewById(R.id.line4)).setText("Antenna aligned");

        steps.findViewById(R.id.tv_next_page).performClick();
        TaskJobs.await(() -> submitted().size() == 2);
        for (JSONObject sent : submitted()) {
            assertEquals(1, sent.getIntValue("complete"));
            assertEquals("st-2".equals(sent.getString("scopeTaskStepID")) ? "Antenna aligned" : null, sent.getString("notes"));
        }
        TaskJobs.awaitToast(steps.getString(R.string.task_step_submit_success));
    }

    @Test
    public void clearedNotesAreStored() {
        NewTaskStepActivity steps = openSteps();
        EditText notes = steps.findViewById(R.id.line4);
        notes.setText("Antenna aligned");
        notes.setText("");
        String stored = DaoProvider.getTaskStepValueRepo().findByKeys("st-1", TaskJobs.TASK).getNotes();
        assertTrue("stored notes: " + stored, stored == null || stored.isEmpty());
    }

    /** The backend's step rows of the task. */
    private List<JSONObject> submitted() {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : backend.server.table("taskStepValue")) {
            if (TaskJobs.TASK.equals(((JSONObject) row).getString("taskID"))) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** The task's steps screen, after the one-key download's task sync has brought the step templates. */
    private NewTaskStepActivity openSteps() {
        TaskJobs.signInAndDownloadTasks(backend);
        Context app = RuntimeEnvironment.getApplication();
        new SyncManager(app, (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .syncAllTasks(TaskJobs.PROJECT, true);
        TaskJobs.await(() -> DaoProvider.getTaskStepTemplateRepo().listActiveSorted("sc-1").size() == 2);

        Intent intent = new Intent(app, NewTaskStepActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.TASK));
        NewTaskStepActivity steps = Robolectric.buildActivity(NewTaskStepActivity.class, intent).setup().get();
        TaskJobs.await(() -> steps.findViewById(R.id.line2) != null);
        return steps;
    }
}
