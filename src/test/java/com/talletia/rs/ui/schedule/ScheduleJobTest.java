package com.talletia.rs.ui.schedule;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.ui.task.TaskJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Schedule: "all" starts the backend's schedule calculation and polls it to its end. */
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
}
