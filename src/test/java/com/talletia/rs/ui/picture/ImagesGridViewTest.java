package com.talletia.rs.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.VideoView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagesGridViewTest {

    private static DocumentInfoEntity stored(File folder, String id, String extension) throws Exception {
        DocumentInfoEntity doc = new DocumentInfoEntity();
        doc.setDocumentId(id);
        doc.setExtension(extension);
        doc.setName(id + extension);
        doc.setPath(folder.getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(new File(folder, id + extension))) {
            if (extension.equals(".jpg")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            } else {
                out.write(new byte[]{0, 0, 0, 24});
            }
        }
        return doc;
    }

    /** A log's pictures and videos show in the grid; a picture opens the picture pager, a video the player. */
    @Test
    public void gridOpensPicturesAndVideos() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File folder = new File(app.getFilesDir(), "log-1");
        folder.mkdirs();
        ArrayList<DocumentInfoEntity> docs = new ArrayList<>();
        docs.add(stored(folder, "pic-1", ".jpg"));
        docs.add(stored(folder, "vid-1", ".3gp"));
        Intent start = new Intent(app, ImagesGridView.class).putExtra("ITEM-LIST", docs);

        ImagesGridView grid = Robolectric.buildActivity(ImagesGridView.class, start).setup().get();
        GridView view = (GridView) grid.findViewById(R.id.log_grid_view);
        assertEquals(2, view.getAdapter().getCount());

        shadowOf(view).performItemClick(0);
        Intent pictures = shadowOf(grid).getNextStartedActivity();
        PhotoCollectionDetailActivity pager = Robolectric.buildActivity(PhotoCollectionDetailActivity.class, pictures).setup().get();
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());

        shadowOf(view).performItemClick(1);
        Intent video = shadowOf(grid).getNextStartedActivity();
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, video).setup().get();
        VideoView videoView = (VideoView) player.findViewById(R.id.video_player);
        assertEquals(new File(folder, "vid-1.3gp").getAbsolutePath(), shadowOf(videoView).getVideoPath());
    }

    /** A picture after a document not yet on the device opens the viewer at that picture. */
    @Test
    public void pictureAfterAMissingDocumentOpensAtItself() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File folder = new File(app.getFilesDir(), "log-2");
        folder.mkdirs();
        ArrayList<DocumentInfoEntity> docs = new ArrayList<>();
        DocumentInfoEntity missing = new DocumentInfoEntity();
        missing.setDocumentId("pic-missing");
        missing.setExtension(".jpg");
        missing.setPath(folder.getAbsolutePath());
        docs.add(missing);
        docs.add(stored(folder, "pic-2", ".jpg"));
        Intent start = new Intent(app, ImagesGridView.class).putExtra("ITEM-LIST", docs);

        ImagesGridView grid = Robolectric.buildActivity(ImagesGridView.class, start).setup().get();
        shadowOf((GridView) grid.findViewById(R.id.log_grid_view)).performItemClick(1);
        assertEquals(0, shadowOf(grid).getNextStartedActivity().getIntExtra("position", -1));
    }
}
