package com.talletia.rs.ui.task;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.util.SyncManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Workload: the task's downloaded workload is listed from its detail, and an apply number above the
 * PO line's quantity is refused while one within it is stored; PO lines picked and then cancelled are
 * not stored, and a stored one deleted by long-press is gone after save; over the workload service (the PGW, which Constants.PO_FROM_PGW points at the stand-in)
 * the lines are listed and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkloadJobTest {

    private static final String TASK = TaskJobs.BOB_TASK;
    private static final String PGW = Constants.PO_FROM_PGW;

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void restorePgw() {
        Constants.PO_FROM_PGW = PGW;
    }

    @Test
    public void workloadIsListedAndItsApplyNumberChecked() {
        Context app = signInWithPoData();

        Intent intent = new Intent(app, NewTaskDetailActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        NewTaskDetailActivity detail = Robolectric.buildActivity(NewTaskDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.rl_task_detail_workload).performClick();
        TaskWorkLoadListActivity list = Robolectric.buildActivity(TaskWorkLoadListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.lv_task_workload_list);
        int row = 0;
        while (!"wl-1".equals(((TaskWorkLoadEntity) rows.getAdapter().getItem(row)).getDetailId())) {
            row++;
        }

        rows.performItemClick(null, row, 0);
        TaskWorkCountDetailActivity count = Robolectric.buildActivity(TaskWorkCountDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText applied = count.findViewById(R.id.edt_taskworkcount_detail_applyquantity);
        applied.setText("12");
        count.findViewById(R.id.btn_task_workload_save).performClick();
        TaskJobs.awaitToast(count.getString(R.string.tips_applay_number_error));

        applied.setText("6");
        count.findViewById(R.id.btn_task_workload_save).performClick();
        assertEquals(6f, DaoProvider.getTaskWorkLoadRepo().load("wl-1").getApplyNum(), 0f);
    }

    @Test
    public void aNonNumericApplyNumberIsRefused() {
        Context app = signInWithPoData();
        Intent intent = new Intent(app, TaskWorkCountDetailActivity.class);
        intent.putExtra("taskWorkLoadEntity", DaoProvider.getTaskWorkLoadRepo().load("wl-1"));
        intent.putExtra("taskInfo", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        TaskWorkCountDetailActivity count = Robolectric.buildActivity(TaskWorkCountDetailActivity.class, intent).setup().get();

        ((EditText) count.findViewById(R.id.edt_taskworkcount_detail_applyquantity)).setText(".");
        count.findViewById(R.id.btn_task_workload_save).performClick();
        TaskJobs.awaitToast(count.getString(R.string.tips_applay_number_error));
        assertFalse(count.isFinishing());
    }

    @Test
    public void aLongPressedWorkloadIsNotSavedAgain() {
        Context app = signInWithPoData();
        Intent intent = new Intent(app, TaskWorkLoadListActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        TaskWorkLoadListActivity list = Robolectric.buildActivity(TaskWorkLoadListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_task_workload_list);
        assertEquals(1, rows.getAdapter().getCount());

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        list.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        assertNull(DaoProvider.getTaskWorkLoadRepo().load("wl-1"));
    }

    @Test
    public void pickedPoLinesAreNotStoredOnCancel() {
        Context app = signInWithPoData();
        long stored = DaoProvider.getTaskWorkLoadRepo().count();
        Intent intent = new Intent(app, TaskWorkloadActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        TaskWorkloadActivity screen = Robolectric.buildActivity(TaskWorkloadActivity.class, intent).setup().get();

        screen.findViewById(R.id.img_add_task_workload).performClick();
        // the PO line picker hands pl-2 back
        ArrayList<CoPoEntity> picked = new ArrayList<CoPoEntity>(Collections.singletonList(DaoProvider.getCoPoRepo().findActiveByKey("pl-2")));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("poList", picked));
        screen.findViewById(R.id.btn_task_workload_cancle).performClick();
        assertEquals(stored, DaoProvider.getTaskWorkLoadRepo().count());
    }

    @Test
    public void aStoredWorkloadDeletedByLongPressIsGoneAfterSave() {
        Context app = signInWithPoData();
        Intent intent = new Intent(app, TaskWorkloadActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        intent.putExtra("taskWorkLoadEntity", DaoProvider.getTaskWorkLoadRepo().load("wl-1"));
        TaskWorkloadActivity screen = Robolectric.buildActivity(TaskWorkloadActivity.class, intent).setup().get();
        ListView rows = screen.findViewById(R.id.lv_task_workload_list);

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskJobs.await(() -> rows.getAdapter().getCount() == 0);
        screen.findViewById(R.id.btn_task_workload_save).performClick();
        assertNull(DaoProvider.getTaskWorkLoadRepo().load("wl-1"));
    }

    @Test
    public void pgwWorkloadIsListedAndSaved() {
        Constants.PO_FROM_PGW = backend.server.getUrl() + "/crm-epmsscopemanagement-deliveryconfig/workload/";
        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", TASK);
        // The intent the task detail builds, with its isPgw extra on (the detail's own flag is never set).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskWorkLoadListActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        intent.putExtra("isPgw", true);
        TaskWorkLoadListActivity list = Robolectric.buildActivity(TaskWorkLoadListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_task_workload_list);
        TaskJobs.await(() -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1);

        ((EditText) rows.getChildAt(0).findViewById(R.id.edt_application_num)).setText("3");
        list.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(list.getString(R.string.save_po_to_pgw_success));
        assertEquals(3f, backend.server.table("pgwWorkload").getJSONObject(0).getFloatValue("applyNum"), 0f);
    }

    @Test
    public void aRefusedApplyNumberIsNotSaved() {
        Constants.PO_FROM_PGW = backend.server.getUrl() + "/crm-epmsscopemanagement-deliveryconfig/workload/";
        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", TASK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskWorkLoadListActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TASK));
        intent.putExtra("isPgw", true);
        TaskWorkLoadListActivity list = Robolectric.buildActivity(TaskWorkLoadListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_task_workload_list);
        TaskJobs.await(() -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1);

        // Typed digit by digit: "1" fits the line (10, 2 confirmed), "19" does not and is cleared.
        EditText applied = rows.getChildAt(0).findViewById(R.id.edt_application_num);
        applied.setText("1");
        applied.setText("19");
        TaskJobs.awaitToast(list.getString(R.string.tips_applay_number_error));
        list.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(list.getString(R.string.save_po_to_pgw_success));
        assertEquals(0f, backend.server.table("pgwWorkload").getJSONObject(0).getFloatValue("applyNum"), 0f);
    }

    /** bob signed in with the task downloaded, and the PO lines and workloads synced as the app's sync does. */
    private Context signInWithPoData() {
        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", TASK);
        Context app = RuntimeEnvironment.getApplication();
        new SyncManager(app, (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).syncPoData(TaskJobs.PROJECT, true);
        TaskJobs.await(() -> DaoProvider.getCoPoRepo().findActiveByKey("pl-2") != null
                && DaoProvider.getTaskWorkLoadRepo().load("wl-1") != null);
        return app;
    }
}
