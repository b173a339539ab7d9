package com.talletia.rs.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentListAdapter2;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.media.MediaTestSupport;
import com.talletia.rs.ui.task.TaskJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewDocumentListActivityTest {

    /** The project's documents are shown in one folder per definition; a folder opens its documents. */
    @Test
    public void foldersOpenTheirDocuments() throws Exception {
        MediaTestSupport.startSignedIn();
        SystemEnumEntity definition = new SystemEnumEntity();
        definition.setId("def-drawings");
        definition.setType(1);
        definition.setName("Drawings");
        definition.setProjectId(MediaTestSupport.PROJECT);
        DaoProvider.getSystemEnumRepo().insertOrUpdate(definition);
        for (String id : new String[]{"doc-1", "doc-2"}) {
            DocumentInfoEntity doc = new DocumentInfoEntity();
            doc.setDocumentId(id);
            doc.setDocumentDefinition("def-drawings");
            doc.setName(id + ".pdf");
            doc.setExtension(".pdf");
            doc.setDocumentType(2);
            // a project document belongs to no site or task
            doc.setRelationTableIdByType("");
            doc.setCreated("2026-12-01 10:00:00");
            DaoProvider.getDocumentInfoRepo().insertOrUpdate(doc);
        }

        NewDocumentListActivity folders = Robolectric.buildActivity(NewDocumentListActivity.class).setup().get();
        ListView list = (ListView) folders.findViewById(R.id.documentclass_listview);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(folders).getNextStartedActivity();
        NewDocumentListActivity documents = Robolectric.buildActivity(NewDocumentListActivity.class, open).setup().get();
        assertEquals("Drawings", ((TextView) documents.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, ((ListView) documents.findViewById(R.id.documentclass_listview)).getAdapter().getCount());
    }

    /** A document picked for download while the list is filtered is the one queued. */
    @Test
    public void aDocumentPickedInAFilteredListIsQueued() throws Exception {
        MediaTestSupport.startSignedIn();
        SystemEnumEntity definition = new SystemEnumEntity();
        definition.setId("def-drawings");
        definition.setType(1);
        definition.setName("Drawings");
        definition.setProjectId(MediaTestSupport.PROJECT);
        DaoProvider.getSystemEnumRepo().insertOrUpdate(definition);
        for (String id : new String[]{"doc-1", "doc-2"}) {
            DocumentInfoEntity doc = new DocumentInfoEntity();
            doc.setDocumentId(id);
            doc.setDocumentDefinition("def-drawings");
            doc.setName(id + ".pdf");
            doc.setExtension(".pdf");
            doc.setDocumentType(2);
            doc.setRelationTableIdByType("");
            doc.setCreated("2026-12-01 10:00:00");
            doc.setAutoDownload(false);
            DaoProvider.getDocumentInfoRepo().insertOrUpdate(doc);
        }
        NewDocumentListActivity folders = Robolectric.buildActivity(NewDocumentListActivity.class).setup().get();
        shadowOf((ListView) folders.findViewById(R.id.documentclass_listview)).performItemClick(0);
        NewDocumentListActivity documents = Robolectric.buildActivity(NewDocumentListActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) documents.findViewById(R.id.documentclass_listview);

        documents.findViewById(R.id.download).performClick();
        ((DocumentListAdapter2) list.getAdapter()).getFilter().filter("doc-2");
        TaskJobs.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_check).performClick();
        documents.findViewById(R.id.tv_startdown).performClick();

        assertTrue(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("doc-2").getAutoDownload());
        assertFalse(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("doc-1").getAutoDownload());
    }
}
