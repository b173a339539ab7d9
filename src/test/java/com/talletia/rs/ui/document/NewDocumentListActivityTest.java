package com.talletia.rs.ui.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.media.MediaTestSupport;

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
}
