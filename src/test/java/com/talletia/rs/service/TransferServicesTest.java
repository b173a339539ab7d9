package com.talletia.rs.service;

import android.app.Application;

import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.util.IntentFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The upload and download services move queued documents between the device and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferServicesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ServiceController<?> running;

    @After
    public void tearDown() {
        if (running != null) {
            running.destroy();
        }
    }

    /** A picture queued as the screens queue it is sent whole to the stand-in and leaves the queue. */
    @Test
    public void queuedPictureIsUploaded() throws Exception {
        Application app = SignedIn.signIn(backend);
        File dir = new File(app.getFilesDir(), "pictures");
        dir.mkdirs();
        File picture = new File(dir, "site.jpg");
        Files.write(picture.toPath(), "picture bytes of the site".getBytes(StandardCharsets.UTF_8));
        final DocumentInfoEntity document = DocumentModel.createByFile(picture);
        document.setPath(dir.getAbsolutePath());
        assertTrue(picture.renameTo(new File(dir, document.getDocumentId() + document.getExtension())));
        DaoProvider.getDocumentInfoRepo().save(document);
        UploadInfoEntity queued = DocumentModel.customEntityToUploadEntity(document);
        DaoProvider.getUploadInfoRepo().save(queued);

        running = ServiceJobs.startService(IntentFactory.uploadIntent(app));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getUploadInfoRepo().findByDocumentId(document.getDocumentId()) == null;
            }
        });
        File sent = backend.server.uploadedFile(document.getDocumentId());
        assertEquals("picture bytes of the site", new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8));
    }

    /** A queued site log that no longer exists locally leaves the queue, and the picture queued before it is still sent. */
    @Test
    public void missingSiteLogDoesNotStopTheQueue() throws Exception {
        Application app = SignedIn.signIn(backend);
        File dir = new File(app.getFilesDir(), "pictures");
        dir.mkdirs();
        File file = new File(dir, "site.jpg");
        Files.write(file.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        final DocumentInfoEntity document = DocumentModel.createByFile(file);
        document.setPath(dir.getAbsolutePath());
        assertTrue(file.renameTo(new File(dir, document.getDocumentId() + document.getExtension())));
        DaoProvider.getDocumentInfoRepo().save(document);
        UploadInfoEntity picture = DocumentModel.customEntityToUploadEntity(document);
        picture.setUploadDate("2026-12-01 08:00:00");
        DaoProvider.getUploadInfoRepo().save(picture);
        // the newest row is taken first
        UploadInfoEntity siteLog = UploadInfoEntity.defaultValue();
        siteLog.setTableName("site_log");
        siteLog.setTableIDTag("deleted-log");
        siteLog.setUploadDate("2026-12-01 09:00:00");
        DaoProvider.getUploadInfoRepo().save(siteLog);

        running = ServiceJobs.startService(IntentFactory.uploadIntent(app));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getUploadInfoRepo().findNextReadyForCurrentUser() == null
                        && DaoProvider.getUploadInfoRepo().findByDocumentId(document.getDocumentId()) == null;
            }
        });
        assertEquals("picture", new String(Files.readAllBytes(backend.server.uploadedFile(document.getDocumentId()).toPath()),
                StandardCharsets.UTF_8));
    }

    /** A picture of the project waiting for download (pictures download in the background) is fetched from the stand-in into its folder and marked finished. */
    @Test
    public void waitingDocumentIsDownloaded() throws Exception {
        Application app = SignedIn.signIn(backend);
        byte[] content = "photo of the Hill Top site".getBytes(StandardCharsets.UTF_8);
        // the stand-in holds the file as another device uploaded it
        SignedIn.uploadedElsewhere(backend, "doc-7", 0, content);

        File dir = new File(app.getFilesDir(), "downloads");
        DocumentInfoEntity document = SignedIn.document("doc-7", 0, "hill-top.jpg", dir, content.length);
        document.setStatus("wait");
        document.setNum(0);
        document.setCreated("2026-12-01 08:00:00");
        DaoProvider.getDocumentInfoRepo().save(document);

        running = ServiceJobs.startService(IntentFactory.downloadIntent(app));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return "finished".equals(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("doc-7").getStatus());
            }
        });
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "doc-7.jpg").toPath()));
    }

    /** The empty file of an attempt that failed before any byte arrived (size still 0) is downloaded, not taken as finished. */
    @Test
    public void emptyFileOfAFailedAttemptIsDownloaded() throws Exception {
        Application app = SignedIn.signIn(backend);
        byte[] content = "photo of the Hill Top site".getBytes(StandardCharsets.UTF_8);
        SignedIn.uploadedElsewhere(backend, "doc-8", 0, content);

        File dir = new File(app.getFilesDir(), "downloads");
        dir.mkdirs();
        assertTrue(new File(dir, "doc-8.jpg").createNewFile());
        DocumentInfoEntity document = SignedIn.document("doc-8", 0, "hill-top.jpg", dir, 0L);
        document.setStatus("wait");
        document.setNum(1);
        document.setCreated("2026-12-01 08:00:00");
        DaoProvider.getDocumentInfoRepo().save(document);

        running = ServiceJobs.startService(IntentFactory.downloadIntent(app));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return "finished".equals(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("doc-8").getStatus());
            }
        });
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "doc-8.jpg").toPath()));
    }
}
