package com.talletia.rs.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.DeviceMediaProvider;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemPhotoAndVideoActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MediaTestSupport.startSignedIn();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        DeviceMediaProvider.install();
    }

    /** The system camera's shot is stored under the caller's folder as a document waiting for upload, and handed on. */
    @Test
    public void systemCameraShotIsStoredAsDocument() throws Exception {
        File folder = new File(app.getFilesDir(), "site-7/photos");
        Intent start = new Intent(app, SystemPhotoAndVideoActivity.class)
                .putExtra(SystemPhotoAndVideoActivity.CURRENT_DOCUMENT_TYPE, 3)
                .putExtra(SystemPhotoAndVideoActivity.CURRENT_DOCUMENT_SAVE_PAHT, folder.getAbsolutePath())
                .putExtra(SystemPhotoAndVideoActivity.LATITUDE, "22.5431").putExtra(SystemPhotoAndVideoActivity.LONGITUDE, "114.0578")
                .putExtra("siteCode", "S-7").putExtra("siteName", "Hill top");
        SystemPhotoAndVideoActivity activity = Robolectric.buildActivity(SystemPhotoAndVideoActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent handedOn = broadcasts.get(broadcasts.size() - 1);
        assertEquals(SystemPhotoAndVideoActivity.ACTION_CAPTURE_PICTURE, handedOn.getAction());
        DocumentInfoEntity doc = (DocumentInfoEntity) handedOn.getSerializableExtra(SystemPhotoAndVideoActivity.CAPTURE_PICTURE_DATA);
        DocumentInfoEntity stored = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(doc.getDocumentId());
        assertNotNull(stored);
        assertEquals(Integer.valueOf(3), stored.getDocumentType());
        assertEquals(MediaTestSupport.PROJECT, stored.getProjectedID());
        assertEquals("22.543100", stored.getLatitudeCollection());
        File saved = new File(folder, doc.getDocumentId() + ".jpg");
        assertTrue(saved.length() > 0);
        assertTrue(activity.isFinishing());
    }
}
