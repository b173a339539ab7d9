package com.talletia.rs.ui.schedule;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.ui.task.TaskJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandInServer;

import static org.robolectric.Shadows.shadowOf;


/** Schedule: "all" starts the backend's schedule calculation and polls it to its end; a refused assignment is told. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void calculationRunsToItsEnd() {
        TaskJobs.signIn(backend);
        ScheduleMainActivity main = Robolectric.buildActivity(ScheduleMainActivity.class).setup().get();
        main.findViewById(R.id.gv_all_btn).performClick();

        TaskJobs.awaitToast("Schedule calculated");
    }

    @Test
    public void aFailedAssignIsToldAsAFailure() {
        TaskJobs.signIn(backend);
        backend.server.handle("/PMTC/PMTCTask/AppTaskToObsAndTime", call -> BackendStandInServer.Reply.json(500, "down"));
        ScheduleMainActivity main = Robolectric.buildActivity(ScheduleMainActivity.class).setup().get();
        ListView tools = main.findViewById(R.id.gv_main_project);
        tools.performItemClick(tools.getAdapter().getView(0, null, tools), 0, 0);
        ScheduleAssignActivity screen = Robolectric.buildActivity(ScheduleAssignActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView tasks = screen.findViewById(R.id.list_assign_main);
        TaskJobs.await(() -> tasks.getAdapter().getCount() == 1);

        tasks.getAdapter().getView(0, null, tasks).performClick();
        screen.findViewById(R.id.btn_task_assign).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is shown, and its OK button set
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("showDialog")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.assign_task_submit_prompt_failure));
    }
}
