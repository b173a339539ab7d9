package com.talletia.rs.ui.task;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.download.TaskDataDownloader;
import com.talletia.rs.ui.schedule.ScheduleMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Receive: the backend's tasks to receive are listed; a received task leaves the list for My tasks, a refused one is told. */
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
        TaskJobs.await(() -> list.getAdapter().getCount() == 0);

        // the task download that the receive starts, then My tasks (MainActivity's first tab, hosted as in MyTasksTest)
        new TaskDataDownloader().execute(BackendRule.fullDownload());
        TaskJobs.await(() -> DaoProvider.getTaskInfoRepo().getTaskById("t-3") != null);
        ScheduleMainActivity host = Robolectric.buildActivity(ScheduleMainActivity.class).setup().get();
        NewTaskListFragment tab = new NewTaskListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ListView mine = tab.getView().findViewById(R.id.lv_new_task_list);
        TaskJobs.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0);
        boolean listed = false;
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            listed |= "t-3".equals(((TaskInfoEntity) mine.getAdapter().getItem(i)).getTaskId());
        }
        assertTrue(listed);
    }

    @Test
    public void aRefusedReceiveIsToldAsAFailure() {
        TaskJobs.signIn(backend);
        backend.server.handle("/PMTC/PMTCTask/AppTaskReceive3704", call -> BackendStandInServer.Reply.json(500, "down"));
        TaskReceiveActivity screen = Robolectric.buildActivity(TaskReceiveActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_main);
        TaskJobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.btn_task_receive).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.receive_task_submit_prompt_failure));
    }
}
