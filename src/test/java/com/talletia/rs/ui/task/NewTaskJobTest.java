package com.talletia.rs.ui.task;

import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New task: OK checks the name first, then the task kind, each with the screen's own message. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void saveAsksForNameThenKind() {
        TaskJobs.signInAndDownloadTasks(backend);
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class).setup().get();

        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.plese_writename));

        ((EditText) screen.findViewById(R.id.task_create_taskname)).setText("Survey the roof");
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.plese_choise_task_kind));
    }
}
