package com.talletia.rs.ui.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetailActivityTest {

    /** Download queues the document for the download service; once its file is there it opens in a viewer. */
    @Test
    public void documentIsQueuedThenOpened() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File folder = new File(app.getFilesDir(), "site-docs");
        DocumentInfoEntity doc = new DocumentInfoEntity();
        doc.setDocumentId("doc-9");
        doc.setName("Tower plan.pdf");
        doc.setExtension(".pdf");
        doc.setSize(4L);
        doc.setDocumentType(2);
        DaoProvider.getDocumentInfoRepo().insertOrUpdate(doc);
        Intent start = new Intent(app, DocumentDetailActivity.class).putExtra("documentInfo", doc)
                .putExtra("srcActivity", 1).putExtra("DocumentDownloadPath", folder.getAbsolutePath());
        DocumentDetailActivity screen = Robolectric.buildActivity(DocumentDetailActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.download_ll).getVisibility());

        screen.findViewById(R.id.download_button).performClick();
        DocumentInfoEntity queued = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("doc-9");
        assertEquals("wait", queued.getStatus());
        assertEquals(folder.getAbsolutePath(), queued.getPath());
        assertEquals("com.talletia.rs.service.DownloadService", shadowOf(app).getNextStartedService().getAction());

        // the download service writes the file and reports it
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "doc-9.pdf"))) {
            out.write(new byte[]{'%', 'P', 'D', 'F'});
        }
        app.sendBroadcast(new Intent("com.talletia.rs.ACTION_DOWNLOAD_FINISH"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.open_delete_ll).getVisibility());

        screen.findViewById(R.id.open_document).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(new File(folder, "doc-9.pdf")), viewer.getData());
    }
}
