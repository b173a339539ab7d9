package com.talletia.rs.service;

import android.app.Application;
import android.content.Intent;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadDocumentEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.util.IntentFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The services that watch the document queues: task documents uploaded, a task closed once its documents are in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentQueueServicesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ServiceController<?> running;

    @After
    public void tearDown() {
        if (running != null) {
            running.destroy();
        }
    }

    /**
     * A task's queued documents are each uploaded to the stand-in. Nothing in the app starts this
     * service or fills its queue (SubmintTaskModel's writer has no caller), so the test does both.
     */
    @Test
    public void taskDocumentsAreUploaded() throws Exception {
        Application app = SignedIn.signIn(backend);
        File dir = new File(app.getFilesDir(), "task");
        dir.mkdirs();
        Files.write(new File(dir, "task-doc-1.jpg").toPath(), "task photo".getBytes(StandardCharsets.UTF_8));
        DocumentInfoEntity document = SignedIn.document("task-doc-1", 3, "task.jpg", dir, 10L);
        document.setRelationTableIdByType("t-1");
        DaoProvider.getDocumentInfoRepo().save(document);
        // the queue row as SubmintTaskModel writes it for a task's documents
        UploadDocumentEntity queued = new UploadDocumentEntity();
        queued.setRelateId("t-1");
        queued.setRelateTable("task_list");
        queued.setTitle("Install antenna at Hill Topdocument");
        queued.setUploadedNum(1);
        queued.setUploadedSize(0L);
        queued.setStatus("ready");
        queued.setProjId(DaoProvider.getAppSettingRepo().getProjId());
        queued.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        queued.setUploadDomain(DaoProvider.getDomainRepo().getServerUrl());
        DaoProvider.getUploadDocumentRepo().save(queued);

        running = Robolectric.buildService(UploadDocumentService.class,
                new Intent(app, UploadDocumentService.class)).create().startCommand(0, 1);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return backend.server.uploadedFile("task-doc-1") != null
                        && backend.server.uploadedFile("task-doc-1").length() == 10;
            }
        });
        assertEquals("task photo", new String(Files.readAllBytes(backend.server.uploadedFile("task-doc-1").toPath()),
                StandardCharsets.UTF_8));
    }

    /** A queued close of a task with no documents left to send is sent to the stand-in and leaves the queue. */
    @Test
    public void taskCloseIsSentOnceItsDocumentsAreIn() throws Exception {
        Application app = SignedIn.signIn(backend);
        final UploadInfoEntity close = UploadInfoEntity.defaultValue();
        close.setTableName("task_list");
        close.setTableIDTag("t-1;close");
        close.setInvokeMethod("close");
        DaoProvider.getUploadInfoRepo().save(close);

        running = ServiceJobs.startService(IntentFactory.monitorDocumentIntent(app));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return backend.server.table("taskClose").size() == 1;
            }
        });
        assertTrue(backend.server.table("taskClose").toJSONString().contains("t-1"));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getUploadInfoRepo().findNextReadyForCurrentUser() == null;
            }
        });
    }
}
