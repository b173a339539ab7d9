package com.talletia.rs.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.media.DeviceMediaProvider;
import com.talletia.rs.media.MediaTestSupport;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.util.FileUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureFolderScannerTest {

    private static void jpeg(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** A photo taken through the workspace's camera screen is listed in its day folder; a picture from elsewhere is not. */
    @Test
    public void photoTakenByTheAppIsListedAndAForeignOneIsNot() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        DeviceMediaProvider.install();
        // as WorkSpaceFragment starts the camera screen
        String savePath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(app));
        Intent start = new Intent(app, SystemPhotoAndVideoActivity.class);
        DocumentModel.setIntentWithDocumentInfo(start, "114.0578", "22.5431", 0, savePath);
        SystemPhotoAndVideoActivity camera = Robolectric.buildActivity(SystemPhotoAndVideoActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        jpeg(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        jpeg(new File(savePath, "from-elsewhere.jpg").getAbsolutePath());

        List<File> listed = new ArrayList<File>();
        for (MixFolderItem item : PictureFolderScanner.scan(FileUtils2.getOtherPictureDir(app), true)) {
            if (item.showType == 3) {
                for (LocalDocumentInfoEntity picture : item.pictures) {
                    listed.add(new File(picture.filePath));
                }
            }
        }
        assertEquals(1, listed.size());
        assertEquals(new File(savePath), listed.get(0).getParentFile());
        assertNotEquals("from-elsewhere.jpg", listed.get(0).getName());
    }
}
