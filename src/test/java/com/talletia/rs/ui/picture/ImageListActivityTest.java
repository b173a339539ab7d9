package com.talletia.rs.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {

    /** Stored pictures are listed by their upload batch; a batch of more than three opens as a grid. */
    @Test
    public void picturesAreGroupedByBatchAndABatchOpens() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        String[][] docs = {{"p1", "batch-A"}, {"p2", "batch-A"}, {"p3", "batch-B"}, {"p4", "batch-A"}, {"p5", "batch-A"}};
        for (int i = 0; i < docs.length; i++) {
            DocumentInfoEntity doc = new DocumentInfoEntity();
            doc.setDocumentId(docs[i][0]);
            doc.setDocumentListId(docs[i][1]);
            doc.setName(docs[i][0] + ".jpg");
            doc.setExtension(".jpg");
            doc.setDocumentType(1);
            doc.setCreated("2026-12-0" + (i + 1) + " 10:00:00");
            DaoProvider.getDocumentInfoRepo().insertOrUpdate(doc);
        }
        Intent start = new Intent(app, ImageListActivity.class).putExtra("SourcePage", 1);
        ImageListActivity screen = Robolectric.buildActivity(ImageListActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) screen.findViewById(R.id.imagelist_listView);
        assertEquals(2, list.getAdapter().getCount());
        int batchA = ((ArrayList<?>) list.getAdapter().getItem(0)).size() == 4 ? 0 : 1;
        shadowOf(list).performItemClick(batchA);
        Intent grid = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagesGridView.class.getName(), grid.getComponent().getClassName());
        assertEquals(4, ((ArrayList<?>) grid.getSerializableExtra("ITEM-LIST")).size());
    }
}
