package com.talletia.rs.service;

import android.app.Application;
import android.content.Intent;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.ui.site.NewSiteLogDetailsActivity;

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

import static org.junit.Assert.assertArrayEquals;

/** A download service fills the local folders from the backend stand-in. */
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

        SiteLogEntity log = new SiteLogEntity("log-1");
        log.setIsExtraVisit(false);
        log.setReviewStatus("0");
        ServiceJobs.startedServices();
        Robolectric.buildActivity(NewSiteLogDetailsActivity.class,
                new Intent(app, NewSiteLogDetailsActivity.class).putExtra("siteLog", log)).setup();
        running = ServiceJobs.startNext(SiteLogDocumentDownloadService.class);
        final File file = new File(dir, "log-doc-1.jpg");
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return "finished".equals(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("log-doc-1").getStatus());
            }
        });
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }
}
