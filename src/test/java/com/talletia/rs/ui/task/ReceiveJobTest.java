package com.talletia.rs.ui.task;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Receive: the backend's tasks to receive are listed, and receiving one reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listedTaskIsReceived() {
        TaskJobs.signIn(backend);
        TaskReceiveActivity screen = Robolectric.buildActivity(TaskReceiveActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_main);
        TaskJobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.btn_task_receive).performClick();
        TaskJobs.await(() -> backend.server.table("taskReceived").size() == 1);
        assertEquals("t-3", backend.server.table("taskReceived").getJSONObject(0).getJSONObject("taskInfo").getString("task_id"));
    }
}
