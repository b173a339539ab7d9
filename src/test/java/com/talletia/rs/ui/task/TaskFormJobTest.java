package com.talletia.rs.ui.task;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.logistics.TaskProgressReplyActivity;
import com.talletia.rs.util.SyncManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forms: a task's check form, reached from its detail through the template and work item lists, is
 * filled field by field; submitting with its required field empty names that field, saving sends the
 * filled values to the backend, and once the required field is filled submitting goes on to the
 * completion reply. The task's view screen opens from its detail with a row per output field.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFormJobTest {

    private static final String TASK = TaskJobs.BOB_TASK;

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void requiredFieldIsNamedUntilFilled() {
        TaskFormDetailActivity form = openForm();
        EditText remarks = field(form, 1);
        remarks.setText("Door hinge loose");
        assertEquals("Door hinge loose", DaoProvider.getWorkItemFormFieldValueRepo().query("ff-2", TASK).getValue());

        form.findViewById(R.id.btn_task_form_finish).performClick();
        TaskJobs.awaitToast(form.getString(R.string.taskdetailsactivity_validate_isComplete, "Cabinet details  Serial number"));
        assertNull(shadowOf(form).getNextStartedActivity());

        field(form, 0).setText("SN-4711");
        form.findViewById(R.id.btn_task_form_finish).performClick();
        Intent reply = shadowOf(form).getNextStartedActivity();
        assertEquals(TaskProgressReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertTrue(reply.getBooleanExtra("isCompleteTask", false));
    }

    @Test
    public void savedFormReachesTheBackend() {
        TaskFormDetailActivity form = openForm();
        field(form, 0).setText("SN-4711");

        form.findViewById(R.id.btn_task_form_save).performClick();
        TaskJobs.await(() -> backend.server.table("taskSubmit").size() == 1);
        String sent = JSON.toJSONString(backend.server.table("taskSubmit").get(0));
        assertTrue(sent, sent.contains("SN-4711") && sent.contains("ff-1"));
    }

    @Test
    public void taskViewOpensFromTheDetail() {
        TaskJobs.signInAndDownloadTasks(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTaskDetailActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.TASK));
        NewTaskDetailActivity detail = Robolectric.buildActivity(NewTaskDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.rl_task_detail_view).performClick();
        TaskViewActivity view = next(detail, TaskViewActivity.class);
        LinearLayout rows = view.findViewById(R.id.list_taskview);
        assertEquals(10, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_value)).getText().length() > 0);
    }

    /** The check form of the task, opened the way its detail screen leads to it. */
    private TaskFormDetailActivity openForm() {
        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", TASK);
        Context app = RuntimeEnvironment.getApplication();
        new SyncManager(app, (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .syncAllTasks(TaskJobs.PROJECT, true);
        TaskJobs.await(() -> DaoProvider.getWorkItemFormFieldRepo().listByFormId("wf-1").size() == 2
                && DaoProvider.getTaskTemplateLinkRepo().listTemplateIds(TASK) != null);

        Intent intent = new Intent(app, NewTaskDetailActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        NewTaskDetailActivity detail = Robolectric.buildActivity(NewTaskDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.rl_task_detail_check_list).performClick();
        NewTaskTemplateListActivity templates = next(detail, NewTaskTemplateListActivity.class);
        NewTaskTemplateSubListActivity items = next(pick(templates), NewTaskTemplateSubListActivity.class);
        TaskFormDetailActivity form = next(pick(items), TaskFormDetailActivity.class);
        TaskJobs.await(() -> ((ListView) form.findViewById(R.id.lv_form_detail_list)).getChildCount() == 2);
        return form;
    }

    /** Clicks the first row of the screen's list once it is loaded. */
    private static Activity pick(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_task_template_list_new);
        TaskJobs.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        return screen;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static EditText field(TaskFormDetailActivity form, int row) {
        ListView fields = form.findViewById(R.id.lv_form_detail_list);
        return fields.getChildAt(row).findViewById(R.id.et_task_check_item_text);
    }
}
