package com.talletia.rs.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.entity.FileBean;
import com.talletia.rs.media.MediaTestSupport;
import com.talletia.rs.util.FileUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalImageLibraryByFileNameActivityTest {

    private static void picture(File folder, String name) throws Exception {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** The local library shows the picture folders on this device; a site's folder lists its pictures. */
    @Test
    public void foldersAreShownAndASiteFolderListsItsPictures() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File pictures = new File(FileUtils2.getPictureDir(app));
        picture(new File(pictures, "SitePicture/S-7 Hill top/2026-12-01"), "a.jpg");
        picture(new File(pictures, "SitePicture/S-7 Hill top/2026-12-01"), "b.jpg");
        picture(new File(pictures, "SitePicture/S-9 Harbour/2026-12-02"), "c.jpg");
        picture(new File(pictures, "OtherPicture/2026-12-03/misc"), "d.jpg");

        LocalImageLibraryByFileNameActivity library = Robolectric.buildActivity(LocalImageLibraryByFileNameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView folders = (GridView) library.findViewById(R.id.picture_grid_view);
        assertEquals(3, folders.getAdapter().getCount());

        int hillTop = -1;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (((FileBean) folders.getAdapter().getItem(i)).getName().contains("Hill top")) {
                hillTop = i;
            }
        }
        shadowOf(folders).performItemClick(hillTop);
        Intent open = shadowOf(library).getNextStartedActivity();
        LocalImageLibrarySingleActivity folder = Robolectric.buildActivity(LocalImageLibrarySingleActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) folder.findViewById(R.id.list_photo);
        assertEquals(1, list.getAdapter().getCount());
    }
}
