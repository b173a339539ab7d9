package com.talletia.rs.ui.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentClassifcationActivityTest {

    @Before
    public void setUp() throws Exception {
        MediaTestSupport.startSignedIn();
        SystemEnumEntity definition = new SystemEnumEntity();
        definition.setId("def-drawings");
        definition.setType(1);
        definition.setName("Drawings");
        definition.setProjectId(MediaTestSupport.PROJECT);
        DaoProvider.getSystemEnumRepo().insertOrUpdate(definition);
        for (String[] d : new String[][]{{"doc-1", "def-drawings", "Tower plan.pdf"}, {"doc-2", "def-other", "Invoice.pdf"}}) {
            DocumentInfoEntity doc = new DocumentInfoEntity();
            doc.setDocumentId(d[0]);
            doc.setDocumentDefinition(d[1]);
            doc.setName(d[2]);
            doc.setDocumentType(2);
            doc.setCreated("2026-12-01 10:00:00");
            DaoProvider.getDocumentInfoRepo().insertOrUpdate(doc);
        }
    }

    /** The project's document definitions are listed; choosing one lists its documents, and a document opens its details. */
    @Test
    public void definitionListsItsDocuments() {
        Intent start = new Intent().putExtra("documentType", 2);
        DocumentClassifcationActivity classes = Robolectric.buildActivity(DocumentClassifcationActivity.class,
                start.setClassName("com.talletia.rs", DocumentClassifcationActivity.class.getName())).setup().get();
        ListView definitions = (ListView) classes.findViewById(R.id.documentclass_listview);
        assertEquals(1, definitions.getAdapter().getCount());

        shadowOf(definitions).performItemClick(0);
        Intent next = shadowOf(classes).getNextStartedActivity();
        DocumentShowListActivity list = Robolectric.buildActivity(DocumentShowListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView documents = (ListView) list.findViewById(R.id.attendancequery_list);
        assertEquals(1, documents.getAdapter().getCount());
        assertEquals("Tower plan.pdf", ((DocumentInfoEntity) documents.getAdapter().getItem(0)).getName());

        shadowOf(documents).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
