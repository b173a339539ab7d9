package com.talletia.rs.ui.task;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.schedule.ScheduleMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tasks: the downloaded task is listed and shown, and starting it reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void downloadedTaskIsListedShownAndStarted() {
        TaskJobs.signInAndDownloadTasks(backend);

        // MainActivity's first tab. MainActivity itself can't start here (WorkManager needs androidx.work's
        // resources, which the build leaves unlinked), so the tab goes into another screen of the app.
        ScheduleMainActivity host = Robolectric.buildActivity(ScheduleMainActivity.class).setup().get();
        NewTaskListFragment tab = new NewTaskListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ListView list = tab.getView().findViewById(R.id.lv_new_task_list);
        TaskJobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(TaskJobs.TASK, ((TaskInfoEntity) list.getAdapter().getItem(0)).getTaskId());

        TaskInfoEntity task = DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.TASK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTaskDetailActivity.class);
        intent.putExtra("TASK_INFO", task);
        NewTaskDetailActivity detail = Robolectric.buildActivity(NewTaskDetailActivity.class, intent).setup().get();
        TaskJobs.await(() -> task.getName().equals(TaskJobs.text(detail.getWindow().getDecorView(), R.id.tv_task_detail_task_name)));

        detail.findViewById(R.id.tv_task_detail_start).performClick();
        TaskJobs.await(() -> backend.server.table("taskStart").size() == 1);
        assertEquals(TaskJobs.TASK, backend.server.table("taskStart").getJSONObject(0).getString("taskId"));
        assertTrue(DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.TASK).getTaskAlreadyStart() == 1);
    }

    @Test
    public void fiveEntryMenuAsksToDeleteAtItsLastEntry() {
        TaskJobs.signInAndDownloadTasks(backend);
        DaoProvider.getSystemParamRepo().insert(new SystemParamEntity("p-12", "12", "1", TaskJobs.PROJECT));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTaskDetailActivity.class)
                .putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.TASK));
        NewTaskDetailActivity detail = Robolectric.buildActivity(NewTaskDetailActivity.class, intent).setup().get();

        detail.findViewById(R.id.tv_task_detail_more).performClick();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_pop_task_detail_menu);
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);

        TextView asked = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_detail);
        assertEquals(detail.getString(R.string.static_delete_this), asked.getText().toString());
    }
}
