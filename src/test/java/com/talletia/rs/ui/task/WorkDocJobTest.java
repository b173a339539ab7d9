package com.talletia.rs.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Work documents: the downloaded deliverable is listed; a scanned file id links to it, a bad one is refused. */
@RunWith(RobolectricTestRunner.class)
public class WorkDocJobTest {

    private static final String FILE_ID = "0b7e9a4c-2f7d-4c9e-9d8e-5a6b7c8d9e0f";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scannedFileIdIsLinked() {
        TaskJobs.signInAndDownloadTasks(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskWorkDocActivity.class);
        intent.putExtra("taskInfo", DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.TASK));
        TaskWorkDocActivity screen = Robolectric.buildActivity(TaskWorkDocActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lv_task_workdoc_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("wd-1", ((TaskWorkLoadDocEntity) list.getAdapter().getItem(0)).getWorkDocId());
        list.performItemClick(null, 0, 0);

        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("scanCode", "12345"));
        TaskJobs.awaitToast(screen.getString(R.string.task_work_doc_toast));
        assertNull(DaoProvider.getTaskWorkLoadDocRepo().load("wd-1").getFileId());

        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("scanCode", FILE_ID));
        assertEquals(FILE_ID, DaoProvider.getTaskWorkLoadDocRepo().load("wd-1").getFileId());
    }
}
