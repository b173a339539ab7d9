package com.talletia.rs.ui.task;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.util.SyncManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work documents: the downloaded deliverable is listed; a scanned file id links to it, a bad one is
 * refused. Input documents: the task's related document is listed from its detail and the download
 * action queues it.
 */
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

    @Test
    public void relatedDocumentIsListedAndQueued() {
        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", TaskJobs.BOB_TASK);
        Context app = RuntimeEnvironment.getApplication();
        new SyncManager(app, (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .syncAllTasks(TaskJobs.PROJECT, true);
        TaskJobs.await(() -> !DaoProvider.getDocumentInfoRepo().queryByKeyAndType(8, TaskJobs.BOB_TASK).isEmpty());
        // The sync queued its file; say that download failed.
        DocumentInfoEntity stored = DaoProvider.getDocumentInfoRepo().queryByKeyAndType(8, TaskJobs.BOB_TASK).get(0);
        stored.setStatus("error");
        DaoProvider.getDocumentInfoRepo().save(stored);

        Intent intent = new Intent(app, NewTaskDetailActivity.class);
        intent.putExtra("TASK_INFO", DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.BOB_TASK));
        NewTaskDetailActivity detail = Robolectric.buildActivity(NewTaskDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.rl_task_detail_related_documents).performClick();
        TaskRelatedDocActivity docs = Robolectric.buildActivity(TaskRelatedDocActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = docs.findViewById(R.id.list_task_related_doc);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cabinet wiring plan", ((DocumentInfoEntity) list.getAdapter().getItem(0)).getName());

        docs.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        DocumentInfoEntity queued = DaoProvider.getDocumentInfoRepo().queryByKeyAndType(8, TaskJobs.BOB_TASK).get(0);
        assertEquals("wait", queued.getStatus());
        assertFalse(queued.getUploadFlag());
    }

    @Test
    public void moreThanTenRelatedDocumentsAreListed() {
        TaskJobs.signInAndDownloadTasks(backend, "bob", "bob123", TaskJobs.BOB_TASK);
        Context app = RuntimeEnvironment.getApplication();
        new SyncManager(app, (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .syncAllTasks(TaskJobs.PROJECT, true);
        TaskJobs.await(() -> !DaoProvider.getDocumentInfoRepo().queryByKeyAndType(8, TaskJobs.BOB_TASK).isEmpty());
        // ten more input documents of the task, as a larger sync would store them
        String stored = JSON.toJSONString(DaoProvider.getDocumentInfoRepo().queryByKeyAndType(8, TaskJobs.BOB_TASK).get(0));
        for (int i = 0; i < 10; i++) {
            DocumentInfoEntity copy = JSON.parseObject(stored, DocumentInfoEntity.class);
            copy.setDocumentId("rd-copy-" + i);
            DaoProvider.getDocumentInfoRepo().save(copy);
        }

        Intent intent = new Intent(app, TaskRelatedDocActivity.class).putExtra("taskId", TaskJobs.BOB_TASK)
                .putExtra("siteId", DaoProvider.getTaskInfoRepo().getTaskById(TaskJobs.BOB_TASK).getSiteId()).putExtra("documentType", 8);
        TaskRelatedDocActivity docs = Robolectric.buildActivity(TaskRelatedDocActivity.class, intent).setup().get();
        assertEquals(11, ((ListView) docs.findViewById(R.id.list_task_related_doc)).getAdapter().getCount());
    }
}
