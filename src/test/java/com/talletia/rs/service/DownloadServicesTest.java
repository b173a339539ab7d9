package com.talletia.rs.service;

import android.app.Application;
import android.content.Intent;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.backend.BackendStandInServer;

import static org.junit.Assert.assertArrayEquals;

/** The download services fill the local database and folders from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ServiceController<?> running;

    @After
    public void tearDown() {
        if (running != null) {
            running.destroy();
        }
    }

    /** Opening a site log's details fetches its pictures into the log's folder. */
    @Test
    public void siteLogPicturesAreDownloaded() throws Exception {
        Application app = SignedIn.signIn(backend);
        byte[] content = "site log photo".getBytes(StandardCharsets.UTF_8);
        SignedIn.uploadedElsewhere(backend, "log-doc-1", 4, content);
        File dir = new File(app.getFilesDir(), "sitelog");
        DocumentInfoEntity document = SignedIn.document("log-doc-1", 4, "log.jpg", dir, content.length);
        document.setRelationTableIdByType("log-1");
        document.setStatus("wait");
        document.setNum(0);
        document.setCreated("2026-12-01 08:00:00");
        DaoProvider.getDocumentInfoRepo().save(document);

        // as NewSiteLogDetailsActivity sends it
        Intent intent = new Intent();
        intent.setAction("com.talletia.rs.service.SiteLogDocumentDownloadService");
        intent.setPackage(app.getPackageName());
        intent.putExtra("SiteLogId", "log-1");
        running = ServiceJobs.startService(intent);
        final File file = new File(dir, "log-doc-1.jpg");
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return "finished".equals(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("log-doc-1").getStatus());
            }
        });
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    /** The app download of the work space saves the package in the cache folder. */
    @Test
    public void appDownloadSavesThePackage() throws Exception {
        Application app = SignedIn.signIn(backend);
        final byte[] apk = "package of the on-site tool".getBytes(StandardCharsets.UTF_8);
        // the stand-in's data holds no app package: this test serves one
        backend.server.handle("/Sdr/SdrDocDownload.ashx", new BackendStandInServer.Endpoint() {
            @Override
            public BackendStandInServer.Reply handle(BackendStandInServer.Call call) {
                return new BackendStandInServer.Reply(200, apk);
            }
        });
        // as WorkSpaceFragment sends it
        Intent intent = new Intent(app, DownloadAppService.class);
        intent.setAction("com.talletia.rs.service.DownloadAppService");
        intent.putExtra("appName", "NIK.apk");
        intent.putExtra("downloadUrl", com.talletia.rs.entity.Constants.NIK_DOWNLOAD);
        running = ServiceJobs.startService(intent);
        final File file = DownloadAppService.getDownloadFile(app, "NIK.apk");
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return file.length() == apk.length;
            }
        });
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
