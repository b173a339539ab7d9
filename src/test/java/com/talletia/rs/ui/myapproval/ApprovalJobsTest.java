package com.talletia.rs.ui.myapproval;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.project.SignedInProject;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.download.TaskDataDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded task, approved from its detail, reaches the backend stand-in and the task's local review state. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void approvingATaskReachesTheBackend() {
        SignedInProject.signIn(backend);
        SignedInProject.download(new TaskDataDownloader(), new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getTaskInfoRepo().loadAll().size() == 3;
            }
        });
        TaskInfoEntity task = DaoProvider.getTaskInfoRepo().loadAll().get(0);

        MyApprovalDetailActivity detail = Robolectric.buildActivity(MyApprovalDetailActivity.class,
                new Intent().putExtra("taskInfoEntity", task)).setup().get();
        assertEquals(task.getName(), ((TextView) detail.findViewById(R.id.tv_myapproval_task_name)).getText().toString());
        detail.findViewById(R.id.tv_myapproval_complete).performClick();
        MyApprovalSubmitActivity submit = Robolectric.buildActivity(MyApprovalSubmitActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        submit.getSupportActionBar().getCustomView().findViewById(R.id.menu1).performClick();
        final String taskId = task.getTaskId();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return Integer.valueOf(3).equals(DaoProvider.getTaskInfoRepo().load(taskId).getReviewStatus());
            }
        });
        for (Object o : backend.server.table("task")) {
            if (taskId.equals(((JSONObject) o).getString("taskId"))) {
                assertEquals(3, ((JSONObject) o).getIntValue("reviewStatus"));
            }
        }
    }

    /** A task that came without a logistics flag is listed for approval without a crash. */
    @Test
    public void taskWithoutALogisticsFlagIsListed() {
        SignedInProject.signIn(backend);
        SignedInProject.download(new TaskDataDownloader(), new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getTaskInfoRepo().loadAll().size() == 3;
            }
        });
        // the task awaiting approval
        TaskInfoEntity task = DaoProvider.getTaskInfoRepo().load("t-4");
        task.setIsLgtTask(null);
        DaoProvider.getTaskInfoRepo().update(task);

        MyApprovalActivity approvals = Robolectric.buildActivity(MyApprovalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) approvals.findViewById(R.id.lv_myapproval);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(task.getName(), ((TextView) row.findViewById(R.id.tv_item_task_list_name)).getText().toString());
    }
}
