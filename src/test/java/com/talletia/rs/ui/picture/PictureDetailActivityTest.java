package com.talletia.rs.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailActivityTest {

    /** A stored picture is shown by its name; deleting it removes the file and its record and tells the lists. */
    @Test
    public void pictureIsShownAndDeleted() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File folder = new File(app.getFilesDir(), "site-7");
        folder.mkdirs();
        File picture = new File(folder, "pic-3.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        DocumentInfoEntity doc = new DocumentInfoEntity();
        doc.setDocumentId("pic-3");
        doc.setExtension(".jpg");
        doc.setDocumentType(3);
        DaoProvider.getDocumentInfoRepo().insertOrUpdate(doc);

        Intent start = new Intent(app, PictureDetailActivity.class).putExtra("FILE_PATH", picture.getAbsolutePath());
        PictureDetailActivity screen = Robolectric.buildActivity(PictureDetailActivity.class, start).setup().get();
        assertEquals("pic-3", ((TextView) screen.findViewById(R.id.tv_filename)).getText().toString());

        screen.findViewById(R.id.deleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(picture.exists());
        assertNull(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("pic-3"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(PictureDetailActivity.ACTION_DEL_PICTURE, broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
